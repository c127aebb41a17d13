// Stand-in for Play billing's purchase flow params (no registry serves it).
package f.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class d_2 {
    public String a, b, c, d, e;
    public int f;
    public ArrayList<SkuDetails> g;
    public boolean h;

    public d_2(Object unused) {
    }
}
