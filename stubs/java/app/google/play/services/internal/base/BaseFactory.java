// Stand-in for Play services' default zal factory (no registry serves it).
package app.google.play.services.internal.base;

import com.google.android.gms.internal.base.zal;

public class BaseFactory implements zal {
    public BaseFactory(Object unused) {
    }
}
