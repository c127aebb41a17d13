// Stand-in for Play billing's connection state listener (no registry serves it).
package f.a.a.a;

public interface c {
    void a(e_2 billingResult);
}
