/*
 * Static helpers for lists and comma-separated strings. Several of them first strip nulls from the
 * caller's list in place, so they change their argument.
 */
package com.zalronor.applicationlibrary.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * List工具类
 */
public class ListUtils {

	/**
	 * 移除List中的null元素
	 *
	 * @param list
	 */
	public static void removeListNull(List<?> list) {
		if (list != null) {
			Collection<Object> temp = new Vector<Object>();
			// removeAll removes every element equal to any member of temp, so all nulls go in one
			// call.
			temp.add(null);
			list.removeAll(temp);
		}
	}

	/**
	 * List去重
	 * 
	 * @param list
	 * @return
	 */
	public static <T> List<T> removeListRepeat(List<T> list, String fieldName) {
		removeListNull(list);
		Map<Object, T> map = new HashMap<>();
		try {

			for (T t : list) {
				Object key;
				try {
					// The key is read from the element's own declared field; if that lookup fails,
					// it is read from the direct superclass.
					key = FieldUtil.getValue(t, fieldName);
				} catch (Exception e) {
					key = FieldUtil.getSuperValue(t, fieldName);
				}

				T temp = map.get(key);
				// Only the first element for each key is kept; HashMap does not keep encounter
				// order.
				if (temp == null) {
					map.put(key, t);
				}
			}
			list = ConvertUtil.mapToList(map);

		} catch (Exception e) {
			// On failure, the method returns the input list with its nulls already removed.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * list去重
	 * 
	 * @param list
	 * @param <T>
	 * @return
	 */
	public static <T> List<T> removeListRepeat(List<T> list) {
		removeListNull(list);
		Set<T> set = new HashSet<T>();
		// A HashSet dedupes by equals and hashCode and does not keep the original order.
		set.addAll(list);
		return new ArrayList<T>(set);
	}

	/**
	 * 移除逗号分隔字符串中的空项
	 *
	 * @param idAll
	 * @return
	 */
	public static String removeArrayNull(String idAll) {
		String id = "";
		if (idAll != null && !"".equals(idAll)) {
			String[] arr = idAll.split(",");
			for (int i = 0; i < arr.length; i++) {
				// Blank items are skipped, but kept items are not trimmed, e.g. "1,, 2" gives "1,
				// 2".
				if (arr[i] == null || "".equals(arr[i].trim())) {

				} else {
					if (!"".equals(id)) {
						id += ",";
					}
					id += arr[i];
				}

			}
			return id;
		} else {

			return id;
		}
	}

	/**
	 * 数组去重
	 * 
	 * @param objArr
	 * @return
	 */
	public static List<String> removeArrayRepeat(String[] objArr) {
		List<String> tList = new ArrayList<String>();
		for (int i = 0; i < objArr.length; i++) {
			// Keeps the first occurrence in order; contains makes this quadratic on large arrays.
			if (!tList.contains(objArr[i])) {
				tList.add(objArr[i]);
			}
		}
		return tList;
	}


	/**
	 * 判断 List不为空
	 * 
	 * @param list
	 * @return
	 */
	public static boolean isNotEmpty(List<?> list) {
		boolean flag = true;
		// Side effect: nulls are removed from the list, so [null] counts as empty.
		removeListNull(list);
		if (list == null || list.size() == 0) {
			flag = false;
		}
		return flag;

	}

	/**
	 * List 转成 String
	 * 
	 * @param list
	 * @param flag
	 * @return
	 */
	public static String join(Collection<?> list, String flag) {
		return join(list, flag, "");
	}

	/**
	 * List 转成 String
	 * 
	 * @param list
	 * @param flag
	 * @return
	 */
	public static String join(Collection<?> list, String flag, String append) {
		if (list == null || list.size() == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (Object obj : list) {
			sb.append(obj + append + flag);
		}
		// Each element is followed by append and flag, then the trailing flag is cut, e.g. [a,b],
		// ",", "%" gives "a%,b%".
		return sb.delete(sb.length() - flag.length(), sb.length()).toString();
	}

	/**
	 * String 转成 Set
	 *
	 * @param list
	 * @param flag
	 * @return
	 */
	public static Set<String> split(Collection<String> list, String flag) {
		Set<String> stringSet = new HashSet<String>();
		for (String stringElement : list) {
			stringSet.add(stringElement);
			// The count of flags comes from the number of split parts minus one; the backslash
			// escapes regex metacharacters such as ".".
			int flagLength = stringElement.split("\\" + flag).length - 1;
			int dotIndex = 0;
			for (int i = flagLength; i > 0; i--) {
				dotIndex = stringElement.indexOf(flag, dotIndex + 1);
				// Adds every prefix that ends at a flag, e.g. "a.b.c" with "." adds "a.", "a.b."
				// and "a.b.c".
				stringSet.add(stringElement.substring(0, dotIndex + 1));
			}
		}
		return stringSet;
	}
	/**
	 * 把数组转换为List
	 * @param arr
	 * @return
	 */
	public static List<String> arrayToList(String[] arr){
		List<String> list=new ArrayList<String>();
		if(arr!=null && arr.length>0){
			// Arrays.asList returns a fixed-size list backed by arr, whereas the null or empty
			// case returns a growable ArrayList.
			list = Arrays.asList(arr);
		}
		return list;
	}
}
