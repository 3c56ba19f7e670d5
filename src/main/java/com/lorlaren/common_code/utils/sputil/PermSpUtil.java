/*
 * Maps feature-code strings to workbench icons, easy-UI icons, tab icons, labels and target pages,
 * and decides whether a site action may run for a numeric site status. A caller uses the same code
 * for each lookup: one of getResId, getEasyResId or getTabResId for the drawable, getTabbarName or
 * getButtonName for the text, and jump when the entry is tapped. jump calls checkPermPass before
 * the site actions that create or edit data. When checkPermPass rejects a status it shows a toast
 * and navigation stops. All members are static and keep no state; callers share only the int
 * constants passed to checkPermPass as buttonSiteStatus and to jump as fromType.
 */
package com.lorlaren.common_code.utils.sputil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.album.AlbumSimpleUISelectActivity;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.pages.crm.assign.AssignListActivity;
import com.lorlaren.common_code.pages.crm.client.AllClientListActivity;
import com.lorlaren.common_code.pages.crm.client.ClueDynamicListActivity;
import com.lorlaren.common_code.pages.crm.client.MyClientListActivity;
import com.lorlaren.common_code.pages.crm.client.clue.CRMSuccessActivity;
import com.lorlaren.common_code.pages.crm.client.clue.ClueEntryActivity;
import com.lorlaren.common_code.pages.crm.client.sign.ClientSignInActivity;
import com.lorlaren.common_code.pages.login.SettingActivity;
import com.lorlaren.common_code.pages.monitor.SiteMonitorListActivity;
import com.lorlaren.common_code.pages.pricestore.ShoppingListActivity;
import com.lorlaren.common_code.pages.record.RecordSheetListActivity;
import com.lorlaren.common_code.pages.scm.ArrivalAcceptActivity;
import com.lorlaren.common_code.pages.scm.OrderListActivity;
import com.lorlaren.common_code.pages.scm.SelectClientActivity;
import com.lorlaren.common_code.pages.select.SelectNodeActivity;
import com.lorlaren.common_code.pages.simple.MainEasyMessageActivity;
import com.lorlaren.common_code.pages.simple.MainEasyTaskActivity;
import com.lorlaren.common_code.pages.simple.MainEasyWorkFormActivity;
import com.lorlaren.common_code.pages.site.ConstructionCalendarActivity;
import com.lorlaren.common_code.pages.site.CreatePlanPreActivity;
import com.lorlaren.common_code.pages.site.CreateSiteStep1Activity;
import com.lorlaren.common_code.pages.site.CustomerRemarkActivity;
import com.lorlaren.common_code.pages.site.OwnerMsgNoticeActivity;
import com.lorlaren.common_code.pages.site.ProjectNodeActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.pages.site.SiteDynamicListActivity;
import com.lorlaren.common_code.pages.site.SiteListActivity;
import com.lorlaren.common_code.pages.site.decoratefile.DecorationFileActivity;
import com.lorlaren.common_code.pages.site.material.AddMaterialApproachActivity;
import com.lorlaren.common_code.pages.site.material.MaterialApproachRecordsActivity;
import com.lorlaren.common_code.pages.site.serviceteam.ServiceTeamActivity;
import com.lorlaren.common_code.pages.stop.AddStopRecordActivity;
import com.lorlaren.common_code.pages.stop.StopRecordActivity;
import com.lorlaren.common_code.pages.ticket.MyTicketListActivity;
import com.lorlaren.common_code.pages.workbench.acceptance.AcceptanceReportActivity;
import com.lorlaren.common_code.pages.workbench.acceptance.AddAcceptanceActivity;
import com.lorlaren.common_code.pages.workbench.change.AddChangeActivity;
import com.lorlaren.common_code.pages.workbench.change.ProjectChangeListActivity;
import com.lorlaren.common_code.pages.workbench.sign.SiteSignActivity;
import com.lorlaren.common_code.pages.workbench.sign.SiteSignRecordActivity;
import com.lorlaren.common_code.pages.workbench.visit.AddCustomerVisitActivity;
import com.lorlaren.common_code.pages.workbench.visit.CustomerVisitActivity;
import com.lorlaren.common_code.pages.workbench.visit.CustomerVisitDetailActivity;
import com.lorlaren.common_code.pages.workform.CreateWorkFormActivity;
import com.lorlaren.common_code.pages.workform.RectificationWorkFormActivity;

/**
 * Has no instance fields. Every lookup method is a switch over its arguments with a default
 * branch. jump and checkPermPass also act through the given Context: they show toasts or a dialog,
 * or start activities.
 */
public class PermSpUtil {

    //工地详情使用
    public static final int JUMP_FROM_SITE_DETAIL = 0x100;
    //工作台使用
    public static final int JUMP_FROM_WORKBENCH = 0X101;
    //极速蓝UI的跳转
    public static final int JUMP_FROM_EASY_UI = 0X102;

    /**
     * Returns the workbench icon for a feature code. Codes with no case, such as "app_call_phone",
     * "simple_ui_more_button" or the yxj tab codes, get ic_work_bench_default. A null code throws
     * NullPointerException, because a Java switch on a String calls hashCode on it first.
     */
    public static int getResId(String fetureCode) {

        // Every branch, default included, assigns this local, so the single return at the end
        // always has a value.
        int resId;
        switch (fetureCode) {
            case "project_dynamic":
                resId = R.mipmap.ic_work_bench_dongtai;
                break;
            case "project_calendar":
                resId = R.mipmap.ic_work_bench_rili;
                break;
            case "user_feedback":
                resId = R.mipmap.ic_work_bench_huifang_new;
                break;
            case "project_all":
                resId = R.mipmap.ic_work_bench_gongdi;
                break;
            case "project_create":
                resId = R.mipmap.ic_work_bench_chuangjian;
                break;
            case "project_index":
                resId = R.mipmap.ic_work_bench_rizi;
                break;
            case "project_diary":
                resId = R.mipmap.ic_work_bench_jindu;
                break;
            // The add and read variants of a feature share one icon here, and again in
            // getEasyResId and both label methods. Only jump tells the two apart, by opening an
            // entry page or a list page.
            case "project_patrol_add":
                resId = R.mipmap.ic_work_bench_xunjian;
                break;
            case "project_patrol_read":
                resId = R.mipmap.ic_work_bench_xunjian;
                break;
            case "inspect_report_add":
                resId = R.mipmap.ic_work_bench_yanshoutibao;
                break;
            case "inspect_report_read":
                resId = R.mipmap.ic_work_bench_yanshoutibao;
                break;
            case "project_plan_list":
                resId = R.mipmap.ic_work_bench_jihua;
                break;
            case "materal_record":
                resId = R.mipmap.ic_work_bench_cailiao;
                break;
            case "materal_record_read":
                resId = R.mipmap.ic_work_bench_cailiao;
                break;
            case "project_stop_record":
                resId = R.mipmap.ic_work_bench_tinggong;
                break;
            case "project_stop_record_read":
                resId = R.mipmap.ic_work_bench_tinggong;
                break;
            case "project_change":
                resId = R.mipmap.ic_work_bench_biangeng;
                break;
            case "project_change_read":
                resId = R.mipmap.ic_work_bench_biangeng;
                break;
            case "form_list":
                resId = R.mipmap.ic_work_bench_jilu;
                break;
            case "project_service_team":
                resId = R.mipmap.ic_work_bench_fuwu;
                break;
            case "project_archives":
                resId = R.mipmap.ic_work_bench_dangan;
                break;
            case "return_visit_add":
                resId = R.mipmap.ic_work_bench_huifangjilu;
                break;
            case "return_visit_read":
                resId = R.mipmap.ic_work_bench_huifangjilu;
                break;
            case "client_evaluate":
                resId = R.mipmap.ic_work_bench_pingjia;
                break;
            // repair_work_order and worker_order_create both map to ic_work_bench_zhenggai, so the
            // two entries look the same on the workbench.
            case "repair_work_order":
                resId = R.mipmap.ic_work_bench_zhenggai;
                break;
            case "btn_gzt_clue_add":
                resId = R.mipmap.ic_zf_clue_enter;
                break;
            case "btn_gzt_clue_list":
                resId = R.mipmap.ic_zf_mine_client;
                break;
            case "btn_gzt_clut_resource":
                resId = R.mipmap.ic_zf_hign_seas;
                break;
            case "worker_order_create":
                resId = R.mipmap.ic_work_bench_zhenggai;
                break;
            case "mine_work_sheet":
                resId = R.mipmap.ic_work_bench_mine_work_sheet;
                break;
            case "mine_message":
                resId = R.mipmap.ic_work_bench_message;
                break;
            case "mine_task":
                resId = R.mipmap.ic_work_bench_task;
                break;
            case "mine_user_info":
                resId = R.mipmap.ic_work_bench_user_info;
                break;
            // Codes from here down are the ones with an app_ or tab_ prefix. Several of them also
            // have a case in getTabResId, where the selected drawable is sometimes the same
            // resource returned here.
            case "app_project_sign":
                resId = R.mipmap.ic_work_bench_clock_in;
                break;
            case "app_ticket_btn":
                resId = R.mipmap.ic_work_bench_ticket;
                break;
            case "app_btn_project_camera":
                resId = R.mipmap.ic_work_bench_camera;
                break;
            case "app_clue_input":
                resId = R.mipmap.ic_work_bench_add_clue;
                break;
            case "app_min_customer":
                resId = R.mipmap.ic_work_bench_my_client;
                break;
            case "app_follow_dynamic":
                resId = R.mipmap.ic_work_bench_follow_dynamic;
                break;
            case "app_customer_sign":
                resId = R.mipmap.ic_work_bench_client_sign;
                break;
            case "app_assign_manager":
                resId = R.mipmap.ic_work_bench_clue_manager;
                break;
            case "app_all_customer":
                resId = R.mipmap.ic_work_bench_all_client;
                break;
            case "app_service_team_edit":
                resId = R.mipmap.ic_sell_service_team;
                break;
            case "app_customer_material_edit":
                resId = R.mipmap.ic_sell_customer_profile;
                break;
            case "sell_all_file":
                resId = R.mipmap.ic_sell_all_file;
                break;
            case "app_send_msg":
                resId = R.mipmap.ic_sell_send_short_message;
                break;
            case "app_clue_transfer":
                resId = R.mipmap.ic_sell_turn_sheet;
                break;
            case "sell_turn_distribute":
                resId = R.mipmap.ic_sell_turn_distribution;
                break;
            case "app_btn_project_product":
                resId = R.mipmap.ic_project_product;
                break;
            // The tab codes reuse existing drawables. tab_message and tab_workbench return the
            // same resources that getTabResId gives when selected. tab_todo and tab_order reuse
            // the mine_task and mine_work_sheet icons.
            case "tab_message":
                resId = R.mipmap.tab_1_select;
                break;
            case "tab_workbench":
                resId = R.mipmap.tab_4_select;
                break;
            case "tab_todo":
                resId = R.mipmap.ic_work_bench_task;
                break;
            case "tab_order":
                resId = R.mipmap.ic_work_bench_mine_work_sheet;
                break;
            case "app_btn_scm_create_order":
                resId = R.mipmap.ic_material_order_select;
                break;
            case "app_btn_scm_order_manger":
                resId = R.mipmap.ic_order_manager_select;
                break;
            case "app_btn_owner_msg":
                resId = R.mipmap.ic_work_bench_tongzhi;
                break;
            case "app_photo_album":
                resId = R.mipmap.ic_offline_camera_big;
                break;
            case "app_order_accept_btn_list":
                resId = R.mipmap.ic_order_arrival_accept;
                break;
            // Codes missing from this switch still get a drawable, so a caller can pass any
            // feature code without a null or zero check of its own.
            default:
                resId = R.mipmap.ic_work_bench_default;
                break;
        }

        return resId;
    }

    /**
     * Easy-UI counterpart of getResId, covering a smaller set of codes. Workbench-only codes such
     * as "project_dynamic", "project_calendar" or the CRM and tab codes fall to
     * ic_easy_ui_default. "simple_ui_more_button" has a case only in this method. A null code
     * throws NullPointerException, the same as in getResId.
     */
    public static int getEasyResId(String fetureCode) {

        int resId;
        switch (fetureCode) {
            case "project_index":
                resId = R.mipmap.ic_easy_ui_rizi;
                break;
            case "project_patrol_add":
                resId = R.mipmap.ic_easy_ui_xunjian;
                break;
            case "project_patrol_read":
                resId = R.mipmap.ic_easy_ui_xunjian;
                break;
            case "inspect_report_add":
                resId = R.mipmap.ic_easy_ui_yanshoutibao;
                break;
            case "inspect_report_read":
                resId = R.mipmap.ic_easy_ui_yanshoutibao;
                break;
            case "project_plan_list":
                resId = R.mipmap.ic_easy_ui_jihua;
                break;
            case "materal_record":
                resId = R.mipmap.ic_easy_ui_cailiao;
                break;
            case "materal_record_read":
                resId = R.mipmap.ic_easy_ui_cailiao;
                break;
            case "project_stop_record":
                resId = R.mipmap.ic_easy_ui_tinggong;
                break;
            case "project_stop_record_read":
                resId = R.mipmap.ic_easy_ui_tinggong;
                break;
            case "project_change":
                resId = R.mipmap.ic_easy_ui_biangeng;
                break;
            case "project_change_read":
                resId = R.mipmap.ic_easy_ui_biangeng;
                break;
            case "form_list":
                resId = R.mipmap.ic_easy_ui_jilu;
                break;
            case "project_service_team":
                resId = R.mipmap.ic_easy_ui_fuwu;
                break;
            case "project_archives":
                resId = R.mipmap.ic_easy_ui_dangan;
                break;
            case "return_visit_add":
                resId = R.mipmap.ic_easy_ui_huifangjilu;
                break;
            case "return_visit_read":
                resId = R.mipmap.ic_easy_ui_huifangjilu;
                break;
            case "client_evaluate":
                resId = R.mipmap.ic_easy_ui_pingjia;
                break;
            case "repair_work_order":
                resId = R.mipmap.ic_easy_ui_zhenggai;
                break;
            case "worker_order_create":
                resId = R.mipmap.ic_easy_ui_zhenggai;
                break;
            // This code has no case in getResId, getTabResId or either label method. Elsewhere it
            // gets only the default icon or the caller's own name.
            case "simple_ui_more_button":
                resId = R.mipmap.ic_easy_ui_more_function;
                break;
            case "app_project_sign":
                resId = R.mipmap.ic_easy_ui_clock_in;
                break;
            // In this set the camera code maps to ic_easy_ui_monitor, while getResId maps it to
            // ic_work_bench_camera.
            case "app_btn_project_camera":
                resId = R.mipmap.ic_easy_ui_monitor;
                break;
            case "app_btn_project_product":
                resId = R.mipmap.ic_project_product_easy;
                break;
            // Unknown codes get the easy-UI default rather than the workbench default, so the two
            // icon styles stay separate even for unmapped codes.
            default:
                resId = R.mipmap.ic_easy_ui_default;
                break;
        }

        return resId;
    }

    /**
     * Returns the short tab label for a code. A known code always gets its fixed string and name
     * is ignored. An unknown code returns name, or "" when name is null or empty, so the result is
     * never null. Example: ("app_btn_scm_create_order", "X") returns "X", because this switch has
     * no case for that code, while getButtonName does.
     */
    public static String getTabbarName(String code,String name){
        String strName;
        switch (code){
            case "project_dynamic":
                strName = "工地动态";
                break;
            // Several labels here are shorter forms of the getButtonName text for the same code,
            // such as project_calendar, user_feedback, project_all, app_min_customer,
            // app_customer_sign, app_assign_manager and the tab_ codes. Changing one method does
            // not update the other.
            case "project_calendar":
                strName = "日历";
                break;
            case "user_feedback":
                strName = "回访";
                break;
            case "project_all":
                strName = "工地";
                break;
            case "project_create":
                strName = "创建工地";
                break;
            case "project_index":
                strName = "施工日志";
                break;
            case "project_diary":
                strName = "进度汇报";
                break;
            case "project_patrol_add":
                strName = "安全检查";
                break;
            case "project_patrol_read":
                strName = "安全检查";
                break;
            case "inspect_report_add":
                strName = "验收提报";
                break;
            case "inspect_report_read":
                strName = "验收提报";
                break;
            case "project_plan_list":
                strName = "施工计划";
                break;
            case "materal_record":
                strName = "材料记录";
                break;
            case "materal_record_read":
                strName = "材料记录";
                break;
            case "project_stop_record":
                strName = "停工记录";
                break;
            case "project_stop_record_read":
                strName = "停工记录";
                break;
            case "project_change":
                strName = "工程变更";
                break;
            case "project_change_read":
                strName = "工程变更";
                break;
            case "form_list":
                strName = "记录表";
                break;
            case "project_service_team":
                strName = "服务团队";
                break;
            case "project_archives":
                strName = "装修档案";
                break;
            case "return_visit_add":
                strName = "回访记录";
                break;
            case "return_visit_read":
                strName = "回访记录";
                break;
            case "client_evaluate":
                strName = "客户评价";
                break;
            case "repair_work_order":
                strName = "整改工单";
                break;
            case "worker_order_create":
                strName = "整改工单";
                break;
            case "btn_gzt_clue_add":
                strName = "线索录入";
                break;
            case "btn_gzt_clue_list":
                strName = "我的客户";
                break;
            case "btn_gzt_clut_resource":
                strName = "公海";
                break;
            case "app_project_sign":
                strName = "工地打卡";
                break;
            case "app_service_team_edit":
                strName = "服务团队";
                break;
            case "app_customer_material_edit":
                strName = "客户资料";
                break;
            case "app_send_msg":
                strName = "发短信";
                break;
            case "app_clue_transfer":
                strName = "转派";
                break;
            // app_call_phone has a label in both name methods but no icon case and no jump case.
            // Its entry shows a default icon, and tapping it does nothing inside jump.
            case "app_call_phone":
                strName = "打电话";
                break;
            case "app_clue_input":
                strName = "线索录入";
                break;
            case "app_min_customer":
                strName = "客户";
                break;
            case "app_follow_dynamic":
                strName = "跟进动态";
                break;
            case "app_customer_sign":
                strName = "签到";
                break;
            case "app_assign_manager":
                strName = "派单";
                break;
            case "app_all_customer":
                strName = "所有客户";
                break;
            case "app_btn_project_camera":
                strName = "摄像头";
                break;
            case "tab_message":
                strName = "消息";
                break;
            case "tab_workbench":
                strName = "工作台";
                break;
            // app_btn_project_product has a tab label here but no case in getButtonName. That
            // method returns the caller's name for this code instead.
            case "app_btn_project_product":
                strName = "采购清单";
                break;
            case "tab_todo":
                strName = "待办";
                break;
            case "tab_order":
                strName = "工单";
                break;
            case "app_btn_scm_order_manger":
                strName = "订单管理";
                break;
            case "app_btn_owner_msg":
                strName = "业主通知";
                break;
            case "app_photo_album":
                strName = "临时相册";
                break;
            case "app_order_accept_btn_list":
                strName = "到货验收";
                break;
            // TextUtils.isEmpty is true for both null and zero length, so a missing name becomes
            // "" instead of null.
            default:
                strName = TextUtils.isEmpty(name) ? "" : name;
                break;
        }
        return strName;
    }

    /**
     * Returns the longer button label, with the same fallback rule as getTabbarName. Known codes
     * ignore name, and unknown codes return name or "". Example: ("app_btn_project_product", "Y")
     * returns "Y" here, while getTabbarName returns its fixed label for that code. Neither method
     * covers the mine_ codes, app_ticket_btn, app_photo_album's icon-only siblings or the yxj
     * codes, so those always take the fallback.
     */
    public static String getButtonName(String code,String name){
        String strName;
        switch (code){
            case "project_dynamic":
                strName = "工地动态";
                break;
            case "project_calendar":
                strName = "施工日历";
                break;
            case "user_feedback":
                strName = "客户回访";
                break;
            case "project_all":
                strName = "所有工地";
                break;
            case "project_create":
                strName = "创建工地";
                break;
            case "project_index":
                strName = "施工日志";
                break;
            case "project_diary":
                strName = "进度汇报";
                break;
            case "project_patrol_add":
                strName = "安全检查";
                break;
            case "project_patrol_read":
                strName = "安全检查";
                break;
            case "inspect_report_add":
                strName = "验收提报";
                break;
            case "inspect_report_read":
                strName = "验收提报";
                break;
            case "project_plan_list":
                strName = "施工计划";
                break;
            case "materal_record":
                strName = "材料记录";
                break;
            case "materal_record_read":
                strName = "材料记录";
                break;
            case "project_stop_record":
                strName = "停工记录";
                break;
            case "project_stop_record_read":
                strName = "停工记录";
                break;
            case "project_change":
                strName = "工程变更";
                break;
            case "project_change_read":
                strName = "工程变更";
                break;
            case "form_list":
                strName = "记录表";
                break;
            case "project_service_team":
                strName = "服务团队";
                break;
            case "project_archives":
                strName = "装修档案";
                break;
            case "return_visit_add":
                strName = "回访记录";
                break;
            case "return_visit_read":
                strName = "回访记录";
                break;
            case "client_evaluate":
                strName = "客户评价";
                break;
            case "repair_work_order":
                strName = "整改工单";
                break;
            case "worker_order_create":
                strName = "整改工单";
                break;
            case "btn_gzt_clue_add":
                strName = "线索录入";
                break;
            case "btn_gzt_clue_list":
                strName = "我的客户";
                break;
            case "btn_gzt_clut_resource":
                strName = "公海";
                break;
            case "app_project_sign":
                strName = "工地打卡";
                break;
            case "app_service_team_edit":
                strName = "服务团队";
                break;
            case "app_customer_material_edit":
                strName = "客户资料";
                break;
            case "app_send_msg":
                strName = "发短信";
                break;
            case "app_clue_transfer":
                strName = "转派";
                break;
            case "app_call_phone":
                strName = "打电话";
                break;
            case "app_clue_input":
                strName = "线索录入";
                break;
            case "app_min_customer":
                strName = "我的客户";
                break;
            case "app_follow_dynamic":
                strName = "跟进动态";
                break;
            case "app_customer_sign":
                strName = "客户签到";
                break;
            case "app_assign_manager":
                strName = "派单管理";
                break;
            case "app_all_customer":
                strName = "所有客户";
                break;
            case "app_btn_project_camera":
                strName = "摄像头";
                break;
            case "tab_message":
                strName = "我的消息";
                break;
            case "tab_workbench":
                strName = "工作台";
                break;
            case "tab_todo":
                strName = "待办事项";
                break;
            case "tab_order":
                strName = "我的工单";
                break;
            // This case exists only in getButtonName, so a button for this code shows the fixed
            // label while a tab shows whatever name the caller passed.
            case "app_btn_scm_create_order":
                strName = "材料下单";
                break;
            case "app_btn_scm_order_manger":
                strName = "订单管理";
                break;
            case "app_btn_owner_msg":
                strName = "业主通知";
                break;
            case "app_photo_album":
                strName = "临时相册";
                break;
            case "app_order_accept_btn_list":
                strName = "到货验收";
                break;
            // The caller's name wins only when no case matched. A non-empty name passed with a
            // known code is discarded.
            default:
                strName = TextUtils.isEmpty(name) ? "" : name;
                break;
        }
        return strName;
    }

    //按钮点击的工地状态
    //施工日志
    public static final int SITE_STATUS_BUTTON_SITE_LOG = 1000;
    //安全检查
    public static final int SITE_STATUS_BUTTON_INSPECTION = 1001;
    //工地验收
    public static final int SITE_STATUS_BUTTON_ACCEPTANCE = 1002;
    //材料记录
    public static final int SITE_STATUS_BUTTON_MATERIAL = 1003;
    //停工记录
    public static final int SITE_STATUS_BUTTON_STOP = 1004;
    //工程变更
    public static final int SITE_STATUS_BUTTON_CHANG = 1005;
    /**
     * Gate key with the same rules in checkPermPass as SITE_STATUS_BUTTON_CHANG and
     * SITE_STATUS_BUTTON_MATERIAL: statuses 100 and 90 are rejected, and everything else non-zero
     * passes.
     */
    public static final int SITE_STATUS_BUTTON_RECOR = 1006;
    //设定时间计划
    public static final int SITE_STATUS_BUTTON_SET_TIME_PLAN = 1007;
    //工地计划调整申请
    public static final int SITE_STATUS_BUTTON_PLAN_DATE = 1008;
    //工地采购清单
    public static final int SITE_STATUS_BUTTON_PRODUCT_REMIND = 1009;

    /**
     * 检查工地操作权限状态
     */
    public static boolean checkPermPass(Context context, int buttonSiteStatus, int status) {
        // Returns true when the action keyed by buttonSiteStatus may run for a site with this
        // status. Otherwise it shows a toast through context and returns false, so callers only
        // test the result and show nothing themselves. Status 0 is rejected before the switch, for
        // every key, even one with no case. context must be non-null, because the rejection
        // branches read string resources through getResources.
        if (status == 0) {
            ToastView.showAutoDismiss(context, "工地状态未知");
            return false;
        }

        // Each case lists only the statuses that block that action; any other value reaches the
        // final return true. Status 90 blocks every listed key with site_abnormal. Status 30
        // blocks only the acceptance and product-remind keys, and status 10 only the stop key.
        // Example: (SITE_STATUS_BUTTON_STOP, 10) shows site_unstart and returns false.
        // (SITE_STATUS_BUTTON_SITE_LOG, 10) matches none of 1, 100 or 90 and returns true.
        switch (buttonSiteStatus) {
            case SITE_STATUS_BUTTON_SITE_LOG:
                // The site log blocks status 1 with the site_unstart message. Inspection,
                // material, change and record keys let status 1 through.
                if (1 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_unstart));
                    return false;
                } else if (100 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_finish));
                    return false;
                } else if (90 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_abnormal));
                    return false;
                }
                // break leaves the switch and reaches the final return true, so statuses such as
                // 10 or 30 allow the log.
                break;
            // jump uses this key for both project_patrol_add and app_project_sign, so both share
            // these rules: only 100 and 90 block them.
            case SITE_STATUS_BUTTON_INSPECTION:
                if (100 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_finish));
                    return false;
                } else if (90 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_abnormal));
                    return false;
                }
                break;
            case SITE_STATUS_BUTTON_ACCEPTANCE:
                if (1 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_unstart));
                    return false;
                } else if (100 == status || 30 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_finish));
                    return false;
                } else if (90 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_abnormal));
                    return false;
                }
                break;
            case SITE_STATUS_BUTTON_MATERIAL:
                if (100 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_finish));
                    return false;
                } else if (90 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_abnormal));
                    return false;
                }
                break;
            case SITE_STATUS_BUTTON_STOP:
                // The stop key also rejects status 10, showing site_unstart just as for 1. It is
                // the only key that rejects 10.
                if (1 == status || 10 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_unstart));
                    return false;
                } else if (100 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_finish));
                    return false;
                } else if (90 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_abnormal));
                    return false;
                }
                break;
            // Change and record share the material rules. The enable_change test for changes
            // happens in jump, after this gate has passed.
            case SITE_STATUS_BUTTON_CHANG:
                if (100 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_finish));
                    return false;
                } else if (90 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_abnormal));
                    return false;
                }
                break;
            case SITE_STATUS_BUTTON_RECOR:
                if (100 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_finish));
                    return false;
                } else if (90 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_abnormal));
                    return false;
                }
                break;
            // Plan setting and plan date keys are blocked only by 90, so statuses 1, 10, 30 and
            // 100 all pass.
            case SITE_STATUS_BUTTON_SET_TIME_PLAN:
                if (90 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_abnormal));
                    return false;
                }
                break;
            case SITE_STATUS_BUTTON_PLAN_DATE:
                if (90 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_abnormal));
                    return false;
                }
                break;
            // Same rejections as the acceptance key except for status 1, which passes here. The
            // check order only decides which toast text belongs to which status, since the tested
            // values do not overlap.
            case SITE_STATUS_BUTTON_PRODUCT_REMIND:
                if (90 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_abnormal));
                    return false;
                } else if (100 == status || 30 == status) {
                    ToastView.showAutoDismiss(context, context.getResources().getString(R.string.site_finish));
                    return false;
                }
                break;
        }

        // Reached when the matching case found no blocking status, or when buttonSiteStatus
        // matches no case at all. An unknown key therefore allows any non-zero status.
        return true;
    }

    /**
     * Picks the selected or unselected drawable for a tab code. Each known code has its own pair
     * chosen by isSelected. An unknown code returns ic_work_bench_default in both states, so its
     * tab does not change appearance when selected. The yxj_button_tabbar codes have a case only
     * in this method.
     */
    public static int getTabResId(String fetureCode,boolean isSelected) {

        int resId;
        switch (fetureCode) {
            case "project_dynamic":
                resId = isSelected ? R.mipmap.ic_tab_dongtai_select : R.mipmap.ic_tab_dongtai_normal;
                break;
            case "project_calendar":
                resId = isSelected ? R.mipmap.ic_tab_rili_select : R.mipmap.ic_tab_rili_normal;
                break;
            case "user_feedback":
                resId = isSelected ? R.mipmap.ic_tab_huifang_select : R.mipmap.ic_tab_huifang_normal;
                break;
            case "project_all":
                resId = isSelected ? R.mipmap.ic_tab_gongdi_select : R.mipmap.ic_tab_gongdi_normal;
                break;
            case "project_create":
                resId = isSelected ? R.mipmap.ic_tab_create_site_select : R.mipmap.ic_tab_create_site_normal;
                break;
            case "app_ticket_btn":
                resId = isSelected ? R.mipmap.ic_tab_ticket_select : R.mipmap.ic_tab_ticket_normal;
                break;
            case "app_clue_input":
                resId = isSelected ? R.mipmap.ic_tab_add_clue_select : R.mipmap.ic_tab_add_clue_normal;
                break;
            case "app_min_customer":
                resId = isSelected ? R.mipmap.ic_tab_my_client_select : R.mipmap.ic_tab_my_client_normal;
                break;
            case "app_follow_dynamic":
                resId = isSelected ? R.mipmap.ic_tab_follow_dynamic_select : R.mipmap.ic_tab_follow_dynamic_normal;
                break;
            case "app_customer_sign":
                resId = isSelected ? R.mipmap.ic_tab_sign_select : R.mipmap.ic_tab_sign_normal;
                break;
            case "app_assign_manager":
                resId = isSelected ? R.mipmap.ic_tab_clue_manager_select : R.mipmap.ic_tab_clue_manager_normal;
                break;
            case "app_all_customer":
                resId = isSelected ? R.mipmap.ic_tab_all_client_select : R.mipmap.ic_tab_all_client_normal;
                break;
            // The tab_ codes use the numbered tab_1 to tab_4 pairs. The selected drawables for
            // tab_message and tab_workbench are the same resources that getResId returns for them.
            case "tab_message":
                resId = isSelected ? R.mipmap.tab_1_select : R.mipmap.tab_1_normal;
                break;
            case "tab_workbench":
                resId = isSelected ? R.mipmap.tab_4_select : R.mipmap.tab_4_normal;
                break;
            case "tab_todo":
                resId = isSelected ? R.mipmap.tab_2_select : R.mipmap.tab_2_normal;
                break;
            case "tab_order":
                resId = isSelected ? R.mipmap.tab_3_select : R.mipmap.tab_3_normal;
                break;
            case "app_btn_project_camera":
                resId = isSelected ? R.mipmap.ic_tab_camera_select : R.mipmap.ic_tab_camera_normal;
                break;
            case "app_btn_scm_create_order":
                resId = isSelected ? R.mipmap.ic_material_order_select : R.mipmap.ic_material_order_normal;
                break;
            case "app_btn_scm_order_manger":
                resId = isSelected ? R.mipmap.ic_order_manager_select : R.mipmap.ic_order_manager_normal;
                break;
            // For this code the selected drawable is the same resource getResId returns, and the
            // unselected one is its _gray variant.
            case "app_order_accept_btn_list":
                resId = isSelected ? R.mipmap.ic_order_arrival_accept : R.mipmap.ic_order_arrival_accept_gray;
                break;
            case "yxj_button_tabbar_case":
                resId = isSelected? R.mipmap.tab_home_select:R.mipmap.tab_home_normal;
                break;
            case "yxj_button_tabbar_customer":
                resId = isSelected? R.mipmap.tab_client_select:R.mipmap.tab_client_normal;
                break;
            case "yxj_button_tabbar_study":
                resId = isSelected? R.mipmap.tab_study_select:R.mipmap.tab_study_normal;
                break;
            case "yxj_button_tabbar_product":
                resId = isSelected? R.mipmap.tab_goods_select:R.mipmap.tab_goods_normal;
                break;
            // Unlike the other cases, the default ignores isSelected.
            default:
                resId = R.mipmap.ic_work_bench_default;
                break;
        }

        return resId;
    }

    /**
     * 跳转到指定页面
     */
    public static void jump(Context context,String featureCode,ProjectInfoBean info,int fromType){

        // Opens the page for a feature code. Every case that reads info first checks it for null,
        // then shows a toast and returns. List-style codes such as project_all, app_ticket_btn or
        // the CRM entries ignore info and fromType. fromType only feeds the read-only list pages,
        // as fromType == JUMP_FROM_SITE_DETAIL, so JUMP_FROM_WORKBENCH and JUMP_FROM_EASY_UI both
        // give false there. A null featureCode throws NullPointerException, and unknown codes do
        // nothing.
        switch (featureCode){
            case "project_dynamic":
                SiteDynamicListActivity.startActivity(context);
                break;
            case "project_calendar":
                ConstructionCalendarActivity.startActivity(context);
                break;
            case "user_feedback":
                CustomerVisitActivity.startActivity(context);
                break;
            case "project_all":
                SiteListActivity.startActivity(context);
                break;
            // Needs no site, so this case runs even when info is null. The three arguments are
            // passed to CreateSiteStep1Activity unchanged.
            case "project_create":
                CreateSiteStep1Activity.startActivity(context,"", null,"tab_work_bench");
                break;
            // Opens site detail by id with no checkPermPass call, so a site with status 0 or 90
            // still opens.
            case "project_index":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }
                SiteDetailActivity.startActivity(context, info.getId());
                break;
            case "project_diary":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                // Runs the site-log gate first. After it passes, a plan_step of 2 opens
                // SelectNodeActivity with the site id, customer id and 1. Any other plan_step
                // opens CreatePlanPreActivity with the whole info.
                if (checkPermPass(context, SITE_STATUS_BUTTON_SITE_LOG, info.getStatus())) {
                    if (info.getPlan_step() == 2) {
                        SelectNodeActivity.startActivity(context, info.getId(),info.getCsr_customer_id(),1);
                    } else {
                        CreatePlanPreActivity.startActivity(context, info);
                    }
                }
                break;
            case "project_patrol_add":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                // Patrol entry and site sign-in share the inspection gate and SiteSignActivity.
                // Only the last flag differs: false here, true for app_project_sign.
                if(checkPermPass(context, SITE_STATUS_BUTTON_INSPECTION, info.getStatus())){
                    SiteSignActivity.startActivity(context, info,true,false);
                }
                break;
            case "app_project_sign":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                if(checkPermPass(context, SITE_STATUS_BUTTON_INSPECTION, info.getStatus())){
                    SiteSignActivity.startActivity(context, info,true,true);
                }
                break;
            case "project_patrol_read":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                // Read-only list pages skip checkPermPass, so sites with status 100 or 90 can
                // still be viewed. The first flag is true only when the call came from site
                // detail, and the second is always true.
                SiteSignRecordActivity.startActivity(context,
                        info,fromType == JUMP_FROM_SITE_DETAIL, true);
                break;
            case "inspect_report_add":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                // Passes the acceptance gate first, then applies the same plan_step test: 2 opens
                // the entry page, and any other value opens plan creation instead.
                if (checkPermPass(context, SITE_STATUS_BUTTON_ACCEPTANCE, info.getStatus())) {
                    if (info.getPlan_step() == 2) {
                        // context is cast to Activity here, so this case needs an Activity
                        // context. A plain application Context would throw ClassCastException.
                        AddAcceptanceActivity.startActivity((Activity) context, info.getId(),
                                info.getName(),true);
                    } else {
                        CreatePlanPreActivity.startActivity(context, info);
                    }
                }
                break;
            case "inspect_report_read":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }
                // Viewing acceptance reports is not status-gated. Because of the null check above,
                // info is already non-null when this line runs.
                AcceptanceReportActivity.startActivity(context,
                        info.getId(), info != null ? info.getName() : "",
                        fromType == JUMP_FROM_SITE_DETAIL,true);

                break;
            case "project_plan_list":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                // The plan list has no status gate; it only branches on plan_step. A site with
                // status 0 still reaches CreatePlanPreActivity or ProjectNodeActivity.
                if (info.getPlan_step() == 2) {
                    ProjectNodeActivity.startActivity(context, info.getId());
                } else {
                    CreatePlanPreActivity.startActivity(context, info);
                }
                break;
            case "materal_record":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                // Only the material gate applies; unlike log, acceptance, stop and change entries,
                // material entry does not look at plan_step.
                if (checkPermPass(context, SITE_STATUS_BUTTON_MATERIAL, info.getStatus())) {
                    AddMaterialApproachActivity.startActivity(context, info, true);
                }
                break;
            case "materal_record_read":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                MaterialApproachRecordsActivity.startActivity(context, info,
                        fromType == JUMP_FROM_SITE_DETAIL, true);
                break;
            case "project_stop_record":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                // Stop entry uses the strictest entry gate of jump: statuses 1, 10, 100 and 90 are
                // rejected. Only after that does plan_step choose between AddStopRecordActivity
                // and plan creation.
                if (checkPermPass(context, SITE_STATUS_BUTTON_STOP, info.getStatus())) {
                    if (info.getPlan_step() == 2) {
                        AddStopRecordActivity.startActivity(context, info, true);
                    } else {
                        CreatePlanPreActivity.startActivity(context, info);
                    }
                }
                break;
            case "project_stop_record_read":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                StopRecordActivity.startActivity(context, info,
                        fromType == JUMP_FROM_SITE_DETAIL, true);
                break;
            case "project_change":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                } else if (!checkPermPass(context, SITE_STATUS_BUTTON_CHANG, info.getStatus())) {
                    return;
                } else if(info.getEnable_change()==0){
                    new AlertDialogUtil.AlertDialogBuilder()
                            .setContent("当前工地进度不允许使用变更单，有疑问请联系管理员")
                            .setRightBtnStr("知道了")
                            .showOneButtonAlertDialog((Activity) context, new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onLeftButtonClickListener() {

                                }

                                @Override
                                public void onRightButtonClickListener() {

                                }
                            });
                    return;
                }

                // Reached only after all three guards have passed. The same plan_step test as the
                // other entry pages decides between AddChangeActivity and plan creation.
                if (info.getPlan_step()==2) {
                    AddChangeActivity.startActivity(context, info,true);
                } else {
                    CreatePlanPreActivity.startActivity(context, info);
                }
                break;
            case "project_change_read":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }
                ProjectChangeListActivity.startActivity(context, info.getId(), info.getName(),
                        fromType == JUMP_FROM_SITE_DETAIL, true);
                break;
            // The record list, service team, archives, visit and evaluation pages only need a
            // non-null info; none of them calls checkPermPass.
            case "form_list":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                RecordSheetListActivity.startActivity(context, info.getId());
                break;
            case "project_service_team":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                ServiceTeamActivity.startActivity(context, info.getId(), info.getName());
                break;
            case "project_archives":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }
                DecorationFileActivity.startActivity(context, info.getId(),
                        info.getCsr_customer_id(), info.getName());
                break;
            case "return_visit_add":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                // The id is concatenated with "" so it is passed as a String here, while the
                // neighbouring pages receive info.getId() unchanged.
                AddCustomerVisitActivity.startActivity(context, info.getId() + "", info.getName());
                break;
            case "return_visit_read":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                CustomerVisitDetailActivity.startActivity(context, info.getId());
                break;
            case "client_evaluate":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }
                // The trailing 0 is passed through to CustomerRemarkActivity unchanged.
                CustomerRemarkActivity.startActivity(context, info.getId(), 0);
                break;
            case "repair_work_order":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                RectificationWorkFormActivity.startActivity(context, info.getId(), info.getName(),true);
                break;
            case "worker_order_create":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }

                // Casts context to Activity, so this case also needs an Activity context. The
                // empty string is passed to CreateWorkFormActivity unchanged.
                CreateWorkFormActivity.startActivity((Activity) context, info.getId(), info.getName(),
                        "", true);
                break;
            // These two entries need neither info nor a status check, so they open even from
            // screens without a selected site.
            case "app_ticket_btn":
                MyTicketListActivity.startActivity(context);
                break;
            case "app_btn_project_camera":
                SiteMonitorListActivity.startActivity(context);
                break;
            // The shopping list and owner notice pages receive the whole info object and require
            // it non-null, but they are not status-gated.
            case "app_btn_project_product":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }
                ShoppingListActivity.startActivity(context, info);
                break;
            case "app_btn_owner_msg":
                if (info==null) {
                    ToastView.showAutoDismiss(context,"工地信息未知");
                    return;
                }
                OwnerMsgNoticeActivity.startActivity(context, info);
                break;
            // Clue entry starts with the CLUE_CREATE_SUCCESS page type and an empty string. Like
            // the other CRM codes below, it ignores info.
            case "app_clue_input":
                ClueEntryActivity.startActivity(context, CRMSuccessActivity.PageType.CLUE_CREATE_SUCCESS, "");
                break;
            case "app_min_customer":
                MyClientListActivity.startActivity(context);
                break;
            case "app_follow_dynamic":
                ClueDynamicListActivity.startActivity(context);
                break;
            case "app_customer_sign":
                ClientSignInActivity.startActivity(context);
                break;
            case "app_assign_manager":
                AssignListActivity.startActivity(context);
                break;
            case "app_all_customer":
                AllClientListActivity.startActivity(context);
                break;
            // SCM order creation and arrival acceptance cast context to Activity, while order
            // management takes the plain context.
            case "app_btn_scm_create_order":
                SelectClientActivity.startActivity((Activity) context);
                break;
            case "app_btn_scm_order_manger":
                OrderListActivity.startActivity(context);
                break;
            case "app_order_accept_btn_list":
                ArrivalAcceptActivity.startActivity((Activity) context);
                break;
            // tab_order and mine_work_sheet open the same page, as do tab_todo and mine_task, so
            // each pair behaves the same when tapped.
            case "tab_order":
                MainEasyWorkFormActivity.startActivity(context);
                break;
            case "tab_todo":
                MainEasyTaskActivity.startActivity(context);
                break;
            case "app_photo_album":
                // The value 3 is passed through to the album selector unchanged.
                AlbumSimpleUISelectActivity.startActivity(context,3);
                break;
            case "mine_work_sheet":
                MainEasyWorkFormActivity.startActivity(context);
                break;
            case "mine_message":
                MainEasyMessageActivity.startActivity(context);
                break;
            case "mine_user_info":
                // SettingActivity receives false as its second argument.
                SettingActivity.startActivity(context, false);
                break;
            case "mine_task":
                MainEasyTaskActivity.startActivity(context);
                break;
            // Codes with no case, including simple_ui_more_button, app_call_phone and the yxj tab
            // codes, are ignored with no toast or other feedback.
            default:break;
        }
    }
}
