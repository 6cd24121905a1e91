/*
 * Keys purchases by product id; a repeated id replaces the earlier entry, and an unknown id
 * returns null.
 */
package com.mitario.yndslyj.util;

import java.util.HashMap;

public class Inventory {
	private final HashMap<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
