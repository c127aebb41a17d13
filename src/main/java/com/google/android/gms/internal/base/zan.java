package com.google.android.gms.internal.base;

public final class zan {
    /**
     * Volatile, so a replacement set on one thread is seen by all others.
     */
    public static volatile zal a = new zap(null);
}
