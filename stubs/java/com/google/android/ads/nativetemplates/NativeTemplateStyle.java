// Stand-in for Google's native ad template style (no registry serves it).
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
}
