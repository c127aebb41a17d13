// Stand-in for Play billing's consume call (no registry serves it): consumes at the store and answers the listener
// on the main thread.
package f.a.a.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class d0 implements Callable<Void> {
    public final b client;
    public final f_2 params;
    public final g_2 listener;

    public d0(b client, f_2 params, g_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        int code = client.store.consume(params.a);
        new Handler(Looper.getMainLooper()).post(() -> listener.a(u.r(code, ""), params.a));
        return null;
    }
}
