// Stand-in for a Firebase Instance ID internal factory interface (no registry serves it).
package com.google.android.gms.internal.firebase_iid;

public interface zzb {
}
