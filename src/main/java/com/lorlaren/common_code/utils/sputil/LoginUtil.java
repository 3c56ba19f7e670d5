/*
 * Keeps login session data in the private "uc_login_sp" preferences file. This covers the login
 * result, the user, the company, the company list, the bind state and the last username. Objects
 * go in as JSON through putData and are parsed back by getters that mostly return null, 0 or ""
 * when reading fails. Derived lookups such as getUserId, getAppToken and isUserLogin all read the
 * stored login result. deleteOldLoginData moves the last username and company id out of a legacy
 * file. Static helpers validate or clean phone, email and password strings and check whether a
 * company's device matches this one.
 */
package com.lorlaren.common_code.utils.sputil;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.LoginResult;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.utils.RunTimeConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LoginUtil {

    /**
     * Main preferences file that both putData overloads and most getters use.
     */
    private static String LOGIN_SP = "uc_login_sp";
    /**
     * These keys are public so other code can read or write them through putData and
     * getValueByKey.
     */
    public static final String LOGIN_RESULT = "login_result";
    public static final String USER_INFO = "user_info";
    public static final String COMPANY_INFO = "company_info";
    public static final String COMPANY_LIST = "company_list";
    /**
     * Used both as the name of a separate preferences file and as the key inside it, so deleteAll
     * and deleteAllWithoutLastUserName leave the saved phone untouched.
     */
    private static String LOGIN_PHONE = "login_phone";
    private static String LAST_USERNAME = "last_username";
    /**
     * Stored as an int, so it must be read with getBindState; getValueByKey calls getString on it
     * and would throw ClassCastException.
     */
    private static String IS_BIND_PHONE = "is_bind_phone";
    private static final String TAG = "LoginUtil";


    /**
     * 删除所有数据
     */
    public static void deleteAll(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                LOGIN_SP, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 删除所有数据，保留上次登录的用户名
     */
    public static void deleteAllWithoutLastUserName(Context context) {
        // The username is read before clearing, since clear removes it too.
        String username = getLastUsername(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                LOGIN_SP, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
        // The same editor is reused after the first commit, and only the username is written by
        // this second commit. The file therefore ends up holding just that one key.
        editor.putString(LAST_USERNAME, username);
        editor.commit();
    }

    /*
    * 删除老版本的login_sp数据
    * 保留用户上次登录用户名
     */
    public static void deleteOldLoginData(Context context) {
        // Legacy file name, distinct from LOGIN_SP. Its values must be read before clear wipes
        // them.
        SharedPreferences sp = context.getSharedPreferences("login_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String username = sp.getString(LAST_USERNAME, "");
        String companyJson = sp.getString(COMPANY_INFO, "");
        editor.clear();
        editor.commit();
        if (!TextUtils.isEmpty(username)) {
            // Written into the current file through putData, not back into the legacy one.
            saveLastUsername(context, username);
        }
        JSONObject jcompany = JSON.parseObject(companyJson);
        // 在旧的版本基础上升级上来的数据 要主动判断公司是不是存在id字段
        if (jcompany != null && jcompany.containsKey("id")) {
            try {
                // The cast succeeds only when the parsed id is an Integer; any other type throws,
                // and the catch skips the migration. For id 42, the saved company gets bus_id
                // "cmp#42" and no other fields.
                int id = (Integer) jcompany.get("id");
                CompanyInfo info = new CompanyInfo();
                info.setBus_id("cmp#" + id);
                saveCompanyInfo(context, info);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 存储绑定手机号状态
     */
    public static void saveBindState(Context context, int bindState) {
        putData(context, IS_BIND_PHONE, bindState);
    }

    /**
     * 获取绑定手机号状态
     *
     * @return
     */
    public static int getBindState(Context context) {
        try {
            // Returns 0 when the key is absent. A value stored under this key with another type
            // throws and also yields 0.
            return context.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).getInt(IS_BIND_PHONE, 0);
        } catch (Exception ex) {
            JLog.e(TAG, ex.toString());
            return 0;
        }
    }

    /**
     * 存储登录用户信息
     */
    public static void saveUserInfo(Context context, User user) {
        if (user != null) {
            // Nickname and phone are copied into static runtime fields before persisting. A null
            // user leaves those fields holding their earlier values.
            RunTimeConstant.USER_NAME = user.getNickname();
            RunTimeConstant.USER_PHONE = user.getPhone();
        }
        putData(context, USER_INFO, JsonConverter.toJsonString(user));

    }

    /**
     * 获得登录用户信息
     *
     * @return
     */
    public static User getUserInfo(Context context) {
        try {
            return JsonConverter.parseObjectFromJsonString(
                    context.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).getString(USER_INFO, ""),
                    User.class);
        } catch (Exception ex) {
            JLog.e(TAG, ex.toString());
            return null;
        }
    }

    /**
     * 清理用户信息
     */
    public static void cleanUserInfo(Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    LOGIN_SP, Context.MODE_PRIVATE).edit();
            // Only the user info key is removed. The login result, company data and last username
            // stay, so isUserLogin can still report true.
            editor.remove(USER_INFO);
            editor.commit();
        } catch (Exception ex) {
        }
    }

    public static void saveCompanyInfo(Context context, CompanyInfo info) {
        putData(context, COMPANY_INFO, JsonConverter.toJsonString(info));
    }

    public static CompanyInfo getCompanyInfo(Context context) {
        try {
            return JsonConverter.parseObjectFromJsonString(
                    context.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).getString(COMPANY_INFO, ""),
                    CompanyInfo.class);
        } catch (Exception ex) {
            JLog.e(TAG, ex.toString());
            return null;
        }
    }

    public static void saveCompanyList(Context context, List<CompanyInfo> companies) {
        putData(context, COMPANY_LIST, JsonConverter.toJsonString(companies));
    }

    public static List<CompanyInfo> getCompanyList(Context context) {
        try {
            return JsonConverter.parseListFromJsonString(
                    context.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).getString(COMPANY_LIST, ""),
                    CompanyInfo.class);
        } catch (Exception ex) {
            JLog.e(TAG, ex.toString());
            // A parse error yields an empty list, but an absent entry returns whatever
            // JsonConverter gives for an empty string.
            return new ArrayList<>();
        }

    }


    /**
     * 判断是否设置登陆密码
     *
     * @param context
     * @return
     */
    public static boolean hasPwd(Context context) {
        boolean result = false;
        try {
            // getUserInfo can return null; the resulting exception is caught and leaves result
            // false. Only a pwd_status of exactly 1 counts as a password being set.
            if (getUserInfo(context).getPwd_status() == 1) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过key放值
     *
     * @param context
     * @param key
     * @param data
     */
    public static void putData(Context context, String key, String data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                LOGIN_SP, Context.MODE_PRIVATE).edit();
        editor.putString(key, data);
        // Overwrites any existing value under key in LOGIN_SP, writing synchronously.
        editor.commit();
    }

    public static void putData(Context context, String key, int data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                LOGIN_SP, Context.MODE_PRIVATE).edit();
        editor.putInt(key, data);
        editor.commit();
    }

    /**
     * 根据key获取对应的value
     *
     * @param context
     * @param key
     * @return
     */
    public static String getValueByKey(Context context, String key) {
        // Missing keys return an empty string, and only values stored as strings can be read this
        // way.
        return context.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 存储登陆信息
     */
    public static void saveLoginResult(Context context, LoginResult login) {
        putData(context, LOGIN_RESULT, JsonConverter.toJsonString(login));
    }

    /**
     * 获得登陆信息
     */
    public static LoginResult getLoginResult(Context context) {
        try {
            return JsonConverter.parseObjectFromJsonString(
                    context.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).getString(LOGIN_RESULT, ""),
                    LoginResult.class);
        } catch (Exception ex) {
            JLog.e(TAG, ex.toString());
            return null;
        }
    }

    public static void saveValidPhone(Context context, String phoneNum) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                LOGIN_PHONE, Context.MODE_PRIVATE).edit();
        // The phone lives in its own file named after this key, kept apart from LOGIN_SP.
        editor.putString(LOGIN_PHONE, phoneNum);
        editor.commit();
    }

    public static String getValidPhone(Context context) {
        try {
            return context.getSharedPreferences(LOGIN_PHONE, Context.MODE_PRIVATE).getString(LOGIN_PHONE, "");
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * 判断用户是否登录
     *
     * @param context
     * @return
     */
    public static boolean isUserLogin(Context context) {
        // Login state rests only on getLoginResult returning an object. Clearing user info alone
        // does not change it.
        if (getLoginResult(context) != null) {
            return true;
        }
        return false;
    }

    /**
     * 判断手机号是否有效
     *
     * @param UserTelephone
     * @return
     */
    public static boolean isPhoneNumberValid(String UserTelephone) {
        if (UserTelephone != null && !UserTelephone.equals("")) {
            // Requires eleven digits starting with 1. "13812345678" matches, while
            // "+8613812345678" and "1381234567" do not, so raw input needs formatPhoneNum first.
            String telRegex = "^1[0-9]{10}$"; // 第1位为数字1，后面是10位0～9的数字
            return Pattern.compile(telRegex).matcher(UserTelephone).matches();
        }
        return false;
    }

    public static String formatPhoneNum(String UserTelephone) {
        // At a plus sign the alternation tries "+86" first, so "+86 138-1234-5678" becomes
        // "13812345678". There is no null check, so a null argument throws NullPointerException in
        // matcher.
        String telRegex = "(\\+86)|[^0-9]"; // 去掉"+86"前缀和所有非数字字符
        return Pattern.compile(telRegex).matcher(UserTelephone).replaceAll("");

    }


    /**
     * 判断电子邮箱是否有效
     *
     * @param email
     * @return
     */
    public static boolean isEmailValid(String email) {
        if (email != null && !email.equals("")) {
            String emailRegex = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
            return Pattern.compile(emailRegex).matcher(email).matches();
        }
        return false;
    }

    /**
     * 判断密码是否有效
     *
     * @param UserPassword
     * @return
     */
    public static boolean isPasswordValid(String UserPassword) {
        if (UserPassword != null && !UserPassword.equals("")) {
            // Requires at least six ASCII letters or digits, not all digits and not all letters.
            // "abc123" passes, "123456" and "abcdef" fail, and any symbol fails, as in "abc12!".
            String passwordRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,}$";
            return Pattern.compile(passwordRegex).matcher(UserPassword).matches();
        }
        return false;
    }

    /**
     * 获取登陆用户Id
     *
     * @param context
     * @return
     */
    public static String getUserId(Context context) {
        try {
            // A missing login result throws NullPointerException here, which is caught below so
            // callers get an empty string.
            String loginUserId = getLoginResult(context).getLogin_user_id();

            // Null and empty ids both normalise to an empty string.
            return TextUtils.isEmpty(loginUserId) ? "" : loginUserId;
        } catch (Exception ex) {
            JLog.e("LoginUtil getUserId", ex.toString());
        }
        return "";
    }

    /**
     * 获取登陆用户的基础用户Id
     */
    public static String getBaseUserId(Context context) {
        try {
            String loginUserId = getLoginResult(context).getLogin_base_user_id();
            return TextUtils.isEmpty(loginUserId) ? "" : loginUserId;
        } catch (Exception ex) {
            JLog.e("LoginUtil getUserId", ex.toString());
        }
        return "";
    }

    /**
     * 获取本地存储的Token
     */
    public static String getAppToken(Context context) {
        try {
            String appToken = getLoginResult(context).getToken();
            return TextUtils.isEmpty(appToken) ? "" : appToken;
        } catch (Exception ex) {
            JLog.e("LoginUtil getAppToken", ex.toString());
        }
        return "";

    }

    /**
     * 获取上次登录的用户名
     */
    public static String getLastUsername(Context context) {
        try {
            return context.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).getString(LAST_USERNAME, "");
        } catch (Exception ex) {
            JLog.e(TAG, ex.toString());
        }
        return "";
    }

    /**
     * 存储上次登录的用户名
     */
    public static void saveLastUsername(Context context, String username) {
        putData(context, LAST_USERNAME, username);
    }

    public static boolean CheckSameDevice(CompanyInfo company) {
        if (company == null)
            return true;
        // Only mode 2 enforces a device match. False is returned only when a non-empty app_uuid
        // differs from RunTimeConstant.DEVICE_ANDROIDID.
        if (company.getDevice_check() == 2) {
            if (TextUtils.isEmpty(company.getApp_uuid())) {
                return true;
            } else if (!company.getApp_uuid().equals(RunTimeConstant.DEVICE_ANDROIDID)) {
                return false;
            }
            return true;
        }
        return true;
    }
}
