// Stand-in for Play billing's purchases listener (no registry serves it).
package f.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface i_2 {
    void a(e_2 billingResult, List<Purchase> purchases);
}
