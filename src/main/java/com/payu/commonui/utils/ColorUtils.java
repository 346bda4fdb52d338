package com.payu.commonui.utils;

import java.util.regex.Pattern;

/** The check that a colour string is run through before Color.parseColor. */
public final class ColorUtils {

    /** #RRGGBB or #AARRGGBB: the hex forms that Color.parseColor accepts. */
    public static final Pattern colorPattern = Pattern.compile("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
}
