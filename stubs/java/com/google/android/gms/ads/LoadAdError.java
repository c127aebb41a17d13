// Stand-in for Google Mobile Ads' load error (no registry serves it).
package com.google.android.gms.ads;

public class LoadAdError {
}
