/*
 * Builds the product rows of a ListView and uses the static MyApplicatiion.isRetail mode to choose
 * which controls each row shows. Taps on a row's add area call ProductController to lower that
 * product in the application-wide selected list, redraw this adapter and post FLAG_REDUCTPRODUCT
 * to the supplied Handler so its owner can react. In mode 5 an edit button instead opens the
 * activity registered under "AddProductActivity" with the product id. In the default mode the
 * selected list is consulted to highlight rows that are already chosen.
 */
package com.zalronor.applicationlibrary.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.applicationlibrary.R;
import com.squareup.picasso.Picasso;
import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.common.ProductController;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.utils.CheckInput;
import com.zalronor.applicationlibrary.utils.ConvertUtil;

import java.util.List;
import java.util.Map;

public class ProductListAdapter extends BaseAdapter {
	private List<Product> list;
	private Context mContext;
	/**
	 * Receives a FLAG_REDUCTPRODUCT message after each reducing tap.
	 */
	private Handler handler;
	private LayoutInflater inflater;

	public ProductListAdapter(List<Product> list, Context mContext,
			Handler handler) {
		this.list = list;
		this.handler = handler;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so getItem is not reached with a null list.
		return (list != null && list.size() > 0) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// Views are never recycled: a fresh row is inflated every time
		if (true) {
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_product, null);
			mHolder.productImg = (ImageView) convertView
					.findViewById(R.id.iv_productImg);

			mHolder.productName = (TextView) convertView
					.findViewById(R.id.tv_productName);
			mHolder.productPrice = (TextView) convertView
					.findViewById(R.id.tv_productPrice);
			mHolder.productUnit = (TextView) convertView
					.findViewById(R.id.tv_productUnit);

			mHolder.productNumber = (TextView) convertView
					.findViewById(R.id.tv_productNumber);

			mHolder.tvInventory = (TextView) convertView
					.findViewById(R.id.tv_inventory);
			mHolder.listBg = (LinearLayout) convertView
					.findViewById(R.id.listBg);

			mHolder.layoutAdd = (LinearLayout) convertView
					.findViewById(R.id.layoutAdd);

			mHolder.tvInventoryTitle = (TextView) convertView
					.findViewById(R.id.tv_inventory_title);

			mHolder.iv_edit_btn = (LinearLayout) convertView
					.findViewById(R.id.btn_edit);

			mHolder.ll_inventory = (LinearLayout) convertView
					.findViewById(R.id.ll_inventory);

			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		final Product product = list.get(position);
		// An image is loaded only when the URL is non-null, non-empty and not the literal text
		// "null"; otherwise the image view is hidden, and the mode 5 branch reads that visibility
		// later.
		if (product.getProductImg() != null
				&& !product.getProductImg().equals("")
				&& !product.getProductImg().equals("null")) {

			// Picasso loads asynchronously, shows the same drawable while loading and on error,
			// and resizes to 50×50 pixels with a centre crop.
			Picasso.with(mContext)
			.load(product.getProductImg())
			.placeholder(R.drawable.zw_text_two)
			.error(R.drawable.zw_text_two)
			.resize(50, 50)
			.centerCrop()
			.into(mHolder.productImg);
			
			
		} else {
			mHolder.productImg.setVisibility(View.GONE);
		}
		mHolder.productName.setText(product.getProductName());
		mHolder.productPrice.setText(product.getProductPrice() + "元");
		mHolder.productUnit.setText("/" + product.getProductUnit());

		// The literal string "null" is treated like a missing value; any other text is parsed with
		// Double.valueOf, so non-numeric text throws NumberFormatException out of getView.
		if (!("null").equals(product.getProductDateilNumber())
				&& product.getProductDateilNumber() != null) {
			
			mHolder.tvInventory.setText(CheckInput.subZeroAndDot(Double
					.valueOf(product.getProductDateilNumber())));
		} else {
			mHolder.tvInventory.setText("无");

		}

		// The edit button starts hidden, and only mode 5 shows it.
		mHolder.iv_edit_btn.setVisibility(View.GONE);
		if (MyApplicatiion.isRetail == 3) {
			// getDimension returns pixels, so COMPLEX_UNIT_PX applies the dimension without
			// scaling it a second time.
			mHolder.tvInventory.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
					.getDimension(R.dimen.kucun_text_18));
			mHolder.tvInventoryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
					.getDimension(R.dimen.kucun_text_18));
			mHolder.tvInventory.setTextColor(mContext.getResources().getColor(R.color.red));
			mHolder.layoutAdd.setVisibility(View.GONE);

		} else if (MyApplicatiion.isRetail == 5) {
			mHolder.layoutAdd.setVisibility(View.GONE);
			mHolder.iv_edit_btn.setVisibility(View.VISIBLE);
			// With no image the inventory block is removed entirely; with an image it is only made
			// invisible, so it still takes up its space.
			if (mHolder.productImg.getVisibility() == View.GONE) {
				mHolder.ll_inventory.setVisibility(View.GONE);
				
			} else {
				mHolder.ll_inventory.setVisibility(View.INVISIBLE);

			}
			mHolder.iv_edit_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.btn_edit) {
						Intent intent = new Intent(mContext, MyApplicatiion.activityMap.get("AddProductActivity"));
						intent.putExtra("productId", product.getProductId());
						// The cast that follows requires mContext to be an Activity, and the map
						// must hold a class under that key.
						mContext.startActivity(intent);
						((Activity)mContext).overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
					}
				}
			});

		} else if ((MyApplicatiion.isRetail == 6)|| (MyApplicatiion.isRetail == 4)) {
			mHolder.layoutAdd.setVisibility(View.GONE);
			// In these modes a count of -1 is the marker that addProduct sets for a selected
			// product, so only selected rows get the tinted background and the add area.
			if (product.getProductNumber() == -1) {
				mHolder.listBg.setBackgroundResource(R.color.listBg);
				mHolder.layoutAdd.setVisibility(View.VISIBLE);
			}
			mHolder.iv_edit_btn.setVisibility(View.GONE);
			mHolder.ll_inventory.setVisibility(View.VISIBLE);
			mHolder.layoutAdd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// lessProduct sets the -2 marker in these modes, so on the redraw that follows
					// the count is no longer -1 and the add area stays hidden.
					ProductController.lessProduct(product);
					ProductListAdapter.this.notifyDataSetChanged();
					sendHandler();
				}
			});

		} else {
			// A count of zero or below means the product is not selected, so both the add area and
			// the count are hidden.
			if (product.getProductNumber() <= 0) {
				mHolder.layoutAdd.setVisibility(View.GONE);
				mHolder.productNumber.setVisibility(View.GONE);

			} else {
				try {
					// groupByField maps productId to product over the application's selected list,
					// and a row is tinted when it is checked or its id is in that map. Any
					// exception is printed and only the tint is skipped; the rest of the row is
					// still set.
					Map<Object, Product> map = ConvertUtil.groupByField(
							"productId", MyApplicatiion.getInstance()
									.getProductList());
					Product t = map.get(product.getProductId());

					if (product.isCheck() || t != null) {
						mHolder.listBg.setBackgroundResource(R.color.listBg);
					} else {
						mHolder.listBg.setBackgroundResource(R.color.white);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				mHolder.layoutAdd.setVisibility(View.VISIBLE);
				mHolder.productNumber.setVisibility(View.VISIBLE);
				// For example, a count of 2.5 is shown after the "×" sign through
				// CheckInput.subZeroAndDot.
				mHolder.productNumber.setText("×"
						+ CheckInput.subZeroAndDot(product.getProductNumber()));
				mHolder.layoutAdd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// reduceProduct subtracts one and removes the entry once the count is 1 or
						// below.
						ProductController.reduceProduct(product);
						ProductListAdapter.this.notifyDataSetChanged();
						sendHandler();

					}
				});
			}
		}

		return convertView;
	}

	/**
	 * The receiver must match what == FLAG_REDUCTPRODUCT. The handler must not be null.
	 */
	private void sendHandler() {
		Message msg = handler.obtainMessage();
		msg.what = ConstantFlag.FLAG_REDUCTPRODUCT;
		handler.sendMessage(msg);
	}

	/**
	 * Caches one row's child views and is stored as that row's tag.
	 */
	class Holder {
		public ImageView productImg;
		public TextView productName;
		public TextView productPrice, productUnit;
		public TextView productNumber;
		public LinearLayout listBg, layoutAdd;
		public TextView tvInventory;
		public TextView tvInventoryTitle;
		private LinearLayout ll_inventory;
		private LinearLayout iv_edit_btn;
	}

}
