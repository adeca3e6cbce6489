/*
 * Order list helpers: trimming a date list, finding the lowest sell price, and a reflection check
 * of whether an object's own fields are all null.
 */
package com.alsaria.order.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alsaria.base.util.Utils;
import com.alsaria.order.bean.TimePriceBean;

import java.lang.reflect.Field;
import java.util.List;

public class OrderUtils {

	/**
	 * 排序后截取最多length个日期（字符串为：'yyyy-MM-dd'格式）
	 * 
	 * @param listDate
	 * @param length
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static List<String> getDatesInfor(List<String> listDate,int length) {
		List<String> dateList;

			// 使用工具类sort方法,传list集合,
			Utils.sortDate(listDate, "yyyy-MM-dd");
			// 最多日期显示
			if (listDate.size() > length) {
				// subList returns a view backed by listDate, so later changes to either list show
				// in the other; a negative length throws.
				dateList = listDate.subList(0, length);
			} else {
				dateList = listDate;
			}

		return dateList;
	}

	/* 获得一个集合的商品最低minPrice */
	public static double getMinPrice(List<TimePriceBean.GoodsPrice> list) {
		// Stays Double.MAX_VALUE for a null or empty list or one with no parseable price; e.g.
		// "¥120", "abc", "¥99.5" gives 99.5.
		double minPrice = Double.MAX_VALUE;
		if (list != null && list.size() > 0) {
			for (TimePriceBean.GoodsPrice price : list) {
				String str = price.sellPrice;

				if (!TextUtils.isEmpty(str)) {
					if (str.contains("¥")) {
						str = str.replace("¥", "");
					}
					try {
						double tempPrice = Double.parseDouble(str);
						if (tempPrice < minPrice) {
							minPrice = tempPrice;
						}
					} catch (Exception e) {
					}

				}
			}
		}
		return minPrice;
	}
	
	/**
	 * 判断一个对象的成员是否都为null 通过反射
	 * @return
	 */
	public static boolean isAllFieldNull(Object obj) throws Exception{
        boolean is = true;
        Class<?> cls = obj.getClass();
        // Only fields declared on the object's own class are checked, not inherited ones; a
        // primitive field is boxed and never null, so it makes the result false.
        Field[] field = cls.getDeclaredFields();
        for(int i = 0; i < field.length; i++){
            Field f = field[i];
            f.setAccessible(true);
            if(f.get(obj) != null){
                is = false;
                break;
            }
        }
        return is;
    }
}
