/*
 * Requests event lists, likes and comments through GeneralServiceBiz, and fills the returned beans
 * with display names looked up in a user dictionary JSON that comes with each response. A caller
 * requests a list with one of the getApp*List methods, then passes the response to
 * handlerEventDataScm or handlerEventDataPm. Those methods parse each bean's raw event_data and
 * hand the bean to handlerData. handlerData and the other name-filling helpers build an id-to-user
 * map with getUserMap, which reads users stored under the logged-in company's bus_id. The submit
 * methods report results through toasts, a forced re-login, or caller callbacks.
 */
package com.lorlaren.common_code.pages.crm;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.BillBriefListBean;
import com.lorlaren.common_code.bean.CommentBean;
import com.lorlaren.common_code.bean.CommentListBean;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.DelAddMen;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.DynamicEventDataCrm;
import com.lorlaren.common_code.bean.DynamicUser;
import com.lorlaren.common_code.bean.LikeBean;
import com.lorlaren.common_code.bean.SiteProcessBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.IDynamicBack;
import com.lorlaren.common_code.callback.IDynamicCallBack;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DataUtils;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.utils.sputil.LoginUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observer;

/**
 * Process-wide singleton with no instance fields; all state comes from the arguments and from
 * LoginUtil.
 */
public class DynamicManager {
    /**
     * volatile so a thread passing the unsynchronized check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile DynamicManager dynamicManager = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances. The lock is
     * ConfigUtils.class, so it is shared with any other code that synchronizes on that class.
     */
    public static DynamicManager getInstance() {
        if (dynamicManager == null) {
            synchronized (ConfigUtils.class) {
                if (dynamicManager == null) {
                    dynamicManager = new DynamicManager();
                }
            }
        }
        return dynamicManager;
    }

    private DynamicManager() {

    }

    /**
     * Writes the comment and like flags, the module filter and source "1" into the caller's params
     * object, which is modified in place, then sends the request. The observer receives the raw
     * response, which is normally passed on to a handlerEventData method.
     */
    public void getAppEventList(Context context, String module, RequestParams params, Observer<BaseResponse<List<DynamicBean>>> observer) {
        params.put("has_comment", "1");
        params.put("has_like", "1");
        params.put("modules", module);
        params.put("source", "1");
        GeneralServiceBiz.getInstance(context).getAppEventList(params, observer);
    }

    /**
     * Same flags as getAppEventList but without the source parameter, sent to the customer event
     * request.
     */
    public void getAppEventCustomerList(Context context, String module, RequestParams params, Observer<BaseResponse<List<DynamicBean>>> observer) {
        params.put("has_comment", "1");
        params.put("has_like", "1");
        params.put("modules", module);
        GeneralServiceBiz.getInstance(context).getAppEventCustomerList(params, observer);
    }

    public void getAppEventNodeList(Context context, String module, RequestParams params, Observer<BaseResponse<List<DynamicBean>>> observer) {
        params.put("has_comment", "1");
        params.put("has_like", "1");
        params.put("modules", module);
        GeneralServiceBiz.getInstance(context).getAppEventNodeList(params, observer);
    }

    /**
     * For each bean, parses event_data into the CRM event type before handlerData runs, because
     * handlerData's member and user lookups only act when getEventDataCrm is set. The same user
     * JSON goes to every bean, so getUserMap parses it again for each one.
     */
    public void handlerEventDataScm(BaseResponse<List<DynamicBean>> baseResponse) {
        List<DynamicBean> list = baseResponse.getData();
        String userJsonString = baseResponse.get__sys_dic_user();
        for (DynamicBean bean : list) {
            bean.setEventDataCrm(JsonConverter.parseObjectFromJsonString(bean.getEvent_data(), DynamicEventDataCrm.class));
            handlerData(userJsonString, bean);
        }
    }

    /**
     * Parses event_data into SiteProcessBean instead and skips the loop when the data list is
     * null. This method does not set eventDataCrm.
     */
    public void handlerEventDataPm(BaseResponse<List<DynamicBean>> baseResponse) {
        List<DynamicBean> list = baseResponse.getData();
        String userJsonString = baseResponse.get__sys_dic_user();
        if (list != null) {
            for (DynamicBean bean : list) {
                bean.setEventDataPm(JsonConverter.parseObjectFromJsonString(bean.getEvent_data(), SiteProcessBean.class));
                handlerData(userJsonString, bean);
            }
        }
    }

    /**
     * Modifies the bean in place. It resolves names for the event user, the added and removed
     * members, the added and removed users, the aim user, the creator, the likers and the
     * commenters, all from one map. It also sets is_like to 1 when the logged-in user is among the
     * likers.
     */
    public void handlerData(String userJsonString, DynamicBean bean) {
        // A null user skips the like check, and a null companyInfo skips the creator lookup below.
        User user = LoginUtil.getUserInfo(BaseApplication.getInstance());
        CompanyInfo companyInfo = LoginUtil.getCompanyInfo(BaseApplication.getInstance());
        Map<Integer, DynamicUser> userInfoMap = getUserMap(userJsonString);
        if (bean.getEventDataCrm() != null) {
            DynamicUser dynamicUser = userInfoMap.get(bean.getUser_id());
            if (dynamicUser != null) {
                // An empty nickname is replaced by a fixed placeholder text; an unknown user
                // leaves customer_name unchanged.
                bean.getEventDataCrm().setCustomer_name(TextUtils.isEmpty(dynamicUser.getNickname()) ? "未备注姓名" : dynamicUser.getNickname());
            }
        }

        if (bean.getEventDataCrm() != null) {
            DynamicEventDataCrm dynamicEventDataCrm = bean.getEventDataCrm();
            if (dynamicEventDataCrm.getAdd_mem() != null) {
                for (DelAddMen delAddMen : dynamicEventDataCrm.getAdd_mem()) {
                    // Appends one UserListBean per id, in id order, and writes an empty nickname
                    // for unknown ids, so user_list stays aligned with user_ids. For example, ids
                    // [5, 9] with only 5 known give two entries: 5's nickname, then "". Running
                    // handlerData twice on the same bean appends the entries again.
                    for (Integer integer : delAddMen.getUser_ids()) {
                        DelAddMen.UserListBean userListBean = new DelAddMen.UserListBean();
                        DynamicUser addMemUser = userInfoMap.get(integer);
                        userListBean.setNickname(addMemUser == null ? "" : addMemUser.getNickname());
                        delAddMen.getUser_list().add(userListBean);
                    }
                }
            }
            if (dynamicEventDataCrm.getDel_mem() != null) {
                for (DelAddMen delAddMen : dynamicEventDataCrm.getDel_mem()) {
                    for (Integer integer : delAddMen.getUser_ids()) {
                        DelAddMen.UserListBean userListBean = new DelAddMen.UserListBean();
                        DynamicUser delMemUser = userInfoMap.get(integer);
                        userListBean.setNickname(delMemUser == null ? "" : delMemUser.getNickname());
                        delAddMen.getUser_list().add(userListBean);
                    }
                }
            }
        }

        if (bean.getEventDataCrm() != null) {
            DynamicEventDataCrm dynamicEventDataCrm = bean.getEventDataCrm();
            if (dynamicEventDataCrm.getDel_user() != null) {
                for (Integer integer : dynamicEventDataCrm.getDel_user()) {
                    // An id missing from the map adds a null entry here, unlike the member lists
                    // above, which add an empty nickname.
                    dynamicEventDataCrm.getDelUser().add(userInfoMap.get(integer));
                }
            }
            if (dynamicEventDataCrm.getAdd_user() != null) {
                for (Integer integer : dynamicEventDataCrm.getAdd_user()) {
                    dynamicEventDataCrm.getAddUser().add(userInfoMap.get(integer));
                }
            }
        }
        if (bean.getEventDataCrm() != null) {
            // When the aim user id is not in the map, aimUserName keeps its existing value.
            if (userInfoMap.containsKey(bean.getEventDataCrm().getAimUserId())) {
                bean.getEventDataCrm().setAimUserName(userInfoMap.get(bean.getEventDataCrm().getAimUserId()).getNickname());
            }
        }
        // The creator lookup needs both a non-empty dictionary string and company info;
        // add_user_id is converted with DataUtils.geParseNumber before the map lookup.
        if (!TextUtils.isEmpty(userJsonString) && companyInfo != null) {
            if (userInfoMap.containsKey(DataUtils.geParseNumber(bean.getAdd_user_id()))) {
                bean.setDynamicUser(userInfoMap.get(DataUtils.geParseNumber(bean.getAdd_user_id())));
            }
        }

        // Reset before scanning, so a bean processed earlier does not keep an old like flag.
        bean.setIs_like(0);
        if (user != null && bean.getEx_options() != null && bean.getEx_options().getLike_list() != null) {
            // Compares as strings: cmp_user_id 42 matches bus_user_id "42". The loop continues
            // after a match so every liker still gets a nickname.
            for (LikeBean likeBean : bean.getEx_options().getLike_list().getList()) {
                if (user.getBus_user_id().equals(String.valueOf(likeBean.getCmp_user_id()))) {
                    bean.setIs_like(1);
                }
                if (userInfoMap.containsKey(likeBean.getCmp_user_id())) {
                    likeBean.setNickname(userInfoMap.get(likeBean.getCmp_user_id()).getNickname());
                }
            }
        }

        // The commenter name and the reply-target name are filled independently, so a comment can
        // receive user_name without to_user_name.
        if (bean.getEx_options() != null && bean.getEx_options().getComment_list() != null) {
            for (CommentBean commentBean : bean.getEx_options().getComment_list().getList()) {
                if (userInfoMap.containsKey(commentBean.getCmp_user_id())) {
                    commentBean.setUser_name(userInfoMap.get(commentBean.getCmp_user_id()).getNickname());
                }
                if (userInfoMap.containsKey(commentBean.getCmp_to_user_id())) {
                    commentBean.setTo_user_name(userInfoMap.get(commentBean.getCmp_to_user_id()).getNickname());
                }
            }
        }
    }

    /**
     * Runs the same comment-name lookup as the end of handlerData on a separate comment list; a
     * null bean or null list does nothing.
     */
    public void handlerDataCommonName(String userJsonString, CommentListBean commentListBean) {
        Map<Integer, DynamicUser> userInfoMap = getUserMap(userJsonString);
        if (commentListBean != null && commentListBean.getList() != null) {
            for (CommentBean commentBean : commentListBean.getList()) {
                if (userInfoMap.containsKey(commentBean.getCmp_user_id())) {
                    commentBean.setUser_name(userInfoMap.get(commentBean.getCmp_user_id()).getNickname());
                }
                if (userInfoMap.containsKey(commentBean.getCmp_to_user_id())) {
                    commentBean.setTo_user_name(userInfoMap.get(commentBean.getCmp_to_user_id()).getNickname());
                }
            }
        }
    }

    /**
     * For each bill whose add_user_id is in the dictionary, copies the avatar URL and nickname;
     * other bills keep their current values.
     */
    public void handlerAddPricePersion(String userJsonString, BaseListResponseData<BillBriefListBean> bean) {
        Map<Integer, DynamicUser> userInfoMap = getUserMap(userJsonString);
        if (bean != null && bean.getList() != null) {
            for (BillBriefListBean temp : bean.getList()) {
                if (userInfoMap.containsKey(temp.getAdd_user_id())) {
                    DynamicUser dynamicUser = userInfoMap.get(temp.getAdd_user_id());
                    temp.setAvater(dynamicUser.getAvatar_url());
                    temp.setAdd_name(dynamicUser.getNickname());
                }
            }
        }
    }

    /**
     * Sends the ids as decimal strings; the caller's observer handles both the result and any
     * error.
     */
    public void likeSave(Context context, String module, int event_id, int csr_customer_id, Observer<BaseResponse> observer) {
        RequestParams params = new RequestParams();
        params.put("module", module);
        params.put("event_id", String.valueOf(event_id));
        params.put("csr_customer_id", String.valueOf(csr_customer_id));
        GeneralServiceBiz.getInstance(context).submitAppEventLike(params, observer);
    }

    /**
     * On success, builds a local CommentBean from the logged-in user and the submitted text and
     * passes it to iDynamicBack, so the caller can show the comment without reloading.
     */
    public void submitComment(final Context mContext, String module, int event_id, int to_comment_id, int csr_customer_id, String content, final IDynamicBack iDynamicBack) {
        RequestParams params = new RequestParams();
        params.put("module", module);//提交给后台的模块
        params.put("event_id", String.valueOf(event_id));//动态的唯一ID
        params.put("content", content);//评论的内容
        if (to_comment_id != 0) {
            params.put("to_comment_id", String.valueOf(to_comment_id));//要回复的ID,如果只是直接评论动态请不要传
        }
        params.put("csr_customer_id", String.valueOf(csr_customer_id));
        GeneralServiceBiz.getInstance(mContext).submitAppEventComment(params, new Observer<BaseResponse<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(mContext, e);
            }

            @Override
            public void onNext(BaseResponse<String> mBaseStringResponse) {
                // The server description is shown first, whatever the response code.
                ToastView.showAutoDismiss(mContext, mBaseStringResponse.getDescription());
                if (Constants.RESPONSE_OK.equals(mBaseStringResponse.getCode())) {
                    CommentBean commentBean = new CommentBean();
                    commentBean.setAdd_date(DateTimeUtils.getTodayDate());
                    // The author is the logged-in company user, with bus_user_id converted to a
                    // number to match the ids used in comment lists.
                    commentBean.setCmp_user_id(DataUtils.geParseNumber(LoginUtil.getCompanyInfo(mContext).getBus_user_id()));
                    commentBean.setUser_name(LoginUtil.getUserInfo(mContext).getNickname());
                    commentBean.setContent(content);
                    if (to_comment_id != 0) {
                        commentBean.setCmp_to_user_id(to_comment_id);
                    }
                    // The server returns the new comment's id as a string in data.
                    commentBean.setId(DataUtils.geParseNumber(mBaseStringResponse.getData()));
                    if (iDynamicBack != null) {
                        iDynamicBack.returnCommentBean(commentBean);
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(mBaseStringResponse.getCode())) {//强制登录
                    ToastView.showAutoDismiss(mContext, mBaseStringResponse.getDescription());
                    // The relogin code ends the session and opens the login screen.
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(mBaseStringResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext, mBaseStringResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext, mBaseStringResponse.getDescription());
                }
            }
        });
    }

    /**
     * Sends parseInt as the is_open_owner value for the event. setVisibleSuccess is called only on
     * an OK code. The loading dialog is dismissed on both completion and error, so the caller is
     * expected to show one before this call.
     */
    public void submitAppEventOwnerVisible(final Context mContext, String moduleConstant, int eventId, int parseInt, String ownerId, final IDynamicCallBack iDynamicCallBack) {
        RequestParams params = new RequestParams();
        params.put("event_id", String.valueOf(eventId));
        params.put("is_open_owner", parseInt + "");
        params.put("module", moduleConstant);
        params.put("csr_customer_id", ownerId);
        GeneralServiceBiz.getInstance(mContext).submitAppEventOwnerVisible(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse mBaseResponse) {
                if (Constants.RESPONSE_OK.equals(mBaseResponse.getCode())) {
                    if (iDynamicCallBack != null) {
                        iDynamicCallBack.setVisibleSuccess();
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(mBaseResponse.getCode())) {//强制登录
                    // Toasts here use the application context rather than the passed context.
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), mBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(mBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), mBaseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), mBaseResponse.getDescription());
                }
            }
        });
    }

    /**
     * 转换user 的json 为HashMap
     *
     * @param userJsonString 用户信息json
     * @return 返回用户信息
     */
    public Map<Integer, DynamicUser> getUserMap(String userJsonString) {
        // Expects an object keyed by company bus_id, each value an object keyed by user id
        // strings. For example, {"7":{"3":{...}}} with bus_id "7" gives the key 3. An empty
        // string, "{}" or missing company info gives an empty map. The result is never null.
        Map<Integer, DynamicUser> userMap = null;
        if (TextUtils.isEmpty(userJsonString)) {
            return new HashMap<>();
        } else {
            if (userJsonString.equals("{}")) {
                return new HashMap<>();
            } else {
                userMap = new HashMap<>();
                try {
                    CompanyInfo companyInfo = LoginUtil.getCompanyInfo(BaseApplication.getInstance());
                    if (companyInfo != null) {
                        JSONObject jsonObject = JSONObject.parseObject(userJsonString);
                        // fastjson returns null for a missing company key; the keySet call then
                        // throws, and the catch returns the empty map.
                        jsonObject = jsonObject.getJSONObject(companyInfo.getBus_id());
                        Set<String> keySet = jsonObject.keySet();
                        for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext(); ) {
                            String nextKey = iterator.next();
                            String values = jsonObject.getString(nextKey);
                            DynamicUser dynamicUser = JsonConverter.parseObjectFromJsonString(values, DynamicUser.class);
                            // A non-numeric key makes Integer.parseInt throw, and the catch
                            // returns only the entries added before that key.
                            userMap.put(Integer.parseInt(nextKey), dynamicUser);
                        }
                    }
                } catch (Exception e) {
                    return userMap;
                }
            }
        }
        return userMap;
    }
}
