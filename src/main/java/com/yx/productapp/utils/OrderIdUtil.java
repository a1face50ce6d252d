/*
 * When both the ID and the order level are non-empty, drops the first hyphen-separated segment of
 * the ID. It drops a second segment if the numeric level is at least the number of hyphens left.
 */
package com.yx.productapp.utils;

import com.zalronor.applicationlibrary.MyApplicatiion;
import com.zalronor.applicationlibrary.utils.StringUtils;

public class OrderIdUtil {

    public static String getOrderId(String id) {
        String orderLevel = MyApplicatiion.getInstance().getLoginInfo().getOrderLevel();
        if (StringUtils.isNotEmpty(id) && StringUtils.isNotEmpty(orderLevel)) {
            int number = 0;
            try {
                number = Integer.parseInt(orderLevel);
            } catch (Exception e) {
                number = 0;
            }
            id = id.substring(id.indexOf("-") + 1);

            // 剩余层级不超过订单级别时，再去掉一段前缀
            int deepNum = id.split("-").length - 1;
            if (number >= deepNum) {
                id = id.substring(id.indexOf("-") + 1);
            }
        }
        return id;
    }
}
