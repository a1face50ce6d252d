/*
 * Lists server-side menu entries, each pairing a business ID with string resources for its label
 * and list title and a drawable icon. Four entries carry literal ID strings such as "122100". The
 * other three pass a string resource ID, which is autoboxed to Integer, so roleId must be an
 * Object.
 */
package com.yx.productapp.utils;

import com.yx.productapp.R;

/**
 * 服务端类型菜单
 */
public enum MenuType {
    /**
     * Constant names do not follow resource numbers: menu_2 takes its name and tag from
     * main_item3, and R_161200 uses icon_3.
     */
    menu_1(R.string.main_item1, R.string.main_item1, R
            .drawable.icon_1, R.string.main_item1), R_122100("122100", R.string.main_item2, R.drawable.icon_2, R
            .string.main_item2), menu_3(R.string.main_item5, R.string.main_item5,
            R.drawable.icon_5, R.string.main_item5), R_134200("134200", R.string.main_item7, R.drawable.icon_7, R
            .string.main_item7), R_151100("151100", R.string.main_item6,
            R.drawable.icon_6, R.string.main_item6), menu_2(R.string.main_item4,
            R.string.main_item3, R.drawable.icon_4, R.string.main_item3), R_161200("161200", R.string.main_item4,
            R.drawable.icon_3, R.string.main_item4);

    /**
     * 业务ID
     */
    private Object roleId;
    /**
     * String resource ID for the menu label.
     */
    private int name;
    private int icon;
    /**
     * 业务列表的标题
     */
    private int tag;

    MenuType(Object roleId, int name, int icon, int tag) {
        this.roleId = roleId;
        this.name = name;
        this.icon = icon;
        this.tag = tag;
    }

    public Object getRoleId() {
        return roleId;
    }

    /**
     * Each enum constant is a single shared instance, so every setter changes that entry for all
     * code using it.
     */
    public void setRoleId(Object roleId) {
        this.roleId = roleId;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

}
