// Stand-in for MPAndroidChart's point (not on the class path).
package f.b.a.a.k;

public class d_2 {
    public float x;
    public float y;

    public d_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
