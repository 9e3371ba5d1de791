// Part of the billing stand-in (see IabHelper): the SKUs owned when the inventory was queried.
package com.obvarex.hadiskitablari.util;

import java.util.Set;

public class Inventory {
    private final Set<String> ownedSkus;

    Inventory(Set<String> ownedSkus) {
        this.ownedSkus = ownedSkus;
    }

    public boolean hasPurchase(String sku) {
        return ownedSkus.contains(sku);
    }
}
