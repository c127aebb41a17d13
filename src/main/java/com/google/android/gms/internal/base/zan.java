package com.google.android.gms.internal.base;

import app.google.play.services.internal.base.BaseFactory;

public final class zan {
    /**
     * Volatile, so a replacement set on one thread is seen by all others.
     */
    public static volatile zal a = new BaseFactory(null);
}
