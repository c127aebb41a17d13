package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sends each call to the service named by this descriptor. Transaction codes 1, 2 and 6 pick the
 * remote method.
 */
public final class zzg extends zza implements zze {
    public zzg(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override // com.google.android.gms.internal.ads_identifier.zze
    public final String getId() throws RemoteException {
        // The string is read before the reply is recycled, since a recycled parcel may be reused.
        Parcel transact = E(1, y());
        String readString = transact.readString();
        transact.recycle();
        return readString;
    }

    @Override // com.google.android.gms.internal.ads_identifier.zze
    public final boolean b() throws RemoteException {
        Parcel transact = E(6, y());
        boolean z = zzc.b(transact);
        transact.recycle();
        return z;
    }

    @Override // com.google.android.gms.internal.ads_identifier.zze
    public final boolean w2(boolean z) throws RemoteException {
        Parcel createRequestParcel = y();
        zzc.a(createRequestParcel);
        Parcel transact = E(2, createRequestParcel);
        // Any non-zero int in the reply means true.
        boolean z2 = transact.readInt() != 0;
        transact.recycle();
        return z2;
    }
}
