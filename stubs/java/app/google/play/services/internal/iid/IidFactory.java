// Stand-in for Firebase Instance ID's default zzb factory (no registry serves it).
package app.google.play.services.internal.iid;

import com.google.android.gms.internal.firebase_iid.zzb;

public class IidFactory implements zzb {
    public IidFactory(Object unused) {
    }
}
