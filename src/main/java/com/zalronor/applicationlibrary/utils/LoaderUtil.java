/*
 * Collects every implementation of an interface that ServiceLoader finds on the classpath into a
 * list, empty if none are registered.
 */
package com.zalronor.applicationlibrary.utils;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * 接口加载工具类
 */
public class LoaderUtil {
    @SuppressLint("NewApi")
    public static <T> List<T> getServiceList(Class<T> clz) {
        List<T> list = new ArrayList<T>();
        ServiceLoader<T> serviceLoader = ServiceLoader.load(clz);
        // Iteration instantiates each provider, so a broken provider fails here.
        for (T bean : serviceLoader) {
                list.add(bean);

        }

        return list;
    }


}
