// Stand-in for Play billing's purchases-updated receiver (no registry serves it): hands the purchases in the
// broadcast to the purchases listener.
package f.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

public class y extends BroadcastReceiver {
    public i_2 a;
    public boolean b;
    public x c;

    public y(x holder, i_2 listener) {
        c = holder;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        f.a.a.a.b.deliver(a, zzb.a(extras, "BillingBroadcastManager"), extras);
    }
}
