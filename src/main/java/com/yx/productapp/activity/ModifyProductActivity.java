/*
 * Shows the application's cart as an editable list with its total price and item count, lets the
 * user attach a member customer by picking one or scanning a code, and submits the order. The ok
 * button branches on MyApplicatiion.isRetail. In table mode (2) it first fetches the table's
 * status, opens the table with the head count from TempOpenInfo when the status is "0", then
 * places the purchase. In retail mode (1) it asks for confirmation and then either hands the list
 * to CheckOutActivity or sends a retail purchase. Every network reply comes back through mHandler,
 * which chains the next request, refreshes the totals or leaves the screen, and the chosen
 * customer is written to the application's TempOpenInfo, which initContent reads again.
 */
package com.yx.productapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.activity.MipcaActivity;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.common.ProductController;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.Customer;
import com.zalronor.applicationlibrary.entity.Product;
import com.zalronor.applicationlibrary.entity.TableMsg;
import com.zalronor.applicationlibrary.entity.TempOpenInfo;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.DialogUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.productapp.R;
import com.yx.productapp.adapter.ModifyProductAdapter;

import java.io.Serializable;
import java.util.List;

public class ModifyProductActivity extends BaseActivity{
    private ListView listView;
    private ImageView iv_delete;
    private ModifyProductAdapter adapter;
    private List<Product> list;
    private TextView tv_number;
    private TextView tv_price;
    private TextView mbtn_ok;
    private Dialog dialog;
    private EditText input_number;
    private TableMsg tableMsg;
    private TextView tvVipName;
    private TextView tvCusSearch;
    private ImageView tvVipEwm;
    private TempOpenInfo tempOpenInfo;
    /**
     * Request code for CustomerActivity, whose result carries "customerNo" and "customerName"
     * extras that onActivityResult reads.
     */
    private static final int CUSTOMER_RESULT = 101;
    /**
     * Customer number sent with openTable and setRetailPurchase. It is filled from the stored
     * TempOpenInfo, the customer picker or a scanned code, and stays null when none of these
     * supplied one.
     */
    private String customerNo;
    private LinearLayout layoutVip;
    // 扫描二维码请求码
    private static final int SCANNING_REQUEST_CODE = 202;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_product);
        ActivityStackManager.getStackManager().pushActivity(this);
        initView();
        initContent();
    }

    private void initView(){
        initTitleView(R.string.title_updateProduct, true);
        listView = (ListView) findViewById(R.id.list);
        iv_delete = (ImageView) findViewById(R.id.delete);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_price = (TextView) findViewById(R.id.priceSum);
        mbtn_ok = (TextView) findViewById(R.id.btn_ok);
        tvVipName = (TextView) findViewById(R.id.vipName);
        tvCusSearch = (TextView) findViewById(R.id.cus_search);
        tvVipEwm = (ImageView) findViewById(R.id.vipEwm);
        layoutVip = (LinearLayout) findViewById(R.id.layout);
        // The member row is always shown in retail mode. In table mode it is hidden only while the
        // table status is "1" and shown for any other status.
        if(1== MyApplicatiion.isRetail){
            layoutVip.setVisibility(View.VISIBLE);
        }else if ("1".equals(MyApplicatiion.deskStauts)){
            layoutVip.setVisibility(View.GONE);
        }else {
            layoutVip.setVisibility(View.VISIBLE);
        }
        iv_delete.setVisibility(View.VISIBLE);
        iv_delete.setOnClickListener(mClickListener);
        mbtn_ok.setOnClickListener(mClickListener);
        tvVipName.setOnClickListener(mClickListener);
        tvCusSearch.setOnClickListener(mClickListener);
        tvVipEwm.setOnClickListener(mClickListener);
    }

    private void initContent(){
        list=MyApplicatiion.getInstance().getProductList();
        // Created here because onActivityResult writes a picked or scanned customer into it and
        // stores it.
        customer = new Customer();
        // Totals are written before the adapter is attached, so the header is correct even when
        // the list is empty.
        setPriceOrNumber();
        adapter = new ModifyProductAdapter(list, ModifyProductActivity.this, mHandler);
        listView.setAdapter(adapter);
        tempOpenInfo = MyApplicatiion.getInstance().getTempOpenInfo();
        // Each link is null-checked, so without stored info or a stored customer number customerNo
        // stays null and the name view keeps its layout text.
        if(tempOpenInfo!=null&&tempOpenInfo.getCustomer()!=null&&tempOpenInfo.getCustomer().getCustomerNo()!=null){
            customerNo = tempOpenInfo.getCustomer().getCustomerNo();
            tvVipName.setText(tempOpenInfo.getCustomer().getCustomerName());
        }
    }
    public Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ConstantFlag.FLAG_FAILURE:
                    ProgressDialogUtil.closeProgressDialog();
                    showToast(R.string.network_abnormal);
                    break;
                case ConstantFlag.FLAG_ANALYZE_ERROR:
                    ProgressDialogUtil.closeProgressDialog();
                    showToast(R.string.data_err);

                    break;
                case ConstantFlag.FLAG_SUCCESS:
                {
                    ProgressDialogUtil.closeProgressDialog();
                    String result= (String) msg.obj;
                    // A table status of "1" means the reply is treated as an order result, and any
                    // result other than "0" counts as placed. With any other status the reply is
                    // treated as opening the table, and a non-empty result marks the table open.
                    if(StringUtils.equals("1", MyApplicatiion.deskStauts)){
                        if(!StringUtils.equals("0", result)){
                            // The cart and the open-table info are cleared before moving to
                            // OrderActivity, so the next order starts empty.
                            MyApplicatiion.getInstance().getProductList().clear();
                            showToast("下单成功");
                            MyApplicatiion.getInstance().setTempOpenInfo(null);
                            Intent intent = new Intent(ModifyProductActivity.this,OrderActivity.class);
                            startActivity(intent);
                            ActivityStackManager.getStackManager().popTopActivitys(DeskActivity.class);
                            overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
                        }
                    }else{
                        if(StringUtils.isNotEmpty(result)){

                            // Setting the status to "1" before calling http() makes the purchase
                            // reply take the order branch above. Example: status "0" and a
                            // non-empty open reply give status "1", and setPurchase is sent.
                            MyApplicatiion.deskStauts="1";
                            http();

                        }
                    }

                }
                break;

                // Re-reads the totals from list and redraws the rows; the adapter is given
                // mHandler in initContent.
                case 1000:
                    setPriceOrNumber();
                    adapter.notifyDataSetChanged();
                    break;
                case ConstantFlag.FLAG_TABLEMSG:
                    tableMsg= (TableMsg) msg.obj;
                    // The freshly fetched table status decides in dispose whether to open the
                    // table, confirm or stop.
                    MyApplicatiion.deskStauts=tableMsg.getTableStatus();
                    dispose();
                    break;
                case ConstantFlag.FLAG_RETAIL:{
                    ProgressDialogUtil.closeProgressDialog();
                    String code = (String) msg.obj;
                    if(StringUtils.equals("1",code)){
                        Intent mIntent = new Intent(ModifyProductActivity.this, RetailOrderCompleteActivity.class);
                        // The total is read from list and put into the intent before the cart is
                        // cleared on the lines below.
                        mIntent.putExtra("sumPrice",ProductController.getPriceSum(list));
                        startActivity(mIntent);
                        MyApplicatiion.getInstance().getProductList().clear();
                        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                    }else{
                        showToast(R.string.retail_err);
                    }
                }
                    break;
                default:
                    break;
            }
        }
    };

    protected View.OnClickListener mClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cus_search:
                case R.id.vipName:{
                    startActivityForResult(new Intent(ModifyProductActivity.this,CustomerActivity.class), CUSTOMER_RESULT);
                    overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                }
                break;
                //提交订单
                case R.id.btn_ok:{
                    // In table mode the status is fetched again on every press, and the progress
                    // dialog stays up until dispose decides. Values of isRetail other than 1 and 2
                    // do nothing.
                    if(MyApplicatiion.isRetail==2){
                        ProgressDialogUtil.showProgressDialog(ModifyProductActivity.this);
                        HttpRequestService.getTableMsg(mHandler, MyApplicatiion.deskId,ModifyProductActivity.this);
                    }else if(MyApplicatiion.isRetail==1){
                        dialogSubmit();
                    }

                }
                break;
                //扫二维码
                case R.id.vipEwm:{
                    Intent openCameraIntent = new Intent();
                    openCameraIntent.setClass(ModifyProductActivity.this,MipcaActivity.class);
                    openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The scanner's reply is read under SCANNING_REQUEST_CODE in onActivityResult.
                    startActivityForResult(openCameraIntent, SCANNING_REQUEST_CODE);
                    overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                }
                break;
                case R.id.delete:{
                    // An empty cart only shows a toast, and no confirmation dialog is opened.
                    if (list.size() < 1) {
                        showToast(R.string.del_product_null);
                        return;
                    } else {
                        showDeleteDialog();
                    }
                }
                break;
            }
        }
    };

    private void dispose(){
        // "0" opens the table first, "1" goes straight to confirmation, and any other status does
        // nothing. Only the first keeps the progress dialog shown for its request.
        if("0".equals(MyApplicatiion.deskStauts)){
            showDetailDialog();
        }else if("1".equals(MyApplicatiion.deskStauts)){
            ProgressDialogUtil.closeProgressDialog();
            dialogSubmit();
        }else{
            ProgressDialogUtil.closeProgressDialog();
        }
    }

    private void dialogSubmit(){
        View view = DialogUtil.showDialog(ModifyProductActivity.this,R.layout.dialog_editor_prompt);

        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(getString(R.string.prompt));

        TextView content = (TextView) view.findViewById(R.id.promptContent);
        content.setText(getString(R.string.prompt_content_submit));

        LinearLayout ok = (LinearLayout) view.findViewById(R.id.btn_ok);
        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.btn_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before the prompt closes; its reply arrives later through
                // mHandler.
                http();
                DialogUtil.close();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.close();
            }
        });
    }

    /**
     * Called from the confirmation dialog and from the open-table reply. Table mode posts the list
     * with setPurchase. Retail mode hands the list to CheckOutActivity when the login's app close
     * flag is "1", and otherwise posts it with customerNo and the trimmed name on screen.
     */
    private void http(){
        if(MyApplicatiion.isRetail==2){

            ProgressDialogUtil.showProgressDialog(ModifyProductActivity.this);
            HttpRequestService.setPurchase(mHandler, list,ModifyProductActivity.this);

        }else if(MyApplicatiion.isRetail==1){
            if(StringUtils.equals(MyApplicatiion.getInstance().getLoginInfo().getAppCloseFlag(),"1")){
                Intent intent = new Intent(ModifyProductActivity.this,CheckOutActivity.class);
                intent.putExtra("productList", (Serializable) list);
                startActivity(intent);
            }else {
                HttpRequestService.setRetailPurchase(mHandler, list,customerNo,tvVipName.getText().toString().trim(),ModifyProductActivity.this);

            }
        }
    }

    private void showDeleteDialog(){
        final Dialog dialog = new Dialog(ModifyProductActivity.this,R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(ModifyProductActivity.this).inflate(R.layout.dialog_delete_prompt, null);
        // Not cancelable, so only the two buttons close this dialog.
        dialog.setCancelable(false);
        LinearLayout btn_ok = (LinearLayout) view.findViewById(R.id.btn_ok);
        LinearLayout btn_cancel = (LinearLayout) view.findViewById(R.id.btn_cancel);

        dialog.setContentView(view);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each product's count is set to 0 before the list is emptied, so the removed
                // Product objects no longer carry a quantity.
                for(int i=0;i<list.size();i++){
                    list.get(i).setProductNumber(0);
                }
                list.clear();
                adapter.notifyDataSetChanged();
                // From here on the submit button has no listener for the rest of this screen's
                // life.
                mbtn_ok.setOnClickListener(null);
                setPriceOrNumber();
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private Customer customer;
    /**
     * Shows no dialog. It checks the head count stored in tempOpenInfo; a missing or zero count
     * closes the progress dialog left open by dispose and stops. Otherwise it opens the table, and
     * the reply arrives as FLAG_SUCCESS.
     */
    private void showDetailDialog(){
        if(!verification(tempOpenInfo.getPeopleNum())){
            ProgressDialogUtil.closeProgressDialog();
            return;
        }
        HttpRequestService.openTable(mHandler, MyApplicatiion.deskId, customerNo,tvVipName.getText().toString().trim(), tempOpenInfo.getPeopleNum(),ModifyProductActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case CUSTOMER_RESULT:{
                if(resultCode == Activity.RESULT_OK){
                    // Both the customer object and customerNo are set. The object goes into
                    // TempOpenInfo at the end of this method, and customerNo goes into later
                    // requests.
                    customer.setCustomerNo(data.getStringExtra("customerNo"));
                    customer.setCustomerName(data.getStringExtra("customerName"));
                    customerNo=data.getStringExtra("customerNo");
                    tvVipName.setText(data.getStringExtra("customerName"));
                }
            }
            break;
            //处理扫描结果（在界面上显示）
            case SCANNING_REQUEST_CODE:{
                // This toast depends only on the camera flag, not on the result code.
                if(!MyApplicatiion.isOpenCamera){
                    showToast("您已经拒绝访问摄像头");
                }

                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String resultString = bundle.getString("result");
                    try {
                        // A valid code has three comma-separated parts: customer number, customer
                        // name and enterprise id. Example: "C7,Ann,E1" with login enterprise "E1"
                        // sets customerNo "C7" and shows "Ann", while "C7,Ann" or "C7,Ann,E2" only
                        // shows a toast.
                        String[] strs = resultString.split(",");
                        if(strs.length!=3){
                            showToast(R.string.ewm_err);
                        }else{
                            if(!strs[2].equals(MyApplicatiion.getInstance().getLoginInfo().getEnterpriseId())){
                                showToast(R.string.ewm_errid);
                            }else{
                                customer.setCustomerNo(strs[0]);
                                customer.setCustomerName(strs[1]);
                                customerNo=strs[0];
                                tvVipName.setText(strs[1]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.ewm_err);
                    }

                }
            }
            break;
        }
        // Runs after every result, cancelled or unrelated ones included. The customer goes into the
        // TempOpenInfo read in initContent, so its head count and other fields stay, and only when
        // one was picked or scanned, so a cancelled result keeps the earlier customer.
        if(tempOpenInfo==null){
            tempOpenInfo = new TempOpenInfo();
        }
        if(customer.getCustomerNo()!=null){
            tempOpenInfo.setCustomer(customer);
        }
        MyApplicatiion.getInstance().setTempOpenInfo(tempOpenInfo);
    }

    /**
     * Returns true only for a non-empty count that is not "0" after trimming. Example: null, ""
     * and " 0 " each show a toast and fail, while "4" passes.
     */
    private boolean verification(String str){
        boolean sign = false;
        if(StringUtils.isEmpty(str)){
            showToast("开台人数不能为空");
        }else if("0".equals(str.trim())){
            showToast("开台人数不能为0");
        }else {
            sign=true;
        }
        return sign;
    }

    private void setPriceOrNumber(){
        // The price is shown by plain string concatenation, and the count is wrapped in
        // parentheses, e.g. 3 items shows "(3)".
        tv_price.setText(ProductController.getPriceSum(list) + "");
        tv_number.setText("(" + ProductController.getPriceNumber(list) + ")");
    }
}
