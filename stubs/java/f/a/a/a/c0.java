// Stand-in for Play billing's consume time-out (no registry serves it): answers the listener with u.k.
package f.a.a.a;

public class c0 implements Runnable {
    public final g_2 listener;
    public final f_2 params;

    public c0(g_2 listener, f_2 params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        listener.a(u.k, params.a);
    }
}
