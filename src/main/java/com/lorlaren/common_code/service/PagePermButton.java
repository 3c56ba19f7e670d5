/*
 * Requests the buttons the current user may see on a given page and returns only the ones this app
 * knows about. Each call sends the page identifier, plus optional filters, through
 * GeneralServiceBiz.getPageButtonList. On a success code, the returned button list is pruned in
 * place against the public field values of Constants.BUTTON and passed to
 * PageButtonListener.bottonList; failures go to buttonFailed. The constructors that take arguments
 * start the request at once and differ only in which optional values they supply. The no-argument
 * constructor plus getPageButtonListByCsrId scopes the request by customer id instead, and
 * instances keep no fields, so each call is independent.
 */
package com.lorlaren.common_code.service;

import android.content.Context;
import android.text.TextUtils;

import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.utils.Constants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class PagePermButton {

    /**
     * 底部任务页
     */
    public static final String PAGE_ID_SIMPLE_DOWN = "workman_index_down";
    /**
     * 超级管理员任务页
     */
    public static final String PAGE_ID_SIMPLE_UP = "workman_index_up";
    /**
     * GTTO 方案页
     */
    public static final String PAGE_ID_APP_STAGE_NODE = "app_stage_node";
    /**
     * 项目售后页面
     */
    public static final String PAGE_ID_PROJECT_SERVICE_TEAM = "project_service_team";
    /**
     * 创建交底单
     */
    public static final String PAGE_ID_CONSTRUCTION_CREATE = "app_construction_create";
    /**
     * 新建方案
     */
    public static final String PAGE_ID_CREATE_PLAN = "app_project_plan";
    /**
     * 具体项目页面
     */
    public static final String PAGE_ID_PROJECT_LIST = "app_project_list";
    /**
     * 个人中心
     */
    public static final String PAGE_ID_SETTING_MODE = "app_user_center";
    /**
     * 项目列表页
     */
    public static final String PAGE_ID_PROJECT_INDEX = "project_index";
    /**
     * 项目管理页
     */
    public static final String PAGE_ID_PROJECT_INFO = "project_info";
    /**
     * 监控设备列表页
     */
    public static final String PAGE_ID_MONITOR = "app_page_project_camera";
    /**
     * 设置项目排期页面
     */
    public static final String PAGE_ID_PROJECT_PLAN_SET_NODE = "app_set_node_date";
    /**
     * 项目排期-图纸和变更
     */
    public static final String PAGE_ID_PROJECT_DRAWINGS = "app_construction_paper";
    /**
     * 项目变更
     */
    public static final String PAGE_ID_PROJECT_CHANGE_RECORD_LIST = "project_change_record_list";
    /**
     * 暂停工地记录
     */
    public static final String PAGE_ID_STOP_WORK_RECORD_LIST = "stop_work_record_list";
    /**
     * 打卡（签到）
     */
    public static final String PAGE_ID_SIGNIN_SUCCESS = "signin_success";
    /**
     * 项目售后(失效)
     */
    public static final String PAGE_ID_GUARANTEED_INFO = "guaranteed_info";
    /**
     * 查看方案(列表)
     */
    public static final String PAGE_ID_PROJECT_PLAN_LIST = "project_plan_list";
    /**
     * Like the other constants, this value is passed unchanged as the identifier parameter.
     */
    public static final String PAGE_ID_RETURN_VISIT_INFO = "return_visit_info";
    /**
     * 顶部任务页
     */
    public static final String PAGE_ID_WORKBENCH_TOP = "workbench_top";
    /**
     * 底部任务页
     */
    public static final String PAGE_ID_WORKBENCH_DOWN = "workbench_down";
    /**
     * 表格列表页
     */
    public static final String PAGE_ID_FORM_LIST = "form_list";
    /**
     * 表格管理页（养修节点信息）
     */
    public static final String PAGE_ID_FORM_INFO = "form_info";
    /**
     * 巡检记录页
     */
    public static final String PAGE_ID_INSPECTION_RECORD_LIST = "inspection_record_list";
    /**
     * 生产录入记录页
     */
    public static final String PAGE_ID_PRODUCT_ENTER_RECORD_LIST = "product_enter_record_list";
    /**
     * 巡检节点管理页
     */
    public static final String PAGE_ID_INSPECT_NODE_INFO = "inspect_node_info";
    /**
     * 施工节点管理页
     */
    public static final String PAGE_ID_CONSTRUCTION_NODE_INFO = "construction_node_info";
    /**
     * 生产节点管理页
     */
    public static final String PAGE_ID_PRODUCT_NODE_INFO = "product_node_info";
    /**
     * 巡检报告
     */
    public static final String PAGE_ID_INSPECT_REPORT_LIST = "inspect_report_list";
    /**
     * 底部任务页
     */
    public static final String PAGE_YXJ_PAGE_TABBAR = "yxj_page_tabbar";
    /**
     * 编辑项目
     */
    public static final String PAGE_ID_PROJECT_EDIT = "app_project_update_page";
    /**
     * 详情页
     */
    public static final String PAGE_ID_PROJECT_CHANG_DETAIL = "app_change_info";
    /**
     * 售后工单
     */
    public static final String PAGE_ID_TICKET = "app_ticket_list";
    /**
     * 跟客户沟通页
     */
    public static final String PAGE_ID_WORKBENCH_SCM = "app_scm_page";
    /**
     * crm，销售经理中销售团队
     */
    public static final String PAGE_ID_WORKBENCH_CRM_TEAM = "app_service_team_edit";
    /**
     * crm，销售经理中添加档案
     */
    public static final String PAGE_ID_WORKBENCH_CRM_FILE = "app_customer_edit";
    /**
     * crm，销售经理中客户列表
     */
    public static final String PAGE_ID_WORKBENCH_CRM_CLIENT = "app_customer_archives";
    /**
     * crm，销售经理页面
     */
    public static final String PAGE_ID_WORKBENCH_CRM = "workbench_sales_manager";

    /**
     * Starts no request; it exists to reach getPageButtonListByCsrId, which is an instance method.
     */
    public PagePermButton() {
    }

    public PagePermButton(Context context, String identifier, PageButtonListener pageButtonListener) {
        // Empty strings for the order id and the clue option mean that neither the header nor the
        // clue_option parameter is sent.
        getPageButtonList(context, identifier, "", "", pageButtonListener);
    }

    public PagePermButton(Context context, String identifier, String csrOrderId, PageButtonListener pageButtonListener) {
        getPageButtonList(context, identifier, csrOrderId, "", pageButtonListener);
    }

    /**
     * clueOption goes into the clue_option parameter and csrOrderId into the Auth-Bus-Id header;
     * either may be empty to leave it out.
     */
    public PagePermButton(Context context, String identifier, String csrOrderId, String clueOption, PageButtonListener pageButtonListener) {
        getPageButtonList(context, identifier, csrOrderId, clueOption, pageButtonListener);
    }

    private void getPageButtonList(Context context, String identifier, String csrOrderId, String clue_option, PageButtonListener pageButtonListener) {

        RequestParams requestParams = new RequestParams();
        // The empty-string prefix sends a null identifier as the text "null".
        requestParams.put("identifier", "" + identifier);
        // TextUtils.isEmpty treats both null and "" as absent.
        if (!TextUtils.isEmpty(clue_option)) {
            //客户页面的权限（2属于自己的，3自己团队的）
            requestParams.put("clue_option", clue_option);
        }

        Map<String, String> additionalHeader = new HashMap<>();
        if (!TextUtils.isEmpty(csrOrderId)) {
            // The order id gets a fixed prefix, so id 42 becomes csr_order#42. With no id, an
            // empty header map is passed.
            additionalHeader.put("Auth-Bus-Id", "csr_order#" + csrOrderId);
        }
        GeneralServiceBiz.getInstance(context).getPageButtonList(additionalHeader, requestParams, new Observer<BaseResponse<PageButtonBean>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures report the exception message, which can be null for
                // exceptions created without one.
                if (pageButtonListener != null) {
                    pageButtonListener.buttonFailed(e.getMessage());
                }
            }

            @Override
            public void onNext(BaseResponse<PageButtonBean> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // A success code with a null button list counts as a failure and reports the
                    // server description.
                    if (response.getData().getButton_list() != null) {
                        List<String> buttonList = new ArrayList();
                        // Collects the value of every public field of Constants.BUTTON, inherited
                        // ones included, as the set of identifiers the app can show. The set is
                        // rebuilt on each response.
                        Field[] fields = Constants.BUTTON.class.getFields();
                        for (Field f : fields) {
                            try {
                                // The empty-string prefix turns a null field value into "null". A
                                // field that cannot be read is logged and left out of the allowed
                                // set.
                                buttonList.add("" + f.get(Constants.BUTTON.class));
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                        //过滤掉本地未定义的按钮
                        Iterator<PageButtonBean.ButtonListBean> buttonListBeanIterator = response.getData().getButton_list().iterator();

                        // Removing through the iterator edits the response's own list in place
                        // without a ConcurrentModificationException. For example, server buttons
                        // [a, x] with the local set {a} leave [a].
                        while (buttonListBeanIterator.hasNext()) {
                            PageButtonBean.ButtonListBean next = buttonListBeanIterator.next();
                            if (!buttonList.contains(next.getIdentifier())) {
                                buttonListBeanIterator.remove();
                            }
                        }
                        // The listener receives the pruned list, which is empty if no identifier
                        // matched.
                        pageButtonListener.bottonList(response.getData().getButton_list());
                    } else {
                        pageButtonListener.buttonFailed(response.getDescription());
                    }
                } else {
                    pageButtonListener.buttonFailed(response.getDescription());
                }
            }
        });
    }

    /**
     * Applies the same pruning and callbacks as getPageButtonList, but scopes the request by
     * csr_customer_id. It always sends an empty header map and never sends clue_option.
     */
    public void getPageButtonListByCsrId(Context context, String identifier, String csrCustomerId, final PageButtonListener pageButtonListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("identifier", "" + identifier);
        if (!TextUtils.isEmpty(csrCustomerId)) {
            // A null or empty customer id leaves the request scoped by identifier alone.
            requestParams.put("csr_customer_id", csrCustomerId);
        }
        GeneralServiceBiz.getInstance(context).getPageButtonList(new HashMap<String, String>(), requestParams, new Observer<BaseResponse<PageButtonBean>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                pageButtonListener.buttonFailed(e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<PageButtonBean> response) {
                // This branch is identical to the one in getPageButtonList, so a change to the
                // filtering has to be made in both places.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (response.getData().getButton_list() != null) {
                        List<String> buttonList = new ArrayList();
                        Field[] fields = Constants.BUTTON.class.getFields();
                        for (Field f : fields) {
                            try {
                                buttonList.add("" + f.get(Constants.BUTTON.class));
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                        //过滤掉本地未定义的按钮
                        Iterator<PageButtonBean.ButtonListBean> buttonListBeanIterator = response.getData().getButton_list().iterator();

                        while (buttonListBeanIterator.hasNext()) {
                            PageButtonBean.ButtonListBean next = buttonListBeanIterator.next();
                            if (!buttonList.contains(next.getIdentifier())) {
                                buttonListBeanIterator.remove();
                            }
                        }
                        pageButtonListener.bottonList(response.getData().getButton_list());
                    } else {
                        pageButtonListener.buttonFailed(response.getDescription());
                    }
                } else {
                    pageButtonListener.buttonFailed(response.getDescription());
                }
            }
        });
    }

    /**
     * Callbacks for one request: bottonList on success with the known buttons, buttonFailed with a
     * message otherwise.
     */
    public interface PageButtonListener {
        void bottonList(List<PageButtonBean.ButtonListBean> buttonListBeanList);

        void buttonFailed(String msg);
    }

}
