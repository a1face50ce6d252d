/*
 * Wraps a single shared Gson instance, created once when the class loads.
 */
package com.zalronor.applicationlibrary.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson工具类
 */
public class GsonUtil {
	private static Gson gson = null;


	static {
		if (gson == null) {
			gson = new Gson();
		}
	}

	/**
	 * 获取gson
	 * 
	 * @return
	 */
	public static Gson getInstance() {
		return gson;
	}

	/**
	 * 转成bean
	 * 
	 * @param gsonString
	 * @param cls
	 * @return
	 */
	public static <T> T gsonToObject(String gsonString, Class<T> cls) {
		T t = null;
		// A null input string returns null instead of failing.
		if (gsonString != null) {
			t = gson.fromJson(gsonString, cls);
		}
		return t;
	}

	/**
	 * 转成list
	 * 泛型在编译期类型被擦除导致报错
	 * 
	 * @param gsonString
	 * @param type
	 * 
	 * @return
	 */
	public static <T> List<T> gsonToList(String gsonString, Type type) {
		List<T> list = null;
		if (gsonString != null) {
			// The Type must carry the element type (for example from a TypeToken), because a Class
			// alone loses it to erasure.
			list = gson.fromJson(gsonString, type);
		}
		return list;
	}
}
