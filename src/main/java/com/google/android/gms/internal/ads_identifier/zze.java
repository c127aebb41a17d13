package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Implemented by zzg through binder transactions. Each call may throw RemoteException.
 */
public interface zze extends IInterface {
    String getId() throws RemoteException;

    boolean b() throws RemoteException;

    boolean w2(boolean z) throws RemoteException;
}
