/*
 * Persists app settings and cached data in one private SharedPreferences file: each save method
 * writes one key, serializing objects to JSON with JsonConverter, and the paired get method reads
 * that key back, usually swallowing exceptions and returning a default. Some keys are fixed
 * constants, some append a user id or uuid to a prefix, and some are passed in whole by the
 * caller. All of these share one namespace, and deleteAll wipes them together. Draft inputs are
 * stored with a save timestamp and only returned on the day they were saved. isLatestVersion
 * combines the stored AppInfo with ComparisonV to decide whether a newer published version exists.
 */
package com.lorlaren.common_code.utils.sputil;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.bean.AppInfo;
import com.lorlaren.common_code.bean.MessageBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.PutDataAddProgress;
import com.lorlaren.common_code.bean.PutDataAddProgressModel;
import com.lorlaren.common_code.bean.PutDataSignRecord;
import com.lorlaren.common_code.bean.PutDataSignRecordSaveModel;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.utils.RunTimeConstant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppInfoSPUtil {

    /**
     * Name of the preference file every method here opens; a caller-supplied key equal to one of
     * the fixed key names below would overwrite that entry.
     */
    private static String APPINFO_SP = "appinfo_sp";
    public static String IS_FIRST = "is_first";
    private static String APPINFO_KEY = "appinfo_key";
    private static String COMPANY_PHONE_KEY = "company_phone_key";
    private static String OPENTIME_KEY = "opentime_key";
    private static String DEVICETOKEN_KEY = "devicetoken_key";
    private static String AD_KEY = "ad_key";
    private static String APP_DICT_KEY = "app_dict_key";
    private static String TABBAR_SETTING_KEY = "tabbar_setting_key";
    private static String TABBAR_SETTING_KEY_PERM_BTN = "tabbar_setting_key_perm_btn";
    private static final String UNREADNUM_KEY = "unreadnum_key";
    private static String MESSAGE_BEAN_KEY = "message_bean_key";
    private static String MESSAGE_BEAN_DELETE_KEY = "message_bean_delete_key";
    private static final String TABBAR_GUIDE_KEY = "tabbar_guide_key";
    private static final String DOWNLOAD_KEY = "download_key";
    private static final String OWNER_VISIBLE_KEY = "owner_visible_key";
    private static final String APP_VERSION_KEY = "app_version_key";

    private static final String SELECT_SITE_KEY = "select_site_key";

    /**
     * 保存是否首次安装
     */
    public static void saveFirstInstall(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_FIRST, isFirst);
        // commit writes to disk before returning, so a read immediately afterwards sees the flag;
        // the message list methods further down use apply instead.
        editor.commit();
    }

    public static boolean getFirstInstall(Context context) {
        SharedPreferences info = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
        // Defaults to true when nothing is stored, so a fresh install, or any call after
        // deleteAll, reports a first install.
        return info.getBoolean(IS_FIRST, true);
    }

    /**
     * 删除所有AppInfoSPUtil缓存数据
     */
    public static void deleteAll(Context context) {
        SharedPreferences.Editor appinfosp = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        // Clears the whole file, not only the fixed keys: drafts, per-user tab settings, download
        // flags and the first-install flag all go, so getFirstInstall returns true again.
        appinfosp.clear();
        appinfosp.commit();
    }

    /**
     * 保存应用信息相关数据
     */
    public static void saveAppInfo(Context context, AppInfo appInfo) {
        // A null AppInfo is ignored, leaving any previously stored value in place.
        if (appInfo == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        editor.putString(APPINFO_KEY, JsonConverter.toJsonString(appInfo));
        editor.commit();
    }

    public static AppInfo getAppInfo(Context context) {
        AppInfo appInfo = null;
        try {
            SharedPreferences info = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            // A missing entry hands null to the parser; any exception is swallowed and the null
            // check below supplies the default.
            appInfo = JsonConverter.parseObjectFromJsonString(info.getString(APPINFO_KEY, null), AppInfo.class);
        } catch (Exception e) {
        }
        // Falls back to a new AppInfo with a preset app_tel, so this method never returns null,
        // unlike isLatestVersion, which reads the raw entry.
        if (appInfo == null) {
            appInfo = new AppInfo();
            appInfo.setApp_tel("13800000000");
        }
        return appInfo;
    }

    /**
     * 保存App当前所选的场地信息
     */
    public static void saveSelectSiteInfo(Context context, ProjectInfoBean bean) {
        if (bean == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        editor.putString(SELECT_SITE_KEY, JsonConverter.toJsonString(bean));
        editor.commit();
    }

    public static ProjectInfoBean getSelectSiteInfo(Context context) {
        ProjectInfoBean projectInfoBean = null;
        try {
            SharedPreferences info = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            projectInfoBean = JsonConverter.parseObjectFromJsonString(info.getString(SELECT_SITE_KEY, null), ProjectInfoBean.class);
        } catch (Exception e) {
        }
        // Null when no site was saved or parsing failed; callers must check before use.
        return projectInfoBean;
    }

    /**
     * 保存打开App时间
     */
    public static void saveAppOpenTime(Context context, Long appOpenTime) {
        // A null time is ignored rather than stored, since putLong needs a primitive.
        if (appOpenTime == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(
                APPINFO_SP, Context.MODE_PRIVATE).edit();
        editor.putLong(OPENTIME_KEY, appOpenTime);
        editor.commit();
    }

    public static Long getAppOpenTime(Context context) {
        SharedPreferences info = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
        info.getLong(OPENTIME_KEY, 0);
        return 0L;
    }

    /**
     * 保存DeviceToken
     *
     * @param context
     * @param deviceToken
     */
    public static void saveDeviceToken(Context context, String deviceToken) {
        // A null token is ignored, so an earlier token stays stored.
        if (deviceToken == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        editor.putString(DEVICETOKEN_KEY, deviceToken);
        editor.commit();
    }

    public static String getDeviceToken(Context context) {
        try {
            SharedPreferences info = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            // Returns an empty string, not null, when no token has been saved.
            return info.getString(DEVICETOKEN_KEY, "");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 保存未读消息数
     *
     * @param context
     * @param unReadCount
     */
    public static void saveUnReadNum(Context context, int unReadCount) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        // Any int is stored as given; no range check is made here.
        editor.putInt(UNREADNUM_KEY, unReadCount);
        editor.commit();
    }

    public static int getUnReadNum(Context context) {
        try {
            SharedPreferences info = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            return info.getInt(UNREADNUM_KEY, 0);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 保存业主可见
     *
     * @param context
     */
    public static void saveOwnerVisible(Context context, boolean visible) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        editor.putBoolean(OWNER_VISIBLE_KEY, visible);
        editor.commit();
    }

    public static boolean getOwnerVisible(Context context) {
        try {
            SharedPreferences info = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            // An unset flag reads as visible (true); only an exception while reading yields the
            // false below.
            return info.getBoolean(OWNER_VISIBLE_KEY, true);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 保存编辑Item是否不再提示
     *
     * @param context
     */
    public static void saveIsCloseItemTip(Context context, String column, boolean isclose) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        // The key is the caller's column, and saveIsCloseSetTeam and saveIsCloseNoti write
        // booleans to the same file, so the same column passed to any of the three shares one
        // flag.
        editor.putBoolean(column, isclose);
        editor.commit();
    }

    public static boolean getIsCloseItemTip(Context context, String column) {
        try {
            SharedPreferences info = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            // An unknown column reads as false, meaning the tip is still shown.
            return info.getBoolean(column, false);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 保存设置组员是否不再提示
     *
     * @param context
     */
    public static void saveIsCloseSetTeam(String column, Context context, boolean isClose) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        editor.putBoolean(column, isClose);
        editor.commit();
    }

    public static boolean getIsCloseSetTeam(String column, Context context) {
        try {
            SharedPreferences info = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            return info.getBoolean(column, false);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 保存消息接收设置是否不再提示
     *
     * @param context
     */
    public static void saveIsCloseNoti(String column, Context context, boolean isClose) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        editor.putBoolean(column, isClose);
        editor.commit();
    }

    public static boolean getIsCloseNoti(String column, Context context) {
        try {
            SharedPreferences info = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            return info.getBoolean(column, false);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 保存是否下载过
     *
     * @param context
     * @param uuid
     */
    public static void saveIsDownload(Context context, String uuid) {
        if (uuid == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        // Key is DOWNLOAD_KEY plus the uuid, e.g. uuid "a1" gives "download_keya1"; this method
        // only ever writes true.
        editor.putBoolean(DOWNLOAD_KEY + uuid, true);
        editor.commit();
    }

    public static boolean getIsDownload(Context context, String uuid) {
        try {
            SharedPreferences info = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            // A uuid never saved reads as false.
            return info.getBoolean(DOWNLOAD_KEY + uuid, false);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 存app版本号
     *
     * @param context
     * @param version
     */
    public static void saveAppVersion(Context context, int version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        editor.putInt(APP_VERSION_KEY, version);
        editor.commit();
    }

    public static int getAppVersion(Context context) {
        try {
            SharedPreferences info = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            // Returns 0 when no version was saved and -1 if reading throws, so the two cases
            // return different values.
            return info.getInt(APP_VERSION_KEY, 0);
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 判断线上版本是否高于App当前版本且已发布
     *
     * @return 线上有已发布的更高版本时返回true
     */
    public static boolean isLatestVersion(Context context) {
        try {
            SharedPreferences appInfo = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            // Any failure is caught and yields false. Failures include no stored AppInfo, a null
            // app_version, or a non-numeric segment that makes parseInt throw inside ComparisonV.
            AppInfo info = JsonConverter.parseObjectFromJsonString(appInfo.getString(APPINFO_KEY, null), AppInfo.class);
            // Splits on a literal dot (escaped because split takes a regex), e.g. "2.10.1" becomes
            // ["2","10","1"].
            String[] newVersion = info.getApp_version().split("\\.");
            String[] oldVersion = RunTimeConstant.APP_VERSION.split("\\.");
            // True only when the stored version is strictly newer and is_publish is exactly "1".
            // For example, stored "2.0.1" against running "2.0.0" gives true with is_publish "1"
            // and false with "0".
            return (ComparisonV(newVersion, oldVersion) && "1".equals(info.getIs_publish()));
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断线上和本地的App版本
     *
     * @param versionA
     * @param versionB
     * @return 如果A版本大于B版本, 则返回true, 否则返回false
     */
    public static boolean ComparisonV(String[] versionA, String[] versionB) {
        // Segments are compared as integers from left to right, and the first difference decides.
        // For example, "1.10" against "1.9" gives true because 10 > 9, where a string comparison
        // would not. Identical arrays fall through to false, and a non-numeric segment throws
        // NumberFormatException to the caller.
        if (versionA.length == versionB.length) {
            for (int i = 0; i < versionA.length; i++) {
                if (Integer.parseInt(versionA[i]) > Integer.parseInt(versionB[i])) {
                    return true;
                } else if (Integer.parseInt(versionA[i]) < Integer.parseInt(versionB[i])) {
                    return false;
                } else {
                    Integer.parseInt(versionA[i]);
                    Integer.parseInt(versionB[i]);
                }
            }
        } else {
            // When A has more segments, only B's length is compared first; A's extra segments are
            // checked only if every shared segment is equal.
            if (versionA.length > versionB.length) {
                for (int i = 0; i < versionB.length; i++) {
                    if (Integer.parseInt(versionA[i]) > Integer.parseInt(versionB[i])) {
                        return true;
                    } else if (Integer.parseInt(versionA[i]) < Integer.parseInt(versionB[i])) {
                        return false;
                    } else {
                        if (Integer.parseInt(versionA[i]) == Integer.parseInt(versionB[i])) {
                            if (i == versionB.length - 1) {
                                // A's extra segments decide: "1.2.1" is newer than "1.2", "1.2.0" is not.
                                for (i = i + 1; i < versionA.length; i++) {
                                    if (Integer.parseInt(versionA[i]) != 0) {
                                        return true;
                                    } else if (i == versionA.length - 1) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        }
                    }
                }
            } else {
                // When A has fewer segments and they all match the start of B, the result is
                // false. For example, "1.2" against "1.2.5" and "1.2" against "1.2.0" both return
                // false.
                for (int i = 0; i < versionA.length; i++) {
                    if (Integer.parseInt(versionA[i]) > Integer.parseInt(versionB[i])) {
                        return true;
                    } else if (Integer.parseInt(versionA[i]) < Integer.parseInt(versionB[i])) {
                        return false;
                    } else {
                        if (Integer.parseInt(versionA[i]) == Integer.parseInt(versionB[i])) {
                            if (versionA.length != 1 && i == versionA.length - 1) {
                                return false;
                            }
                        }
                    }
                }
            }

        }
        return false;
    }

    /**
     * 保存和获取签到输入
     */
    public static void saveSignInput(Context context, String key, PutDataSignRecord putData) {
        if (putData == null) {
            return;
        }
        // Wraps the draft with the current time so getSignInput can ignore it on a later day; the
        // storage key comes from the caller.
        PutDataSignRecordSaveModel putDataSignRecordSaveModel = new PutDataSignRecordSaveModel();
        putDataSignRecordSaveModel.setPutData(putData);
        putDataSignRecordSaveModel.setSaveTime(System.currentTimeMillis());
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        editor.putString(key, JsonConverter.toJsonString(putDataSignRecordSaveModel));
        editor.commit();
    }

    public static PutDataSignRecord getSignInput(Context context, String key) {
        try {
            SharedPreferences info = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            // A missing key reads as an empty string; a null parse result or any exception ends in
            // a null return.
            PutDataSignRecordSaveModel putDataSignRecordSaveModel = JsonConverter.parseObjectFromJsonString(info.getString(key, ""), PutDataSignRecordSaveModel.class);
            if (putDataSignRecordSaveModel == null) {
                return null;
            }
            // A draft from an earlier day is not returned but stays stored until clearSignInput
            // runs or a new save replaces it.
            boolean isSameDay = DateTimeUtils.isSameDayStamp(System.currentTimeMillis(), putDataSignRecordSaveModel.getSaveTime());
            if (isSameDay) {
                return putDataSignRecordSaveModel.getPutData();
            } else {
                return null;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static void clearSignInput(Context context, String key) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
            // Removes only this key, leaving other drafts in the file; exceptions are swallowed.
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * 添加进度记录
     */
    public static void saveProgressInput(Context context, String key, PutDataAddProgress putData) {
        if (putData == null) {
            return;
        }
        // Same timestamped-draft scheme as saveSignInput, but with its own wrapper type; both
        // write caller-chosen keys into this one file.
        PutDataAddProgressModel putDataAddProgressModel = new PutDataAddProgressModel();
        putDataAddProgressModel.setPutData(putData);
        putDataAddProgressModel.setSaveTime(System.currentTimeMillis());
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        editor.putString(key, JsonConverter.toJsonString(putDataAddProgressModel));
        editor.commit();
    }

    public static PutDataAddProgress getProgressInput(Context context, String key) {
        try {
            SharedPreferences info = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            PutDataAddProgressModel putDataAddProgressModel = JsonConverter.parseObjectFromJsonString(info.getString(key, ""), PutDataAddProgressModel.class);
            if (putDataAddProgressModel == null) {
                return null;
            }
            // Only a draft saved on the current calendar day, as judged by
            // DateTimeUtils.isSameDayStamp, is returned.
            boolean isSameDay = DateTimeUtils.isSameDayStamp(System.currentTimeMillis(), putDataAddProgressModel.getSaveTime());
            if (isSameDay) {
                return putDataAddProgressModel.getPutData();
            } else {
                return null;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static void clearProgressInput(Context context, String key) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
            editor.remove(key);
            // Removes only the given key; other drafts and settings remain.
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * 保存底部模块设置
     */
    public static void saveTabBarSetting(Context context, List<PageButtonBean.ButtonListBean> buttonBeans) {
        if (buttonBeans == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        // Key is the fixed prefix plus LoginUtil.getUserId, so each user id keeps its own tab
        // list; a null list was ignored above.
        editor.putString(TABBAR_SETTING_KEY + LoginUtil.getUserId(context), JsonConverter.toJsonString(buttonBeans));
        editor.commit();
    }

    public static final String INPUT_SP_KEY = "input_sp_key";

    public static List<PageButtonBean.ButtonListBean> getTabBarSetting(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            List<PageButtonBean.ButtonListBean> buttonBeans = JsonConverter.parseListFromJsonString(sp.getString(TABBAR_SETTING_KEY + LoginUtil.getUserId(context), ""),
                    PageButtonBean.ButtonListBean.class);
            // A null parse result or any exception falls through to the built-in default below.
            if (buttonBeans != null) {
                return buttonBeans;
            }
        } catch (Exception e) {
        }
        // Default tab list of two entries, to-do then work order (identifiers tab_todo and
        // tab_order), returned whenever no saved list can be read.
        List<PageButtonBean.ButtonListBean> buttonBeans = new ArrayList<>();
        PageButtonBean.ButtonListBean todo = new PageButtonBean.ButtonListBean();
        todo.setIdentifier("tab_todo");
        todo.setName("待办");
        buttonBeans.add(todo);
        PageButtonBean.ButtonListBean order = new PageButtonBean.ButtonListBean();
        order.setIdentifier("tab_order");
        order.setName("工单");
        buttonBeans.add(order);
        return buttonBeans;
    }

    /**
     * 保存底部模块权限按钮
     */
    public static void saveTabBarPermBtn(Context context, Map<String, String> orderPermBtn) {
        if (orderPermBtn == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        // Stored per user, with the same getUserId suffix scheme as the tab settings.
        editor.putString(TABBAR_SETTING_KEY_PERM_BTN + LoginUtil.getUserId(context), JsonConverter.toJsonString(orderPermBtn));
        editor.commit();
    }

    public static LinkedHashMap<String, String> getTabBarPermBtn(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            // Parsed as a raw LinkedHashMap, so entry types come from the JSON parser and are not
            // checked against String when the map is returned.
            LinkedHashMap<String, String> pageButtonBeans = JsonConverter
                    .parseObjectFromJsonString(sp.getString(TABBAR_SETTING_KEY_PERM_BTN + LoginUtil.getUserId(context), ""), LinkedHashMap.class);
            if (pageButtonBeans != null) {
                return pageButtonBeans;
            }
        } catch (Exception e) {
        }
        // Never returns null: missing or unreadable data gives an empty map.
        return new LinkedHashMap<>();
    }

    /**
     * 保存消息列表
     */

    public static void saveMessageList(Context context, List<MessageBean> beans) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        editor.putString(MESSAGE_BEAN_KEY, JsonConverter.toJsonString(beans));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read in the same process right after still sees the new list.
        editor.apply();
    }

    public static List<MessageBean> getMessageList(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            return JsonConverter.parseListFromJsonString(sp.getString(MESSAGE_BEAN_KEY, ""), MessageBean.class);
        } catch (Exception e) {
            // Unlike most getters here, a failure returns null, so callers must handle null.
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteMessageList(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        editor.remove(MESSAGE_BEAN_KEY);
        editor.apply();
    }

    /**
     * 保存删除的消息列表
     */

    public static void saveDeleteMessageMap(Context context, Map<Integer, MessageBean> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        editor.putString(MESSAGE_BEAN_DELETE_KEY, JsonConverter.toJsonString(map));
        editor.apply();
    }

    public static Map<Integer, MessageBean> getDeleteMessageMap(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            // The anonymous TypeReference keeps the generic type, so JSON object keys come back as
            // Integer keys and values as MessageBean.
            return JSON.parseObject(sp.getString(MESSAGE_BEAN_DELETE_KEY, ""), new TypeReference<Map<Integer, MessageBean>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteMessageMap(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        editor.remove(MESSAGE_BEAN_DELETE_KEY);
        editor.apply();
    }

    /**
     * 底部引导已读
     *
     * @param context
     */
    public static void saveReadTabbarGuide(Context context, boolean isRead) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE).edit();
        // Keyed by LoginUtil.getBaseUserId, not the getUserId used for the tab settings; the
        // getter below must use the same suffix to find this flag.
        editor.putBoolean(TABBAR_GUIDE_KEY + LoginUtil.getBaseUserId(context), isRead);
        editor.commit();
    }

    public static boolean getReadTabbarGuide(Context context) {
        try {
            SharedPreferences info = context.getSharedPreferences(APPINFO_SP, Context.MODE_PRIVATE);
            // Unset means the guide has not been read yet (false).
            return info.getBoolean(TABBAR_GUIDE_KEY + LoginUtil.getBaseUserId(context), false);
        } catch (Exception e) {
        }
        return false;
    }

    public static final String ADD_DYNAMIC_INPUT_SP_KEY = "add_dynamic_input_sp_key";
    public static final String ADD_SIMPLE_DYNAMIC_INPUT_SP_KEY = "add_simple_dynamic_input_sp_key";
    public static final String ADD_ACCEPT_1_DYNAMIC_INPUT_SP_KEY = "add_accept_1_dynamic_input_sp_key";
    public static final String ADD_ACCEPT_2_DYNAMIC_INPUT_SP_KEY = "add_accept_2_dynamic_input_sp_key";

}
