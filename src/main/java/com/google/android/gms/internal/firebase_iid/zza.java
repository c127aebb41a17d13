package com.google.android.gms.internal.firebase_iid;

import app.google.play.services.internal.iid.IidFactory;

public final class zza {
    /**
     * Volatile, so a replacement set on one thread is seen by all others.
     */
    public static volatile zzb a = new IidFactory(null);
}
