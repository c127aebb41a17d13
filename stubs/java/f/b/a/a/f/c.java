// Stand-in for MPAndroidChart's highlight (not on the class path): the highlighted point x, y.
package f.b.a.a.f;

public class c {
    public final float x;
    public final float y;

    public c(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
