/*
 * Connects the Enhance in-app payment layer to Google Play's in-app billing service through its
 * AIDL interface. The constructor checks whether the Play Store billing service resolves, reads
 * the license key and a client-to-service SKU map, and binds the service. The connection callback
 * sets m_initialized and loads product details and owned purchases into the cached product list. A
 * purchase launches the buy intent with this instance's request code and is settled in
 * activityOnResult after RSA signature checking. Consume runs the service call on a background
 * thread and reports back on the UI thread, and both purchase and consume report failure until the
 * service is connected.
 */
package com.sysafen.thirdparty.inapppayment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InAppPaymentSdk;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentConsumeCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentPurchaseCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.Product;

import fgl.android.support.annotation.Nullable;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public class GoogleInAppPayment extends InAppPaymentSdk {

    // These constants are returned unchanged by the getSdkName, getSdkVersion and getSdkId
    // overrides below.
    public static final String SDK_NAME = "GoogleIAP";
    public static final String SDK_VERSION = "1.0.0";
    public static final String SDK_ID = "googleiap";

    // Passed to startIntentSenderForResult and matched in activityOnResult, so results meant for
    // other activities are ignored; fixed once per instance.
    private final int REQUEST_CODE;

    // loadIAPSkusDetails adds an entry to this same map for each owned service SKU it lacks, so a
    // map handed to the constructor grows in place.
    private Map<String, String> skuList; // ENHANCE_SKU -> SERVICE_SKU
    // Null until onServiceConnected runs, and set back to null on disconnect or unbind.
    private IInAppBillingService mService;
    // Kept so unbindService is called on the same activity that did the binding.
    private Activity bindActivity;
    private String appPackageName;
    private String base64EncodedPublicKey = "";
    private OperatorIntegrationListener operatorIntegrationListener;

    // Shared by all instances: each constructor takes the current value and increments it, so
    // instances created in one process get distinct request codes.
    private static int NEXT_REQUEST_CODE = 1749;
    // True only between onServiceConnected and onServiceDisconnected; it guards product refresh,
    // purchase and consume.
    private boolean m_initialized;

    public GoogleInAppPayment(Map<String, String> defaultSkuList) {
        skuList = defaultSkuList;
        REQUEST_CODE = NEXT_REQUEST_CODE++;

        // if any In-App Service exists
        boolean iapAvailable = false;
        // The intent names the Play Store package explicitly, so a non-empty queryIntentServices
        // result means that package offers the billing service.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        if (!Enhance.getApplicationInstance().getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
            iapAvailable = true;
        }

        reportAvailability(iapAvailable);

        appPackageName = Enhance.getApplicationInstance().getPackageName();

        // Base64 X.509 RSA public key later given to verifyPurchase for every purchase signature.
        base64EncodedPublicKey = Enhance.getStringMetadata("fgl.googleiap.license_key");

        // A null or empty map falls back to metadata; afterwards skuList is non-null because
        // createSkuListFromManifest always returns a map.
        if (skuList == null || skuList.isEmpty()) {
            skuList = createSkuListFromManifest();
        }

        // Binding is asynchronous, so products are loaded later in onServiceConnected, not here.
        bindIAPService();
    }

    // With no map given, the SKUs come only from the "fgl.googleiap.sku_list" metadata.
    public GoogleInAppPayment() {
        this(null);
    }

    @Override
    public void activityOnCreate(Activity activity, @Nullable Bundle savedInstanceState) {
        super.activityOnCreate(activity, savedInstanceState);
        // Rebinds when an activity is created, e.g. after activityOnDestroy unbound the service;
        // does nothing while mService is set.
        bindIAPService();
    }

    private void bindIAPService() {
        // Without a key or at least one SKU nothing is bound, so m_initialized stays false and
        // every purchase or consume fails at once.
        if (base64EncodedPublicKey == null || skuList.isEmpty()) {
            return;
        }

        try {
            if (mService == null && isAvailable()) {
                Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                serviceIntent.setPackage("com.android.vending");

                // The connection is tied to the foreground activity; if that is null, the
                // resulting exception is caught and logged below.
                bindActivity = Enhance.getForegroundActivity();
                bindActivity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception ex) {
            logError("exception in Google IAP: " + ex.toString(), ex);
        } catch (Error er) {
            logError("error in Google IAP: " + er.toString(), er);
        }
    }

    private void unbindIAPService() {
        try {
            if (mService != null && bindActivity != null) {
                // Clearing mService first means the guard lets this unbind run only once per
                // binding.
                mService = null;
                bindActivity.unbindService(mServiceConn);
            }
        } catch (Exception ex) {
            logError("exception in Google IAP: " + ex.toString(), ex);
        } catch (Error er) {
            logError("error in Google IAP: " + er.toString(), er);
        }
    }

    private void onIAPServiceConnected() {
        updateAndCacheAllProducts();
    }

    // Rebuilds the cache in a fixed order: clear, add "inapp" products, add "subs" products,
    // commit; skipped entirely until the service is connected.
    @Override
    protected void updateAndCacheAllProducts() {
        if (!m_initialized) {
            return;
        }

        // Remove the products from the list
        removeAllProducts();

        List<Product> productList;

        // Both queries send the whole skuList; owned SKUs added during the "inapp" pass are also
        // sent in the "subs" pass.
        productList = loadIAPSkusDetails("inapp", skuList);
        addProducts(productList);

        productList = loadIAPSkusDetails("subs", skuList);
        addProducts(productList);

        commitProducts();
    }

    // Pages through owned purchases, adds unknown owned SKUs to skuList, fetches details for every
    // SKU, then attaches verified purchase tokens to the matching products; any exception returns
    // only the products built so far.
    private List<Product> loadIAPSkusDetails(String type, Map<String, String> skuList) {

        List<Product> productList = new ArrayList<Product>();

        try {
            ArrayList<String> ownedSkus = new ArrayList<>();
            ArrayList<String> purchaseDataList = new ArrayList<>();
            ArrayList<String> signatureList = new ArrayList<>();

            // 1. get all purchased items
            String continuationToken = null;

            // The token is reset to null after each call, so a non-zero response code or a page
            // without a continuation token ends the loop; a page that returns a token triggers one
            // more call.
            do {

                Bundle ownedItems = mService.getPurchases(3, appPackageName, type, continuationToken);
                continuationToken = null;

                int response = ownedItems.getInt("RESPONSE_CODE");
                if (response == 0) {

                    ownedSkus.addAll(ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
                    purchaseDataList.addAll(ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST"));
                    signatureList.addAll(ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST"));
                    continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                }

            } while (continuationToken != null);

            // An owned SKU missing from the map's values gets the client key "SKU_" plus its
            // service SKU, e.g. "gems100" becomes "SKU_gems100".
            for (String purchasedSku : ownedSkus) {
                if (!skuList.containsValue(purchasedSku)) {
                    skuList.put("SKU_" + purchasedSku, purchasedSku);
                }
            }

            Map<String, Product> productHelpMap = new HashMap<String, Product>();

            Bundle querySkus = new Bundle();

            querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skuList.values()));
            Bundle skuDetails = mService.getSkuDetails(3, appPackageName, type, querySkus);

            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                for (String thisResponse : responseList) {
                    JSONObject jsonItem = new JSONObject(thisResponse);
                    // Any type other than "inapp" is stored as "subs".
                    String productType = jsonItem.getString("type").equals("inapp") ? "inapp" : "subs";
                    String productSku = jsonItem.getString("productId");
                    // May be null when no client key maps to this service SKU.
                    String clientSku = getClientSkuByServiceSku(productSku);

                    Product product = new Product(productType, productSku, clientSku);
                    product.localisedPrice = jsonItem.getString("price");
                    product.priceAmountMicros = jsonItem.getLong("price_amount_micros");
                    product.priceCurrencyCode = jsonItem.getString("price_currency_code");
                    product.title = jsonItem.getString("title");
                    product.description = jsonItem.getString("description");

                    logDebug("product loaded: " + product);
                    productList.add(product);

                    // Keyed by service SKU so the purchase loop below can find the product by the
                    // purchase's productId.
                    productHelpMap.put(productSku, product);
                }
            }

            // Purchase data and signatures are paired by index; a missing signature or a failed
            // verification skips the purchase, so it adds no token.
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                String purchaseDataItem = purchaseDataList.get(i);
                String signatureItem = i < signatureList.size() ? signatureList.get(i) : null;
                if (signatureItem == null || !verifyPurchase(base64EncodedPublicKey, purchaseDataItem, signatureItem)) {
                    continue;
                }

                JSONObject json = new JSONObject(purchaseDataItem);
                String purchasedSku = json.getString("productId");
                String purchaseToken = json.getString("purchaseToken");

                // Purchases whose SKU returned no details are only logged.
                Product product = productHelpMap.get(purchasedSku);
                if (product != null) {
                    product.addPurchaseToken(purchaseToken);
                }
                logDebug(json.toString());
            }
        } catch (Exception ex) {
            logError("exception in Google IAP: " + ex.toString(), ex);
        } catch (Error er) {
            logError("error in Google IAP: " + er.toString(), er);
        }

        return productList;
    }

    // Linear scan over the map's keys that returns the first key whose value equals the service
    // SKU, or null when none does.
    private String getClientSkuByServiceSku(String serviceSku) {
        Set<String> clientSkus = skuList.keySet();
        for (String clientSku : clientSkus) {
            if (skuList.get(clientSku).equals(serviceSku)) {
                return clientSku;
            }
        }
        return null;
    }

    @Override
    public void attemptPurchase(InAppPaymentPurchaseCallback callbacks, String sku) {
        // Callbacks are stored first so every later onPurchaseFailed call reaches this caller.
        initPurchaseCallbacks(callbacks, sku);

        if (!m_initialized) {
            onPurchaseFailed();
            return;
        }

        Product product = getProduct(sku);

        // A SKU missing from the product cache fails the purchase at once.
        if (product == null || (product.getItemCount() > 0 && product.type == "inapp")) {
            onPurchaseFailed();
            return;
        }

        // purchase the item
        String productType;
        if (product.type.equals("inapp")) {
            productType = "inapp";
        } else {
            productType = "subs";
        }

        try {
            // The empty string is the developer payload; the buy intent's result comes back
            // through activityOnResult with REQUEST_CODE.
            Bundle buyIntentBundle = mService.getBuyIntent(3, appPackageName, product.serviceSku, productType, "");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

            Enhance.getForegroundActivity().startIntentSenderForResult(pendingIntent.getIntentSender(),
                    REQUEST_CODE, new Intent(),
                    0, 0, 0);
        } catch (Exception ex) {
            logError("exception in Google IAP: " + ex.toString(), ex);
            onPurchaseFailed();
        } catch (Error er) {
            logError("error in Google IAP: " + er.toString(), er);
            onPurchaseFailed();
        }
    }

    @Override
    public void consume(InAppPaymentConsumeCallback callbacks, String sku) {
        // Callbacks are stored first so the failure paths below reach this caller.
        initConsumeCallbacks(callbacks, sku);

        if (!m_initialized) {
            onConsumeFailed();
            return;
        }

        Product product = getProduct(sku);

        if (product == null) {
            onConsumeFailed();
            return;
        }

        try {
            // Only the first stored purchase token is consumed per call; a product with no tokens
            // fails immediately.
            final String purchaseToken = product.getFirstPurchaseToken();
            if (purchaseToken == null) {
                onConsumeFailed();
                return;
            }

            // consumePurchase is a blocking service call, so it runs on a new thread and only the
            // result is posted back to the UI thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stays -1 when the call throws, which is then reported as a failed consume.
                    int response = -1;

                    try {
                        response = mService.consumePurchase(3, appPackageName, purchaseToken);
                    } catch (Exception ex) {
                        logError("exception in Google IAP: " + ex.toString(), ex);
                    } catch (Error er) {
                        logError("error in Google IAP: " + er.toString(), er);
                    }

                    final int finalResponse = response;
                    Activity foregroundActivity = Enhance.getForegroundActivity();
                    // With no foreground activity neither onConsumeSuccess nor onConsumeFailed is
                    // called.
                    if (foregroundActivity != null) {
                        foregroundActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (finalResponse == 0) {
                                    onConsumeSuccess();
                                } else {
                                    onConsumeFailed();
                                }
                            }
                        });
                    }
                }
            });

            thread.start();
        } catch (Exception ex) {
            logError("exception in Google IAP: " + ex.toString(), ex);
        } catch (Error er) {
            logError("error in Google IAP: " + er.toString(), er);
        }
    }

    @Override
    public void activityOnResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.activityOnResult(activity, requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            boolean purchased = false;

            // Success needs RESULT_OK, parseable JSON holding all five fields, and a valid
            // signature; in every other case onPurchaseFailed is called once below.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    String orderId = jo.getString("orderId");
                    long purchaseTime = jo.getLong("purchaseTime");
                    // getString throws JSONException when a field is absent, so these calls only
                    // check that the fields exist.
                    jo.getString("purchaseToken");
                    jo.getString("packageName");

                    logDebug("Purchased: " + sku);

                    if (verifyPurchase(base64EncodedPublicKey, purchaseData, dataSignature)) {
                        purchased = true;

                        // The listener is told about the order before onPurchaseSuccess is
                        // reported.
                        if (operatorIntegrationListener != null) {
                            operatorIntegrationListener.onProductOrdered(sku, orderId, purchaseTime);
                        }

                        onPurchaseSuccess();
                    }
                } catch (JSONException e) {
                    logDebug("Failed to parse purchase data.");
                    e.printStackTrace();
                }
            }

            if (!purchased) {
                onPurchaseFailed();
            }
        }
    }

    // Decodes the base64 key into an X.509 RSA public key, runs SHA1withRSA over the signed data's
    // bytes in the platform default charset, and checks the base64-decoded signature; any
    // exception leaves the result false.
    private boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        boolean verifyOk = false;

        try {

            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey key = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));

            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes());

            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                logDebug("Signature verification failed.");
            } else {
                verifyOk = true;
            }

        } catch (Exception ex) {
            logError("exception in Google IAP: " + ex.toString(), ex);
        } catch (Error er) {
            logError("error in Google IAP: " + er.toString(), er);
        }

        return verifyOk;
    }

    @Override
    public void activityOnDestroy(Activity activity) {
        // The service is unbound before the superclass handles the destroy.
        unbindIAPService();
        super.activityOnDestroy(activity);
    }

    // Expects JSON like {"skus":[{"enhance_id":"coins","service_sku_id":"coins_pack"}]}, which
    // yields the entry coins → coins_pack; a parse error keeps the entries read before it.
    private Map<String, String> createSkuListFromManifest() {
        Map<String, String> list = new HashMap<String, String>();

        String metaData = Enhance.getStringMetadata("fgl.googleiap.sku_list");
        if (metaData != null && !metaData.trim().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(metaData);
                JSONArray jsonSkuList = jsonObject.getJSONArray("skus");

                int len = jsonSkuList.length();
                for (int i = 0; i < len; ++i) {
                    JSONObject jsonSku = jsonSkuList.getJSONObject(i);
                    list.put(jsonSku.getString("enhance_id"), jsonSku.getString("service_sku_id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    // Callbacks for the bound billing service; they are the only place mService is set from the
    // binder and m_initialized is set to true.
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            m_initialized = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            // The flag is set before loading, so updateAndCacheAllProducts gets past its guard.
            m_initialized = true;
            onIAPServiceConnected();
        }
    };

    @Override
    public String getSdkName() {
        return SDK_NAME;
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getSdkId() {
        return SDK_ID;
    }

    @Override
    public boolean autoEnable() {
        // Returns true without checking any condition.
        return true;
    }

    /**
     * The {@code OperatorIntegrationListener} interface receives information about ordered products.
     */
    @SuppressWarnings("JavadocReference")

    public interface OperatorIntegrationListener {
        /**
         * Called when a purchase has been verified, before the purchase success is reported.
         * @param sku the product id of the purchased item.
         * @param orderId the order id of the purchase.
         * @param eraTimestamp the purchase time.
         */
        void onProductOrdered(String sku, String orderId, long eraTimestamp);
    }

    /**
     * Set a listener to receive a callback when a product is ordered.
     *
     * @param operatorIntegrationListener the product ordered listener.
     */
    public void setOperatorIntegrationListener(OperatorIntegrationListener operatorIntegrationListener) {
        // Passing null removes the listener, since activityOnResult calls it only when it is
        // non-null.
        this.operatorIntegrationListener = operatorIntegrationListener;
    }
}
