package com.payu.commonui;

/** Ids of the drawables that the sheets use, as aapt generates them in R. */
public final class DrawableIds {
    public static final int custom_radio_button = R.drawable.custom_radio_button;
}
