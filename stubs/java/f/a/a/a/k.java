// Stand-in for Play billing's SKU details listener (no registry serves it).
package f.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface k {
    void a(e_2 billingResult, List<SkuDetails> details);
}
