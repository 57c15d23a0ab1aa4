package com.sysafen.enhance.sdks.implementation.inapppayment;

import java.util.ArrayList;
import java.util.List;

/**
 * A store product: the store knows it by its service SKU, the game by its client SKU. The purchase
 * tokens are the verified purchases owned.
 */
public class Product {
    /**
     * The identity is fixed at construction; the price and text fields are filled in later.
     */
    public final String type;
    public final String serviceSku;
    public final String clientSku;
    public String localisedPrice;
    public long priceAmountMicros;
    public String priceCurrencyCode;
    public String title;
    public String description;
    /**
     * One token per owned purchase, so getItemCount is the number owned.
     */
    private final List<String> m_purchaseTokens = new ArrayList<String>();

    public Product(String type, String serviceSku, String clientSku) {
        this.type = type;
        this.serviceSku = serviceSku;
        this.clientSku = clientSku;
    }

    /**
     * No deduplication: the same token added twice counts twice.
     */
    public void addPurchaseToken(String purchaseToken) {
        m_purchaseTokens.add(purchaseToken);
    }

    public int getItemCount() {
        return m_purchaseTokens.size();
    }

    public String getFirstPurchaseToken() {
        // Null when nothing is owned.
        return m_purchaseTokens.isEmpty() ? null : m_purchaseTokens.get(0);
    }

    @Override
    public String toString() {
        return clientSku + " (" + type + " " + serviceSku + ", " + localisedPrice + ")";
    }
}
