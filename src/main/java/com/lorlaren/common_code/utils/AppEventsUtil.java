/*
 * Holds only string constants: four keys (two with a __sys_app_ prefix for location and error,
 * plus the bare field names latitude and longitude) and a long list of page identifiers whose
 * values start with page_. There are no methods and no state, so nothing here runs; other code
 * reads these values by name. Each page value is its constant's name in lower case, except
 * PAGE_SHAPPING_LIST, whose value is page_shopping_list. No two values in the class are equal. As
 * compile-time constants, their values are copied into other modules when those are built, so a
 * changed value reaches them only after they are rebuilt.
 */
package com.lorlaren.common_code.utils;

/**
 * Renaming a constant changes only source, but editing a value changes the string every caller
 * records or compares, and reusing an existing value would make two names yield the same string.
 */
public class AppEventsUtil {
    /* 位置 */
    public static final String	KEY_LOCATION			= "__sys_app_location";								//代表日志中至少包含所有地理数据
    /**
     * Unlike the __sys_app_ keys, this value has no prefix; it is the bare field name latitude and
     * is paired with KEY_LONGITUDE below.
     */
    public static final String	KEY_LATITUDE			= "latitude";										//纬度
    /**
     * Bare field name for longitude, matching KEY_LATITUDE in having no prefix.
     */
    public static final String	KEY_LONGITUDE			= "longitude";										//经度
    /* 异常 */
    public static final String	KEY_APP_ERROR			= "__sys_app_error";									//异常


    /* --------------登录-页面------------*/
    //登陆页面
    public static final String	PAGE_LOGIN				= "page_login";
    //设置
    public static final String	PAGE_SETTING			= "page_setting";
    //修改密码
    public static final String	PAGE_CHANGE_PASSWORD	= "page_change_password";
    //重置密码
    public static final String	PAGE_RESET_PASSWORD     = "page_reset_password";
    //版本信息
    public static final String	PAGE_VERSION_INFO	    = "page_version_info";

    /* ------------业主资料----------- */
    //业主资料
    public static final String	PAGE_USER_INFO          = "page_user_info";
    //编辑-业主资料
    public static final String	PAGE_EDIT_OWNER_INFO    = "page_edit_owner_info";
    //电子档案-业主资料
    public static final String	PAGE_ARCHIVES_INFO      = "page_archives_info";
    //电子档案-图纸
    public static final String	PAGE_ARCHIVES_DRAWINGS  = "page_archives_drawings";
    //电子档案-档案
    public static final String	PAGE_ARCHIVES_FILE      = "page_archives_file";
    //电子档案-固定资产
    public static final String	PAGE_ARCHIVES_FIX       = "page_archives_fix";

    //人员档案-卡片
    public static final String	PAGE_PERSONNEL_CARD     = "page_personnel_card";
    //人员档案-服务团队
    public static final String	PAGE_SERVICE_TEAM       = "page_service_team";
    //人员档案-移交
    public static final String	PAGE_HAND_OVER          = "page_hand_over";
    //人员档案-移交成功
    public static final String	PAGE_HAND_OVER_RESULT   = "page_hand_over_result";

    /* -----------表单 --------- */
    //表单列表
    public static final String	PAGE_TAB_SHEET              = "page_tab_sheet";

    /* -----------电梯监控------------*/
    //电梯监控列表
    public static final String	PAGE_MONITOR_LIST       = "page_monitor_list";
    //电梯监控详情
    public static final String	PAGE_MONITOR_DETAIL     = "page_monitor_detail";
    //电梯监控添加
    public static final String	PAGE_ADD_MONITOR        = "page_add_monitor";
    //电梯监控-故障原因
    public static final String	PAGE_ADD_REPAIR_INFO    = "page_add_repair_info";

    /* ------------维修------------- */
    //创建维修单
    public static final String	PAGE_CREATE_TICKET		= "page_create_ticket";
    //维修单-全部维修单
    public static final String	PAGE_ALL_TICKET_LIST	= "page_all_ticket_list";
    //维修单-我的维修单
    public static final String	PAGE_MY_TICKET_LIST		= "page_my_ticket_list";
    //申诉维修单
    public static final String	PAGE_TICKET_APPEAL		= "page_ticket_appeal";
    //关闭转单
    public static final String	PAGE_CLOSE_TURN         = "page_close_turn";

    /*------------验收----------------*/
    //验收-项目评价
    public static final String	PAGE_EVALUATION_PROJECT = "page_evaluation_project";
    //验收-服务评价
    public static final String	PAGE_EVALUATION_SERVICE = "page_evaluation_service";

    /* -------------巡检------------ */
    //签到明细列表
    public static final String	PAGE_PATROL_SIGN	    = "page_patrol_sign";
    //签到明细添加
    public static final String	PAGE_PATROL_SIGN_ADD	= "page_patrol_sign_add";
    //提交成功
    public static final String PAGE_FINISH_TO_SHARE = "page_finish_to_share";
    //打卡记录
    public static final String PAGE_CLOCK_IN_RECORD = "page_clock_in_record";
    //记录表单详情
    public static final String PAGE_RECORD_SHEET_DETAIL = "page_record_sheet_detail";
    //记录表单列表
    public static final String PAGE_RECORD_SHEET_LIST = "page_record_sheet_list";
    //签到成功
    public static final String PAGE_CLOCK_IN_SUCCESS = "page_clock_in_success";
    //打卡记录列表
    public static final String PAGE_PATROL_SIGN_LIST = "page_patrol_sign_list";

    /* ----------------------停梯巡检--------------*/
    //停梯巡检列表
    public static final String	PAGE_STOP_LIST	= "page_stop_list";
    //停梯巡检详情
    public static final String	PAGE_STOP_DETAIL= "page_stop_detail";
    //停梯巡检新建
    public static final String	PAGE_STOP_ADD	= "page_stop_add";

    /* --------------继保校验-----------*/

    //继保校验新建
    public static final String	PAGE_STOP_SERVICE	= "page_stop_service";

    /* ------------检查报告------------ */
    //检查报告列表
    public static final String	PAGE_INSPECT_REPORT_LIST    = "page_inspect_report_list";
    //检查报告新增
    public static final String	PAGE_INSPECT_REPORT_ADD		= "page_inspect_report_add";
    //检查报告详情
    public static final String	PAGE_INSPECT_REPORT_DETAIL	= "page_inspect_report_detail";

    /* ------------项目变更------------ */
    //项目变更列表
    public static final String	PAGE_PROJECT_CHANGE_LIST    = "page_project_change_list";
    //项目变更新增
    public static final String	PAGE_PROJECT_CHANGE_ADD		= "page_project_change_add";
    //项目变更详情
    public static final String	PAGE_PROJECT_CHANGE_DETAIL	= "page_project_change_detail";

    /* ----------------平台接入-告警记录-----------*/
    public static final String PAGE_SELECT_RECORD_SHEET = "page_select_record_sheet";

    /* -----------------电梯物联网项目现场日志-------------- */
    //进阶现场图片选择
    public static final String	PAGE_EASY_UI_SELECT_NODE			= "page_easy_ui_select_node";
    //进阶现场图片选择-添加节点
    public static final String	PAGE_EASY_UI_ADD_PROJECT_NODE		= "page_easy_ui_add_project_node";
    //进阶现场-系统相册
    public static final String	PAGE_EASY_UI_ALBUM					= "page_easy_ui_album";
    //进阶现场-系统相机
    public static final String	PAGE_EASY_UI_CAMERA					= "page_easy_ui_camera";

    /* ------------------角色--------------------*/
    public static final String PAGE_SELECT_PERSON_ROLE = "page_select_person_role";
    /**
     * Department selection sits under the role heading and shares the page_select_person_ prefix
     * with PAGE_SELECT_PERSON_ROLE, so the two values differ only in their last word.
     */
    public static final String PAGE_SELECT_PERSON_DEPART = "page_select_person_depart";
    /**
     * The value page_select_user is separate from the two page_select_person_ values despite the
     * shared select wording.
     */
    public static final String PAGE_SELECT_USER = "page_select_user";

    /* --------------接入明细-----------*/
    //主Tab——待办菜单列表
    public static final String PAGE_TAB_TODO_TASK = "page_tab_todo_task";
    //主Tab——工作面板
    public static final String PAGE_TAB_WORK_PANEL = "page_tab_work_panel";
    //主Tab——消息
    public static final String PAGE_TAB_SORT_MESSAGE = "page_tab_sort_message";
    //工作地图
    public static final String PAGE_SELECT_MAP_LOCATION = "page_select_map_location";
    //选择流程节点
    public static final String PAGE_SELECT_NODE = "page_select_node";
    //选择施工点
    public static final String PAGE_SELECT_SITE = "page_select_site";
    //选择填报页面
    public static final String PAGE_SELECT_SITE_PLAN = "page_select_site_plan";


    /* --------------平台接入-维修明细---------*/
    //电梯详情_平台接入
    public static final String PAGE_FUNCTION_AREA = "page_function_area";
    //指派
    public static final String PAGE_CREATE_PLAN_PRE = "page_create_plan_pre";

    /* -------------推广平台——精优品-----*/
    public static final String PAGE_PRICE_STORE = "page_price_store";
    //我的店铺
    public static final String PAGE_SHAPPING_LIST = "page_shopping_list";
    /**
     * This constant and the four below form one group; the three material values differ only in
     * their detail, add and list suffixes.
     */
    public static final String PAGE_SUPPLIER = "page_supplier";
    /**
     * Goods detail and material detail are two different strings and cannot stand in for each
     * other.
     */
    public static final String PAGE_GOODS_DETAIL = "page_goods_detail";
    public static final String PAGE_MATERIAL_DETAIL = "page_material_detail";
    public static final String PAGE_MATERIAL_ADD = "page_material_add";
    public static final String PAGE_MATERIAL_LIST = "page_material_list";

    // 视频播放页
    public static final String PAGE_VIDEO_PLAYER = "page_video_player";

    // 消息
    public static final String PAGE_MESSAGE_LIST = "page_message_list";
    //通知详情
    public static final String PAGE_NOTICE_DETAIL = "page_notice_detail";

    /**
     * Site map value; map location picking uses the different string page_select_map_location.
     */
    public static final String PAGE_SITE_MAP = "page_site_map";

    // 施工动态通知
    public static final String PAGE_SITE_DYNAMIC = "page_site_dynamic";
    /**
     * Extends page_site_dynamic with _detail.
     */
    public static final String PAGE_SITE_DYNAMIC_DETAIL = "page_site_dynamic_detail";
    /**
     * The word all sits between site and dynamic here, giving page_site_all_dynamic rather than a
     * _all suffix.
     */
    public static final String PAGE_SITE_ALL_DYNAMIC = "page_site_all_dynamic";

    // 施工日记
    public static final String PAGE_SITE_CALENDAR = "page_site_calendar";

    // 表单
    public static final String PAGE_SHEET_ADD = "page_sheet_add";
    /**
     * Values in this group all start with page_sheet_, unlike PAGE_TAB_SHEET and the record-sheet
     * pages, whose values start with page_tab_ and page_record_sheet_.
     */
    public static final String PAGE_SHEET_DETAIL = "page_sheet_detail";
    public static final String PAGE_SHEET_EDIT = "page_sheet_edit";
    public static final String PAGE_SHEET_ALL_USER = "page_sheet_all_user";
    public static final String PAGE_SHEET_RECTIFY = "page_sheet_rectify";

    // 施工进度
    public static final String PAGE_SITE_PLAN = "page_site_plan";
    /**
     * The node pages below all extend page_site_plan, pairing add and detail for project nodes and
     * for acceptance nodes; PAGE_EASY_UI_ADD_PROJECT_NODE is a separate value.
     */
    public static final String PAGE_SITE_PLAN_ADD_PROJECT_NODE = "page_site_plan_add_project_node";
    public static final String PAGE_SITE_PLAN_DETAIL_PROJECT_NODE = "page_site_plan_detail_project_node";
    public static final String PAGE_SITE_PLAN_ADD_ACCEPTANCE_NODE = "page_site_plan_add_acceptance_node";
    public static final String PAGE_SITE_PLAN_DETAIL_ACCEPTANCE_NODE = "page_site_plan_detail_acceptance_node";
    /**
     * Although it sits in the site-plan group, this value starts with page_sheet_ and keeps the
     * spelling persion exactly as the name has it.
     */
    public static final String PAGE_SHEET_JOIN_PERSION = "page_sheet_join_persion";

    // 施工日志
    public static final String PAGE_SITE_STRUCT_LOG_ADD = "page_site_struct_log_add";

    /**
     * The three add steps differ only by their trailing digit 1, 2 or 3, and each is a separate
     * value.
     */
    public static final String PAGE_SITE_ADD_1 = "page_site_add_1";
    public static final String PAGE_SITE_ADD_2 = "page_site_add_2";
    public static final String PAGE_SITE_ADD_3 = "page_site_add_3";
    /**
     * Site list, detail, edit and QR code share the page_site_ prefix with the site-plan and
     * site-dynamic values, so a match on page_site_ also covers those groups.
     */
    public static final String PAGE_SITE_ALL_LIST = "page_site_all_list";
    public static final String PAGE_SITE_DETAIL = "page_site_detail";
    public static final String PAGE_SITE_EDIT = "page_site_edit";
    public static final String PAGE_SITE_QRCODE = "page_site_qrcode";

    // CRM
    public static final String PAGE_CRM_CLIENT_ALL = "page_crm_client_all";
    /**
     * Search variants append _search to the client_all and client_mine values, giving four
     * separate strings.
     */
    public static final String PAGE_CRM_CLIENT_ALL_SEARCH = "page_crm_client_all_search";
    public static final String PAGE_CRM_CLIENT_MINE = "page_crm_client_mine";
    public static final String PAGE_CRM_CLIENT_MINE_SEARCH = "page_crm_client_mine_search";
    public static final String PAGE_CRM_CLIENT_ALL_FILE = "page_crm_client_all_file";
    /**
     * The clue values use page_crm_clue_, while the follow info and follow dynamic values below
     * use page_crm_follow_.
     */
    public static final String PAGE_CRM_CLUE_ENTRY = "page_crm_clue_entry";
    public static final String PAGE_CRM_CLUE_FOLLOW = "page_crm_clue_follow";
    public static final String PAGE_CRM_CLIENT_LABEL = "page_crm_client_label";
    public static final String PAGE_CRM_CLIENT_SIGN = "page_crm_client_sign";
    /**
     * Separate from the non-CRM page_service_team value.
     */
    public static final String PAGE_CRM_SERVICE_TEAM = "page_crm_service_team";
    public static final String PAGE_CRM_DIVISION = "page_crm_division";
    public static final String PAGE_CRM_TURN = "page_crm_turn";
    public static final String PAGE_CRM_MANAGER = "page_crm_manager";
    /**
     * The CRM details values end in _details with an s, unlike most detail values in this class,
     * which end in _detail.
     */
    public static final String PAGE_CRM_MANAGER_DETAILS = "page_crm_manager_details";
    public static final String PAGE_CRM_CLIENT_DETAILS = "page_crm_client_details";
    public static final String PAGE_CRM_CLIENT_INFO = "page_crm_client_info";
    /**
     * Edit variant formed by appending _edit to the client info value.
     */
    public static final String PAGE_CRM_CLIENT_INFO_EDIT = "page_crm_client_info_edit";
    public static final String PAGE_CRM_FOLLOW_INFO = "page_crm_follow_info";
    public static final String PAGE_CRM_FOLLOW_DYNAMIC = "page_crm_follow_dynamic";
    /**
     * Every CRM value in this group begins with page_crm_.
     */
    public static final String PAGE_CRM_SMS = "page_crm_sms";

    // 演示单
    public static final String PAGE_DEMO_DETAIL = "page_demo_detail";
    /**
     * Large-photo page of the demo group, beside page_demo_detail.
     */
    public static final String PAGE_DEMO_BIG_PHOTO = "page_demo_big_photo";

    // 版本更新
    public static final String PAGE_VERSION_LIST = "page_version_list";

    // 主页
    public static final String PAGE_MAIN_EASY_UI = "page_main_easy_ui";

    // 更多服务
    public static final String PAGE_CUSTOM_VISIT_ADD = "page_custom_visit_add";
    /**
     * Add, detail and list all share the page_custom_visit_ prefix.
     */
    public static final String PAGE_CUSTOM_VISIT_DETAIL = "page_custom_visit_detail";
    public static final String PAGE_CUSTOM_VISIT_LIST = "page_custom_visit_list";

}
