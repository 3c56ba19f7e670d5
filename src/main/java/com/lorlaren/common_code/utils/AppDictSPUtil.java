package com.lorlaren.common_code.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.bean.ClueConfig;

import java.util.List;

/**
 * The configuration dictionary cache: each dictionary the server serves (get_config_value) is kept
 * under its uuid in the "app_dict_sp" SharedPreferences file, as the JSON list of its columns.
 * The company-specific uuids are built in ConfigUtils; the fixed ones are below.
 */
public class AppDictSPUtil {

    private static final String APP_DICT_SP = "app_dict_sp";

    /** Project dictionary: project, node, warranty, task and work-order statuses and types. */
    public static final String CONFIG_UUID_PROJECT = "wjkj.srv.project.commonConfig";
    /** Common admin dictionary: style, house type, decoration mode. */
    public static final String CONFIG_UUID_ADMIN_COMMON = "wjkj.srv.admin.commonConfig";
    /** City list. */
    public static final String CONFIG_UUID_CITYCONFIG = "wjkj.srv.admin.cityConfig";
    /** Supply-chain orders: spaces, statuses, acceptance types. */
    public static final String CONFIG_UUID_ORDERCONFIG = "wjkj.srv.order.commonConfig";
    /** Constant dictionaries: customer events, file types, follow-up and order views. */
    public static final String CONFIG_UUID_CONSTCONFIG = "wjkj.srv.const.commonConfig";
    /** Price store: units. */
    public static final String CONFIG_UUID_PRICECONFIG = "wjkj.srv.price.commonConfig";
    /** Tickets: views, states, event types. */
    public static final String CONFIG_TICKET_CONFIG = "wjkj.srv.ticket.commonConfig";
    /** The app's system config: android_app_version drives the upgrade check. */
    public static final String CONFIG_SYSTEM_CONFIG = "wjkj.app.zf.SystemConfig";

    private static SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences(APP_DICT_SP, Context.MODE_PRIVATE);
    }

    /** Replaces the dictionary stored under uuid; a null uuid or list is ignored. */
    public static void saveConfigList(String uuid, List<ClueConfig> configList) {
        if (TextUtils.isEmpty(uuid) || configList == null) {
            return;
        }
        preferences().edit().putString(uuid, JsonConverter.toJsonString(configList)).commit();
    }

    /**
     * The column of the dictionary stored under uuid, or null when that dictionary was never
     * fetched or has no such column (the caller then fetches it).
     */
    public static ClueConfig getConfigItemByColumn(String uuid, String column) {
        if (TextUtils.isEmpty(uuid) || column == null) {
            return null;
        }
        String json = preferences().getString(uuid, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<ClueConfig> configList = JsonConverter.parseListFromJsonString(json, ClueConfig.class);
        if (configList == null) {
            return null;
        }
        for (ClueConfig config : configList) {
            if (column.equals(config.getColumn())) {
                return config;
            }
        }
        return null;
    }
}
