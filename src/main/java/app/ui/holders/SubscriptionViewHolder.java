/*
 * Caches the icon and label views of one subscription property row, found once when the holder is
 * created so each rebinding reuses them.
 */
package app.ui.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldadex.R;

public class SubscriptionViewHolder extends RecyclerView.ViewHolder {
    public final ImageView propertyIcon;
    public final TextView propertyLabel;

    public SubscriptionViewHolder(View view) {
        super(view);
        propertyIcon = view.findViewById(R.id.item_subscription_property_iv);
        propertyLabel = view.findViewById(R.id.item_subscription_property_tv);
    }
}
