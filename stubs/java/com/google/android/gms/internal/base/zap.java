// Stand-in for Play services' default zal factory (play-services-base stays off the class path: the
// app holds its own zaa, zab and zan of that package).
package com.google.android.gms.internal.base;

public class zap implements zal {
    public zap(Object unused) {
    }
}
