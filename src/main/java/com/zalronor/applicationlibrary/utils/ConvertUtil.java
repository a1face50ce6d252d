/*
 * Turns a list into a map keyed by a field value, and turns a map back into a list.
 */
package com.zalronor.applicationlibrary.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 集合转换工具类
 */
public class ConvertUtil {

	/**
	 * 按字段值分组（同值保留最后一个），保持原顺序
	 */
	public static <T> Map<Object, T> groupByField(String fieldName, List<T> list) throws Exception {
		Map<Object, T> map = new LinkedHashMap<Object, T>();
		for (T t : list) {
			// If a key comes back, the later element replaces the earlier one, but LinkedHashMap
			// keeps the position where that key first appeared.
			map.put(FieldUtil.getValue(t, fieldName), t);
		}
		return map;
	}

	public static <T> List<T> mapToList(Map<?, T> map) {
		return new ArrayList<T>(map.values());
	}
}
