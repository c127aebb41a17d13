/*
 * Lists subscription features as rows of an icon and a label, taken from SubscriptionProperty
 * items. The list is fixed at construction, and a null list shows no rows.
 */
package app.subscription;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raldadex.R;
import com.raldadex.adapters.data.SubscriptionProperty;

import app.ui.holders.SubscriptionViewHolder;

import java.util.List;

/**
 * Class that provides view holds for product property list
 */
public class SubscriptionPropertyAdapter extends RecyclerView.Adapter {
	@Nullable
	public final List<SubscriptionProperty> properties;

	public SubscriptionPropertyAdapter(@Nullable List<SubscriptionProperty> properties) {
		this.properties = properties;
	}

	@Override
	public int getItemCount() {
		return properties == null ? 0 : properties.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		SubscriptionViewHolder premiumHolder = (SubscriptionViewHolder)holder;
		SubscriptionProperty   item          = properties.get(position);

		// icon is used as a drawable resource id and text as the label. Each bind sets both, so
		// recycled rows never keep old content.
		premiumHolder.propertyIcon.setImageResource(item.icon);
		premiumHolder.propertyLabel.setText(item.text);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each row inflates item_subscription_property without attaching it to the parent, because
		// RecyclerView attaches it itself.
		return new SubscriptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscription_property, parent, false));
	}
}
