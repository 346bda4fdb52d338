package com.payu.commonui;

/** Ids of the sheets' layouts, as aapt generates them in R. */
public final class LayoutIds {
    public static final int user_cancellation_feedback_bottomsheet = R.layout.user_cancellation_feedback_bottomsheet;
}
