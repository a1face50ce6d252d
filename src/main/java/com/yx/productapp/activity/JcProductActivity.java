/*
 * Lists products fetched from the server, lets the user enter a quantity to take for each, and
 * submits the chosen ones as a purchase. onCreate builds the views, then initContent sends the
 * list request and binds the adapter to productList. Replies to that request and to the later
 * purchase both arrive in mHandler, which either refills productList or closes the screen. onClick
 * reads the quantities from the same productList and builds the products field, which the confirm
 * dialog's OK button sends to HttpRequestService.setPurchase.
 */
package com.yx.productapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.DialogUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.productapp.R;
import com.yx.productapp.adapter.JcProductListAdapter;

import java.util.ArrayList;
import java.util.List;

public class JcProductActivity extends BaseActivity implements View.OnClickListener {


    private ListView listView;
    private JcProductListAdapter adapter;
    /**
     * Items accepted by the last click on the take button; kept as a field so the confirm dialog's
     * OK listener sends the list built by that click.
     */
    private List<Product> products;
    /**
     * The list handed to the adapter in initContent; the handler refills this same object instead
     * of replacing it, so the adapter keeps showing the current items.
     */
    private List<Product> productList;
    private TextView tvJcProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The success branch of mHandler pops this screen from the stack manager again before
        // finishing.
        ActivityStackManager.getStackManager().pushActivity(this);
        setContentView(R.layout.activity_jc_product);
        initView();
        initContent();
    }

    private void initView() {
        initTitleView(R.string.title_jc_product, true);
        listView = (ListView) findViewById(R.id.list);
        tvJcProduct = (TextView) findViewById(R.id.tv_addjc);
        tvJcProduct.setOnClickListener(this);
    }

    private void initContent() {
        ProgressDialogUtil.showProgressDialog(this);
        // The reply is handled in mHandler, which uses productList and adapter, both assigned just
        // below.
        HttpRequestService.getJcProductList(mHandler, this);
        productList = new ArrayList<Product>();
        adapter = new JcProductListAdapter(productList, this);
        listView.setAdapter(adapter);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Both the list load and the purchase open the progress dialog, so it is closed first
            // for every message, including ones no case matches.
            ProgressDialogUtil.closeProgressDialog();
            switch (msg.what) {
                case ConstantFlag.FLAG_GETJCPRODUCT:
                    List<Product> products = (List<Product>) msg.obj;
                    // A null list disables the take button by removing its listener and greying it
                    // out, so onClick can no longer run on this screen.
                    if (products == null) {
                        tvJcProduct.setOnClickListener(null);
                        tvJcProduct.setBackgroundResource(R.drawable.btn_bg_gray);
                        tvJcProduct.setTextColor(getResources().getColor(R.color.checkout));
                        showToast(R.string.no_data);
                    }else{
                        // Clearing and refilling keeps the list object the adapter was built with;
                        // notifyDataSetChanged then redraws the rows.
                        productList.clear();
                        productList.addAll(products);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case ConstantFlag.FLAG_SUCCESS:
                    // The purchase reply is a plain string. Only "1" counts as success and closes
                    // the screen with the zoom animation; any other value shows the error toast.
                    if (StringUtils.equals("1", (String) msg.obj)) {
                        ActivityStackManager.getStackManager().popActivity(JcProductActivity.this);
                        finish();
                        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                    } else {
                        showToast(R.string.retail_err);
                    }
                    break;
                case ConstantFlag.FLAG_ANALYZE_ERROR:
                    showToast(R.string.data_err);
                    break;
                case ConstantFlag.FLAG_FAILURE:
                    showToast(R.string.network_abnormal);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Rebuilt on each click, and products with a quantity of zero or less are skipped. For
        // example, a quantity of 3 with 5 in stock is accepted, while 6 with 5 in stock stops the
        // whole click with an error toast and shows no dialog.
        products = new ArrayList<Product>();
        for (int i = 0; i < productList.size(); i++) {
            Product product = productList.get(i);
            if (product.getJcNumber() > 0) {
                if (product.getJcNumber() <= product.getProductNumber()) {
                    // Entries are changed in place inside productList, so items accepted before a
                    // rejected one keep these type values.
                    product.setCostType("4");
                    product.setGoodsType("1");
                    products.add(product);
                } else {
                    showToast("您取的数量有误！");
                    return;
                }
            }
        }
        // The confirm dialog appears only when at least one product was accepted; otherwise the
        // user is asked to enter a quantity.
        if (products.size() > 0) {
            View view = DialogUtil.showDialog(this, R.layout.dialog_jc_confirm);
            LinearLayout btn_ok = (LinearLayout) view.findViewById(R.id.btn_ok);
            LinearLayout btn_cancel = (LinearLayout) view.findViewById(R.id.btn_cancel);
            btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ProgressDialogUtil.showProgressDialog(JcProductActivity.this);
                    HttpRequestService.setPurchase(mHandler, products, JcProductActivity.this);
                    DialogUtil.close();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogUtil.close();
                }
            });
        } else {
            showToast("请输入您要取的商品数量");
        }

    }
}
