package com.payu.commonui;

/** Ids of the views that the sheets look up, as aapt generates them in R. */
public final class ViewIds {
    public static final int btnSubmit = R.id.btnSubmit;
    public static final int tvSkip = R.id.tvSkip;
    public static final int rgUserCancelReasons = R.id.rgUserCancelReasons;
    public static final int etCancellationDetails = R.id.etCancellationDetails;
}
