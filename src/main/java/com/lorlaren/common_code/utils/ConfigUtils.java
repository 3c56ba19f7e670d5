/*
 * Serves configuration dictionaries, which are lists of ClueConfig keyed by a dictionary uuid,
 * from AppDictSPUtil's local store. It fetches a dictionary through
 * GeneralServiceBiz.getConfigValue only when the store lacks the requested column. The column
 * lookups first derive company-specific uuids from the logged-in company's bus_id, then either
 * answer the ICallBack at once on a hit or start a fetch. Each fetch saves the parsed list and its
 * version in onNext; onCompleted then re-reads the store for the caller, and onError answers null.
 * getConfigList fetches several dictionaries at once and may redirect to a newer app home page.
 */
package com.lorlaren.common_code.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.bean.BaseClueResponse;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.ConfigKeyBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * Kept as one lazy instance, so the uuid fields set by a lookup are the same fields its fetch
 * observers read later. Those fields are shared instance state, not values kept per call.
 */
public class ConfigUtils {

    //当前所在公司id
    public static String COMPANY_ID = "";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads; without it, a thread could see the reference before the constructor's
     * writes.
     */
    private static volatile ConfigUtils configUtils = null;

    /**
     * Uuid of the app's self-configuration dictionary, built in getConfigByColumn as
     * "wjkj.app.zf.<bus_id>.SelfConfig". It stays empty until a lookup runs while company info is
     * stored.
     */
    private String self_config_key = "";

    /**
     * Global CRM dictionary uuid; for example, bus_id 42 gives "wjkj.srv.crm.42.GlobalConfig". It
     * serves the channel, service model, customer label and task list columns.
     */
    private String config_uuid_globalconfig = ""; // 字典项的key

    /**
     * Product dictionary uuid "wjkj.srv.product.<bus_id>.commonConfig", null until
     * getConfigByColumn sets it. Its prd_category column is the one regrouped into a tree before
     * saving.
     */
    private String prd_category_uuid;// 字典项的key ,产品品价格的key

    /**
     * Task dictionary uuid "wjkj.srv.task.<bus_id>.commonConfig", read for the tsk_category column
     * and by getTskCategory's observer.
     */
    private String srv_task_cmp_config; // 字典项的key

    /**
     * Content dictionary uuid "wjkj.srv.content.<bus_id>.commonConfig", used for the subject and
     * edu category columns and by getYxjCategory.
     */
    private String srv_content_uuid;// 字典项的key

    /**
     * Admin dictionary uuid, set only by getAdminCompanyConfigByColumn and never by
     * getConfigByColumn. When no company info is stored, it keeps the value from an earlier call,
     * or null if none.
     */
    private String srv_admin_uuid;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private ConfigUtils() {
    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static ConfigUtils getInstance() {
        if (configUtils == null) {
            synchronized (ConfigUtils.class) {
                if (configUtils == null) {
                    configUtils = new ConfigUtils();
                }
            }
        }
        return configUtils;
    }

    /**
     * @param items
     * @param id
     * @return
     * @description 用于线索查询条件, 配置文件使用项id 在映射为Name展示
     */
    public String getNameById(List<Item> items, int id) {
        // Linear scan that takes the first item whose id matches. A null list or no match gives an
        // empty string rather than null, so callers can display the result directly. For ids [3,
        // 7] and id 7, the loop stops at the second item and returns its name.
        String result = "";
        if (items != null) {
            for (Item item : items) {
                if (id == item.getId()) {
                    result = item.getName();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * @param items
     * @param id
     * @return
     * @description 返回项
     */
    public Item getItemById(List<Item> items, int id) {
        // Starts from a fresh empty Item, so a null list or a missing id still returns a non-null
        // object. Callers must check its fields to tell a miss from a real entry.
        Item result = new Item();
        if (items != null) {
            for (Item item : items) {
                if (id == item.getId()) {
                    // On a match, the list's own Item instance is returned, so changes the caller
                    // makes to it are seen by anyone holding the list.
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * @param items
     * @param key
     * @return
     * @description 返回项
     */
    public Item getItemByKey(List<Item> items, String key) {
        // Same fallback as getItemById: a blank Item is returned when nothing matches or the list
        // is null.
        Item result = new Item();
        if (items != null) {
            for (Item item : items) {
                // An empty or null key never matches, so every item is passed over. Concatenating
                // with "" turns the item key into text, so a non-string key is compared by its
                // string form, and a null item key is compared as "null".
                if (!TextUtils.isEmpty(key) && key.equals("" + item.getKey())) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    public void getAdminCompanyConfigByColumn(@NonNull Context context, @NonNull String columnDesc, @NonNull ICallBack iCallBack) {
        // Builds the admin uuid before the switch reads it; for example, bus_id 42 gives
        // "wjkj.srv.admin.42.commonConfig".
        CompanyInfo companyInfo = LoginUtil.getCompanyInfo(BaseApplication.getInstance());
        if (companyInfo != null) {
            srv_admin_uuid = "wjkj.srv.admin." + companyInfo.getBus_id() + ".commonConfig";
        }

        // Only house_type and query_price_section are handled here; any other column leaves the
        // callback uncalled. house_type here reads the admin dictionary, not the common dictionary
        // that getConfigByColumn uses for the same column name.
        switch (columnDesc) {
            case "house_type":
            case "query_price_section":
                // A cache hit answers synchronously on the caller's thread. A miss answers later,
                // from getCaseCategory's observer.
                ClueConfig clueConfig = AppDictSPUtil.getConfigItemByColumn(srv_admin_uuid, columnDesc);
                if (clueConfig == null) {
                    getCaseCategory(context, iCallBack, columnDesc);
                } else {
                    iCallBack.asyncConfig(clueConfig);
                }
                break;
        }
    }

    public void getConfigByColumn(@NonNull Context context, @NonNull String columnDesc, @NonNull ICallBack iCallBack) {

        CompanyInfo companyInfo = LoginUtil.getCompanyInfo(BaseApplication.getInstance());
        if (companyInfo != null) {
            // All five company uuids are rebuilt on every call, whatever column is asked for, so
            // the observers started below read keys for the current company. With no company info,
            // the fields keep their previous values.
            self_config_key = "wjkj.app.zf." + companyInfo.getBus_id() + ".SelfConfig";
            config_uuid_globalconfig = "wjkj.srv.crm." + companyInfo.getBus_id() + ".GlobalConfig";
            prd_category_uuid = "wjkj.srv.product." + companyInfo.getBus_id() + ".commonConfig";
            srv_task_cmp_config = "wjkj.srv.task." + companyInfo.getBus_id() + ".commonConfig";
            srv_content_uuid = "wjkj.srv.content." + companyInfo.getBus_id() + ".commonConfig";
        }

        // Columns are grouped by the dictionary that holds them. Each case reads that dictionary's
        // stored column and, on a miss, fetches the whole dictionary. A column not listed matches
        // no case and the callback is never called.
        switch (columnDesc) {
            case "stoppage_type":// 停工原因
            case "item_type":// 项目类型
            case "project_status":// 项目状态
            case "build_node_status":
            case "product_node_status":
            case "inspect_node_status":
            case "warranty_type"://保修类型
            case "project_diary_type"://项目日志类型
            case "customer_ing_order"://正在进行的订单
            case "customer_completed_order"://已完成订单
            case "return_visit_score"://状况回访单得分
            case "guarantee_status":
            case "work_order_filter_status":
            case "work_order_filter_type":
            case "task_filter_source_type":
            case "task_status":
            case "project_node_type_filter":
            case "project_plan_status_filter":
            case "project_sort":
                // These columns share CONFIG_UUID_PROJECT, so one fetch fills the store for all of
                // them, and later lookups of sibling columns are answered from the cache.
                ClueConfig clueConfig = AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_UUID_PROJECT, columnDesc);
                if (clueConfig == null) {
                    getServerProject(context, iCallBack, columnDesc);
                } else {
                    iCallBack.asyncConfig(clueConfig);
                }
                break;

            case "style":
            case "house_type":
            case "decoration_mode":
                // style, house_type and decoration_mode come from the common admin dictionary,
                // fetched by getServerCommon on a miss.
                ClueConfig clueConfig2 = AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_UUID_ADMIN_COMMON, columnDesc);
                if (clueConfig2 == null) {
                    getServerCommon(context, iCallBack, columnDesc);
                } else {
                    iCallBack.asyncConfig(clueConfig2);
                }
                break;
            case "city":
                // The city column lives alone in CONFIG_UUID_CITYCONFIG and has its own fetcher.
                ClueConfig clueConfig10 = AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_UUID_CITYCONFIG, columnDesc);
                if (clueConfig10 == null) {
                    getNewServerCity(context, iCallBack, columnDesc);
                } else {
                    iCallBack.asyncConfig(clueConfig10);
                }
                break;
            case "order_accept_description":
            case "order_space":
            case "order_status":
            case "order_accept_type":
                ClueConfig clueConfig6 = AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_UUID_ORDERCONFIG, columnDesc);
                if (clueConfig6 == null) {
                    // Order columns use the generic fetcher with the order dictionary uuid passed
                    // in, as the unit column does below with the price uuid.
                    getNewServerConfig(context, iCallBack, columnDesc, AppDictSPUtil.CONFIG_UUID_ORDERCONFIG);
                } else {
                    iCallBack.asyncConfig(clueConfig6);
                }
                break;
            case "customer_event_dic":
            case "order_status_dic":
            case "sys_const_file_type_dic":
            case "follow_dic":
            case "order_view_dic":
                ClueConfig clueConfig7 = AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_UUID_CONSTCONFIG, columnDesc);
                if (clueConfig7 == null) {
                    // getNewServerCommon is the generic fetcher with CONFIG_UUID_CONSTCONFIG fixed
                    // as its uuid.
                    getNewServerCommon(context, iCallBack, columnDesc);
                } else {
                    iCallBack.asyncConfig(clueConfig7);
                }
                break;

            case "unit":
                ClueConfig clueConfig8 = AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_UUID_PRICECONFIG, columnDesc);
                if (clueConfig8 == null) {
                    getNewServerConfig(context, iCallBack, columnDesc, AppDictSPUtil.CONFIG_UUID_PRICECONFIG);
                } else {
                    iCallBack.asyncConfig(clueConfig8);
                }
                break;
            case "prd_category":
            case "prd_brand":
            case "quota_category":
            case "quota_self_category":
                // Reads the company product dictionary. Its prd_category column is stored already
                // regrouped into a three-level tree, by getPrdCategory or by getConfigList.
                ClueConfig clueConfig9 = AppDictSPUtil.getConfigItemByColumn(prd_category_uuid, columnDesc);
                if (clueConfig9 == null) {
                    getPrdCategory(context, iCallBack, columnDesc);
                } else {
                    iCallBack.asyncConfig(clueConfig9);
                }
                break;
            case "tsk_category":
                // The task dictionary is keyed by the company-specific srv_task_cmp_config set at
                // the top of this method.
                ClueConfig clueConfig11 = AppDictSPUtil.getConfigItemByColumn(srv_task_cmp_config, columnDesc);
                if (clueConfig11 == null) {
                    getTskCategory(context, iCallBack, columnDesc);
                } else {
                    iCallBack.asyncConfig(clueConfig11);
                }
                break;
            case "subject_category":
            case "edu_category":
            case "subject_label":
                // Subject and education columns are read from the company content dictionary.
                ClueConfig clueConfig12 = AppDictSPUtil.getConfigItemByColumn(srv_content_uuid, columnDesc);
                if (clueConfig12 == null) {
                    getYxjCategory(context, iCallBack, columnDesc);
                } else {
                    iCallBack.asyncConfig(clueConfig12);
                }
                break;
            case "channel_dic":
            case "service_model_dic":
            case "customer_label_dic":
            case "task_list":
                // The channel, service model, customer label and task list columns all come from
                // the company global CRM dictionary.
                ClueConfig clueConfig1 = AppDictSPUtil.getConfigItemByColumn(config_uuid_globalconfig, columnDesc);
                if (clueConfig1 == null) {
                    getNewServerClue(context, iCallBack, columnDesc);
                } else {
                    iCallBack.asyncConfig(clueConfig1);
                }
                break;

            case "self_config":// APP 字典

                // The self_config column is looked up in the self-configuration dictionary, which
                // shares its key with no other case.
                ClueConfig clueConfig4 = AppDictSPUtil.getConfigItemByColumn(self_config_key, columnDesc);
                if (clueConfig4 == null) {
                    getConfigSelfConfig(context, iCallBack, columnDesc);
                } else {
                    iCallBack.asyncConfig(clueConfig4);
                }
                break;

            case "view_dic":
            case "state_dic":
            case "event_type":
                // These columns come from the fixed CONFIG_TICKET_CONFIG dictionary, fetched by
                // getConfigTicket on a miss.
                ClueConfig clueConfig3 = AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_TICKET_CONFIG, columnDesc);
                if (clueConfig3 == null) {
                    getConfigTicket(context, iCallBack, columnDesc);
                } else {
                    iCallBack.asyncConfig(clueConfig3);
                }
                break;
            case "system_config": // APP 版本
                // The system dictionary looked up here is the same one getConfigList checks for
                // app version settings.
                ClueConfig clueConfig5 = AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_SYSTEM_CONFIG, columnDesc);
                if (clueConfig5 == null) {
                    getConfigSystem(context, iCallBack, columnDesc);
                } else {
                    iCallBack.asyncConfig(clueConfig5);
                }
                break;
        }
    }


    /**
     * @param context
     * @param iCallBack
     * @param configType
     * @description 公用配置项
     */
    private void getServerCommon(Context context, ICallBack iCallBack, String configType) {
        // The single uuid is wrapped in a list because the key parameter carries a JSON array of
        // ConfigKeyBean, the same shape getConfigList sends with several entries.
        RequestParams params = new RequestParams();
        List<ConfigKeyBean> list = new ArrayList<>();
        ConfigKeyBean configKeyBean = new ConfigKeyBean();
        configKeyBean.setUuid(AppDictSPUtil.CONFIG_UUID_ADMIN_COMMON);
        list.add(configKeyBean);

        params.put("key", JsonConverter.toJsonString(list));
        GeneralServiceBiz.getInstance(context).getConfigValue(params, new Observer<BaseResponse<List<BaseClueResponse>>>() {

            @Override
            public void onCompleted() {
                // onCompleted runs after onNext, so it reads back what onNext saved. If the code
                // was not OK or parsing gave null, nothing was saved, and the callback gets
                // whatever the store already held, possibly null.
                if (iCallBack != null) {
                    iCallBack.asyncConfig(AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_UUID_ADMIN_COMMON, configType));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iCallBack != null) {
                    // A failed request still ends the caller's wait, by answering null.
                    iCallBack.asyncConfig(null);
                }
            }

            @Override
            public void onNext(BaseResponse<List<BaseClueResponse>> response) {

                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // Only the first returned entry is read, since the request asked for one uuid.
                    // Its content is a JSON string parsed into a list of ClueConfig.
                    List<ClueConfig> clueConfigList = JsonConverter.parseListFromJsonString(response.getData().get(0).getContent(), ClueConfig.class);
                    if (clueConfigList != null) {
                        // The version is recorded only when parsing succeeded, so
                        // RunTimeConstant.configVersionMap stays in step with what is saved.
                        RunTimeConstant.configVersionMap.put(AppDictSPUtil.CONFIG_UUID_ADMIN_COMMON, response.getData().get(0).getVersion());
                        AppDictSPUtil.saveConfigList(AppDictSPUtil.CONFIG_UUID_ADMIN_COMMON, clueConfigList);
                    }
                }
            }
        });

    }

    /**
     * @param context
     * @param iCallBack
     * @param configType
     * @description 项目字典项
     */
    private void getServerProject(Context context, ICallBack iCallBack, String configType) {
        // Same request and observer flow as getServerCommon, bound to CONFIG_UUID_PROJECT.
        RequestParams params = new RequestParams();
        List<ConfigKeyBean> list = new ArrayList<>();
        ConfigKeyBean configKeyBean = new ConfigKeyBean();
        configKeyBean.setUuid(AppDictSPUtil.CONFIG_UUID_PROJECT);
        list.add(configKeyBean);

        params.put("key", JsonConverter.toJsonString(list));
        GeneralServiceBiz.getInstance(context).getConfigValue(params, new Observer<BaseResponse<List<BaseClueResponse>>>() {

            @Override
            public void onCompleted() {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_UUID_PROJECT, configType));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(null);
                }
            }

            @Override
            public void onNext(BaseResponse<List<BaseClueResponse>> response) {

                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<ClueConfig> clueConfigList = JsonConverter.parseListFromJsonString(response.getData().get(0).getContent(), ClueConfig.class);
                    if (clueConfigList != null) {
                        RunTimeConstant.configVersionMap.put(AppDictSPUtil.CONFIG_UUID_PROJECT, response.getData().get(0).getVersion());
                        AppDictSPUtil.saveConfigList(AppDictSPUtil.CONFIG_UUID_PROJECT, clueConfigList);
                    }
                }
            }
        });
    }

    /**
     * Same flow, keyed by the self_config_key field. The observer reads that field again each time
     * it runs, rather than using a copy taken when the request starts.
     */
    private void getConfigSelfConfig(Context context, ICallBack iCallBack, String configType) {
        RequestParams params = new RequestParams();
        List<ConfigKeyBean> list = new ArrayList<>();
        ConfigKeyBean configKeyBean = new ConfigKeyBean();
        configKeyBean.setUuid(self_config_key);
        list.add(configKeyBean);

        params.put("key", JsonConverter.toJsonString(list));
        GeneralServiceBiz.getInstance(context).getConfigValue(params, new Observer<BaseResponse<List<BaseClueResponse>>>() {

            @Override
            public void onCompleted() {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(AppDictSPUtil.getConfigItemByColumn(self_config_key, configType));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(null);
                }
            }

            @Override
            public void onNext(BaseResponse<List<BaseClueResponse>> response) {

                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<ClueConfig> clueConfigList = JsonConverter.parseListFromJsonString(response.getData().get(0).getContent(), ClueConfig.class);
                    if (clueConfigList != null) {
                        RunTimeConstant.configVersionMap.put(self_config_key, response.getData().get(0).getVersion());
                        AppDictSPUtil.saveConfigList(self_config_key, clueConfigList);
                    }
                }
            }
        });

    }

    /**
     * @param context
     * @param iCallBack
     * @param configType
     * @description 工单字典项
     */
    private void getConfigTicket(Context context, ICallBack iCallBack, String configType) {
        // Same flow for the ticket dictionary, CONFIG_TICKET_CONFIG.
        RequestParams params = new RequestParams();
        List<ConfigKeyBean> list = new ArrayList<>();
        ConfigKeyBean configKeyBean = new ConfigKeyBean();
        configKeyBean.setUuid(AppDictSPUtil.CONFIG_TICKET_CONFIG);
        list.add(configKeyBean);

        params.put("key", JsonConverter.toJsonString(list));
        GeneralServiceBiz.getInstance(context).getConfigValue(params, new Observer<BaseResponse<List<BaseClueResponse>>>() {

            @Override
            public void onCompleted() {

                if (iCallBack != null) {
                    iCallBack.asyncConfig(AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_TICKET_CONFIG, configType));
                }
            }

            @Override
            public void onError(Throwable e) {

                if (iCallBack != null) {
                    iCallBack.asyncConfig(null);
                }
            }

            @Override
            public void onNext(BaseResponse<List<BaseClueResponse>> response) {

                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<ClueConfig> clueConfigList = JsonConverter.parseListFromJsonString(response.getData().get(0).getContent(), ClueConfig.class);
                    if (clueConfigList != null) {
                        RunTimeConstant.configVersionMap.put(AppDictSPUtil.CONFIG_TICKET_CONFIG, response.getData().get(0).getVersion());
                        AppDictSPUtil.saveConfigList(AppDictSPUtil.CONFIG_TICKET_CONFIG, clueConfigList);
                    }
                }
            }
        });

    }

    /**
     * @param context
     * @param iCallBack
     * @param configType
     * @description 版本更新
     */
    private void getConfigSystem(Context context, ICallBack iCallBack, String configType) {
        // Same flow for the system dictionary. Unlike getConfigList, this path saves it without
        // checking the app version setting.
        RequestParams params = new RequestParams();
        List<ConfigKeyBean> list = new ArrayList<>();
        ConfigKeyBean configKeyBean = new ConfigKeyBean();
        configKeyBean.setUuid(AppDictSPUtil.CONFIG_SYSTEM_CONFIG);
        list.add(configKeyBean);

        params.put("key", JsonConverter.toJsonString(list));
        GeneralServiceBiz.getInstance(context).getConfigValue(params, new Observer<BaseResponse<List<BaseClueResponse>>>() {

            @Override
            public void onCompleted() {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_SYSTEM_CONFIG, configType));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(null);
                }
            }

            @Override
            public void onNext(BaseResponse<List<BaseClueResponse>> response) {

                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<ClueConfig> clueConfigList = JsonConverter.parseListFromJsonString(response.getData().get(0).getContent(), ClueConfig.class);
                    if (clueConfigList != null) {
                        RunTimeConstant.configVersionMap.put(AppDictSPUtil.CONFIG_SYSTEM_CONFIG, response.getData().get(0).getVersion());
                        AppDictSPUtil.saveConfigList(AppDictSPUtil.CONFIG_SYSTEM_CONFIG, clueConfigList);
                    }
                }
            }
        });


    }

    /**
     * @param context
     * @param keys
     * @description 请求app全部字典项
     */
    public void getConfigList(Context context, List<ConfigKeyBean> keys) {
        // A null or empty key list returns with no request made. There is no ICallBack here, so
        // results reach callers only through the store.
        if (keys == null) {
            return;
        }

        if (keys.size() == 0) {
            return;
        }

        RequestParams params = new RequestParams();
        // The caller's keys are sent as given, so one response may hold several dictionaries.
        params.put("key", JsonConverter.toJsonString(keys));
        GeneralServiceBiz.getInstance(context).getConfigValue(params, new Observer<BaseResponse<List<BaseClueResponse>>>() {

            // Completion and errors are ignored, since nothing waits on this request.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<List<BaseClueResponse>> response) {

                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // Each returned dictionary is handled on its own. One whose content does not
                    // parse to a list is skipped, while the others are still saved.
                    for (BaseClueResponse bs : response.getData()) {
                        List<ClueConfig> clueConfigList = JsonConverter.parseListFromJsonString(bs.getContent(), ClueConfig.class);
                        if (clueConfigList != null) {
                            // Versions are keyed by the uuid the server returned for each entry,
                            // not by the requested keys.
                            RunTimeConstant.configVersionMap.put(bs.getUuid(), bs.getVersion());

                            // 产品分类由多层转为3层
                            recombineData(clueConfigList);

                            // recombineData has already run on every dictionary, but it only
                            // changes the first config whose column is prd_category, so other
                            // dictionaries are saved as parsed.
                            AppDictSPUtil.saveConfigList(bs.getUuid(), clueConfigList);

                            // Only the system dictionary carries the app version setting checked
                            // below.
                            if (bs.getUuid().equals(AppDictSPUtil.CONFIG_SYSTEM_CONFIG)) {
                                for (ClueConfig clueConfig : clueConfigList) {
                                    // 版本自动更新
                                    if (!TextUtils.isEmpty(clueConfig.getDict().getAndroid_app_version())) {
                                        try {
                                            // The setting holds a version and a flag separated by
                                            // a comma; for "2.3.1,1", the array is ["2.3.1", "1"].
                                            String[] settingsVersionArray = clueConfig.getDict().getAndroid_app_version().split(",");  // 首字段是版本, 后字段为"1"时跳转到新版本首页

                                            // The dot is escaped because split takes a regex, in
                                            // which a bare dot matches every character. "2.3.1"
                                            // then splits into ["2", "3", "1"], which is passed
                                            // with RunTimeConstant.APP_VERSION, split the same
                                            // way, to AppInfoSPUtil.ComparisonV.
                                            String[] ServerVersionArray = settingsVersionArray[0].split("\\.");
                                            String[] nativeVersionArray = RunTimeConstant.APP_VERSION.split("\\.");

                                            // The redirect happens only when ComparisonV returns
                                            // true for the server and local arrays and the flag
                                            // after the comma is "1".
                                            if (AppInfoSPUtil.ComparisonV(ServerVersionArray, nativeVersionArray)) {

                                                // A setting with no comma has no second element, so
                                                // this index throws. The surrounding catch swallows
                                                // the exception, and the loop moves on to the next
                                                // config.
                                                if (settingsVersionArray[1].equals("1")) {

                                                    // 根据用户的极简版设置进入对应首页
                                                    User user = LoginUtil.getUserInfo(context);
                                                    // Passes true when the stored user's simple_ui is 1,
                                                    // and false when no user is stored. The server
                                                    // version string is passed along as the target
                                                    // version.
                                                    if (user != null) {
                                                        ARouterPathUtil.jumpToMainPageByVersion(user.getSimple_ui() == 1, settingsVersionArray[0]);
                                                    } else {
                                                        ARouterPathUtil.jumpToMainPageByVersion(false, settingsVersionArray[0]);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Fixes the uuid to the constants dictionary and delegates everything else to
     * getNewServerConfig.
     */
    private void getNewServerCommon(Context context, ICallBack iCallBack, String configType) {
        getNewServerConfig(context, iCallBack, configType, AppDictSPUtil.CONFIG_UUID_CONSTCONFIG);
    }

    /**
     * Generic single-dictionary fetch, used for the order, price and constants dictionaries. The
     * observer captures uuid and uses it for the version entry, the save and the read-back, so all
     * three use the same key.
     */
    private void getNewServerConfig(Context context, ICallBack iCallBack, String configType, final String uuid) {
        RequestParams params = new RequestParams();
        List<ConfigKeyBean> list = new ArrayList<>();
        ConfigKeyBean configKeyBean = new ConfigKeyBean();
        configKeyBean.setUuid(uuid);
        list.add(configKeyBean);

        params.put("key", JsonConverter.toJsonString(list));
        GeneralServiceBiz.getInstance(context).getConfigValue(params, new Observer<BaseResponse<List<BaseClueResponse>>>() {

            @Override
            public void onCompleted() {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(AppDictSPUtil.getConfigItemByColumn(uuid, configType));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(null);
                }
            }

            @Override
            public void onNext(BaseResponse<List<BaseClueResponse>> response) {

                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<ClueConfig> clueConfigList = JsonConverter.parseListFromJsonString(response.getData().get(0).getContent(), ClueConfig.class);
                    if (clueConfigList != null) {
                        RunTimeConstant.configVersionMap.put(uuid, response.getData().get(0).getVersion());
                        AppDictSPUtil.saveConfigList(uuid, clueConfigList);
                    }
                }
            }
        });
    }

    /**
     * Same flow for the city dictionary, CONFIG_UUID_CITYCONFIG.
     */
    private void getNewServerCity(Context context, ICallBack iCallBack, String configType) {
        RequestParams params = new RequestParams();
        List<ConfigKeyBean> list = new ArrayList<>();
        ConfigKeyBean configKeyBean = new ConfigKeyBean();
        configKeyBean.setUuid(AppDictSPUtil.CONFIG_UUID_CITYCONFIG);
        list.add(configKeyBean);

        params.put("key", JsonConverter.toJsonString(list));
        GeneralServiceBiz.getInstance(context).getConfigValue(params, new Observer<BaseResponse<List<BaseClueResponse>>>() {

            @Override
            public void onCompleted() {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(AppDictSPUtil.getConfigItemByColumn(AppDictSPUtil.CONFIG_UUID_CITYCONFIG, configType));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(null);
                }
            }

            @Override
            public void onNext(BaseResponse<List<BaseClueResponse>> response) {

                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<ClueConfig> clueConfigList = JsonConverter.parseListFromJsonString(response.getData().get(0).getContent(), ClueConfig.class);
                    if (clueConfigList != null) {
                        RunTimeConstant.configVersionMap.put(AppDictSPUtil.CONFIG_UUID_CITYCONFIG, response.getData().get(0).getVersion());
                        AppDictSPUtil.saveConfigList(AppDictSPUtil.CONFIG_UUID_CITYCONFIG, clueConfigList);
                    }
                }
            }
        });

    }

    /**
     * @param context
     * @param iCallBack
     * @param configType
     * @description clue 新接口字典项
     */
    private void getNewServerClue(Context context, ICallBack iCallBack, String configType) {
        // Reads config_uuid_globalconfig when the request is built, and again in each observer
        // callback.
        RequestParams params = new RequestParams();
        List<ConfigKeyBean> list = new ArrayList<>();
        ConfigKeyBean configKeyBean = new ConfigKeyBean();
        configKeyBean.setUuid(config_uuid_globalconfig);
        list.add(configKeyBean);

        params.put("key", JsonConverter.toJsonString(list));
        GeneralServiceBiz.getInstance(context).getConfigValue(params, new Observer<BaseResponse<List<BaseClueResponse>>>() {

            @Override
            public void onCompleted() {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(AppDictSPUtil.getConfigItemByColumn(config_uuid_globalconfig, configType));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(null);
                }
            }

            @Override
            public void onNext(BaseResponse<List<BaseClueResponse>> response) {

                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<ClueConfig> clueConfigList = JsonConverter.parseListFromJsonString(response.getData().get(0).getContent(), ClueConfig.class);
                    if (clueConfigList != null) {
                        RunTimeConstant.configVersionMap.put(config_uuid_globalconfig, response.getData().get(0).getVersion());
                        AppDictSPUtil.saveConfigList(config_uuid_globalconfig, clueConfigList);
                    }
                }
            }
        });
    }

    /**
     * @param context
     * @param iCallBack
     * @param configType
     * @description 研习间字典项
     */
    private void getYxjCategory(Context context, ICallBack iCallBack, String configType) {
        // Same flow, keyed by srv_content_uuid as set by getConfigByColumn.
        RequestParams params = new RequestParams();
        List<ConfigKeyBean> list = new ArrayList<>();
        ConfigKeyBean configKeyBean = new ConfigKeyBean();
        configKeyBean.setUuid(srv_content_uuid);
        list.add(configKeyBean);

        params.put("key", JsonConverter.toJsonString(list));
        GeneralServiceBiz.getInstance(context).getConfigValue(params, new Observer<BaseResponse<List<BaseClueResponse>>>() {

            @Override
            public void onCompleted() {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(AppDictSPUtil.getConfigItemByColumn(srv_content_uuid, configType));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(null);
                }
            }

            @Override
            public void onNext(BaseResponse<List<BaseClueResponse>> response) {

                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<ClueConfig> clueConfigList = JsonConverter.parseListFromJsonString(response.getData().get(0).getContent(), ClueConfig.class);
                    if (clueConfigList != null) {
                        RunTimeConstant.configVersionMap.put(srv_content_uuid, response.getData().get(0).getVersion());
                        AppDictSPUtil.saveConfigList(srv_content_uuid, clueConfigList);
                    }
                }
            }
        });
    }

    /**
     * @param context
     * @param iCallBack
     * @param configType
     * @description 案例字典项
     */
    private void getCaseCategory(Context context, ICallBack iCallBack, String configType) {
        // Keyed by srv_admin_uuid, as set by getAdminCompanyConfigByColumn, the only caller of
        // this method.
        RequestParams params = new RequestParams();
        List<ConfigKeyBean> list = new ArrayList<>();
        ConfigKeyBean configKeyBean = new ConfigKeyBean();
        configKeyBean.setUuid(srv_admin_uuid);
        list.add(configKeyBean);

        params.put("key", JsonConverter.toJsonString(list));
        GeneralServiceBiz.getInstance(context).getConfigValue(params, new Observer<BaseResponse<List<BaseClueResponse>>>() {

            @Override
            public void onCompleted() {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(AppDictSPUtil.getConfigItemByColumn(srv_admin_uuid, configType));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(null);
                }
            }

            @Override
            public void onNext(BaseResponse<List<BaseClueResponse>> response) {

                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<ClueConfig> clueConfigList = JsonConverter.parseListFromJsonString(response.getData().get(0).getContent(), ClueConfig.class);
                    if (clueConfigList != null) {
                        RunTimeConstant.configVersionMap.put(srv_admin_uuid, response.getData().get(0).getVersion());
                        AppDictSPUtil.saveConfigList(srv_admin_uuid, clueConfigList);
                    }
                }
            }
        });
    }

    /**
     * @param context
     * @param iCallBack
     * @param configType
     * @description 产品字典项
     */
    private void getPrdCategory(Context context, ICallBack iCallBack, String configType) {
        // Unlike most fetchers, this one regroups the prd_category items into a tree before
        // saving, so later cached reads in getConfigByColumn return the tree rather than the flat
        // list.
        RequestParams params = new RequestParams();
        List<ConfigKeyBean> list = new ArrayList<>();
        ConfigKeyBean configKeyBean = new ConfigKeyBean();
        configKeyBean.setUuid(prd_category_uuid);
        list.add(configKeyBean);

        params.put("key", JsonConverter.toJsonString(list));
        GeneralServiceBiz.getInstance(context).getConfigValue(params, new Observer<BaseResponse<List<BaseClueResponse>>>() {

            @Override
            public void onCompleted() {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(AppDictSPUtil.getConfigItemByColumn(prd_category_uuid, configType));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(null);
                }
            }

            @Override
            public void onNext(BaseResponse<List<BaseClueResponse>> response) {

                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<ClueConfig> clueConfigList = JsonConverter.parseListFromJsonString(response.getData().get(0).getContent(), ClueConfig.class);
                    if (clueConfigList != null) {
                        RunTimeConstant.configVersionMap.put(prd_category_uuid, response.getData().get(0).getVersion());
                        // 产品分类由多层转为3层
                        recombineData(clueConfigList);

                        // Saved after the regrouping, so the stored prd_category is in tree form.
                        AppDictSPUtil.saveConfigList(prd_category_uuid, clueConfigList);
                    }
                }
            }
        });
    }

    /**
     * @param context
     * @param iCallBack
     * @param configType
     * @description 工单类型
     */
    private void getTskCategory(Context context, ICallBack iCallBack, String configType) {
        // Same flow for the task dictionary, except that a parse failure is caught below.
        RequestParams params = new RequestParams();
        List<ConfigKeyBean> list = new ArrayList<>();
        ConfigKeyBean configKeyBean = new ConfigKeyBean();
        configKeyBean.setUuid(srv_task_cmp_config);
        list.add(configKeyBean);

        params.put("key", JsonConverter.toJsonString(list));
        GeneralServiceBiz.getInstance(context).getConfigValue(params, new Observer<BaseResponse<List<BaseClueResponse>>>() {

            @Override
            public void onCompleted() {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(AppDictSPUtil.getConfigItemByColumn(srv_task_cmp_config, configType));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iCallBack != null) {
                    iCallBack.asyncConfig(null);
                }
            }

            @Override
            public void onNext(BaseResponse<List<BaseClueResponse>> response) {

                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // Starts as null, so a parse that throws leaves nothing to save. The version
                    // is then not recorded, and onCompleted reads whatever the store already had.
                    List<ClueConfig> clueConfigList = null;
                    try {
                        clueConfigList = JsonConverter.parseListFromJsonString(response.getData().get(0).getContent(), ClueConfig.class);
                    } catch (Exception e) {
                    }


                    if (clueConfigList != null) {
                        RunTimeConstant.configVersionMap.put(srv_task_cmp_config, response.getData().get(0).getVersion());
                        AppDictSPUtil.saveConfigList(srv_task_cmp_config, clueConfigList);
                    }
                }
            }
        });
    }

    /**
     * @param clueConfigList
     * @description 将多层字典项处理成3层
     */
    private void recombineData(List<ClueConfig> clueConfigList) {
        // Stops at the first config whose column is prd_category; any later config with the same
        // column is left flat.
        for (ClueConfig clueConfig : clueConfigList) {
            if (clueConfig.getColumn().equals("prd_category")) {

                if (clueConfig.getItems() != null) {


                    // Replaces the flat list with the top-level roots only; deeper items are
                    // reached through each root's own items list.
                    clueConfig.setItems(getNewItems(clueConfig.getItems()));
                }

                break;
            }
        }

    }

    private List<Item> getNewItems(List<Item> items) {
        // Builds a three-level tree from a flat list linked by parent_id, reusing and mutating the
        // same Item objects. Example: A(id 1, parent 0), B(id 2, parent 1), C(id 3, parent 2) and
        // D(id 4, parent 3) give root A, child B and grandchild C. D would sit at a fourth level
        // and is left out. C gets category ids one=1, two=2, three=3.
        List<Item> cacheOne = new ArrayList<>();

        for (Item item : items) {
            // parent_id 0 marks a root, and roots keep their order from the input list.
            if (item.getParent_id() == 0) {

                item.setCategory_one_id(item.getId());
                item.setShowName(item.getName());
                cacheOne.add(item);
            }
        }

        for (Item one : cacheOne) {
            for (Item originTwo : items) {
                // Second level: every item whose parent is a root. If an item already had a
                // non-null items list, children are appended to that list rather than to a fresh
                // one.
                if (originTwo.getParent_id() == one.getId()) {
                    originTwo.setCategory_one_id(one.getId());
                    originTwo.setCategory_two_id(originTwo.getId());
                    originTwo.setShowName(originTwo.getName());

                    if (one.getItems() == null) {
                        one.setItems(new ArrayList<Item>());
                    }
                    one.getItems().add(originTwo);
                }
            }
        }

        // Roots with no children are skipped. Each level scans the whole original list once per
        // parent, so the cost grows with the list size times the number of parents.
        for (Item one : cacheOne) {
            if (one.getItems() == null) {
                continue;
            }

            for (Item two : one.getItems()) {
                for (Item originThree : items) {
                    // Items deeper than this third level are never attached, so they are absent
                    // from the returned tree while remaining in the original list.
                    if (two.getId() == originThree.getParent_id()) {

                        originThree.setCategory_one_id(one.getId());
                        originThree.setCategory_two_id(two.getId());
                        originThree.setCategory_three_id(originThree.getId());
                        originThree.setShowName(originThree.getName());

                        if (two.getItems() == null) {
                            two.setItems(new ArrayList<Item>());
                        }
                        two.getItems().add(originThree);
                    }
                }
            }
        }

        // Returns only the roots. An input with no parent_id 0 item gives an empty list, which
        // recombineData still stores in place of the items.
        return cacheOne;
    }

}
