/*
 * Reads and writes object fields by name through reflection, ignoring access modifiers, and
 * rethrows any reflection failure.
 */
package com.zalronor.applicationlibrary.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 类字段操作提取工具类
 */
public class FieldUtil {

	public static Object getValue(Object ob, String fieldNm) throws Exception {
		Object o;

		if (ob == null) {
			o = null;
		} else {
			try {
				// getDeclaredField sees only fields declared on the runtime class itself, not
				// inherited ones; getSuperValue covers one level up.
				Field field = ob.getClass().getDeclaredField(fieldNm);
				field.setAccessible(true);
				o = field.get(ob);
			} catch (Exception e) {
				throw e;
			}
		}
		return o;
	}

	/**
	 * 通过getter方法获取字段值
	 *
	 * @param o
	 * @param fieldName
	 * @throws Exception
	 */
	public static Object getFieldValueByName(Object o, String fieldName) throws Exception {
		try {
			// Builds the getter name, e.g. "productId" gives "getProductId"; an empty name throws
			// StringIndexOutOfBoundsException here.
			String firstLetter = fieldName.substring(0, 1).toUpperCase();
			String getter = "get" + firstLetter + fieldName.substring(1);
			// getMethod finds only public methods, inherited ones included.
			Method method = o.getClass().getMethod(getter);
			return method.invoke(o);
		} catch (Exception e) {
			throw e;
		}
	}

	public static void setValue(Object ob, String fieldNm, Object value) throws Exception {
		// A null target is silently ignored.
		if (ob != null) {
			try {
				Field field = ob.getClass().getDeclaredField(fieldNm);
				field.setAccessible(true);
				field.set(ob, value);
			} catch (Exception e) {
				throw e;
			}
		}

	}

	public static Object getSuperValue(Object ob, String fieldNm) throws Exception {
		Object o;

		if (ob == null) {
			o = null;
		} else {
			try {
				Field field = ob.getClass().getSuperclass().getDeclaredField(fieldNm);
				field.setAccessible(true);
				o = field.get(ob);
			} catch (Exception e) {
				throw e;
			}
		}
		return o;
	}
}
