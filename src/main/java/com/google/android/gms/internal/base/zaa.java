package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-side binder that registers itself as the local interface for descriptor str. Subclasses
 * handle calls by overriding m1.
 */
public class zaa extends Binder implements IInterface {
    public zaa(String str) {
        attachInterface(this, str);
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    /**
     * Handles nothing by default. Returning false reports the code as unhandled.
     */
    public boolean m1(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        return false;
    }

    @Override // android.os.Binder
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        boolean handled;
        // Codes above the user range go to the framework, others only check the interface token
        if (i > 16777215) {
            handled = super.onTransact(i, parcel, parcel2, i2);
        } else {
            // Throws SecurityException when the caller wrote another descriptor, so m1 only sees
            // matching requests.
            parcel.enforceInterface(getInterfaceDescriptor());
            handled = false;
        }
        if (handled) {
            return true;
        }
        return m1(i, parcel, parcel2, i2);
    }
}
