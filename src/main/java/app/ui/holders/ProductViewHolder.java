/*
 * Holds the six text views of a product row, found once when the holder is built, plus the product
 * currently bound to it; formatPeriod builds a price suffix from that product.
 */
package app.ui.holders;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldadex.R;
import com.raldadex.adapters.data.GPProductModel;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    public final TextView headerView;
    public final TextView promoView;
    public final TextView descriptionView;
    public final TextView originalPriceView;
    public final TextView discountView;
    public final TextView discountedPriceView;

    /**
     * Must be set before formatPeriod runs, since that method reads product.period.
     */
    public GPProductModel product;

    public ProductViewHolder(View view) {
        super(view);
        headerView = view.findViewById(R.id.item_product_header_tv);
        promoView = view.findViewById(R.id.item_product_promo_tv);
        descriptionView = view.findViewById(R.id.item_product_description_tv);
        originalPriceView = view.findViewById(R.id.item_product_original_price_tv);
        discountView = view.findViewById(R.id.item_product_discount_tv);
        discountedPriceView = view.findViewById(R.id.item_product_discounted_price_tv);
    }

    /**
     * Example: period "month" gives " /month", while a null or empty period gives an empty string.
     */
    public final String formatPeriod() {
        return TextUtils.isEmpty(product.period) ? "" : " /" + product.period;
    }
}
