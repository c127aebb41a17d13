// Stand-in for a Play services internal factory interface (no registry serves it).
package com.google.android.gms.internal.base;

public interface zal {
}
