/*
 * Dialog fragment whose content and behaviour come from outside: it inflates the layout resource
 * named in its arguments, then hands the inflated view and itself to the BottomSheetListener,
 * which wires up the controls. A cancel is reported through the same listener, so the listener
 * must be set before the dialog is shown.
 */
package com.payu.commonui.model.widgets;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog that shows the layout whose id its "layoutId" argument holds, and hands the created view
 * to its listener to fill in.
 */
public class FeedbackBottomSheet extends DialogFragment {

    public BottomSheetListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when the key is absent, so the layoutId argument must be set
        // before showing.
        return inflater.inflate(requireArguments().getInt("layoutId"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener == null) {
            // Restored after its host was recreated: the builder that fills and answers it is gone.
            dismissAllowingStateLoss();
            return;
        }
        listener.onViewCreated(view, this);
    }

    /** Only a cancel (back or a touch outside) reaches here; a dismiss by the sheet's own buttons does not. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener.handleBottomSheetClose();
    }

    public interface BottomSheetListener {
        void onViewCreated(View view, FeedbackBottomSheet bottomSheet);

        void handleBottomSheetClose();
    }
}
