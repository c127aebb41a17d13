// Stand-in for Play services' parcel helpers (no registry serves them): booleans travel as ints.
package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

public final class zzc {
    /** Reads a boolean written as an int; nonzero is true. */
    public static boolean b(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    /** Writes the boolean true as the int 1. */
    public static void a(Parcel parcel) {
        parcel.writeInt(1);
    }
}
