/*
 * Four font weights, with int constants 0 to 3 in the same order as their ordinals.
 */
package com.raldadex.views.custom;

public enum Font {
    BOLD,
    BOOK,
    LIGHT,
    MED;

    public static final int C_BOLD = 0;
    public static final int C_BOOK = 1;
    public static final int C_LIGHT = 2;
    public static final int C_MED = 3;


}
