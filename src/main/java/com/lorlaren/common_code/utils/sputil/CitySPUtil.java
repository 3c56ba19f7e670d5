/*
 * Caches the city list as one JSON string under CITY_LIST and reads it back. Missing or unreadable
 * data becomes an empty list, so getAllCity never returns null.
 */
package com.lorlaren.common_code.utils.sputil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.bean.City;

import java.util.ArrayList;
import java.util.List;

/**
 * The city cache shares the "location_sp" file with LocationSPUtil, so its deleteAll removes
 * only the city list.
 */
public class CitySPUtil {

    private static String LOCATION_SP = "location_sp";

    private static String CITY_LIST = "city_list";

    /**
     * 删除所有CitySPUtil缓存数据
     */
    public static void deleteAll(Context context) {
        SharedPreferences citysp = context.getSharedPreferences(LOCATION_SP, Context.MODE_PRIVATE);
        Editor editorCitysp = citysp.edit();
        // remove touches only this key, so other entries in the file survive.
        editorCitysp.remove(CITY_LIST);
        editorCitysp.commit();
    }

    /**
     * 保存城市信息
     *
     * @param context
     * @param cityList
     */
    public static void saveCityList(Context context, List<City> cityList) {
        // A null list is ignored and the cached list survives, but an empty list does overwrite
        // it.
        if (cityList == null)
            return;
        Editor citysp = context.getSharedPreferences(LOCATION_SP, Context.MODE_PRIVATE).edit();
        citysp.putString(CITY_LIST, JsonConverter.toJsonString(cityList));
        citysp.commit();
    }

    public static List<City> getAllCity(Context context) {
        List<City> cityList = null;
        try {
            cityList = JsonConverter.parseListFromJsonString(context.getSharedPreferences(LOCATION_SP, Context.MODE_PRIVATE).
                    getString(CITY_LIST, ""), City.class);
        } catch (Exception e) {
        }
        // Parse failures and null results both end here, giving callers an empty mutable list.
        if (cityList == null) {
            cityList = new ArrayList<>();
        }
        return cityList;
    }
}
