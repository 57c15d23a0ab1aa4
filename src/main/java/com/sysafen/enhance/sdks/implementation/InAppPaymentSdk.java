/*
 * Keeps a connector's store state between the store and the game: availability reported by the
 * subclass, a visible product list rebuilt through a pending list, and the callbacks of the
 * current purchase and consume. A subclass refreshes products by calling removeAllProducts, then
 * addProducts any number of times, then commitProducts. getProduct reads only the committed list,
 * so lookups made during a refresh still see the old products. The success and failure hooks are
 * called by the subclass and forward to the callback stored last.
 */
package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentConsumeCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.InAppPaymentPurchaseCallback;
import com.sysafen.enhance.sdks.implementation.inapppayment.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Store purchases: whether the store is there, the products the game knows by its own SKUs, and
 * the callbacks of the purchase or consume in progress.
 */
public abstract class InAppPaymentSdk extends BaseSdk {
    /**
     * False until the subclass first calls reportAvailability.
     */
    private boolean m_isAvailable;
    private List<Product> m_products = new ArrayList<Product>();
    private List<Product> m_pendingProducts = new ArrayList<Product>();
    /**
     * Only one purchase callback is held, so starting another purchase replaces it and the earlier
     * caller hears nothing more.
     */
    private InAppPaymentPurchaseCallback m_purchaseCallback = null;
    private InAppPaymentConsumeCallback m_consumeCallback = null;

    public abstract void attemptPurchase(InAppPaymentPurchaseCallback callbacks, String sku);

    public abstract void consume(InAppPaymentConsumeCallback callbacks, String sku);

    protected abstract void updateAndCacheAllProducts();

    public boolean autoEnable() {
        return false;
    }

    protected void reportAvailability(boolean available) {
        logDebug("store available: " + available);
        m_isAvailable = available;
    }

    public boolean isAvailable() {
        return m_isAvailable;
    }

    protected void removeAllProducts() {
        // Resets only the pending list; the visible products stay until commitProducts.
        m_pendingProducts = new ArrayList<Product>();
    }

    protected void addProducts(List<Product> products) {
        m_pendingProducts.addAll(products);
    }

    /**
     * The products added since removeAllProducts become the ones getProduct sees.
     */
    protected void commitProducts() {
        // The list is swapped, not copied, and a fresh pending list is started so that later
        // addProducts calls cannot change the visible one.
        m_products = m_pendingProducts;
        m_pendingProducts = new ArrayList<Product>();
    }

    /**
     * The product that the game knows by this SKU, or null.
     */
    public Product getProduct(String sku) {
        // A product with a null client SKU never matches, duplicate client SKUs resolve to the
        // first in commit order, and a null sku returns null.
        for (Product product : m_products) {
            if (product.clientSku != null && product.clientSku.equals(sku)) {
                return product;
            }
        }
        return null;
    }

    protected void initPurchaseCallbacks(InAppPaymentPurchaseCallback callbacks, String sku) {
        m_purchaseCallback = callbacks;
    }

    protected void onPurchaseSuccess() {
        logDebug("purchase succeeded");
        // The product refresh is started before the game hears of the success, so the products are
        // re-read after each purchase; consume does the same.
        updateAndCacheAllProducts();
        if (m_purchaseCallback != null) {
            m_purchaseCallback.onPurchaseSuccess();
        }
    }

    protected void onPurchaseFailed() {
        logDebug("purchase failed");
        if (m_purchaseCallback != null) {
            m_purchaseCallback.onPurchaseFailed();
        }
    }

    protected void initConsumeCallbacks(InAppPaymentConsumeCallback callbacks, String sku) {
        m_consumeCallback = callbacks;
    }

    protected void onConsumeSuccess() {
        logDebug("consume succeeded");
        updateAndCacheAllProducts();
        if (m_consumeCallback != null) {
            m_consumeCallback.onConsumeSuccess();
        }
    }

    protected void onConsumeFailed() {
        logDebug("consume failed");
        if (m_consumeCallback != null) {
            m_consumeCallback.onConsumeFailed();
        }
    }
}
