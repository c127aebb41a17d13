// Stand-in for Play billing's ProxyBillingActivity (no registry serves it): checks out the BUY_INTENT at the bound
// store and sends the outcome to the client's result_receiver, then finishes.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.ResultReceiver;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        Bundle outcome = BillingStore.bound == null ? BillingStore.code(-1) : BillingStore.bound.checkout(buyIntent);
        receiver.send(outcome.getInt("RESPONSE_CODE"), outcome);
        finish();
    }
}
