/*
 * Keeps the application-wide selected-product list in step with user taps through static helpers.
 * Entries are matched by productId, so the object passed in may be a different instance from the
 * one held in the list. addProduct inserts or increments an entry, and reduceProduct and
 * lessProduct decrement one. In modes 4 and 6 counts are markers (-1 for selected, -2 after
 * lessProduct) rather than quantities. getPriceSum and getPriceNumber total a list in rounded
 * fixed-point steps.
 */
package com.zalronor.applicationlibrary.common;

import android.content.Context;
import android.widget.Toast;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.utils.CheckInput;
import com.zalronor.applicationlibrary.utils.LogUtil;

import java.util.List;

public class ProductController {

	/*** 点菜处理 */
	public static void addProduct(Context context, Product product) {
		// This list is only used when a new entry is appended; if it is null, the lookup returns
		// null and the add throws.
		List<Product> list = MyApplicatiion.getInstance().getProductList();
		Product mProduct = getOrderFoodByFood(product);
		if (mProduct != null) {
			// Modes 4 and 6 do not count quantity. A count of -1 only marks the product as
			// selected, on the list entry and on the passed row.
			if (MyApplicatiion.isRetail == 6 || MyApplicatiion.isRetail == 4) {
				mProduct.setProductNumber(-1);
				product.setProductNumber(-1);
			} else {

				// The count is stepped in thousandths, so 2.5 becomes 2500, then 3500, then 3.5.
				// Rounding drops any finer fraction.
				long thousandths = Math.round(mProduct.getProductNumber() * 1000.0);
				double num = (thousandths + 1000) / 1000.0;
				
				// The check multiplies the passed product's price by the new count and is skipped
				// for cost type "1". For example, price 400000 with count 2 gives num 3 and
				// 1200000, so a toast is shown and the count stays unchanged.
				if((product.getProductPrice()*num)>1000000.0&&!"1".equals(product.getCostType())){//单价不能大于一百万
					Toast.makeText(context, "单价不能大于100万!", Toast.LENGTH_SHORT).show();
				}else{
					mProduct.setProductNumber(num);
					LogUtil.productLogD("加数量："+mProduct.getProductName() + "---"+ mProduct.getProductNumber());
				}
			}
			
		} else {
			// A new entry starts at 1, or at -1 in modes 4 and 6, and is marked checked; the
			// passed object itself is added, so the caller's row shares it.
			product.setProductNumber(1.0);
			if (MyApplicatiion.isRetail == 6 || MyApplicatiion.isRetail == 4)
				product.setProductNumber(-1);
			product.setCheck(true);

			list.add(product);
			LogUtil.productLogD("加商品："+ product.getProductName());
		}
	}

	/*** 退菜处理 */
	public static void reduceProduct(Product product) {
		List<Product> list = MyApplicatiion.getInstance().getProductList();
		Product mProduct = getOrderFoodByFood(product);
		if (mProduct != null) {
			// Counts of 1 or less, including fractions and markers, end at 0 and the entry is
			// removed. For example, 2.5 becomes 1.5, then 0.5, and is then removed; this
			// subtraction is not rounded to thousandths.
			if (1.0 >= mProduct.getProductNumber()) {
				mProduct.setProductNumber(0.0);
				mProduct.setCheck(false);
				list.remove(mProduct);
				LogUtil.productLogD("删商品:" + mProduct.getProductName() + ":"+ list.size());
			} else {
				mProduct.setProductNumber(mProduct.getProductNumber() - 1);
				LogUtil.productLogD("删商品数量："+ mProduct.getProductName() + "---"+ mProduct.getProductNumber());
			}
		}
	}

	/*** 退菜处理 */
	public static void lessProduct(Product product) {
		List<Product> list = MyApplicatiion.getInstance().getProductList();
		Product mProduct = getOrderFoodByFood(product);
		if (mProduct != null) {
			if (MyApplicatiion.isRetail == 6 || MyApplicatiion.isRetail == 4) {
				// Every entry with a matching id gets -2, along with the passed product.
				for(Product item:list){
					if(product.getProductId().equals(item.getProductId())){
						item.setProductNumber(-2);
						product.setProductNumber(-2);
					}
				}
				
			} else {
				// Unlike reduceProduct, an entry that reaches zero here stays in the list,
				// unchecked with a count of 0.
				if (1.0 >= mProduct.getProductNumber()) {
					mProduct.setProductNumber(0.0);
					mProduct.setCheck(false);
					LogUtil.productLogD("删商品:" + mProduct.getProductName() + ":"+ list.size());
				} else {
					// For example, 2.5 becomes 2500 thousandths, then 1500, then 1.5.
					long thousandths = Math.round(mProduct.getProductNumber() * 1000.0);
					double num = (thousandths - 1000) / 1000.0;
					mProduct.setProductNumber(num);
					LogUtil.productLogD("删商品数量："+ mProduct.getProductName() + "---"+ mProduct.getProductNumber());
				}
			}
		}
	}

	/**
	 * 根据属性获得所选的菜品
	 * 
	 * @param product
	 * @return
	 */
	public static Product getOrderFoodByFood(Product product) {
		List<Product> list = MyApplicatiion.getInstance().getProductList();
		// Returns the first entry with an equal id, or null when the list is null or nothing
		// matches; the passed product's id must not be null.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Product mProduct = list.get(i);
				if (product.getProductId().equals(mProduct.getProductId())) {
					return mProduct;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * 获得选的菜品的总价格
	 * 
	 * @return
	 */
	public static double getPriceSum(List<Product> list) {
		// The sum is kept in rounded cents; cost types "2" and "3" use zpPrice. Example: 3.339 ×
		// 1 adds 334 cents, giving 3.34.
		double sum = 0;
		// An empty list returns 0, and a null list throws.
		if (list.size() >= 1) {
			for (int i = 0; i < list.size(); i++) {
				
				Product mProduct = list.get(i);
				if(!"2".equals(mProduct.getCostType())&&!"3".equals(mProduct.getCostType())){
					// For example, a running sum of 3.34 plus price 2.5 × count 1.5 gives 334 +
					// 375 cents, which is 7.09.
					sum = (Math.round(sum * 100.0) + Math.round(mProduct.getProductPrice() * mProduct.getProductNumber() * 100.0)) / 100.0;
				}else{
					sum = (Math.round(sum * 100.0) + Math.round(mProduct.getZpPrice() * mProduct.getProductNumber() * 100.0)) / 100.0;
				}
				
			}
			LogUtil.productLogD("总价格="+sum);
			return sum;
		} else
			return 0;
	}

	/**
	 * 获得选的菜品的总数量
	 * 
	 * @return
	 */
	public static String getPriceNumber(List<Product> productList) {
		// Counts are summed in rounded thousandths. Marker counts such as -1 add in too. An
		// empty list returns "0".
		double number = 0;
		if (productList.size() >= 1) {
			for (int i = 0; i < productList.size(); i++) {
				Product mProduct = productList.get(i);
				// For example, counts of 1.5 and 2 give 1500 + 2000 thousandths, which is 3.5.
				number = Math.round(number * 1000.0) + Math.round(mProduct.getProductNumber() * 1000.0);
				number = number / 1000.0;
			}
			LogUtil.productLogD("数量="+number+"---"+CheckInput.subZeroAndDot(number)+"");
			return CheckInput.subZeroAndDot(number);
		} else
			return 0 + "";
	}

}
