// Stand-in for Play billing's SKU details time-out (no registry serves it): answers the listener with u.k.
package f.a.a.a;

public class a0 implements Runnable {
    public final k listener;

    public a0(k listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(u.k, null);
    }
}
