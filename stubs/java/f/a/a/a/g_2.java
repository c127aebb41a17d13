// Stand-in for Play billing's consume listener (no registry serves it).
package f.a.a.a;

public interface g_2 {
    void a(e_2 billingResult, String purchaseToken);
}
