/*
 * Binds purchasable products to rows showing a title, an optional promo, the price and a
 * description. Each row gets a BuyClickListener that starts the purchase for that product. When a
 * product has a discount, the row shows the discount, a struck-through price computed from the
 * actual one, and the actual price with a period suffix.
 */
package app.subscription;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raldadex.R;
import com.raldadex.adapters.data.GPProductModel;

import app.ui.holders.ProductViewHolder;
import app.ui.listeners.ProductSelectListener;

import java.util.List;

/**
 * Extended abstract class from {@link RecyclerView.Adapter}
 * Provides product item list for {@link ProductViewHolder}
 *
 * @see ProductViewHolder
 */
public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	@Nullable
	public final  List<GPProductModel>            products;
	@Nullable
	public final  ProductSelectListener listener;

	public ProductAdapter(@Nullable List<GPProductModel> products, @Nullable ProductSelectListener listener) {
		this.products = products;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		ProductViewHolder productHolder = (ProductViewHolder)holder;
		// getItemCount returns 0 for a null products list, so bind is only reached when the list
		// is non-null.
		GPProductModel                   item          = products.get(position);

		productHolder.product = item;
		productHolder.headerView.setText(item.title);

		// Rows are recycled, so each branch sets the promo view's visibility; this keeps a promo
		// from an earlier product from showing.
		if(item.promo != null && item.promo.length() > 0) {
			productHolder.promoView.setVisibility(View.VISIBLE);
			productHolder.promoView.setText(item.promo);
		} else {
			productHolder.promoView.setVisibility(View.GONE);
		}

		// original price without discount and actual price
		if(item.discount > 0) {
			productHolder.discountView.setVisibility(View.VISIBLE);
			productHolder.discountView.setText("-%" + item.discount);

			productHolder.originalPriceView.setVisibility(View.VISIBLE);

			// original price is a price without discount calculated from actual price
			float originalPrice = item.price * (1f + (float)item.discount / 100f);
			productHolder.originalPriceView.setText(String.format("%.2f", originalPrice) + " " + item.currency);
			productHolder.originalPriceView.setPaintFlags(productHolder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			productHolder.discountedPriceView.setVisibility(View.VISIBLE);
			// The actual price is appended in the float's default text form, not formatted with
			// two decimals like the original price.
			productHolder.discountedPriceView.setText(item.price + " " + item.currency + productHolder.formatPeriod());
		} else {
			productHolder.discountView.setVisibility(View.GONE);

			productHolder.discountedPriceView.setVisibility(View.GONE);
			productHolder.originalPriceView.setVisibility(View.VISIBLE);
			productHolder.originalPriceView.setText(item.price + " " + item.currency + productHolder.formatPeriod());
		}

		productHolder.descriptionView.setText(item.desc);

		productHolder.itemView.setOnClickListener(new BuyClickListener(this, item));
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
	}
}
