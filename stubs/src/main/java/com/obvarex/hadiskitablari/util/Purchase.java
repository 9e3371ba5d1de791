// Part of the billing stand-in (see IabHelper): a completed purchase of one SKU.
package com.obvarex.hadiskitablari.util;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
