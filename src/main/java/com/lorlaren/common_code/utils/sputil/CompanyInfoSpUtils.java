/*
 * Stores clue-entry drafts and clue configuration item lists as JSON in two separate private
 * preference files, keyed by caller-supplied columns. getCompanyItemByColumn builds its key by
 * appending "clue_config" to a company type and searches the list saved under that key.
 * saveClueConfigList must therefore have been called with the same composed key.
 */
package com.lorlaren.common_code.utils.sputil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import androidx.annotation.NonNull;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.bean.OwnerBasicInfo;

import java.util.List;

public class CompanyInfoSpUtils {

    /**
     * File for configuration lists; CLUE_ADD_SP holds drafts, so clearing drafts does not touch
     * configuration.
     */
    private static String COMPANY_INFO_SP = "company_info_sp";
    private static String CLUE_ADD_SP = "clue_add";


    /**
     * 保存和获取添加线索输入
     */
    public static void saveClueEntry(Context context, String column, OwnerBasicInfo ownerBasicInfo) {
        // No null check: a null OwnerBasicInfo is passed straight to the serializer.
        Editor editor = context.getSharedPreferences(CLUE_ADD_SP, Context.MODE_PRIVATE).edit();
        editor.putString(column, JsonConverter.toJsonString(ownerBasicInfo));
        editor.commit();
    }

    public static OwnerBasicInfo getClueEntry(Context context, String column) {
        try {
            SharedPreferences info = context.getSharedPreferences(CLUE_ADD_SP, Context.MODE_PRIVATE);
            // Only an exception yields the empty OwnerBasicInfo below; otherwise the parser's
            // result, which may be null, is returned as is.
            return JsonConverter.parseObjectFromJsonString(info.getString(column, ""), OwnerBasicInfo.class);
        } catch (Exception e) {
        }
        return new OwnerBasicInfo();
    }

    public static void clearClueEntry(Context context) {
        Editor editor = context.getSharedPreferences(CLUE_ADD_SP, Context.MODE_PRIVATE).edit();
        // Clears every column in the draft file, not a single entry.
        editor.clear();
        editor.commit();
    }

    /**
     * 保存和获取线索配置项
     */
    public static void saveClueConfigList(Context context, String column, List<Item> buttonList) {
        Editor editor = context.getSharedPreferences(COMPANY_INFO_SP, Context.MODE_PRIVATE).edit();
        editor.putString(column, JsonConverter.toJsonString(buttonList));
        editor.commit();
    }

    public static List<Item> getClueConfigList(Context context, String column) {
        try {
            SharedPreferences info = context.getSharedPreferences(COMPANY_INFO_SP, Context.MODE_PRIVATE);
            return JsonConverter.parseListFromJsonString(info.getString(column, ""), Item.class);
        } catch (Exception e) {
        }
        // Null on failure, which getCompanyItemByColumn checks for.
        return null;
    }

    /**
     * @param query 与配置项column完全匹配的值
     * @return
     */

    public static Item getCompanyItemByColumn(Context context, String clueCompanyType, @NonNull String query) {
        // For example, company type "A" reads the list stored under key "Aclue_config".
        List<Item> itemList = getClueConfigList(context, clueCompanyType + "clue_config");
        if (itemList != null) {
            for (Item item : itemList) {
                // Exact, case-sensitive match; the first matching item wins, and null is returned
                // when none matches or no list is stored.
                if (query.equals(item.getColumn())) {
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * 根据ID在列表中查找名称,找不到时返回空串
     *
     * @param id
     * @return
     */

    public static String getNameById(int id, List<Item> items) {
        // Linear scan returning the name of the first item whose id matches; items must not be
        // null.
        for(int i = 0; i < items.size(); i++) {
            if (id == items.get(i).getId()) {
                return items.get(i).getName();
            }
        }
        return "";
    }
}
