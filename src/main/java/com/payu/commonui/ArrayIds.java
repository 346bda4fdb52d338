package com.payu.commonui;

/** Ids of the array resources that the sheets read, as aapt generates them in R. */
public final class ArrayIds {
    public static final int userCancellationFeedback = R.array.userCancellationFeedback;
}
