/*
 * Rebuilds the application's shared product list from a given product list. refresh collapses
 * repeated products into one entry with a count. refreshCartEntries overlays fresh product objects
 * onto the entries already in the shared list. Both catch and print any exception, and both
 * replace the shared list's contents only after the new list is fully built.
 */
package com.zalronor.applicationlibrary.utils;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.entity.Product;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品刷新
 */
public class DecodeUtil {
	/**
	 * 购物车刷新
	 * 
	 * @param list
	 */
	public static void refresh(List<Product> list) {
		try {
			// Keyed by productId; the LinkedHashMap keeps each product's first occurrence in
			// first-seen order.
			Map<Object, Product> map = new LinkedHashMap<Object, Product>();
			for (Product product : list) {
				Product t = map.get(product.getProductId());
				if (t == null) {
					// The first occurrence takes its starting number from the detail number
					// string, parsed as a double; a value that is not numeric throws and aborts
					// the whole refresh.
					product.setProductNumber(Double.valueOf(product.getProductDateilNumber()));
					map.put(product.getProductId(), product);
				} else {
					// A repeated product adds one to its first entry, e.g. "2" then a repeat
					// gives 3.0.
					t.setProductNumber(t.getProductNumber() + 1);
				}
			}
			List<Product> rList = ConvertUtil.mapToList(map);
			MyApplicatiion.getInstance().getProductList().clear();
			MyApplicatiion.getInstance().getProductList().addAll(rList);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 购物车刷新
	 * 
	 * @param list
	 */
	public static void refreshCartEntries(List<Product> list) {
		try {
			List<Product> tList = MyApplicatiion.getInstance().getProductList();
			List<Product> rList = new ArrayList<Product>();
			Map<Object, Product> map = ConvertUtil.groupByField("productId", list);
			// Walks the shared list, so incoming products with no matching productId there are
			// dropped, and unmatched shared entries are kept as they are.
			for (Product t : tList) {
				Product r = map.get(t.getProductId());
				if (r == null) {
					r = t;
				} else {
					r.setProductNumber(t.getProductNumber());
					r.setCostType(t.getCostType());
					// Cost types "2" and "3" zero the price field on the replacement entry.
					if ("2".equals(r.getCostType()) || "3".equals(r.getCostType())) {
						r.setZpPrice(0.0);
					}
					r.setCheck(true);
				}
				rList.add(r);
			}
			MyApplicatiion.getInstance().getProductList().clear();
			MyApplicatiion.getInstance().getProductList().addAll(rList);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
