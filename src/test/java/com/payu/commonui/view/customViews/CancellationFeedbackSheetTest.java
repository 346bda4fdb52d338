/*
 * Robolectric tests that show a CancellationFeedbackSheet in a real FragmentActivity and check
 * what it displays and the single answer it reports. Each test builds the sheet with a listener
 * that appends to answers, shows it, and idles the main looper. It then clicks, cancels or
 * recreates the host and checks the answers and whether the tagged fragment remains.
 */
package com.payu.commonui.view.customViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.payu.commonui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CancellationFeedbackSheetTest {

    /**
     * Passed as the only state when reading a tint list, so the colour returned is the one a
     * checked radio button uses.
     */
    private static final int CHECKED = android.R.attr.state_checked;

    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    /**
     * Every reported answer is appended here in order; JUnit makes a new instance per test, so
     * each test starts empty.
     */
    private final List<String> answers = new ArrayList<>();
    private View sheet;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // show a dialog.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
    }

    private CancellationFeedbackSheet.Builder builder() {
        return new CancellationFeedbackSheet.Builder(activity, activity.getSupportFragmentManager(), "feedback")
                .setReasonListener(answers::add);
    }

    private void show(CancellationFeedbackSheet.Builder builder) {
        builder.build().show();
        // Showing a DialogFragment commits its transaction asynchronously; idling the main looper
        // runs it, otherwise requireView finds no view.
        shadowOf(Looper.getMainLooper()).idle();
        sheet = fragment().requireView();
    }

    private DialogFragment fragment() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("feedback");
    }

    private <T extends View> T view(int id) {
        return sheet.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ArrayList<String> reasons(String... reasons) {
        return new ArrayList<>(Arrays.asList(reasons));
    }

    @Test
    public void showsOneRadioButtonPerReasonWithSubmitDisabled() {
        show(builder().setReasons(reasons("Too slow", "Too costly"), false));

        RadioGroup group = view(R.id.rgUserCancelReasons);
        assertEquals(2, group.getChildCount());
        // Radio buttons get ids 1, 2, … in the order of the reasons list, so id 2 is the second
        // reason.
        assertEquals("Too slow", ((RadioButton) group.findViewById(1)).getText().toString());
        assertEquals("Too costly", ((RadioButton) group.findViewById(2)).getText().toString());
        assertFalse(view(R.id.btnSubmit).isEnabled());
        assertEquals(View.GONE, view(R.id.etCancellationDetails).getVisibility());
    }

    @Test
    public void submitReportsThePickedReasonAndDismisses() {
        show(builder().setReasons(reasons("Too slow", "Too costly"), false));

        // Without the Others option the last reason is a plain one, with no free-text input.
        ((RadioGroup) view(R.id.rgUserCancelReasons)).check(2);
        assertTrue(view(R.id.btnSubmit).isEnabled());
        assertEquals(View.GONE, view(R.id.etCancellationDetails).getVisibility());
        click(R.id.btnSubmit);

        assertEquals(Arrays.asList("Too costly"), answers);
        assertNull(fragment());
    }

    @Test
    public void othersAsksForNonBlankTextAndSubmitsIt() {
        // With null reasons the sheet falls back to the userCancellationFeedback array, as the
        // child-count check below shows.
        show(builder().setReasons(null, true));

        RadioGroup group = view(R.id.rgUserCancelReasons);
        String[] entries = activity.getResources().getStringArray(R.array.userCancellationFeedback);
        assertEquals(entries.length, group.getChildCount());
        // The last id equals the array length, so this checks the final entry, which acts as
        // Others when the flag is true.
        group.check(entries.length);
        EditText details = view(R.id.etCancellationDetails);
        Button submit = view(R.id.btnSubmit);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertFalse(submit.isEnabled());

        // Whitespace-only text keeps submit disabled, yet the reported text is not trimmed, as the
        // expected answer keeps its spaces.
        details.setText(" \n  ");
        assertFalse(submit.isEnabled());
        details.setText(" Paid elsewhere ");
        assertTrue(submit.isEnabled());
        click(R.id.btnSubmit);

        assertEquals(Arrays.asList(" Paid elsewhere "), answers);
    }

    @Test
    public void skipReportsTheSkipStringAndDismisses() {
        show(builder().setReasons(reasons("Too slow"), false));

        click(R.id.tvSkip);

        // Skip reports this fixed string, keeping the empty answer for a cancel.
        assertEquals(Arrays.asList("PayU - Skipped"), answers);
        assertNull(fragment());
    }

    @Test
    public void cancellingReportsAnEmptyAnswer() {
        show(builder().setReasons(reasons("Too slow"), false));

        // Cancelling the dialog, as back or an outside touch would, goes through onCancel rather
        // than the sheet's buttons.
        fragment().getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(""), answers);
        assertNull(fragment());
    }

    @Test
    public void recreatingTheHostClosesTheSheet() {
        show(builder().setReasons(reasons("Too slow"), false));

        // The host stops and is recreated; the sheet comes back without the builder that answers it.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(fragment());
    }

    @Test
    public void validColoursTintTheRadioButtonsAndSubmit() {
        show(builder().setReasons(reasons("Too slow"), false).setHighlightColor("#FF0000").setTextColor("#00FF00"));

        RadioButton radio = view(1);
        // Both strings are six-digit hex, so they apply: #FF0000 is Color.RED and #00FF00 is
        // Color.GREEN.
        assertEquals(Color.RED, radio.getButtonTintList().getColorForState(new int[]{CHECKED}, 0));
        assertEquals(Color.GREEN, ((Button) view(R.id.btnSubmit)).getCurrentTextColor());
    }

    @Test
    public void invalidColoursFallBackToTheThemeColours() {
        // #FFF has three hex digits and red has no leading #, so neither matches the six- or
        // eight-digit form and the theme's primary and base text colours are used.
        show(builder().setReasons(reasons("Too slow"), false).setHighlightColor("#FFF").setTextColor("red"));

        RadioButton radio = view(1);
        assertEquals(ContextCompat.getColor(activity, R.color.one_payu_colorPrimary),
                radio.getButtonTintList().getColorForState(new int[]{CHECKED}, 0));
        assertEquals(ContextCompat.getColor(activity, R.color.one_payu_baseTextColor),
                ((Button) view(R.id.btnSubmit)).getCurrentTextColor());
    }
}
