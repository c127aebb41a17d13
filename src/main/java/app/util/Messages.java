/*
 * Static helpers that show messages to the user. One shows a snackbar recoloured with a red
 * background, white message text and yellow action text. The other shows a long custom-layout
 * toast whose text and optional icon share one colour.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.raldadex.R;

public class Messages {

    /**
     * Colours the snackbar's views, then shows it. The action is set only when actionStringRes
     * isn't -1 and listener is non-null. Empty resolved text hides the action.
     */
    public static void showSnackbar(View view, String messageString, int actionStringRes, View.OnClickListener listener, int length) {
        Snackbar snackbar = Snackbar.make(view, messageString, length);
        // Set up the action
        if (actionStringRes != -1 && listener != null) {
            snackbar.setAction(actionStringRes, listener);
        }

        View snackbarView = snackbar.getView();
        Context context = view.getContext();
        // The colours are resource ids, resolved through ContextCompat against the view's context.
        int snackBarColor = R.color.bg_red;
        snackbarView.setBackgroundColor(ContextCompat.getColor(context, snackBarColor));
        // These ids are the Material library's own snackbar text and action views, looked up
        // inside the snackbar's layout.
        TextView actionTv = snackbarView.findViewById(R.id.snackbar_action);
        TextView messageTv = snackbarView.findViewById(R.id.snackbar_text);
        messageTv.setTextColor(ContextCompat.getColor(context, R.color.white));

        int textColor = R.color.tx_yellow;
        actionTv.setTextColor(ContextCompat.getColor(context, textColor));

        snackbar.show();
    }

    /**
     * textColor is a colour resource id, not a colour value. Pass -1 as iconDrawable to show text
     * only.
     */
    public static void showCustomToast(Context context, String messageText, int textColor, int iconDrawable) {
        Resources resources = context.getResources();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If the inflater service is missing, an error is logged and no toast is shown.
        if (inflater == null) {
            AppLogger.logError("Toast", "inflater null");
            return;
        }
        // Inflated without a parent, so layout parameters on the root view are not applied.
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
            // SRC_IN tints the icon's opaque pixels with the text colour and keeps its shape.
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The icon sits to the left of the text, with padding_4x between them.
            tv.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.padding_4x));
        }
        toast.show();
    }

}
