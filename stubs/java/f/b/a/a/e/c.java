// Stand-in for MPAndroidChart's value formatter (not on the class path).
package f.b.a.a.e;

public abstract class c {
    /** Formats a value for display. */
    public abstract String b(float value);
}
