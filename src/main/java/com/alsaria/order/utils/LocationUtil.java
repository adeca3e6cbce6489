/*
 * Rebuilds the last known location from separate SharedPreferences entries into a
 * LocationInfoModel. Each value is read as a string under its key, and coordinates, accuracy and
 * direction are then parsed into numbers. The one-argument form also fills a missing province name
 * and city with "上海".
 */
package com.alsaria.order.utils;

import android.content.Context;

import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.base.util.StringUtil;
import com.alsaria.order.bean.LocationInfoModel;

public class LocationUtil {

	/**
	 * Preference keys for the stored location; the public ones let other classes read or write the
	 * same entries.
	 */
	private static final String PREFENCES_GPS_STREETNUM = "streetNum";
	private static final String PREFENCES_GPS_STREET = "street";
	private static final String PREFENCES_GPS_DISTRICT = "gpsDistrict";
	private static final String PREFENCES_GPS_DIRECTION = "gpsDirection";
	private static final String PREFENCES_GPS_NAME = "gpsName";
	public static final String PREFENCES_GPS_ADDRESS = "gpsAddress";
	public static final String PREFENCES_GPS_CITY = "gpsCity";
	private static final String PREFENCES_GPS_LAST_CITY = "last_gpsCity";	//保存上一次启动定位城市
	public static final String PREFENCES_GPS_LATITUDE = "gpsLatitude";
	public static final String PREFENCES_GPS_LONGITUDE = "gpsLongitude";
	private static final String PREFENCES_GPS_ACCURACY = "gpsAccuracy";
	private static final String PREFENCES_GPS_IN_OR_OUT = "prefences_gps_in_or_out";

	
	/**
	 * 1：如果定位返回值结果为null，返回默认城市为“上海”
	 * @param context
	 * @return
	 */
	public static LocationInfoModel getLocationInfo(Context context) {
		// Passes true, so callers of this form never get an empty province name or city.
		return getLocationInfo(context, true);
	}
	
	public static LocationInfoModel getLocationInfo(Context context, boolean isDefaultCity2Shanghai) {
		LocationInfoModel locationInfoModel = new LocationInfoModel();
			
		String latitude = SharedPreferencesHelper.read(context, PREFENCES_GPS_LATITUDE);
		String longitude = SharedPreferencesHelper.read(context, PREFENCES_GPS_LONGITUDE);
		
		String gpsName = SharedPreferencesHelper.read(context, PREFENCES_GPS_NAME);
		//定位城市
		String city = SharedPreferencesHelper.read(context, PREFENCES_GPS_CITY);
		//上一次启动定位城市
		String last_City = SharedPreferencesHelper.read(context, PREFENCES_GPS_LAST_CITY);
		
		String address = SharedPreferencesHelper.read(context, PREFENCES_GPS_ADDRESS);

		String gpsAccuracy = SharedPreferencesHelper.read(context, PREFENCES_GPS_ACCURACY);
		String gpsDirection = SharedPreferencesHelper.read(context, PREFENCES_GPS_DIRECTION);
		String gpsDistrict = SharedPreferencesHelper.read(context, PREFENCES_GPS_DISTRICT);
		String gpsStreet = SharedPreferencesHelper.read(context, PREFENCES_GPS_STREET);
		String gpsStreetNumber = SharedPreferencesHelper.read(context, PREFENCES_GPS_STREETNUM);
		String gpsInOrOut = SharedPreferencesHelper.read(context, PREFENCES_GPS_IN_OR_OUT);

		// Only gpsName and city get the default; last_City, address and the other text fields stay
		// as read, possibly empty.
		if(isDefaultCity2Shanghai){
			if (StringUtil.equalsNullOrEmpty(gpsName)) {
				gpsName = "上海";
			}
			if (StringUtil.equalsNullOrEmpty(city)) {
				city = "上海";
			}
		}
		

		// The value stored under the gpsName key becomes province.
		locationInfoModel.province = gpsName;
		locationInfoModel.city = city;
		locationInfoModel.last_city = last_City;
		locationInfoModel.address = address;
		locationInfoModel.district = gpsDistrict;
		try {
			// An empty value becomes 0. A value that does not parse throws, and the catch leaves
			// that field and every later one in this block unset; e.g. bad longitude text keeps
			// longitude, accuracy and direction at the model's initial values.
			locationInfoModel.latitude = StringUtil.equalsNullOrEmpty(latitude) ? 0.0 : Double.parseDouble(latitude);
			locationInfoModel.longitude = StringUtil.equalsNullOrEmpty(longitude) ? 0.0 : Double.parseDouble(longitude);
			locationInfoModel.accuracy = StringUtil.equalsNullOrEmpty(gpsAccuracy) ? 0f : Float.parseFloat(gpsAccuracy);
			locationInfoModel.direction = StringUtil.equalsNullOrEmpty(gpsDirection) ? 0f : Float.parseFloat(gpsDirection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Assigned after the catch, so these text fields are filled even when numeric parsing
		// fails.
		locationInfoModel.street = gpsStreet;
		locationInfoModel.streetNum = gpsStreetNumber;
		locationInfoModel.inOrOut = gpsInOrOut;

		return locationInfoModel;

	}

}
