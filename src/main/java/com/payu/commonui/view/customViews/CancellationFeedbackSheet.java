/*
 * Shows a bottom sheet that asks the user why they cancelled. It offers reasons as radio buttons,
 * can reveal a free-text details field, and passes the chosen text to a ReasonSelectedListener.
 * The Builder gathers reasons, colors and the listener. build() then creates a
 * FeedbackBottomSheet, registers the Builder itself as that sheet's BottomSheetListener, and wraps
 * the sheet in a CancellationFeedbackSheet whose show() displays it. When the sheet's view is
 * created, the Builder looks up the views, adds radio buttons, wires the click, check and text
 * listeners and applies colors, so the Builder's fields are the state shared between setup and the
 * sheet's callbacks.
 */
package com.payu.commonui.view.customViews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;

import com.payu.commonui.R;
import com.payu.commonui.model.listeners.ReasonSelectedListener;
import com.payu.commonui.model.widgets.FeedbackBottomSheet;
import com.payu.commonui.utils.ColorUtils;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Holds one configured sheet together with the manager and tag needed to display it; instances
 * come from Builder.build().
 */
public final class CancellationFeedbackSheet {

    private final FeedbackBottomSheet bottomSheet;
    private final FragmentManager fragmentManager;
    private final String tag;

    public CancellationFeedbackSheet(FragmentManager fragmentManager, String tag, FeedbackBottomSheet bottomSheet) {
        this.fragmentManager = fragmentManager;
        this.tag = tag;
        this.bottomSheet = bottomSheet;
    }


    /**
     * Each call hands the same sheet instance to the FragmentManager under the stored tag.
     */
    public void show() {
        this.bottomSheet.show(this.fragmentManager, this.tag);
    }

    /**
     * Serves as both the configuration object and the sheet's view callback; build() overwrites
     * the dialog field that the click handlers dismiss, so one Builder backs one sheet at a time.
     */
    public static final class Builder implements FeedbackBottomSheet.BottomSheetListener {
        private final Context context;
        private final FragmentManager fragmentManager;
        private final String tag;
        private Button submitButton;
        private TextView skipView;
        private ReasonSelectedListener reasonListener;
        /**
         * Text of the checked reason; it stays null until a radio button is checked, and submit
         * then reports "" instead.
         */
        private String selectedReason;
        /**
         * Radio ids are list positions plus one, so this list is also the lookup from a checked id
         * back to its reason text.
         */
        private ArrayList<String> reasons = new ArrayList<>();
        private RadioGroup reasonsGroup;
        private EditText detailsInput;
        // Radio id of the option that asks for free-text details
        private int otherIndex = -1;
        /**
         * True while the details option is checked; it makes submit report the typed text instead
         * of that option's label.
         */
        private boolean otherSelected;
        private String highlightColor;
        private String textColor;
        private FeedbackBottomSheet dialog;

        public Builder(Context context, FragmentManager fragmentManager, String tag) {
            this.context = context;
            this.fragmentManager = fragmentManager;
            this.tag = tag;
        }

        /**
         * Must run after the view lookups and populateReasons, since the handlers dereference
         * submitButton, reasonsGroup and detailsInput.
         */
        private void setupListeners() {
            submitButton.setOnClickListener(v -> {
                // The sheet is dismissed before the listener runs; allowing state loss avoids the
                // exception a plain dismiss throws once the host has saved its state.
                dialog.dismissAllowingStateLoss();
                if (otherSelected) {
                    selectedReason = detailsInput.getText().toString();
                }
                if (reasonListener != null) {
                    // A null reason is reported as an empty string, never as null; the radio
                    // buttons are then removed from the group.
                    reasonListener.onReasonSelected(selectedReason != null ? selectedReason : "");
                }
                reasonsGroup.removeAllViews();
            });

            skipView.setOnClickListener(v -> {
                dialog.dismissAllowingStateLoss();
                if (reasonListener != null) {
                    // Skipping reports this fixed label regardless of any checked reason or typed
                    // text.
                    reasonListener.onReasonSelected("PayU - Skipped");
                }
                reasonsGroup.removeAllViews();
            });

            detailsInput.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                public void afterTextChanged(Editable editable) {
                    // Only spaces and newlines are removed: "  \n" becomes "" and keeps submit
                    // disabled, while a tab survives and enables it. A null editable would become
                    // "null" here, so the null check below is what catches it.
                    String strippedText = StringsKt.replace(StringsKt.replace(String.valueOf(editable), " ", "", false), "\n", "", false);
                    if (editable == null || editable.length() == 0 || strippedText.length() == 0) {
                        if (submitButton != null) {
                            submitButton.setAlpha(0.5f);
                            submitButton.setEnabled(false);
                        }
                    } else {
                        if (submitButton != null) {
                            submitButton.setAlpha(1.0f);
                            submitButton.setEnabled(true);
                        }
                    }
                }
            });
        }

        /**
         * With a null or empty list no buttons are added and no check listener is set, so submit
         * can only be enabled through the details text watcher.
         */
        private void populateReasons() {
            if (reasons == null || reasons.isEmpty()) {
                return;
            }
            int index = 0;
            for (String reasonText : reasons) {
                // Ids run 1..n in list order, e.g. three reasons get 1, 2, 3, which keeps them
                // distinct from otherIndex's -1 meaning no details option.
                int radioId = index + 1;
                RadioButton radioButton = new RadioButton(context);
                radioButton.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.custom_radio_button));

                // highlightColor is used only when it is non-empty and matches
                // ColorUtils.colorPattern, so Color.parseColor never receives a string that
                // pattern rejects; otherwise the primary resource color applies.
                int tintColor = highlightColor == null || highlightColor.length() == 0
                        || !ColorUtils.colorPattern.matcher(highlightColor).matches()
                        ? ContextCompat.getColor(context, R.color.one_payu_colorPrimary) : Color.parseColor(highlightColor);

                ColorStateList buttonColorStateList = ContextCompat.getColorStateList(context, R.color.payu_color_7B7B7B);

                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                };

                // The unchecked state takes the grey list's default color. Order matters because a
                // ColorStateList uses the first matching entry and the empty set matches every
                // state.
                int[] colors = buttonColorStateList == null ? null : new int[]{
                        tintColor,
                        buttonColorStateList.getDefaultColor()
                };

                radioButton.setButtonTintList(new ColorStateList(states, colors));
                radioButton.setText(reasonText);
                radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.payu_color_7B7B7B));
                // The margins and padding below are raw pixels, not dp.
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 28, 0, 28);
                radioButton.setPadding(15, 0, 0, 0);
                // reasons.get(id - 1) in the check listener depends on this id to find the
                // button's text.
                radioButton.setId(radioId);
                radioButton.setLayoutParams(layoutParams);
                radioButton.setSingleLine(false);
                reasonsGroup.addView(radioButton);
                index = radioId;
            }
            // Checking the details option disables submit until the watcher sees non-blank text
            // and shows the input; any other option enables submit at once and hides the input.
            reasonsGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                if (checkedId == otherIndex) {
                    if (submitButton != null) {
                        submitButton.setAlpha(0.5f);
                        submitButton.setEnabled(false);
                    }
                    otherSelected = true;
                    detailsInput.setVisibility(View.VISIBLE);
                } else {
                    if (submitButton != null) {
                        submitButton.setAlpha(1.0f);
                        submitButton.setEnabled(true);
                    }
                    otherSelected = false;
                    detailsInput.setVisibility(View.GONE);
                }
                // Maps the id back to the list, e.g. id 2 reads reasons[1]. For the details option
                // this stores its label, which submit replaces with the typed text.
                selectedReason = reasons.get(checkedId - 1);
            });
        }


        @Override
        public void onViewCreated(View view, FeedbackBottomSheet bottomSheet) {
            // The lookups must precede populateReasons and setupListeners, which both use these
            // views.
            submitButton = view.findViewById(R.id.btnSubmit);
            skipView = view.findViewById(R.id.tvSkip);
            reasonsGroup = view.findViewById(R.id.rgUserCancelReasons);
            detailsInput = view.findViewById(R.id.etCancellationDetails);

            populateReasons();
            setupListeners();

            // Submit starts disabled, so the user has to check a reason or type details first.
            if (submitButton != null) {
                submitButton.setAlpha(0.5f);
                submitButton.setEnabled(false);
            }

            if (context != null) {
                if (highlightColor == null || highlightColor.length() == 0
                        || !ColorUtils.colorPattern.matcher(highlightColor).matches()) {
                    // Uses the same validity rule as the radio tint. mutate() gives this button
                    // its own drawable state, so the tint does not spread to other views sharing
                    // the background.
                    Drawable drawable = submitButton == null ? null : submitButton.getBackground();
                    if (drawable != null) {
                        Drawable wrapDrawable = DrawableCompat.wrap(drawable);
                        wrapDrawable.mutate();
                        DrawableCompat.setTint(wrapDrawable, context.getResources().getColor(R.color.one_payu_colorPrimary));
                    }
                } else {
                    Drawable background = submitButton == null ? null : submitButton.getBackground();
                    if (background != null) {
                        Drawable wrappedDrawable = DrawableCompat.wrap(background);
                        wrappedDrawable.mutate();
                        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(highlightColor));
                    }
                }
            }

            if (context != null) {
                // Button text color follows the same validity rule, with the base text color
                // resource as the fallback.
                if (textColor == null || textColor.length() == 0
                        || !ColorUtils.colorPattern.matcher(textColor).matches()) {
                    if (submitButton != null) {
                        submitButton.setTextColor(ContextCompat.getColor(context, R.color.one_payu_baseTextColor));
                    }
                } else {
                    if (submitButton != null) {
                        submitButton.setTextColor(Color.parseColor(textColor));
                    }
                }
            }
        }

        @Override
        public void handleBottomSheetClose() {
            // On a close signal from the sheet the listener receives an empty string, the same
            // value submit sends for a null reason.
            if (reasonListener != null) {
                reasonListener.onReasonSelected("");
            }
        }

        public final CancellationFeedbackSheet build() {
            FeedbackBottomSheet bottomSheet = new FeedbackBottomSheet();

            Bundle arguments = new Bundle();
            // The sheet receives its layout under the key "layoutId"; the view ids looked up in
            // onViewCreated must exist in that layout.
            arguments.putInt("layoutId", R.layout.user_cancellation_feedback_bottomsheet);
            bottomSheet.setArguments(arguments);

            // Keeping the sheet lets the click handlers dismiss it, and registering this Builder
            // routes onViewCreated and handleBottomSheetClose back here.
            dialog = bottomSheet;
            bottomSheet.listener = this;
            return new CancellationFeedbackSheet(fragmentManager, tag, dialog);
        }

        public final Builder setTextColor(String textColor) {
            this.textColor = textColor;
            return this;
        }

        public final Builder setReasonListener(ReasonSelectedListener reasonSelectedListener) {
            this.reasonListener = reasonSelectedListener;
            return this;
        }

        public final Builder setHighlightColor(String highlightColorHexCode) {
            this.highlightColor = highlightColorHexCode;
            return this;
        }


        /**
         * With addOthersOption true, the userCancellationFeedback array is appended to the
         * builder's own list and the reasons argument is not read. otherIndex becomes the new
         * size, which is the radio id of the last entry: appending four strings to the empty list
         * gives ids 1 to 4 and otherIndex 4, so the last entry opens the details field.
         */
        public final Builder setReasons(ArrayList<String> reasons, boolean addOthersOption) {
            if (addOthersOption) {
                String[] resourceReasons = context.getResources().getStringArray(R.array.userCancellationFeedback);
                if (this.reasons != null) {
                    CollectionsKt.addAll(this.reasons, resourceReasons);
                }
                otherIndex = this.reasons == null ? 0 : this.reasons.size();
            } else {
                // Otherwise the given list replaces the current one, and -1 matches no radio id,
                // so no option reveals the details field.
                this.reasons = reasons;
                otherIndex = -1;
            }
            return this;
        }
    }
}
