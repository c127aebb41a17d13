package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.raldadex.R;

import f.c.a.d.h0.o;
import f.c.a.d.h0.p;
import f.c.b.r.AppLogger;

public class Messages {

    /**
     * Repeats Snackbar.show() while coloring the views first. The action is set only when
     * actionStringRes isn't -1 and listener is non-null. Empty resolved text hides the action.
     */
    public static void showSnackbar(View view, String messageString, int actionStringRes, View.OnClickListener listener, int length) {
        Snackbar snackbar = Snackbar.h(view, messageString, length);
        // Set up the action
        if (actionStringRes != -1 && listener != null) {
            CharSequence text = snackbar.b_3.getText(actionStringRes);
            final TextView snackbarContent = ((SnackbarContentLayout)snackbar.c.getChildAt(0)).getActionView();
            if (TextUtils.isEmpty(text)) {
                snackbarContent.setVisibility(View.GONE);
                snackbarContent.setOnClickListener(null);
                snackbar.r = false;
            } else {
                snackbar.r = true;
                snackbarContent.setVisibility(View.VISIBLE);
                snackbarContent.setText(text);
                snackbarContent.setOnClickListener(new o(snackbar, listener));
            }
        }

        View snackbarView = snackbar.c;
        Context context = view.getContext();
        int snackBarColor = R.color.bg_red;
        snackbarView.setBackgroundColor(e.i.f.a.c(context, snackBarColor));
        TextView actionTv = snackbarView.findViewById(R.id.snackbar_action);
        TextView messageTv = snackbarView.findViewById(R.id.snackbar_text);
        messageTv.setTextColor(e.i.f.a.c(context, R.color.white));

        int textColor = R.color.tx_yellow;
        actionTv.setTextColor(e.i.f.a.c(context, textColor));

        // Show the snackbar through the queue, as Snackbar.show() would
        p snackbarQueue = p.b();
        int duration = snackbar.e_3;
        // -2 (indefinite) is kept as is.
        if (duration == -2) {
            duration = -2;
        } else if (Build.VERSION.SDK_INT >= 29) {
            // Accessibility content flags: icons 1, text 2, controls 4. Controls count only when
            // an action is shown, which can lengthen the timeout.
            int flags = 1;
            if (snackbar.r) {
                flags = 1 | 4;
            }
            duration = snackbar.q.getRecommendedTimeoutMillis(duration, flags | 2);
        } else if (snackbar.r && snackbar.q.isTouchExplorationEnabled()) {
            duration = -2;
        }

        p.b callback = snackbar.n;
        // Every queue field change happens while holding snackbarQueue.a.
        synchronized (snackbarQueue.a) {
            if (snackbarQueue.c(callback)) {
                // This snackbar is already current, so its duration is updated and its pending
                // timeout rescheduled.
                snackbarQueue.c.b = duration;
                snackbarQueue.b.removeCallbacksAndMessages(snackbarQueue.c);
                snackbarQueue.g(snackbarQueue.c);
            } else {
                if (snackbarQueue.d(callback)) {
                    snackbarQueue.d.b = duration;
                } else {
                    // Replacing snackbarQueue.d drops any earlier pending snackbar, so only the
                    // latest one waits.
                    snackbarQueue.d = new p.c(duration, callback);
                }

                if (snackbarQueue.c != null && snackbarQueue.a(snackbarQueue.c, 4)) {
                    return;
                }

                snackbarQueue.c = null;
                snackbarQueue.h();
            }

        }
    }

    /**
     * textColor is a color resource id, not a color value. iconDrawable -1 means no icon. The icon
     * is tinted with the same color via SRC_IN. If there is no inflater, only a log entry is
     * written.
     */
    public static void showCustomToast(Context context, String messageText, int textColor, int iconDrawable) {
        Resources resources = context.getResources();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            AppLogger.logError("Toast", "inflater null");
            return;
        }
        @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.layout_custom_toast, null);
        TextView tv = layout.findViewById(R.id.custom_toast_tv);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        int color = resources.getColor(textColor);
        tv.setTextColor(color);
        tv.setText(messageText);
        if (iconDrawable != -1) {
            Drawable drawable = resources.getDrawable(iconDrawable, null);
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.padding_4x));
        }
        toast.show();
    }

}
