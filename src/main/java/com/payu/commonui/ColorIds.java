package com.payu.commonui;

/** Ids of the colour resources that the sheets use, as aapt generates them in R. */
public final class ColorIds {
    public static final int one_payu_colorPrimary = R.color.one_payu_colorPrimary;
    public static final int one_payu_baseTextColor = R.color.one_payu_baseTextColor;
    public static final int payu_color_7B7B7B = R.color.payu_color_7B7B7B;
}
