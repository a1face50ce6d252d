/*
 * Shows the home grid of feature tiles for the logged-in store and opens the chosen feature.
 * getData builds the tiles from MenuType, filtered by the roles in the login info that
 * LoginActivity stored in MyApplicatiion. The same list is rebuilt on each tap to look up the
 * tile's tag. Each tag selects a target activity and, for most tiles, a mode number in the shared
 * MyApplicatiion.isRetail field. Building the view also clears any desk selection and registers
 * activity classes in MyApplicatiion.activityMap.
 */
package com.yx.productapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.activity.BaseActivity;
import com.zalronor.applicationlibrary.activity.ProductActivity;
import com.zalronor.applicationlibrary.utils.ActivityStackManager;
import com.zalronor.productmarketingapp.activity.MarketingMainActivity;
import com.yx.inventory.activity.InventoryMainActivity;
import com.yx.productapp.R;
import com.yx.productapp.activity.addproducrt.AddProductActivity;
import com.yx.productapp.activity.storage.StorageActivity;
import com.yx.productapp.utils.MenuType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {

    private GridView gdIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityStackManager.getStackManager().pushActivity(this);
        initView();
        ImageView my = (ImageView) findViewById(R.id.my);
        my.setVisibility(View.VISIBLE);
        my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyActivity.class));
            }
        });
    }

    private void initView() {
        // Registered under a string key in the shared activityMap each time this screen builds its
        // view.
        MyApplicatiion.activityMap.put("ModifyProductActivity", ModifyProductActivity.class);
        // The title is the store name that LoginActivity sets when the store is taken from the
        // shop list.
        initTitleView(MyApplicatiion.storeName, false);
        gdIcon = (GridView) findViewById(R.id.gd_icon);
        // SimpleAdapter binds the "name" entry to tv_item and "icon" to iv_icon; "tag" is not
        // displayed and is read only by the click listener.
        SimpleAdapter adapter = new SimpleAdapter(this, getData(), R.layout.item_icon_main, new String[]{"name", "icon"}, new int[]{
                R.id.tv_item, R.id.iv_icon});
        gdIcon.setAdapter(adapter);

        // Desk selection is cleared each time this screen builds its view, so a table chosen
        // earlier does not carry into a new feature.
        MyApplicatiion.deskId = null;
        MyApplicatiion.deskName = null;
        MyApplicatiion.deskStauts = null;
        gdIcon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is rebuilt here rather than kept, so it yields the same tile at this
                // position only while the roles and MenuType order are unchanged since the grid
                // was built.
                int tag = (Integer) getData().get(position).get("tag");
                Intent mIntent = null;
                // Tags are the string resource ids of the tile names. isRetail becomes 1 for
                // retail, 2 for ordering, 3 for products, 4 for stocktaking, 5 for adding products
                // and 6 for storage; the marketing tile leaves it as it was.
                switch (tag) {
                    // 零售
                    case R.string.main_item1:
                        mIntent = new Intent(MainActivity.this, RetailMainActivity.class);
                        MyApplicatiion.isRetail = 1;
                        break;
                    // 点餐
                    case R.string.main_item2:
                        mIntent = new Intent(MainActivity.this, DeskActivity.class);
                        MyApplicatiion.isRetail = 2;
                        break;
                    // 盘点
                    case R.string.main_item5:
                        mIntent = new Intent(MainActivity.this, InventoryMainActivity.class);
                        MyApplicatiion.isRetail = 4;
                        break;
                    case R.string.main_item7:
                        mIntent = new Intent(MainActivity.this, StorageActivity.class);
                        MyApplicatiion.isRetail = 6;
                        break;
                    case R.string.main_item6:
                        // Opens the same ProductActivity as the products tile; the two are told
                        // apart by isRetail 5 and by AddProductActivity being registered in
                        // activityMap first.
                        MyApplicatiion.activityMap.put("AddProductActivity", AddProductActivity.class);
                        mIntent = new Intent(MainActivity.this, ProductActivity.class);
                        MyApplicatiion.isRetail = 5;
                        break;
                    // 商品
                    case R.string.main_item3:
                        mIntent = new Intent(MainActivity.this, ProductActivity.class);
                        MyApplicatiion.isRetail = 3;
                        break;
                    // 营销
                    case R.string.main_item4:
                        mIntent = new Intent(MainActivity.this, MarketingMainActivity.class);
                        break;

                }
                startActivity(mIntent);
                MainActivity.this.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        });
    }

    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // Requires the login info to be set, which LoginActivity.dispose does before opening this
        // screen.
        List<String> roles = MyApplicatiion.getInstance().getLoginInfo().getRoles();
        for (MenuType menuType : MenuType.values()) {
            // A tile whose role id is a String is shown only if the user's roles contain it. For
            // example, role id "x" is shown with roles ["x"] and skipped with an empty list. Any
            // other role id, including null, makes the tile always visible, and tiles keep
            // MenuType declaration order.
            if (menuType.getRoleId() instanceof String) {
                // 员工
                if (roles.contains(menuType.getRoleId())) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("name", getString(menuType.getName()));
                    map.put("icon", menuType.getIcon());
                    map.put("tag", menuType.getTag());
                    list.add(map);
                }
                continue;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", getString(menuType.getName()));
            map.put("icon", menuType.getIcon());
            map.put("tag", menuType.getTag());
            list.add(map);
        }
        return list;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As on the login screen, Back calls exit from the base class and every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return false;
    }
}
