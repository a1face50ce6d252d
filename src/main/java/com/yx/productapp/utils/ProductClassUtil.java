/*
 * Returns the filled class code at index num or the nearest filled one below it, or null.
 */
package com.yx.productapp.utils;

import com.zalronor.applicationlibrary.utils.StringUtils;

/**
 * 产品类别工具
 */
public class ProductClassUtil {

    public static String getChooseClassId(String[] classCodes, int num) {
        // 从指定层级向上查找第一个非空的类别
        if (num >= 0) {
            // num must be below classCodes.length.
            if (StringUtils.isNotEmpty(classCodes[num])) {
                return classCodes[num];
            } else {
                return getChooseClassId(classCodes, --num);
            }
        }
        return null;
    }

}
