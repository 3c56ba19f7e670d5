/*
 * Stores and reads location data in one private SharedPreferences file. Objects are saved as JSON
 * strings and parsed again on every read. The stored data is the current LocationBean, the city
 * picked from the Baidu location, and the province/city list. The getters differ in how they
 * handle a missing or unreadable entry. Some return null or an empty string, and others return an
 * empty object or list. getCityById searches the list that saveAllCity stored. deleteAll wipes
 * every key at once.
 */
package com.lorlaren.common_code.utils.sputil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.raltetor.base.common.baiduMap.LocationBean;
import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.bean.City;
import com.lorlaren.common_code.bean.Province;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 保存位置信息工具类
 *
 */
public class LocationSPUtil {

    /**
     * Name of the single preferences file that every method here reads and writes, so deleteAll
     * removes all keys below together.
     */
    private static String LOCATION_SP = "location_sp";
    /**
     * Key holding the LocationBean as JSON. saveLocation writes it, and getBaiduLocation,
     * getLatitude, getLongitude, getAddress and getLocationDescribe each parse it afresh on every
     * call.
     */
    private static String LOCATION_KEY = "location_key";
    //全区域小区城市列表
    private static String SUPPORT_CITY_LIST = "support_city_list";
    //全区域非小区城市列表
    private static String GROUP_PROVINCE_CITY_LIST = "group_province_city_list";
    //百度地图定位城市的code和名称
    private static final String LOCATION_BAIDU_KEY = "location_baidu_key";

    /**
     * 删除所有数据
     *
     * @param context
     */
    public static void deleteAll(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                LOCATION_SP, Context.MODE_PRIVATE).edit();
        editor.clear();
        // commit writes synchronously and its boolean result is ignored, so a failed write goes
        // unreported.
        editor.commit();
    }

    /**
     * 保存当前服务商定位信息
     *
     * @param context
     * @param location
     */
    public static void saveLocation(Context context, LocationBean location) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                LOCATION_SP, Context.MODE_PRIVATE).edit();
        editor.putString(LOCATION_KEY, JsonConverter.toJsonString(location));
        editor.commit();
    }

    /**
     * 获取当前服务商定位信息
     *
     * @param context
     * @return
     */
    public static LocationBean getBaiduLocation(Context context) {
        // Unlike the City and Province readers, no exception is caught here and no default object
        // is substituted, so the caller gets whatever JsonConverter yields for a missing or empty
        // entry.
        return JsonConverter.parseObjectFromJsonString(
                context.getSharedPreferences(LOCATION_SP, Context.MODE_PRIVATE).getString(LOCATION_KEY, ""),
                LocationBean.class);
    }

    /**
     * 保存当前服务商百度定位城市的code和名称
     *
     * @param context
     */
    public static void saveBaiduCodeLocation(Context context, City city) {
        // A null city is ignored, leaving any earlier stored city in place rather than erasing it.
        if (city == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences(
                LOCATION_SP, Context.MODE_PRIVATE).edit();
        editor.putString(LOCATION_BAIDU_KEY, JsonConverter.toJsonString(city));
        editor.commit();
    }

    /**
     * 获取当前服务商百度定位城市的code和名称
     *
     * @param context
     * @return
     */
    public static City getBaiduCodeLocation(Context context) {
        City cityObj = null;
        // Parsing errors are swallowed so a corrupt entry behaves like a missing one.
        try {
            cityObj = JsonConverter.parseObjectFromJsonString(
                    context.getSharedPreferences(LOCATION_SP, Context.MODE_PRIVATE)
                            .getString(LOCATION_BAIDU_KEY, ""),
                    City.class);
        } catch (Exception ex) {
        }

        // Callers never receive null from this method: a missing or unreadable entry yields a new,
        // empty City.
        if (cityObj == null) {
            cityObj = new City();
        }
        return cityObj;
    }


    /**
     * 保存所有城市
     * 包含开通小区的城市和全区域非小区城市
     */
    public static void saveAllCity(Context context, List<Province> data) {
        // A null list is ignored and the previous list stays stored, while an empty list is saved
        // and replaces it.
        if (data == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences(
                LOCATION_SP, Context.MODE_PRIVATE).edit();
        editor.putString(GROUP_PROVINCE_CITY_LIST, JsonConverter.toJsonString(data));
        editor.commit();
    }

    /**
     * 获取所有开通城市
     */
    public static List<Province> getAllCity(Context context) {
        List<Province> list = null;

        try {
            list = JsonConverter.parseListFromJsonString(
                    context.getSharedPreferences(LOCATION_SP, Context.MODE_PRIVATE)
                            .getString(GROUP_PROVINCE_CITY_LIST, ""),
                    Province.class);
        } catch (Exception ex) {
        }
        // Returns an empty modifiable list instead of null, so getCityById and other callers can
        // iterate without a check.
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    /*
     * 通过cityid获取中保存的city的对象
     */
    public static City getCityById(Context context, String cityId) {
        // Null or empty ids return null at once without reading preferences.
        if (TextUtils.isEmpty(cityId)) {
            return null;
        }
        // The whole province list is parsed from JSON on every call.
        Iterator<Province> iterator = getAllCity(context).iterator();
        // 循环遍历找出所传cityid对应的city对象
        while (iterator.hasNext()) {
            // Provinces are scanned in stored order and the first city whose id equals cityId
            // wins. For example, if two provinces both list id "101", the city from the earlier
            // province is returned.
            for (City it : iterator.next().getCity_list()) {
                if (cityId.equals(it.getId())) {
                    return it;
                }
            }
        }
        // Null here means no stored city matched.
        return null;
    }

    /**
     * 获取当前位置纬度
     *
     * @param context
     * @return
     */
    public static String getLatitude(Context context) {
        LocationBean location = JsonConverter.parseObjectFromJsonString(
                context.getSharedPreferences(LOCATION_SP, Context.MODE_PRIVATE)
                        .getString(LOCATION_KEY, ""),
                LocationBean.class);
        // No stored location yields an empty string, and so does a stored location whose latitude
        // is null.
        if (location == null) return "";
        return location.getLatitude() == null ? "" : location.getLatitude();
    }

    /**
     * 获取当前位置经度
     *
     * @param context
     * @return
     */
    public static String getLongitude(Context context) {
        LocationBean location = JsonConverter.parseObjectFromJsonString(
                context.getSharedPreferences(LOCATION_SP, Context.MODE_PRIVATE)
                        .getString(LOCATION_KEY, ""),
                LocationBean.class);
        if (location == null) return "";
        return location.getLontitude() == null ? "" : location.getLontitude();
    }

    /**
     * 获取当前详细地址
     *
     * @param context
     * @return
     */
    public static String getAddress(Context context) {
        LocationBean location = JsonConverter.parseObjectFromJsonString(
                context.getSharedPreferences(LOCATION_SP, Context.MODE_PRIVATE)
                        .getString(LOCATION_KEY, ""),
                LocationBean.class);
        if (location == null) return "";
        // The address is returned as stored, without the null-to-empty mapping that getLatitude
        // applies.
        return location.getAddr();
    }

    /**
     * 获取显示在地址栏的详细地址
     *
     * @param context
     * @return
     */
    public static String getLocationDescribe(Context context) {
        LocationBean location = JsonConverter.parseObjectFromJsonString(
                context.getSharedPreferences(LOCATION_SP, Context.MODE_PRIVATE)
                        .getString(LOCATION_KEY, ""),
                LocationBean.class);
        if (location == null) return "";
        return location.getDescribe();
    }
}
