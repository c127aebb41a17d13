package app.activities;

import android.os.Handler;

import com.raldadex.activities.SubscriptionActivity;

/**
 * Moves the property pager on to the next property every 3 s, wrapping round, while the screen
 * lives.
 */
public class SubscriptionDelayedTask implements Runnable {
    public final SubscriptionActivity activity;

    public SubscriptionDelayedTask(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.pager.setCurrentItem((activity.pager.getCurrentItem() + 1) % activity.propertyCount);
        new Handler().postDelayed(this, 3000L);
    }
}
