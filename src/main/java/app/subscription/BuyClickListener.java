/*
 * Handles a tap on a product row. It logs an analytics event, builds purchase parameters from the
 * product's SkuDetails, and runs a purchase launch on the billing client of the hosting activity's
 * BillingManager. The steps check the SKU list and then client flags, gather extras, and wait up
 * to 5000 ms for a response bundle. On success they start ProxyBillingActivity with the returned
 * BUY_INTENT; each failing client check passes a value from u to client.c and returns.
 */
package app.subscription;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzb;
import com.raldadex.activities.SubscriptionActivity;
import com.raldadex.adapters.data.GPProductModel;

import app.billing.BillingManager;
import app.ui.listeners.ProductSelectListener;
import app.util.AnalyticsTracker;
import f.a.a.a.b;
import f.a.a.a.d_2;
import f.a.a.a.e_2;
import f.a.a.a.l;
import f.a.a.a.m;
import f.a.a.a.o;
import f.a.a.a.u;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BuyClickListener implements View.OnClickListener {
	public final ProductAdapter  adapter;
	public final GPProductModel product;

	public BuyClickListener(ProductAdapter adapter, GPProductModel product) {
		this.adapter = adapter;
		this.product = product;
	}

	/**
	 * Logs the click and launches the billing purchase flow for the product.
	 */
	@Override
	public void onClick(View v) {
		// Nothing happens when the adapter has no listener. Otherwise the listener must be a
		// SubscriptionActivity, because it is cast to one to reach its analytics tracker and
		// BillingManager.
		ProductSelectListener listener = adapter.listener;
		if(listener != null) {
			SubscriptionActivity activity = (SubscriptionActivity)listener;
			AnalyticsTracker     tracker  = activity.analytics;
			Bundle               event    = new Bundle();
			event.putString("pId", product.productId);
			tracker.analytics.logEvent("product_clicked", event);

			BillingManager billingManager = activity.productManager;
			SkuDetails     skuDetails     = product.skuDetails;

			// validation of the purchase parameters
			ArrayList<SkuDetails> skuList = new ArrayList<>();
			// The list holds exactly one entry, the product's SkuDetails. A null SkuDetails fails
			// the null check below with IllegalArgumentException.
			skuList.add(skuDetails);
			if(skuList.isEmpty()) {
				throw new IllegalArgumentException("SkuDetails must be provided.");
			}
			for(SkuDetails sku : skuList) {
				if(sku == null) {
					throw new IllegalArgumentException("SKU cannot be null.");
				}
			}
			if(skuList.size() > 1) {
				SkuDetails firstSku = skuList.get(0);
				String firstType = firstSku.getType();
				for(SkuDetails sku : skuList) {
					if(!firstType.equals(sku.getType())) {
						throw new IllegalArgumentException("SKUs should have the same type.");
					}
				}
				String firstPackage = firstSku.c();
				if(TextUtils.isEmpty(firstPackage)) {
					for(SkuDetails sku : skuList) {
						if(!TextUtils.isEmpty(sku.c())) {
							throw new IllegalArgumentException("All SKUs must have the same package name.");
						}
					}
				} else {
					for(SkuDetails sku : skuList) {
						if(!firstPackage.equals(sku.c())) {
							throw new IllegalArgumentException("All SKUs must have the same package name.");
						}
					}
				}
			}

			// Only the SKU list is given a value here; f is 0, h is false and the other fields are
			// null, and these values decide the branches taken below.
			d_2 flowParams = new d_2(null);
			flowParams.a = null;
			flowParams.b = null;
			flowParams.e = null;
			flowParams.c = null;
			flowParams.d = null;
			flowParams.f = 0;
			flowParams.g = skuList;
			flowParams.h = false;

			b client = (b)billingManager.billingClient;
			// When client.b() returns false, u.j goes to client.c and the purchase stops before
			// any request is made.
			if(!client.b()) {
				client.c(u.j);
				return;
			}

			ArrayList<SkuDetails> skus = new ArrayList<>();
			skus.addAll(flowParams.g);
			SkuDetails sku = skus.get(0);
			String skuType = sku.getType();
			// A product of type subs is rejected with u.l when client.h is false.
			if(skuType.equals("subs") && !client.h) {
				zzb.g("BillingClient", "Current client doesn't support subscriptions.");
				client.c(u.l);
				return;
			}

			boolean replacesSku = flowParams.c != null;
			if(!replacesSku || client.i) {
				boolean allHavePackageName = true;
				for(SkuDetails item : flowParams.g) {
					if(item.c().isEmpty()) {
						allHavePackageName = false;
						break;
					}
				}
				// Extra parameters count as present when any optional field is set or every SKU
				// has a package name. Those cases need client.j to be true, or u.g is reported.
				if((flowParams.h || flowParams.b != null || flowParams.a != null || flowParams.e != null || flowParams.f != 0 || allHavePackageName)
						&& !client.j) {
					zzb.g("BillingClient", "Current client doesn't support extra params for buy intent.");
					client.c(u.g);
					return;
				}

				// Joins the SKUs' string forms with ", " for the debug log; two SKUs A and B give
				// "A, B".
				String skuText = "";
				for(int i = 0; i < skus.size(); i++) {
					String prefix = String.valueOf(skuText);
					String entry  = String.valueOf(skus.get(i));
					skuText = new StringBuilder(entry.length() + prefix.length()).append(prefix).append(entry).toString();
					if(i < skus.size() - 1) {
						skuText = String.valueOf(skuText).concat(", ");
					}
				}
				// 41 is the combined length of the two fixed phrases in the log message (28 + 13),
				// so the builder is sized to hold the whole message.
				int messageLength = String.valueOf(skuText).length() + 41;
				zzb.d("BillingClient", new StringBuilder(skuType.length() + messageLength).append("Constructing buy intent for ")
																						   .append(skuText)
																						   .append(", item type: ")
																						   .append(skuType)
																						   .toString());

				Activity launchActivity;
				Future   future;
				if(client.j) {
					boolean pendingSupported = client.l;
					boolean pendingEnabled   = client.p;
					// Each optional value goes into extras only when it is set: a non-zero
					// proration, non-empty strings, or true flags.
					Bundle  extras           = new Bundle();
					extras.putString("playBillingLibraryVersion", client.b);
					int prorationMode = flowParams.f;
					if(prorationMode != 0) {
						extras.putInt("prorationMode", prorationMode);
					}
					if(!TextUtils.isEmpty(flowParams.b)) {
						extras.putString("accountId", flowParams.b);
					}
					if(!TextUtils.isEmpty(flowParams.e)) {
						extras.putString("obfuscatedProfileId", flowParams.e);
					}
					if(flowParams.h) {
						extras.putBoolean("vr", true);
					}
					if(!TextUtils.isEmpty(flowParams.c)) {
						extras.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{flowParams.c})));
					}
					if(!TextUtils.isEmpty(flowParams.d)) {
						extras.putString("oldSkuPurchaseToken", flowParams.d);
					}
					if(pendingSupported && pendingEnabled) {
						extras.putBoolean("enablePendingPurchases", true);
					}
					if(!sku.b.optString("skuDetailsToken").isEmpty()) {
						extras.putString("skuDetailsToken", sku.b.optString("skuDetailsToken"));
					}
					if(!TextUtils.isEmpty(sku.c())) {
						extras.putString("skuPackageName", sku.c());
					}
					if(!TextUtils.isEmpty(client.r)) {
						extras.putString("accountName", client.r);
					}
					if(skus.size() > 1) {
						ArrayList<String> additionalSkus = new ArrayList<>(skus.size() - 1);
						for(int i = 1; i < skus.size(); i++) {
							additionalSkus.add(skus.get(i).getSku());
						}
						extras.putStringArrayList("additionalSkus", additionalSkus);
					}
					// For example, with client.l false and flowParams.h false, 6 is passed to m.
					int apiVersion = client.l ? 9 : flowParams.h ? 7 : 6;
					launchActivity = activity;
					// The request runs through client.d with a 5000 ms argument; m receives
					// apiVersion, the first SKU, its type, the params and the extras.
					future = client.d(new m(client, apiVersion, sku, skuType, flowParams, extras), 5000L, null);
				} else {
					launchActivity = activity;
					// Without client.j, l is used when a replaced SKU is set, and o otherwise.
					future = replacesSku ? client.d(new l(client, flowParams, sku), 5000L, null)
										 : client.d(new o(client, sku, skuType), 5000L, null);
				}

				try {
					// Waits at most 5000 ms for the response bundle. A non-zero response code is
					// wrapped through e_2 with its debug message and passed to client.c instead of
					// launching.
					Bundle response     = (Bundle)future.get(5000L, TimeUnit.MILLISECONDS);
					int    responseCode = zzb.a(response, "BillingClient");
					String debugMessage = zzb.f(response, "BillingClient");
					if(responseCode != 0) {
						Log.isLoggable("BillingClient", 5);
						e_2.a resultBuilder = e_2.a();
						resultBuilder.a = responseCode;
						resultBuilder.b = debugMessage;
						client.c(resultBuilder.a());
						return;
					}
					// ProxyBillingActivity is started from the activity with the response's
					// BUY_INTENT and with client.s as its result receiver.
					Intent intent = new Intent(launchActivity, ProxyBillingActivity.class);
					intent.putExtra("result_receiver", client.s);
					intent.putExtra("BUY_INTENT", (PendingIntent)response.getParcelable("BUY_INTENT"));
					launchActivity.startActivity(intent);
				} catch(TimeoutException | CancellationException e) {
					String.valueOf(skuText).length();
					Log.isLoggable("BillingClient", 5);
					client.c(u.k);
					return;
				} catch(Exception e) {
					String.valueOf(skuText).length();
					Log.isLoggable("BillingClient", 5);
					client.c(u.j);
					return;
				}
				e_2 result = u.i;
				return;
			}
			// Reached only when a replaced SKU is set and client.i is false; u.m is then reported.
			zzb.g("BillingClient", "Current client doesn't support subscriptions update.");
			client.c(u.m);
		}
	}
}
