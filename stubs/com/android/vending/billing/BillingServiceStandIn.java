// Stand-in for the store's billing service (an outside billing service). It answers unpaid: its
// purchase screen takes no payment, and nothing is owned unless a test's own call adds it. It
// holds no signing key, so an owned purchase carries no valid signature.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    private final Context m_context;
    private final Map<String, JSONObject> m_catalogue = new LinkedHashMap<String, JSONObject>();
    private final ArrayList<JSONObject> m_purchases = new ArrayList<JSONObject>();

    public BillingServiceStandIn(Context context) {
        m_context = context;
    }

    public void addProduct(String sku, String type, String price, long priceAmountMicros, String currencyCode, String title, String description) throws JSONException {
        JSONObject details = new JSONObject();
        details.put("productId", sku);
        details.put("type", type);
        details.put("price", price);
        details.put("price_amount_micros", priceAmountMicros);
        details.put("price_currency_code", currencyCode);
        details.put("title", title);
        details.put("description", description);
        m_catalogue.put(sku, details);
    }

    /**
     * Makes the user own the product: only a test calls this.
     */
    public synchronized void addPurchase(String sku, String type) throws JSONException {
        JSONObject purchase = new JSONObject();
        purchase.put("orderId", "order." + (m_purchases.size() + 1));
        purchase.put("packageName", m_context.getPackageName());
        purchase.put("productId", sku);
        purchase.put("purchaseTime", System.currentTimeMillis());
        purchase.put("purchaseToken", "token." + sku + "." + (m_purchases.size() + 1));
        purchase.put("type", type);
        m_purchases.add(purchase);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            JSONObject product = m_catalogue.get(sku);
            if (product != null && product.optString("type").equals(type)) {
                details.add(product.toString());
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (JSONObject purchase : m_purchases) {
            if (purchase.optString("type").equals(type)) {
                skus.add(purchase.optString("productId"));
                data.add(purchase.toString());
                // Each purchase gets an empty signature, while the real store returns a signature
                // made with its own key over the purchase data, so these purchases never verify.
                signatures.add("");
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!m_catalogue.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", 4);
            return answer;
        }
        Intent screen = new Intent(m_context, PurchaseActivity.class).putExtra("sku", sku);
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(m_context, 0, screen, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        Iterator<JSONObject> purchases = m_purchases.iterator();
        while (purchases.hasNext()) {
            if (purchases.next().optString("purchaseToken").equals(purchaseToken)) {
                purchases.remove();
                return 0;
            }
        }
        return 8;
    }
}
