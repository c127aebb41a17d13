// Stand-in for Play billing's consume params (no registry serves it): the purchase token to consume.
package f.a.a.a;

public class f_2 {
    public String a;

    public f_2(Object unused) {
    }
}
