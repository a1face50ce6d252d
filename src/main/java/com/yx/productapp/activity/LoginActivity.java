/*
 * Runs the sign-in screen: it checks for a newer app version, sends the login request, settles the
 * store and hands the session over to MainActivity. onCreate starts log capture and the version
 * request, and one Handler receives the version reply, the login reply and network errors. A login
 * starts either from the form through connectService or from the demo button with fixed values.
 * The reply passes checkError and is parsed into loginInfo; once a store id is known, dispose
 * publishes it to MyApplicatiion, saves it and finishes. The fields loginInfo, zzm and account
 * carry the entered values from the request to its reply.
 */
package com.yx.productapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.entity.LoginInfo;
import com.zalronor.applicationlibrary.entity.ProductVersions;
import com.zalronor.applicationlibrary.entity.ShopInfo;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.applicationlibrary.utils.ButtonUtil;
import com.zalronor.applicationlibrary.utils.DialogUtil;
import com.zalronor.applicationlibrary.utils.GsonUtil;
import com.zalronor.applicationlibrary.utils.LogUtil;
import com.zalronor.applicationlibrary.utils.ProgressDialogUtil;
import com.zalronor.applicationlibrary.utils.ScreenUtil;
import com.zalronor.applicationlibrary.utils.StringUtils;
import com.yx.productapp.R;
import com.zalronor.applicationlibrary.log.LogcatFileManager;

import java.util.List;

/**
 * 登陆页面
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_zzm;
    private EditText edit_account;
    private EditText edit_password;
    private Button login_btn;
    private Button login_btn_ys;
    /**
     * Kept apart from loginInfo because the parsed login reply replaces that object; the handler
     * copies zzm and account back onto the new one.
     */
    private String zzm;
    private String account;
    /**
     * Holds the credentials sent with the request, then the parsed reply; dispose and the shop
     * picker both read it.
     */
    private LoginInfo loginInfo = new LoginInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getStackManager().pushActivity(this);
        setContentView(R.layout.login_main);
        // Log capture starts here, and dispose calls send on the same manager after a successful
        // login.
        LogcatFileManager.getInstance().start(this);
        // The progress dialog stays up until the version reply or a network error reaches the
        // handler.
        ProgressDialogUtil.showProgressDialog(this);
        HttpRequestService.getVersions(handler);
        init();
    }

    private void init() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        LogUtil.productLogD(ScreenUtil.getScreenWidth(this) + "x" + ScreenUtil.getScreenHeight(this));
        getElement();
        login_btn.setOnClickListener(this);
        login_btn_ys.setOnClickListener(this);
    }

    public boolean validate() {
        return true;
    }


    public void onClick(View v) {
        // Clicks are handled only when ButtonUtil.isFastClick returns false, so a tap it reports
        // as too quick sends no second request.
        if (!ButtonUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.but_login:
                    connectService();
                    break;
                case R.id.btn_login_ys:
                    // The demo button fills zzm, account and password with fixed values and sends
                    // the login directly, skipping the empty-field checks in connectService.
                    zzm = "demo";
                    account = "demo_user";
                    loginInfo.setPassword("<DEMO_PASSWORD>");
                    loginInfo.setZzm(zzm);
                    loginInfo.setAccount(account);
                    ProgressDialogUtil.showProgressDialog(this);
                    HttpRequestService.login(handler, loginInfo);
                default:
                    break;
            }
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 成功
                case ConstantFlag.FLAG_SUCCESS:
                    // checkError closes the progress dialog and returns false for the known error
                    // strings; any other reply is treated as login JSON.
                    if (checkError((String) msg.obj)) {
                        try {
                            // The parsed object replaces loginInfo, so zzm and account are
                            // restored from the fields saved when the request was sent.
                            loginInfo = GsonUtil.gsonToObject((String) msg.obj, LoginInfo.class);
                            loginInfo.setZzm(zzm);
                            loginInfo.setAccount(account);
                            // A store id already in the reply is used as is. With exactly one
                            // shop, its id and name are taken. Otherwise the user picks from a
                            // dialog, and mItemClickListener completes the login.
                            if (loginInfo.getStoreId() != null) {
                                dispose();
                            } else if (loginInfo.getShops().size() == 1) {
                                loginInfo.setStoreId(loginInfo.getShops().get(0).getStoreId());
                                MyApplicatiion.storeName = loginInfo.getShops().get(0).getStoreName();
                                dispose();
                            } else {
                                chooseShop();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(R.string.data_err);
                        }
                    }

                    break;
                case ConstantFlag.FLAG_SERVICE_SUCCESS:
                    // 400 is NetworkUtil's "network available" signal, not a server reply: it sends the login once.
                    HttpRequestService.login(handler, loginInfo);
                    break;
                case ConstantFlag.FLAG_FAILURE:
                    ProgressDialogUtil.closeProgressDialog();
                    showToast(R.string.network_abnormal);
                    break;
                case ConstantFlag.FLAG_SERVICE_ERROR:
                    ProgressDialogUtil.closeProgressDialog();
                    showToast(R.string.network_service_err);
                    break;
                case ConstantFlag.FLAG_UPDATE_APP:
                    ProgressDialogUtil.closeProgressDialog();
                    ProductVersions versions = (ProductVersions) msg.obj;
                    try {
                        int mVersions = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        // The server's version code is parsed from a string and compared with the
                        // installed versionCode. For example, server 12 against installed 10 opens
                        // the update dialog, while 10 or lower shows nothing.
                        if (Integer.valueOf(versions.getVersionsCode()) > mVersions) {
                            showUpdateVersions(versions);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void connectService() {

        // The three checks run in order and stop at the first empty field, so only one toast is
        // shown and focus moves to that field.
        if (inputNotEmpty(edit_zzm, R.string.input_zzm_text)
                && inputNotEmpty(edit_account, R.string.input_account_text)
                && inputNotEmpty(edit_password, R.string.input_password_text)) {
            // Values are trimmed before sending; zzm and account are also kept in fields for the
            // reply handler.
            account = edit_account.getText().toString().trim();
            zzm = edit_zzm.getText().toString().trim();
            loginInfo.setAccount(account);
            loginInfo.setPassword(edit_password.getText().toString().trim());
            loginInfo.setZzm(zzm);
            ProgressDialogUtil.showProgressDialog(this);
            HttpRequestService.login(handler, loginInfo);
        }
    }

    /**
     * 文本（EditText）为空
     */
    private boolean inputNotEmpty(EditText obj, int errorCode) {
        // The text is trimmed before the check, so a field holding only spaces counts as empty and
        // gets the toast and focus.
        boolean b = true;
        String text = obj.getText().toString().trim();
        if (StringUtils.isEmpty(text)) {
            showToast(errorCode);
            obj.requestFocus();
            b = false;
        }
        return b;
    }

    private void getElement() {
        super.initTitleView(R.string.login_text, false);
        edit_zzm = (EditText) findViewById(R.id.input_zzm);
        edit_account = (EditText) findViewById(R.id.input_account);
        edit_password = (EditText) findViewById(R.id.input_password);
        login_btn = (Button) findViewById(R.id.but_login);
        login_btn_ys = (Button) findViewById(R.id.btn_login_ys);
    }

    public void dispose() {
        // The shop list is cleared before the login is stored globally and saved, so neither copy
        // carries it.
        loginInfo.setShops(null);
        MyApplicatiion.getInstance().setLoginInfo(loginInfo);
        // The user id serves as both the preferences file name and the entry key; getUserInfo
        // reads it back the same way.
        saveUserInfo(loginInfo.getUserId(), loginInfo);
        startActivity(new Intent(this, MainActivity.class));
        ProgressDialogUtil.closeProgressDialog();
        LogcatFileManager.getInstance().send();
        this.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        // Finishing right after starting MainActivity takes the login screen off the back stack.
        this.finish();

    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes getShops in the same order that chooseShop used to build the item
            // names.
            loginInfo.setStoreId(loginInfo.getShops().get(position).getStoreId());
            MyApplicatiion.storeName = loginInfo.getShops().get(position).getStoreName();
            DialogUtil.close();
            dispose();
        }
    };

    public void chooseShop() {
        List<ShopInfo> sList = loginInfo.getShops();
        // Names are copied in list order, so a dialog position maps straight back to the same
        // ShopInfo.
        String[] items = new String[sList.size()];
        int i = 0;
        for (ShopInfo s : sList) {
            items[i++] = s.getStoreName();
        }
        DialogUtil.show(this, items, getString(R.string.choose_shop), mItemClickListener);
    }

    public <T> void saveUserInfo(String key, T t) {
        // The object is stored as Gson JSON under the key, in a preferences file of the same name;
        // commit writes it synchronously.
        SharedPreferences sharedPreferences = getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String value = GsonUtil.getInstance().toJson(t);
        editor.putString(key, value);
        editor.commit();
    }

    public <T> T getUserInfo(String key, Class<T> clz) {
        SharedPreferences sharedPreferences = getSharedPreferences(key, MODE_PRIVATE);
        String value = sharedPreferences.getString(key, null);
        // Returns null when nothing has been saved under the key.
        if (value == null) {
            return (T) value;
        } else {
            return GsonUtil.gsonToObject(value, clz);
        }
    }

    /**
     * 判断是否存在错误信息
     */
    private boolean checkError(String result) {
        LogUtil.productLogD("用户登录错误信息>>" + result);
        boolean flag = true;
        String errorMsg = "";
        // Only these four exact strings are treated as errors; any other reply passes and is
        // handed to the JSON parser by the caller.
        if ("password_error".equals(result)) {
            flag = false;
            errorMsg = getString(R.string.password_error);
        } else if ("user_not_found".equals(result)) {
            flag = false;
            errorMsg = getString(R.string.user_not_found);
        } else if ("system_error".equals(result)) {
            flag = false;
            errorMsg = getString(R.string.system_error);
        } else if ("zzm_error".equals(result)) {
            flag = false;
            errorMsg = getString(R.string.zzm_error);
        }

        if (!flag) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
        // The progress dialog is closed whatever the result, before the caller parses the reply or
        // shows the shop picker.
        ProgressDialogUtil.closeProgressDialog();
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back calls exit from the base class, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return false;
    }

    private void showUpdateVersions(final ProductVersions versions) {
        View view = DialogUtil.showDialog(this, R.layout.dialog_varsion_update);
        TextView message = (TextView) view.findViewById(R.id.text_message);
        final TextView update = (TextView) view.findViewById(R.id.update);
        // The dialog text is a fixed new-version line followed by the server's description.
        message.setText("检测到新版本\n" + versions.getVersionsDescription());
        update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(versions.getVersionsUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                // The listener is removed after the first tap, so the download link opens only
                // once per dialog.
                update.setOnClickListener(null);
            }
        });
    }
}
