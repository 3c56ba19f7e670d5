/*
 * Collects the app's fixed values in one class. These include keys for stored data and for extras
 * passed between screens, server result codes, request and result codes, and numeric status and
 * type codes. It also holds the relative server API paths, button identifiers and dictionary
 * names. There are no methods, only static fields and nested interfaces, so nothing here runs
 * beyond field initialization. Related sets are grouped in nested interfaces and are read as, for
 * example, Constants.PATH.LOGIN or Constants.ORDER_STATUS.ORDER_CANCEL. Most fields are final
 * constants, but a few static fields are not final and act as shared, reassignable state for every
 * class that reads them.
 */
package com.lorlaren.common_code.utils;

/**
 * Every member is static and the class declares no constructor, so an instance would carry no data
 * and fields are read through the class name. A static final field set from a literal, or from an
 * expression built only from such constants like UPYUN_URL, is a compile-time constant in Java.
 * Its value is copied into each class that uses it when that class is compiled, so after changing
 * a value here, recompile every user and not just this class.
 */
public class Constants {
    /**
     * local data storage
     **/
    public static final String USER_KEY = "USER_KEY";
    /**
     * Not final and not initialized, so it holds null until some code assigns it, and then
     * whatever value was assigned last. Being static, it is a single slot shared by every reader
     * in the process. Unlike the key strings around it, it has no fixed text of its own.
     */
    public static String USERNAME;
    /**
     * These are plain key strings, and the text is what has to match between the code that writes
     * a value and the code that reads it. Renaming the field changes nothing at run time. Changing
     * the text means data written under the old text is no longer found under the new one.
     */
    public static final String PASSWORD = "password";
    public static final String LOCATION = "location";
    public static final String PRICE_TEMP_ID = "price_temp_id";
    /**
     * upYun
     **/
    public static final String UPYUN_HOST = "https://v0.api.upyun.com";
    /**
     * Built by joining UPYUN_HOST with a fixed bucket path. Both parts are constants, so the
     * result is also a compile-time constant. Editing UPYUN_HOST changes UPYUN_URL as well, but
     * only in classes compiled after the edit.
     */
    public static final String UPYUN_URL = UPYUN_HOST + "/example-bucket";

    /**
     * Two separate codings share the HOUSE_TYPE_ prefix and overlap in value. The room-part codes
     * are ROOM 1, HALL 2, KITCHEN 3 and TOILET 4, and the other pair is NEW 1 and OLD 2. A value
     * of 2 therefore means HALL or OLD depending only on where it came from. Because equal
     * constant ints make duplicate case labels, one switch cannot list HOUSE_TYPE_HALL and
     * HOUSE_TYPE_OLD as separate cases.
     */
    public static final int HOUSE_TYPE_ROOM = 1;// 室

    public static final int HOUSE_TYPE_NEW = 1;// 新房

    public static final int HOUSE_TYPE_HALL = 2;// 厅

    public static final int HOUSE_TYPE_OLD = 2;// 二手房

    public static final int HOUSE_TYPE_KITCHEN = 3;// 厨

    public static final int HOUSE_TYPE_TOILET = 4;// 卫


    // network request result codes
    public static final String RESPONSE_OK = "1000";
    /**
     * Result codes are Strings, so compare them with equals rather than ==, and the match is on
     * exact text: "1000" and "01000" differ. Every value shown is digits only, and the longest,
     * the eight-digit "10000001", still fits an int (10000001 is below 2147483647), so parsing all
     * of them to int works.
     */
    public static final String RESPONSE_RELOGIN = "1004";
    public static final String RESPONSE_NO_PERMISSIONS = "1005";
    public static final String RESPONSE_CHECK_OTHER_TOKEN = "1006";  //同一账号别处登录
    public static final String RESPONSE_ORDER_DELETE = "2001";
    public static final String RESPONSE_SITE_NO_FINISH = "1999";//项目施工没完成
    public static final String RESPONSE_DATA_VERSION_ERROR = "10000001";//数据版本号错误
    /**
     * The existing comment labels this code as meaning there is information still waiting for
     * follow-up. Like the other codes here, it is only a string value; what happens when it
     * arrives is decided by whatever code compares against it.
     */
    public static final String RESPONSE_CLUE_FOLLOW_NODE = "1007";//有待跟进的信息
    public static final String RESPONSE_LOGIN_ERROR = "1008";//用户登录错误
    public static final String RESPONSE_TRANSFER_SUCCESS = "1009";
    public static final String RESPONSE_ERROR = "1001";
    public static final String RESPONSE_NO_CLUE = "1400";
    public static final String RESPONSE_REPEAT = "1401";
    /**
     * Most of these codes sit in the run 1000 to 1009, but 1400, 1401, 1999, 2001, 50001 and
     * 10000001 fall outside it. A range test such as "between 1000 and 1009" would therefore miss
     * six of the fourteen codes. Test each code by exact value instead.
     */
    public static final String RESPONSE_4_SERVICE_UPDATE = "50001";


    // Local Extras
    public static final int MAX_IMAGE = Integer.MAX_VALUE;
    /**
     * Directly above, MAX_IMAGE equals Integer.MAX_VALUE, which is 2147483647, so as a limit it
     * never stops a realistic count. MAX_IMAGE + 1 wraps to -2147483648, so compare a count
     * against it rather than adding to it. From this field on, the String fields are extra keys
     * whose text must match on both the sending and the receiving side.
     */
    public static final String INTENT_FILE_PATH = "intent_file_path";
    /**
     * The field name and its text differ: USER_BASE_ID holds "admin_user_id". Anything looking up
     * this entry by its raw text must use "admin_user_id", not the field name.
     */
    public static final String USER_BASE_ID = "admin_user_id";
    public static final String CONTACT = "contact";
    public static final String PAGE_POS = "page_pos";
    public static final String PAGE_SUB_POS = "page_sub_pos";
    public static final String TEMP_ID = "temp_id";
    public static final String ACCEPT_ID = "accept_id";
    public static final String ACCEPT_INFO = "accept_info";
    public static final String PRICE_ID = "price_id";
    public static final String LAST_PRICE_ID = "last_price_id";
    public static final String IS_FROM = "is_from";
    /**
     * Not final, unlike most keys around it, so it is not a compile-time constant. It cannot be a
     * case label in a switch on strings, and any class may reassign it, which changes the key for
     * every later reader. EVENT_ACTIONS.CREATE_PRICE holds the same text "create_price" as a true
     * constant.
     */
    public static String CREATE_PRICE = "create_price";
    public static final String STYLE_ID = "style_id";
    public static final String TYPE_ID = "type_id";
    public static final String SHOW_TITLE = "show_title";
    public static final String ORDER_SPACE_LIST = "order_space_list";
    public static final String JUMP_INFO = "jump_info";
    public static final String IS_MANUAL_BUILDING = "is_manual_building";
    public static final String BUILD_NAME = "build_name";
    public static final String LANDLORD_NAME = "land_lord_name";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";

    public static final String CLIENT = "client";
    public static final String VERSION = "version";
    public static final String CLUE_ID = "clue_id";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String CUSTOMER_NAME = "customer_name";
    public static final String CUSTOMER_PHONE = "customer_phone";
    public static final String PROJECT_SHOW_TITLE = "project_show_title";
    public static final String PROJECT_SHOW_SUB_TITLE = "project_show_sub_title";
    /**
     * PROJECT_NODE_ID holds the short text "node_id", with no "project_" part. A receiver must
     * read the same "node_id" text for the value to be found.
     */
    public static final String PROJECT_NODE_ID = "node_id";
    public static final String COMPANY_ID = "company_id";
    public static final String PROJECT_COVER = "project_cover";
    public static final String PROJECT_RAND_COVER = "project_rand_cover";
    public static final String EMPLOYEE_TYPE = "employee_type";
    /**
     * IS_SHOW_ALL and IS_SHOW_ADD are static but not final. They start with the shown text, but
     * any assignment anywhere replaces that text for all readers, and they cannot serve as switch
     * case labels.
     */
    public static String IS_SHOW_ALL = "is_show_all";
    public static String IS_SHOW_ADD = "is_show_add";

    public static final String CLUE_FROM_ID = "clue_from_id";
    public static final String CLUE_POSITION = "clue_position";
    public static final String CLUE_HEAD = "clue_head";
    public static final String CLUE_IS_APPEAL = "clue_is_appeal";
    public static final String CLUE_FROM_NAME = "clue_from_name";
    public static final String CLUE_APPLY_ID = "clue_apply_id";


    //level
    public static final int USER_NORMAL = 0; //普通用户
    /**
     * User levels run from 0 to 3 with no gaps: 0 normal, 1 normal authenticated, 2 VIP and 3 VIP
     * refused. A test such as "level >= USER_VIP" matches both 2 and 3, so it also catches the
     * refused state. Compare with == when only accepted VIP users should match.
     */
    public static final int USER_NORMAL_AUTHENTICATION = 1; //普通用户认证
    public static final int USER_VIP = 2; //vip用户
    public static final int USER_REFUSE = 3; //vip用户拒绝


    public static final String SUPPLIER_DATA = "supplier_data";
    /**
     * PROJECT_ID's text "project_id" names a key, while the PATH entries that mention projects are
     * server routes. The two kinds of value never stand in for each other even where the names
     * look alike.
     */
    public static final String PROJECT_ID = "project_id";

    public static final String VIEW = "view";
    public static final String PAGE = "page";
    /**
     * The page size is the String "24", not an int, so it fits directly where text parameters are
     * expected. Arithmetic or size checks need Integer.parseInt(PAGE_SIZE), which gives 24, and
     * the parse throws if the text ever stops being digits.
     */
    public static final String PAGE_SIZE = "24";

    public static final String CITY = "city";
    public static final String CITY_ID = "city_id";
    /**
     * Static and not final, so it is shared, reassignable state. It starts as the text "wj_uid",
     * but any assignment replaces it for every class that reads it afterwards.
     */
    public static String WJ_UID = "wj_uid";
    public static final String ANDROID_APP_VERSION = "android_app_version";
    public static final String PHONE = "phone";
    /**
     * Unlike the snake_case keys around them, ISGUIDED, LOCATIONSTR and PAGETYPE hold camelCase
     * text: "isGuided", "userLocation" and "pageType". String matching is case-sensitive, so
     * "isguided" would not find data stored under "isGuided".
     */
    public static final String ISGUIDED = "isGuided";
    public static final String LOCATIONSTR = "userLocation";
    public static final String BAIDU_CITY_ID = "baidu_city_id";
    public static final String PAGETYPE = "pageType";
    public static final String PACKAGE_ID = "package_id";
    public static final String ENGINEER_TEAM_IDS = "engineer_team_ids";

    /**
     * LAT and LNG give a second pair of coordinate keys next to LONGITUDE and LATITUDE, whose
     * texts are "longitude" and "latitude". The pairs are not interchangeable: a value stored
     * under "lat" is not found under "latitude".
     */
    public static final String LAT = "lat";
    public static final String LNG = "lng";

    // Extras
    public static final String READ_OR_EDIT = "READ_OR_EDIT";
    public static final String SITE_NAME = "site_name";
    public static final String SITE_ID = "site_id";
    public static final int READ = 1;
    public static final int EDIT = 2;
    public static final String NODE_NAME = "node_name";
    /**
     * NODE, NODE_IDS and PERSON_IDS hold upper-case text identical to their names. Because
     * matching is case-sensitive, "node" and "NODE" are different keys.
     */
    public static final String NODE = "NODE";
    public static final String NODE_IDS = "NODE_IDS";
    public static final String PERSON_IDS = "PERSON_IDS";

    //request code
    public static final int REQUEST_CODE_CAPTURE_CAMEIA = 35;
    public static final int CROP_RESULT_CODE = 36;
    public static final int REQUEST_CAMERA_CODE = 37;
    public static final int REQUEST_EXTERNAL_STORAGE_CODE = 38;
    public static final int REQUEST_EXTERNAL_STORAGE_CODE_FOR_SHARE = 39;
    public static final int REQUEST_CODE_PICK_IMAGE = 34;
    /**
     * REQUESTCODE_DO_USER is 0, the lowest value in this group. CAMEIA is spelled that way in the
     * field name, and callers must use it exactly as written.
     */
    public static final int REQUESTCODE_DO_USER = 0;
    public static final int REQUESTCODE_CC_USER = 153;
    public static final int REQUESTCODE_TURN_DO_USER = 153;
    public static final int REQUEST_SELECT_PROJECT_CODE = 67;
    public static final int REQUEST_CODE_SELECT_PROJECT = 57;
    public static final int REQUEST_SHARE_CODE = 49;
    public static final int REQUEST_WORK_FORM_CODE = 66;
    /**
     * The RESULT_ codes are written in hex: 0x61 is 97, 0x84 is 132, and 0x86 through 0x89 are 134
     * through 137. No 0x85 (133) is defined. None of these collide with the decimal request codes
     * listed around them, which all lie between 0 and 1096 but skip 97 and 132 to 137.
     */
    public static final int RESULT_SUBMIT_OK = 0x61;
    public static final int RESULT_2_PROJECT_BOOK_DETAIL_ACTIVITY = 0x84;
    public static final int RESULT_SELECT_PERSON = 0x86;
    public static final int RESULT_SELECT_NODE = 0x87;
    public static final int RESULT_SELECT_NODE_ID = 0x88;
    public static final int RESULT_SELECT_FILE = 0x89;
    /**
     * These four pair up as request and result values: SEARCH 17/18 and SELECT 1/2.
     * SELECT_TOPIC_PAGE and SELECT_TOPIC_RESULT_CODE further down reuse 17 and 18, so the same two
     * numbers belong to two pairs.
     */
    public static final int SEARCH_ADDRESS_REQUEST_CODE = 17;
    public static final int SELECT_ADDRESS_REQUEST_CODE = 1;
    public static final int SEARCH_ADDRESS_RESULT_CODE = 18;
    public static final int SELECT_ADDRESS_RESULT_CODE = 2;
    public static final int REQUEST_LOCATION_PERMISSION = 803;
    /**
     * Three nearby codes, 1093, 1094 and 1096, leave 1095 unused in this group. The String
     * REQUEST_BUILDING_KEY between them is a key text, not a code, even though it sits among ints.
     */
    public static final int RELEVANCE_CLUE_REQUEST = 1096;
    public static final int REQUEST_BUILDING = 1093;
    public static final String REQUEST_BUILDING_KEY = "request_building_key";
    public static final int REQUEST_CONTENT_TEXT = 1094;
    public static final String PHOTO_PATH = "photo_path";
    public static final String PHOTO_WATER_PATH = "photo_water_path";
    /**
     * BILL_ID and CASE_ID hold upper-case text equal to their names, unlike the lower-case keys
     * beside them, so readers must use the same upper-case text.
     */
    public static final String BILL_ID = "BILL_ID";
    public static final String CASE_ID = "CASE_ID";
    public static final String PROJECT_INFO = "project_info";
    public static final String SHARE_TYPE = "share_type";
    public static final String SHARE_WX_PATH = "share_wx_path";
    public static final String SHARE_IMG_URL = "share_img_url";
    public static final String SHARE_TITLE = "share_title";

    /**
     * PHOTO_TYPE_CAMERA 1, GALLERY 2 and DEMO 3 form one set. Other fields share the prefix and
     * the numbers: PHOTO_TYPE_NO 0 and PHOTO_TYPE_MUST 2 appear later, and PHOTO_TYPE_FREE 1 near
     * the end. A value of 2 means GALLERY or MUST depending on which setting it came from.
     */
    public static final int PHOTO_TYPE_CAMERA = 1;
    public static final int PHOTO_TYPE_GALLERY = 2;
    public static final int PHOTO_TYPE_DEMO = 3;
    /**
     * Static and not final, holding display text rather than a key. Any assignment changes it for
     * every reader, and it cannot be a switch case label.
     */
    public static String ALL_SITE_STATUS = "全部";

    public static final String PRODUCT_NAME = "PRODUCT_NAME";

    public static final String SPACE_ID = "space_id";

    public static final String CLUE_SOURCE_ID = "clue_source_id";
    public static final String CLUE_SOURCE_NAME = "clue_source_name";
    /**
     * CLUE_ENTRY is static and not final. Its starting text "clue_entry" can be replaced at run
     * time, so code comparing against it sees the current value, not necessarily the one shown
     * here.
     */
    public static String CLUE_ENTRY = "clue_entry";
    public static final String CLEAR_CLUE_RELATE = "clear_clue_relate";


    //工单
    public static final String TASK_ID = "task_id";
    public static final String TASK_IS_FINISH_IMG = "is_finish_img";

    //申请看现场
    public static final String AREA_ID = "area_id";
    public static final String BUILDING_NAME = "building_name";

    // 语音文件相关
    public static final String VOICE_MP3_FILE = "voice_mp3_file";
    public static final String VOICE_WAV_FILE = "voice_wav_file";
    public static final String VOICE_DURATION = "voice_mp3_duration";
    public static final String VOICE_TEXT = "voice_text";

    public static final String PRD_ATTR_INFO = "prd_attr_info";
    public static final String PRD_NUM = "prd_num";
    /**
     * The field name says SKU but the text is "spu_id", so any value put under SKU_ID is read back
     * under the text "spu_id". That is the text to use when matching it elsewhere.
     */
    public static final String SKU_ID = "spu_id";
    public static final String SPU_INFO = "spu_info";

    public static final String ADDRESS = "address";

    public static final String CSR_CUSTOMER_ID = "csr_customer_id";
    public static final String CUSTOMER_INFO = "customer_info";
    public static final String ADDRESS_NAME = "address_name";
    /**
     * CITY_NAME holds camelCase text, "cityName", unlike the snake_case "city_name" style of the
     * key just above it. The exact text, case included, must be used on both sides.
     */
    public static final String CITY_NAME = "cityName";


    /**
     * PROJECT_STATUS_STAGE holds "project_status", the same text as CONFIG_PROJECT.PROJECT_STATUS.
     * The two names refer to equal strings, so equals cannot tell which one a value came from.
     */
    public static final String PROJECT_STATUS_STAGE = "project_status";

    public static final String BILL_BRIEF_BEAN = "bill_brief_bean";
    public static final String DELAY_DAY = "delay_day";
    public static final String IS_AGREE = "is_agree";

    /**
     * Schedule types are the Strings "1" and "2", not ints. Compare them with equals against text,
     * or parse them first when they are matched against numbers.
     */
    public static final String SCHEDULE_TYPE_DRIVER = "1";//司机
    public static final String SCHEDULE_TYPE_PASSENGER = "2";//乘车人

    /**
     * DEMO_IMGS_BEAN is static and not final, so its text "demo_imgs_bean" is shared, reassignable
     * state for all readers, and it cannot be a switch case label.
     */
    public static String DEMO_IMGS_BEAN = "demo_imgs_bean";


    /**
     * Stored as display text with dashes, so handle it as a String. Numeric parsing would fail on
     * the dashes.
     */
    public static final String CUSTOMER_SERVICE_PHONE = "400-000-0000";

    /**
     * SIMPLE_UI 1 and NORMAL_UI 2 are the two UI mode values. No mode 0 is defined, so a zero read
     * from an uninitialized int matches neither.
     */
    public static final int SIMPLE_UI = 1;
    public static final int NORMAL_UI = 2;

    /**
     * PAGE_TYPE is static and not final, starting at "sample_page_type". Since it can be
     * reassigned, comparisons see its current value; SAMPLE_PAGE_TYPE below holds separate string
     * values.
     */
    public static String PAGE_TYPE = "sample_page_type";

    /**
     * INSPECT_ITEM_BEAN and IS_SHOW_RECORD are static but not final, while BOOK_ITEM_DATA between
     * them is final. Only the final one is a compile-time constant usable as a case label.
     */
    public static String INSPECT_ITEM_BEAN = "inspect_item_bean";
    public static final String BOOK_ITEM_DATA = "book_item_data";
    public static String IS_SHOW_RECORD = "is_show_record";

    /**
     * Inspection results are the Strings "0" for normal and "1" for abnormal. An int 0 or 1 does
     * not equal these strings, so convert before comparing.
     */
    public static final String INSPECTION_NORMAL = "0";
    public static final String INSPECTION_ABNORMAL = "1";
    /**
     * TYPE_PROJECT 1, TYPE_DIARY 2 and TYPE_NODE 3 form one set. Its numbers overlap other sets
     * such as NODE_TYPE_ and REFER_TYPE, so a bare 1 is meaningful only alongside the field it was
     * read from.
     */
    public static final int TYPE_PROJECT = 1;// 项目
    public static final int TYPE_DIARY = 2;// 日记
    public static final int TYPE_NODE = 3;// 节点


    public static final String STATE = "state";

    public static final String JUMP_FROM_SPLASH = "jump_from_splash";
    /**
     * WORK_FROM_TYPE and WORK_FROM_PERSON_TYPE are key texts. WORK_FROM_PERSON_CC 1 and
     * WORK_FROM_PERSON_EXECUTIVE 2 just below are the int values shown for the person type.
     */
    public static final String WORK_FROM_TYPE = "work_from_type";
    public static final String WORK_FROM_PERSON_TYPE = "work_from_person_type";
    public static final int WORK_FROM_PERSON_CC = 1;
    public static final int WORK_FROM_PERSON_EXECUTIVE = 2;

    public static final String JUMP_OFFLINE_CAMERA = "jump_offline_camera";

    // ui
    public static final String CITY_LIST = "city_list";//城市

    /**
     * PHOTO_TYPE_NO 0 and PHOTO_TYPE_MUST 2 are defined here, while 1 has no name in this pair.
     * The 2 equals PHOTO_TYPE_GALLERY above, so these cannot share a switch with the camera and
     * gallery values.
     */
    public static final int PHOTO_TYPE_NO = 0;// 不显示照片
    public static final int PHOTO_TYPE_MUST = 2;// 必须有图片

    /**
     * Two decimal places gives a smallest step of 0.01. That matches
     * CONFIG_ITEM_NAME.ORDER_MIN_NUM "0.01" and the two decimals of ORDER_MAX_NUM "99999.99".
     */
    public static final int MAX_DECIMAL_NUM = 2;// 支持最大小数位数
    /**
     * Node types run 1 to 5 with no gaps and no 0, so a default int 0 matches none of them.
     */
    public static final int NODE_TYPE_CONSTRUCTION = 1;// 正常/停工（施工）
    public static final int NODE_TYPE_PRODUCT = 2;// 产品（开关）
    public static final int NODE_TYPE_ACCEPT = 3;// 验收
    public static final int NODE_TYPE_SIGN = 4;// 进场签到
    public static final int NODE_TYPE_SUPPLIER = 5;// 供应商签到

    /**
     * Written in hex: 0x125 is 293. That is distinct from the decimal request codes in this class,
     * including SELECT_CONTACT_REQUEST at 292.
     */
    public static final int CALENDAR_PERMISSION_REQUEST = 0x125;

    //料单详情跳转
    public static final String PRODUCT_ID = "product_id";

    // 选择员工跳传入的员工id
    public static final String SELECTED_EMPLOYEE_ID = "selected_employee_id";
    public static final String SELECTED_EMPLOYEE_POSITION = "selected_employee_position";

    /**
     * ADD_SPACE_ITEM_TYPE is 10001, far above the other small type values. This keeps it apart
     * from them if they are mixed in one set of item types.
     */
    public static final int ADD_SPACE_ITEM_TYPE = 10001;
    public static final String EDIT_BILL = "edit_bill";
    public static final String TEAM_MEMBER_ID = "team_member_id";
    public static final String PROVINCE_ID = "province_id";
    public static final String PROVINCE_NAME = "province_name";
    /**
     * FILTER_ALL is display text rather than a key. Code matching against it must use the exact
     * characters shown.
     */
    public static final String FILTER_ALL = "全部城市";

    // 数据范围
    public static final String DATA_RANGE = "data_range";
    /**
     * DATA_RANGE is the key text and DATA_RANGE_MY 1 and DATA_RANGE_ALL 2 its values. No 0 is
     * defined, so an unset int matches neither range.
     */
    public static final int DATA_RANGE_MY = 1;
    public static final int DATA_RANGE_ALL = 2;

    /**
     * EXPENSES_ADAPTER_HOME 128 and EXPENSES_ADAPTER_DETAIL 129 are consecutive ints. They differ
     * from every request code above, so the two kinds of number cannot be confused in a shared
     * switch.
     */
    public static final int EXPENSES_ADAPTER_HOME = 128;
    public static final int EXPENSES_ADAPTER_DETAIL = 129;

    // 列表加载方式
    public static final int LOADFRESH = 0;
    /**
     * LOADFRESH 0 and LOADMORE 1 give two load modes. A default int of 0 therefore reads as a
     * fresh load.
     */
    public static final int LOADMORE = 1;

    /**
     * OFFLINE_STATE is the key text, and OFFLINE_STATE_DELETE 1, UPDATE 2 and WORKBENCH 3 are its
     * int values. No 0 is defined.
     */
    public static final String OFFLINE_STATE = "offline_state";
    public static final int OFFLINE_STATE_DELETE = 1;
    public static final int OFFLINE_STATE_UPDATE = 2;
    public static final int OFFLINE_STATE_WORKBENCH = 3;

    // 上架/下架
    public static final int SHELF = 1;
    /**
     * SHELF 1 and OFF_SHELF 2 are the on-shelf and off-shelf values from the heading. Neither is
     * 0, so an unset int matches neither.
     */
    public static final int OFF_SHELF = 2;

    /**
     * SELECT_ and SEARCH_ request codes here run 276 to 279 plus 292. SELECT_TOPIC_PAGE 17 and
     * SELECT_TOPIC_RESULT_CODE 18 reuse the SEARCH_ADDRESS numbers above, so any handler that
     * receives both must tell them apart by context.
     */
    public static final int SELECT_CITY_REQUEST = 276;
    public static final int SELECT_MOVE_TO_EMPLOYEE_REQUEST = 277;
    public static final int SELECT_EMPLOYEE_POSITION_REQUEST = 278;
    public static final int SELECT_CLUE_SOURCE = 279;
    public static final int SELECT_CONTACT_REQUEST = 292;
    public static final int SELECT_TOPIC_PAGE = 17;
    public static final int SELECT_TOPIC_RESULT_CODE = 18;

    /**
     * SEX_FEMALE is 1 and SEX_MALE is 2. No 0 is defined, so an unset int matches neither.
     */
    public static final int SEX_FEMALE = 1;
    public static final int SEX_MALE = 2;

    /**
     * States run 0 to 4, with STATE_DEFAULT at 0, so an int that was never set reads as the
     * default state. The STATE key text "state" is defined separately above.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_NOT_CONFIRM = 1;
    public static final int STATE_APPEALING = 2;
    public static final int STATE_REVOKED = 3;
    public static final int STATE_EFFECTIVE = 4;

    /**
     * Ticket actions run 1 to 5 in the order create, start, cancel, accept, return. No 0 is
     * defined.
     */
    public static final int TICKET_ACTION_CREATE = 1;
    public static final int TICKET_ACTION_START = 2;
    public static final int TICKET_ACTION_CANCEL = 3;
    public static final int TICKET_ACTION_ACCEPT = 4;
    public static final int TICKET_ACTION_RETURN = 5;

    public static final int TODO_TASK_TYPE_TASK = 1;
    public static final int TODO_TASK_TYPE_ORDER = 2;

    /**
     * VIEW_DEFAULT is the int 2, while VIEW above is the key text "view". They are separate fields
     * with separate types.
     */
    public static final int VIEW_DEFAULT = 2;


    /**
     * Fields of a nested interface are implicitly public, static and final, so these are constants
     * read as Constants.PATH.NAME. Inside this interface, the simple name CITY_LIST means
     * PATH.CITY_LIST and hides the outer Constants.CITY_LIST key. In the outer class, CITY_LIST is
     * the key string unless qualified, and the same holds for CUSTOMER_INFO and PROJECT_INFO.
     */
    public interface PATH {
        String ACTIVITY_LIST = "api/zf/v1/app/crm/activity/list";
        /**
         * Paths carry no host, and some begin with a slash while others do not. Whatever code
         * joins them to a base address decides how that difference is treated, so keep each
         * entry's leading character as it is.
         */
        String ADDITION_ITEM_TREE = "/api/zf/v1/app/bill/addition/item/tree";
        String ADD_USER_PUSH = "api/zf/v1/app/common/setdevicetoken";
        String APP_COMMON_UPLOAD = "/api/zf/v1/app/common/upload";
        String APP_DIARY_SHARE_CODE = "api/zf/v1/app/project/diary/share/code";
        String APP_EVENT_COMMENT = "api/zf/v1/app/event/comment";
        String APP_EVENT_COMMENT_LIST = "api/zf/v1/app/event/comment/list";
        String APP_EVENT_CUSTOMER_LIST = "api/zf/v1/app/event/customer/list";
        String APP_EVENT_LIKE = "api/zf/v1/app/event/like";
        String APP_EVENT_LIST = "api/zf/v1/app/event/list";
        String APP_EVENT_NODE_LIST = "/api/zf/v1/app/event/node/list";
        String APP_EVENT_OWNER_VISIBLE = "api/zf/v1/app/event/owner/visible";
        String APP_EXEC_STATUS_UPDATE = "/api/zf/v1/app/task/exec/status/update";
        String APP_FORM_DATA_SAVE = "api/zf/v1/app/use/form/data/save";
        String APP_FORM_SAVE = "api/zf/v1/app/form/save";
        String APP_PROJECT_NODE_SHARE_CODE = "api/zf/v1/app/project/node/share/code";
        String APP_PROJECT_SHARE_CODE = "api/zf/v1/app/project/share/code";
        /**
         * APP_REGISTER and FAST_REGISTER further down differ only by the leading slash. Likewise
         * CITY_LIST and FETCH_CITY_LIST differ only by the slash, so the names are separate fields
         * with near-identical text.
         */
        String APP_REGISTER = "/api/zf/v1/app/register";
        String APP_RELEASE_LOG = "api/zf/v1/app/app/release/log";
        String APP_RELEASE_LOG_INFO = "api/zf/v1/app/app/release/log/info";
        String APP_TASK_CREATE = "/api/zf/v1/app/task/create";
        String APP_TASK_EDIT = "/api/zf/v1/app/task/update";
        String APP_TASK_INFO = "/api/zf/v1/app/task/info";
        String APP_TASK_LIST = "/api/zf/v1/app/task/list";
        String APP_TASK_PROGRESS_CREATE = "/api/zf/v1/app/task/progress/create";
        String APP_TASK_PROGRESS_LIST = "/api/zf/v1/app/task/progress/list";
        String APP_TASK_PROGRESS_UPDATE = "/api/zf/v1/app/task/status/update";
        String APP_TRANS_DATA = "api/zf/v1/app/trans/data";//过户
        String APP_TRANS_IN_INFO = "api/zf/v1/app/trans/in/info";
        String APP_TRANS_OUT_INFO = "api/zf/v1/app/trans/out/info";
        String APP_VIDEO_INFO = "api/zf/v1/app/video/info";
        String APP_VIDEO_UPLOAD = "api/zf/v1/app/video/upload";
        String ARTICLE_INFO = "api/zf/v1/app/story/info";
        String ASSOCIATES_SAVE = "api/zf/v1/app/crm/customer/service/user/associates/save";
        String ATTACHMENT_DEL = "/api/zf/v1/app/project/attachment/del";
        String ATTACHMENT_FILES = "/api/zf/v1/app/project/attachment/files";
        String ATTACHMENT_LIST = "api/zf/v1/app/project/attachment/list";
        String ATTACHMENT_SAVE = "api/zf/v1/app/project/attachment/save";
        String BILL_ADDITION_CONF = "/api/zf/v1/app/bill/addition/list";
        String BILL_ADDITION_CONF_LIST = "/api/zf/v1/app/bill/addition/conf/list";
        String BILL_ADD_ADDITION = "/api/zf/v1/app/bill/add/addition";
        String BILL_ADD_IMAGE = "/api/zf/v1/app/bill/add/image";
        String BILL_BRIEF = "/api/zf/v1/app/bill/brief";
        String BILL_BRIEF_BY_CODE = "api/zf/v1/app/bill/briefbycode";
        String BILL_BRIEF_LIST = "/api/zf/v1/app/bill/brief/list";
        String BILL_CATE_LIST = "/api/zf/v1/app/bill/cate/list";
        String BILL_COPY = "/api/zf/v1/app/bill/copy ";
        String BILL_DEL = "/api/zf/v1/app/bill/del";
        String BILL_DELETE_ADDITION = "/api/zf/v1/app/bill/del/addition";
        String BILL_ITEM_ISSELECT = "/api/zf/v1/app/bill/item/update/isselect";
        String BILL_ITEM_LIST = "/api/zf/v1/app/bill/item/list";
        String BILL_ITEM_SAVE = "/api/zf/v1/app/bill/item/save";
        String BILL_LABEL_LIST = "/api/zf/v1/app/bill/label/list/detail";
        String BILL_LABLE_FILTER_LIST = "/api/zf/v1/app/bill/label/filter/list";
        String BILL_NUM_UPDATE = "/api/zf/v1/app/bill/num/update";
        String BILL_PUBLISH = "/api/zf/v1/app/bill/publish";
        String BILL_RE_CALC = "/api/zf/v1/app/bill/recalc";
        String BILL_SAVE = "/api/zf/v1/app/bill/save";
        String BILL_SELECT_ALL = "/api/zf/v1/app/bill/item/update/isselect/byquery";
        String BILL_SPACE_COPY = "/api/zf/v1/app/bill/space/copy";
        String BILL_SPACE_LIST = "/api/zf/v1/app/bill/space/list";
        String BILL_SPACE_UPDATE = "/api/zf/v1/app/bill/space/update";
        String BILL_SPUTYPE_LIST = "/api/zf/v1/app/bill/sputype/list";
        String BIND_PHONE = "api/zf/v1/app/user/bind/phone";
        String BUILDING_LIST = "api/zf/v1/app/building/list";
        String CITY_LIST = "/api/zf/v1/app/common/city/list";
        String CLIENT_LABEL_LIST = "api/zf/v1/app/crm/label/list";
        String CLIENT_LABEL_SAVE = "api/zf/v1/app/crm/label/save";
        String CLUE_CREATE = "/api/zf/v1/app/new/clue/create";
        String CLUE_DEAL_CREATE = "/api/zf/v1/app/new/clue/deal/create";
        String CLUE_DEAL_LIST = "/api/zf/v1/app/new/clue/deal/list";
        String CLUE_FOLLOW_LIST = "/api/zf/v1/app/new/clue/follow/list";
        String CLUE_NEW_CLAIM = "/api/zf/v1/app/new/clue/claim";
        String CLUE_NEW_LIST = "/api/zf/v1/app/new/clue/list";
        String CLUE_OWNER_INFO = "/api/zf/v1/app/new/clue/owner/info";
        String CLUE_OWNER_REQUIREMENT_INFO = "/api/zf/v1/app/new/clue/owner/requirement/info";
        String CLUE_OWNER_SUMMARY_INFO = "/api/zf/v1/app/new/clue/owner/summary/info";
        String COMMENT_LIST = "api/zf/v1/app/object/comment/list";
        String COMMON_CONFIG_CLUE = "api/zf/v1/app/clue/config/list";
        String COMMON_CONFIG_LIST = "api/zf/v1/app/common/config/list";
        String COMMON_SETREAD = "/api/zf/v1/app/common/setread";
        String COMMON_UPLOAD_TOKEN = "/api/zf/v1/app/common/upload/token";
        String COMPANY_INFO_STRUCT = "api/zf/v1/app/crm/company/info";
        String COMPANY_USER_LIST = "/api/zf/v1/app/company/user/list";
        String CONFIG_MENU = "/api/zf/v1/app/package/price/config/menu";
        String CONFIRMATION_SAVE = "/api/zf/v1/app/confirmation/save";
        String CONFIRM_ORDER = "/api/zf/v1/app/scm/supplier/order/confirm/batch";
        String CONSTRUCTION_CALENDAR = "api/zf/v1/app/task/construction/calendar";
        String CONSTRUCTION_PHOTO_LIST = "api/zf/v1/app/project/attachment/att";
        String CONTENT_DETAIL_INFO = "/api/zf/v1/app/content/detail/info";
        String CONTENT_DETAIL_LIST = "/api/zf/v1/app/content/detail/list";
        String CORE_PRODUCT_LIST = "/api/zf/v1/app/package/price/space/core/product/list";
        String CSR_CUSTOMER_LIST = "/api/zf/v1/app/csr/customer/list";
        String CSR_SERVICE_USER_ASSIGN = "/api/zf/v1/app/crm/customer/service/user/assign";
        String CSR_SERVICE_USER_STORE = "/api/zf/v1/app/csr/service/user/store";
        /**
         * CUSTOMER_ALL and CUSTOMER_LIST_ALL hold exactly the same path. Editing one leaves the
         * other unchanged, so the two can drift apart.
         */
        String CUSTOMER_ALL = "api/zf/v1/app/crm/customer/all";
        String CUSTOMER_CALL = "api/zf/v1/app/crm/customer/call";
        String CUSTOMER_CHECKIN = "api/zf/v1/app/crm/customer/checkin";
        String CUSTOMER_EDIT = "api/zf/v1/app/crm/customer/edit";
        String CUSTOMER_EVENT_SAVE = "api/zf/v1/app/crm/customer/event/save";
        String CUSTOMER_FILE = "api/zf/v1/app/crm/customer/file";
        String CUSTOMER_FINISH_PRICE_LIST = "/api/zf/v1/app/package/price/customer/finish/price/list";
        String CUSTOMER_FOLLOW = "api/zf/v1/app/crm/customer/follow";
        String CUSTOMER_INFO = "/api/zf/v1/app/crm/customer/info";
        String CUSTOMER_LIST = "api/zf/v1/app/crm/customer/list";
        String CUSTOMER_LIST_ALL = "api/zf/v1/app/crm/customer/all";
        String CUSTOMER_MODIFY = "/api/zf/v1/app/project/customer/modify";
        String CUSTOMER_OPTION_LIST = "api/zf/v1/app/customer/option/list";
        String CUSTOMER_ORDER_INFO = "api/zf/v1/app/crm/customer/order/info";
        String CUSTOMER_ORDER_LIST = "api/zf/v1/app/crm/customer/order/list";
        String CUSTOMER_PERM = "api/zf/v1/app/crm/customer/perm";
        String CUSTOMER_REDEPLOY_CLOSE = "api/zf/v1/app/crm/customer/redeploy/close";
        String CUSTOMER_REDEPLOY_USER = "api/zf/v1/app/crm/customer/redeploy/user";
        String CUSTOMER_REDEPLY = "api/zf/v1/app/crm/customer/redeploy";
        String CUSTOMER_SAVE = "api/zf/v1/app/crm/customer/save";
        String CUSTOMER_SERVICE_USER = "api/zf/v1/app/crm/customer/service/user";
        String CUSTOMER_SMS = "api/zf/v1/app/crm/customer/sms";
        String CUSTOMER_STRUCT_INFO = "api/zf/v1/app/crm/struct/info";
        String CUSTOMER_TASK_FORM_VALUE = "api/zf/v1/app/crm/task/form/value";
        String CUSTOMER_USERUNBIND = "/api/zf/v1/app/project/customer/userunbind";//重置工长
        String DEPARTMENT_SEARCH_USERS = "api/zf/v1/app/department/search/users";
        String DEPARTMENT_USERS = "api/zf/v1/app/department/users";
        String DEPARTMENT_USERS_SEARCH = "api/zf/v1/app/crm/perm/department/user/search";
        String DEPARTMENT_USER_LIST = "api/zf/v1/app/crm/perm/department/user/list";
        String DICT_COMPANY_SYS_LIST = "/api/zf/v1/app/dict/company/sys/list";
        String DYNAMIC_EVENT_INFO = "/api/zf/v1/app/event/info";
        String EDU_LINK_LIST = "/api/zf/v1/app/sale/edu/link/list";
        String EDU_LIST = "/api/zf/v1/app/sale/edu/list";
        String FAST_LOGIN = "api/zf/v1/app/fast_login";
        String FAST_REGISTER = "api/zf/v1/app/register";
        String FETCH_APP_INFO = "api/zf/v1/app/common/appinfo";
        String FETCH_CITY_LIST = "api/zf/v1/app/common/city/list";
        String FIND_PWD = "api/zf/v1/app/reset/pwd";
        String FORM_DATA_SAVE = "api/zf/v1/app/form/data/save";
        String GET_CITY_ID_BY_BAIDU_CODE = "api/zf/v1/app/common/city/locate";
        String GET_CONFIG_KEY = "api/zf/v1/app/common/get_config_key";
        String GET_CONFIG_VALUE = "/api/zf/v1/app/common/get_config_value";
        String GET_REQUIREMENT_INFO = "/api/zf/v1/app/new/clue/owner/update/requirement/info";
        String GET_TEL_CODE = "api/zf/v1/app/common/telcode";
        /**
         * INSPECTION_RECORD and INSPECT_ITEM_LIST hold the identical path, as do
         * CONSTRUCTION_PHOTO_LIST and RESULT_PHOTO_LIST, and APP_COMMON_UPLOAD and UPLOAD_IMAGE.
         * Each pair is two fields, so a change to one path must be repeated on its twin to keep
         * them equal.
         */
        String INSPECTION_RECORD = "api/zf/v1/app/inspect/item/list/diary";
        String INSPECT_CHECK_ITEM_SAVE = "/api/zf/v1/app/inspect/check/item/save";
        String INSPECT_DIARY_PUBLISH = "/api/zf/v1/app/inspect/diary/publish";
        String INSPECT_ITEM_LIST = "api/zf/v1/app/inspect/item/list/diary";
        String INSPECT_ROUTINE = "/api/zf/v1/app/project/routine/inspect/signin/list";
        String INSPECT_SAVE = "/api/zf/v1/app/project/routine/inspect/signin/update";
        String INSPECT_SAVE_CLOCKIN = "/api/zf/v1/app/project/routine/inspect/signin/save";
        String INSPECT_SUMMARY = "/api/zf/v1/app/inspect/summary";
        String ITEM_REPLACE_LIST = "/api/zf/v1/app/temp/space/item/replace/list";
        String LOGIN = "api/zf/v1/app/login";
        /**
         * These three login routes, plus UC_COMPANY_LIST, UC_SET_APP_UUID and UC_VERIFY_CODE_SMS,
         * use the /api/uc/v2 prefix. Every other path in this interface sits under api/zf/v1/app.
         */
        String LOGIN_WITH_CODE = "/api/uc/v2/user-account/login-with-code";
        String LOGIN_WITH_PWD = "/api/uc/v2/user-account/login-with-pwd";
        String LOGIN_WITH_QUICK = "/api/uc/v2/user-account/login-with-quick";
        String LOGOUT = "api/zf/v1/app/login_out";
        String LOGOUT_PUSH_OUT = "api/zf/v1/app/common/im/login/out";
        String MESSAGE_TYPE_LIST = "api/zf/v1/app/message/type/list";
        String MODULAR_LIST = "/api/zf/v1/app/modular/list";
        String MODULAR_WORKBENCH_LIST = "/api/zf/v1/app/modular/workbench/list";
        String NODE_COMMENT_ADD = "/api/zf/v1/app/node/comment/add";
        String NODE_COMMENT_LIST = "/api/zf/v1/app/node/comment/list";
        String NODE_FORM_INFO = "api/zf/v1/app/use/form/info";
        String NSPECT_TPL = "api/zf/v1/app/project/inspect/get/tpl";
        String OPTIONS_CLUE_LIST = "api/zf/v1/app/common/options/clue/list";
        String ORDER_ACCEPT_LIST = "/api/zf/v1/app/scm/supplier/app/order/accept/list";
        String ORDER_CHANGE = "/api/zf/v1/app/scm/supplier/order/change";
        String ORDER_DETAIL = "api/zf/v1/app/scm/supplier/app/order/info";
        String ORDER_DETAIL_LIST = "/api/zf/v1/app/scm/supplier/order/detail/list";
        String ORDER_INFO = "/api/zf/v1/app/scm/order/info";
        String ORDER_INFO_UPDATE = "/api/zf/v1/app/scm/order/update";
        String ORDER_LIST = "api/zf/v1/app/scm/supplier/app/order/list";
        String ORDER_NUMBER = "/api/zf/v1/app/scm/order/sku_id/unique/num";
        String ORDER_PRODUCT_ACCEPT = "/api/zf/v1/app/scm/supplier/order/product/accept";
        String ORDER_PRODUCT_LIST = "/api/zf/v1/app/project/order/product/list";
        String ORDER_REPLACE_PRODUCT = "api/zf/v1/app/scm/supplier/order/replace/product";
        String ORDER_SPACE_CREATE = "/api/zf/v1/app/scm/order/space/create";
        String ORDER_SPACE_DELETE = "/api/zf/v1/app/scm/order/space/delete";
        String ORDER_SPACE_LIST = "/api/zf/v1/app/scm/order/space/list";
        String ORDER_SPACE_UPDATE = "/api/zf/v1/app/scm/order/space/update";
        String OWNER_BASIC_INFO = "/api/zf/v1/app/new/clue/owner/basic/info";
        String OWNER_GET_BASIC_INFO = "/api/zf/v1/app/new/clue/owner/update/basic/info";
        String OWNER_MSG_NOTICE = "/api/zf/v1/app/owner/message/list";
        String OWNER_UPDATE_BASIC_INFO = "/api/zf/v1/app/new/clue/owner/update/basic";
        String PAGE_BUTTON_LIST = "api/zf/v1/app/user/page/button/list/by/identifier";
        String PERM_DEP_USER_LIST = "/api/zf/v1/app/perm/dep/user/list";
        String PERM_USER_LIST = "api/zf/v1/app/perm/user/list";
        String PRICE_DETAIL_LIST = "/api/zf/v1/app/price/store/detail/list";
        String PRICE_LASTPRICEID = "/api/zf/v1/app/crm/customer/lastpriceid";
        String PRICE_LIST_STORE_INFO = "/api/zf/v1/app/price/list/store/info";
        String PRICE_QUOTA_SUB_LIST = "/api/zf/v1/app/price/store/detail/quota/sub/snapshot/list";
        String PRICE_SPACE_LIST = "/api/zf/v1/app/price/store/detail/space/list";
        String PRODUCT_CATE_LIST = "/api/zf/v1/app/scm/product/app/cate/list";
        String PRODUCT_ORIGINAL_INFO = "/api/zf/v1/app/package/price/space/product/original/info";
        String PRODUCT_PRD_INFO = "/api/zf/v1/app/scm/product/app/prd/info";
        String PRODUCT_SPU_LIST = "/api/zf/v1/app/scm/product/app/spu/list";
        String PROJECT_ADMIN_SAVE = "api/zf/v1/app/project/admin/save";
        String PROJECT_ATTACHMENT_UPDATEFILENAME = "api/zf/v1/app/project/attachment/updatefilename";
        String PROJECT_BASE = "api/zf/v1/app/project/base";
        String PROJECT_CAMERA_ADD = "/api/zf/v1/app/project/camera/add";
        String PROJECT_CAMERA_BY_PROJECT_ID = "/api/zf/v1/app/project/camera/list/by_project_id";
        String PROJECT_CAMERA_CONFIG = "/api/zf/v1/app/project/camera/config";
        String PROJECT_CAMERA_DELETE = "/api/zf/v1/app/project/camera/delete";
        String PROJECT_CAMERA_INFO = "/api/zf/v1/app/project/camera/info";
        String PROJECT_CAMERA_LIST = "/api/zf/v1/app/project/camera/list";
        String PROJECT_CAMERA_MIRROR = "/api/zf/v1/app/project/camera/dzp/mirror";
        String PROJECT_CAMERA_START = "/api/zf/v1/app/project/camera/dzp/start";
        String PROJECT_CAMERA_STOP = "/api/zf/v1/app/project/camera/dzp/stop";
        String PROJECT_CAMERA_UPDATE = "/api/zf/v1/app/project/camera/update";
        String PROJECT_CHANGE_ADJUSTPLAN = "/api/zf/v1/app/project/change/adjustplan";
        String PROJECT_CHANGE_INFO = "/api/zf/v1/app/project/change/info";
        String PROJECT_CHANGE_LIST = "/api/zf/v1/app/project/change/list";
        String PROJECT_CHANGE_SAVE = "/api/zf/v1/app/project/change/save";
        String PROJECT_COPY_LIST = "api/zf/v1/app/project/copy/list";
        String PROJECT_CUSTOMER_LIST = "/api/zf/v1/app/project/customer/list";
        String PROJECT_DIARY_DEL = "/api/zf/v1/app/event/del";
        String PROJECT_DIARY_IMG_LIST = "/api/zf/v1/app/project/diary/img/list";
        String PROJECT_DIARY_INFO = "api/zf/v1/app/project/diary/info";
        String PROJECT_DIARY_SAVE = "/api/zf/v1/app/project/diary/save";
        String PROJECT_EDIT = "api/zf/v1/app/project/modify";
        String PROJECT_EXCEPT_DATE = "/api/zf/v1/app/project/except/date";
        String PROJECT_FINISH = "api/zf/v1/app/project/finish";
        String PROJECT_FINISH_RECOVERY = "api/zf/v1/app/project/recover";
        String PROJECT_FORM_INFO = "api/zf/v1/app/form/info";
        String PROJECT_INDEX_NODE = "api/zf/v1/app/project/index/node";
        String PROJECT_INFO = "api/zf/v1/app/project/info";
        String PROJECT_INSPECT_CREATE = "/api/zf/v1/app/inspect/create";
        String PROJECT_INSPECT_INFO = "/api/zf/v1/app/inspect/info";
        String PROJECT_INSPECT_ITEM_LIST = "/api/zf/v1/app/project/inspect/item/list";
        String PROJECT_INSPECT_LIST = "/api/zf/v1/app/inspect/list";
        String PROJECT_INSPECT_SAVE = "/api/zf/v1/app/project/inspect/save";
        String PROJECT_INSPECT_STATUS_UPDATE = "/api/zf/v1/app/inspect/invite/user/status/update";
        String PROJECT_LIST = "/api/zf/v1/app/project/list";
        String PROJECT_MAP_LIST = "api/zf/v1/app/project/map/list";
        String PROJECT_MATERIAL_INFO = "api/zf/v1/app/project/material/info";
        String PROJECT_MATERIAL_LIST = "api/zf/v1/app/project/material/list";
        String PROJECT_MATERIAL_SAVE = "api/zf/v1/app/project/material/save";
        String PROJECT_NODE_DATE_SET = "/api/zf/v1/app/project/node/date/set";
        String PROJECT_NODE_INFO = "/api/zf/v1/app/project/node/info";
        String PROJECT_NODE_LIST = "/api/zf/v1/app/project/node/list";
        String PROJECT_NODE_STANDARD = "/api/zf/v1/app/project/node/standard";
        String PROJECT_ORDER_CLASS_LIST = "/api/zf/v1/app/project/order/class/list";
        String PROJECT_OWNER_LIST = "/api/zf/v1/app/project/owner/list";
        String PROJECT_OWNER_MODIFY = "api/zf/v1/app/project/owner/modify";
        String PROJECT_PLACE_ORDER = "api/zf/v1/app/project/place/order";
        String PROJECT_PLAN_APPLY = "api/zf/v1/app/project/plan/apply";
        String PROJECT_PLAN_COPY = "api/zf/v1/app/project/plan/copy";
        String PROJECT_RELATION_CAMERA = "/api/zf/v1/app/project/camera/relation";
        String PROJECT_RETURN_VISIT_LIST = "/api/zf/v1/app/project/return/visit/list";
        String PROJECT_RETURN_VISIT_SAVE = "/api/zf/v1/app/project/return/visit/save";
        String PROJECT_REVIEWS_LIST = "api/zf/v1/app/project/reviews/list";
        String PROJECT_REVIEWS_SERVICE_LIST = "api/zf/v1/app/project/reviews/service/list";
        String PROJECT_ROLE_LIST = "api/zf/v1/app/company/role/list";
        String PROJECT_SAVE = "api/zf/v1/app/project/create";
        String PROJECT_SHEET_LIST = "api/zf/v1/app/form/list";
        String PROJECT_STAGE_NODE = "api/zf/v1/app/project/stage/node";
        String PROJECT_START_SET = "api/zf/v1/app/project/start/set";
        String PROJECT_STOPPAGE_RESTORE = "api/zf/v1/app/project/stoppage/restore";
        String PROJECT_STOPPAGE_SAVE = "api/zf/v1/app/project/stoppage/save";
        String PROJECT_UNRELATION_CAMERA = "/api/zf/v1/app/project/camera/unrelation";
        String PROJECT_UPDATE_STATUS = "/api/zf/v1/app/project/status/modify";
        String PROJECT_USER_LIST = "/api/zf/v1/app/project/user/list";
        String PROJECT_USER_SAVE = "/api/zf/v1/app/project/user/store";
        String PROJECT_WARRANTY_ADD = "api/zf/v1/app/project/warranty/add";
        String PROJECT_WARRANTY_LIST = "api/zf/v1/app/project/warranty/list";
        String PROJECT_XCX_CODE = "api/zf/v1/app/project/xcx/code2";
        String READER_LIST = "api/zf/v1/app/reader/list";
        String REPLACE_PRODUCT_LIST = "/api/zf/v1/app/package/price/space/item/replace/product/list";
        String REP_ITEM_BRAND_LIST = "/api/zf/v1/app/temp/space/item/replace/brand/list";
        String RESULT_PHOTO_LIST = "api/zf/v1/app/project/attachment/att";
        String ROLE_USER_LIST = "api/zf/v1/app/company/role/user/list";
        String ROLE_USER_SAVE = "api/zf/v1/app/project/role/user/save";
        String SALE_EDU_INFO = "/api/zf/v1/app/sale/edu/info";
        String SCM_ORDER_CREATE = "api/zf/v1/app/scm/order/create";
        String SELLER_JOIN = "/api/zf/v1/app/common/seller/join";
        String SERVICE_USER_SAVE = "api/zf/v1/app/crm/customer/service/user/save";
        String SET_CLIENT_READER = "api/zf/v1/app/crm/customer/read/mask";
        String SET_MESSAGE_READER = "api/zf/v1/app/message/read";
        String SMS_TEMPLATE_LIST = "api/zf/v1/app/crm/sms/template/list";
        String SORT_MESSAGE = "api/zf/v1/app/message/list";
        String SPACE_ADD_BATCH = "/api/zf/v1/app/bill/space/import";
        String SPACE_DEL_BATCH = "/api/zf/v1/app/bill/space/del/batch";
        String SPACE_ITEM_LIST = "/api/zf/v1/app/package/price/space/item/list";
        String STOP_INFO = "api/zf/v1/app/project/stoppage/info";
        String STOP_RECORD = "api/zf/v1/app/project/stoppage/list";
        String SUBJECT_INFO = "/api/zf/v1/app/subject/info";
        String SUBJECT_LIST = "/api/zf/v1/app/subject/list";
        String SUBJECT_PHOTO_INFO = "/api/zf/v1/app/subject/photo/info";
        String SUPPLIER_LIST = "api/zf/v1/app/project/supplier/list";
        String SUPPLIER_ORDER_CREATE = "api/zf/v1/app/scm/supplier/order/create";
        String SUPPLIER_ORDER_LIST = "/api/zf/v1/app/scm/supplier/order/list";
        String SUPPLIER_USER_LIST = "api/zf/v1/app/supplier/user/all";
        String TASK_CATE_LIST = "api/zf/v1/app/task/cate/list";
        String TASK_TRANSFER_EXECUTIVE = "/api/zf/v1/app/task/transfer/executive";
        String TASK_UNFINISH_NUM = "api/zf/v1/app/task/unfinish/num";
        String TEMPLATE_PLAN_LIST = "api/zf/v1/app/template/plan/list";
        String TEMP_SPACE_LIST = "/api/zf/v1/app/bill/temp/space/list";
        String TICKET_CREATE = "/api/zf/v1/app/ticket/create";
        String TICKET_INFO = "api/zf/v1/app/ticket/info";
        String TICKET_LIST = "api/zf/v1/app/ticket/list";
        String TICKET_PROGRESS_CREATE = "/api/zf/v1/app/ticket/progress/create";
        String TICKET_PROGRESS_LIST = "api/zf/v1/app/ticket/progress/list";
        String TODO_LIST = "api/zf/v1/app/task/todo/list";
        String UC_COMPANY_LIST = "/api/uc/v2/bus-user/bus/list";
        String UC_SET_APP_UUID = "/api/uc/v2/bus-user/setappuuid";
        String UC_VERIFY_CODE_SMS = "/api/uc/v2/user-account/verify-code/sms";
        /**
         * UPDATA_PWD and UPDATE_PWD look alike but point to different routes: update/pwd versus
         * user/update/password. Pick by the path text needed, not by the name.
         */
        String UPDATA_PWD = "api/zf/v1/app/update/pwd";
        String UPDATE_CONTRACT_DATE = "/api/zf/v1/app/project/update/contract/date";
        String UPDATE_PWD = "api/zf/v1/app/user/update/password";
        String UPDATE_REQUIREMENT = "/api/zf/v1/app/new/clue/owner/update/requirement";
        String UPLOAD_IMAGE = "/api/zf/v1/app/common/upload";
        String USER_CARD_INFO = "api/zf/v1/app/user/card/info";
        String USER_INFO = "api/zf/v1/app/user/info";
        String USER_SET_PHONE_PWD = "api/zf/v1/app/user/set/phone/pwd";
        String USER_UPDATE_INFO = "api/zf/v1/app/user/info/update";
        String USER_UPDATE_UI = "api/zf/v1/app/user/ui/update";
        String USE_FORM_LIST = "api/zf/v1/app/use/form/list";
        String USE_FORM_REMOVE = "api/zf/v1/app/use/form/remove";
        String VIDEO_RESOURCE_LOAD = "/api/zf/v1/app/video/resource/load";
        String VIDEO_UPLOAD_TOKEN = "/api/zf/v1/app/video/upload/token";
    }

    /**
     * Button identifiers are compared as text, so the value is what matters. Several values differ
     * from their field names: CLUE_ENTER is "btn_gzt_clue_add", HIGH_SEAS is
     * "btn_gzt_clut_resource" and MATERIAL_ORDER is "app_btn_scm_create_order". Search for the
     * value when tracing where an identifier comes from.
     */
    public interface BUTTON {
        String ALLOW_OWNER_SEE = "allow_owner_see";
        String APP_BTN_OWNER_MSG = "app_btn_owner_msg";
        String APP_BTN_PROJECT_ADD_CAMERA = "app_btn_project_add_camera";
        String APP_BTN_PROJECT_DELETE_CAMERA = "app_btn_project_delete_camera";
        String APP_BTN_PROJECT_PRODUCT = "app_btn_project_product";
        String APP_BTN_PROJECT_RELATION_CAMERA = "app_btn_project_relation_camera";
        String APP_BTN_PROJECT_UNRELATION_CAMERA = "app_btn_project_unrelation_camera";
        String APP_BTN_PROJECT_UPDATE_CAMERA = "app_btn_project_update_camera";
        String APP_CHANGE_ADJUSTPLAN = "app_change_adjustplan";
        String APP_CONSTRUCTION_MAP = "app_construction_map";
        String APP_CUSTOMER_EVENT_DEL = "app_customer_event_del";
        /**
         * The three APP_DIARY_ names map to text without the "app_" prefix, such as
         * "construction_diary_add". The stored text, not the field name, is what a comparison
         * checks.
         */
        String APP_DIARY_CONSTRUCTION = "construction_diary_add";
        String APP_DIARY_INSPECT = "inspect_diary_add";
        String APP_DIARY_PRODUCT = "product_diary_add";
        String APP_PROJECT_ASSIGN = "app_project_assign";
        String APP_PROJECT_SIGN = "app_project_sign";
        String APP_PUBLISH_TO_OWNER = "app_publish_to_owner";
        String APP_SET_NODE_DATE = "app_set_node_date";
        String APP_TICKET_CREATE = "app_ticket_create";
        String APP_UI_TURN = "app_ui_turn";
        String APP_UPDATE_CONTRACT_BUTTON = "app_update_contract_button";
        String CLIENT_EVALUATE = "client_evaluate";
        String CLUE_ENTER = "btn_gzt_clue_add";
        String CONSTRUCTION_BIND_CLUE = "construction_bind_clue";
        String CONTACT_CUSTOMER = "contact_customer";
        String FORM_ADD = "form_add";
        String FORM_EDIT = "form_edit";
        String FORM_LIST = "form_list";
        String HIGH_SEAS = "btn_gzt_clut_resource";
        String INSPECT_REPORT_ADD = "inspect_report_add";
        String INSPECT_REPORT_NOTICE = "inspect_report_notice";
        String INSPECT_REPORT_READ = "inspect_report_read";
        String MATERAL_RECORD = "materal_record";
        String MATERAL_RECORD_ADD = "materal_record_add";
        String MATERAL_RECORD_READ = "materal_record_read";
        String MATERIAL_ORDER = "app_btn_scm_create_order";
        String MINE_CLIENT = "btn_gzt_clue_list";
        String MINE_MESSAGE = "mine_message";
        String MINE_TASK = "mine_task";
        String MINE_USER_INFO = "mine_user_info";
        String MINE_WORK_SHEET = "mine_work_sheet";
        String OFFLINE_CAMERA = "app_photo_album";
        String ORDER_ACCEPT = "app_order_accept_btn_list";
        String ORDER_MANAGER = "app_btn_scm_order_manger";
        String PROEJCT_PLAN_CREATE = "proejct_plan_create";
        String PROJECT_ALL = "project_all";
        String PROJECT_ARCHIVES = "project_archives";
        String PROJECT_CALENDAR = "project_calendar";
        String PROJECT_CHANGE = "project_change";
        String PROJECT_CHANGE_ADD = "project_change_add";
        String PROJECT_CHANGE_READ = "project_change_read";
        String PROJECT_CREATE = "project_create";
        String PROJECT_DIARY = "project_diary";
        String PROJECT_DIARY_ADD = "project_diary_add";
        String PROJECT_DIARY_DEL = "project_diary_del";
        String PROJECT_DYNAMIC = "project_dynamic";
        String PROJECT_FINISH = "app_project_finish";
        String PROJECT_GUARANTEE_FIX_ADD = "project_guarantee_fix_add";
        String PROJECT_INDEX = "project_index";
        String PROJECT_INFO_EDIT = "project_info_edit";
        String PROJECT_INSPECT_INVITE = "project_inspect_invite";
        String PROJECT_PATROL_ADD = "project_patrol_add";
        String PROJECT_PATROL_READ = "project_patrol_read";
        String PROJECT_PATROL_SIGN = "project_patrol_sign";
        String PROJECT_PLAN_LIST = "project_plan_list";
        String PROJECT_RECOVER = "app_project_recover";
        String PROJECT_RESTART = "project_restart";
        String PROJECT_SERVICE_TEAM = "project_service_team";
        String PROJECT_SET_SERVICE = "project_set_service";
        String PROJECT_STOP_RECORD = "project_stop_record";
        String PROJECT_STOP_RECORD_ADD = "project_stop_record_add";
        String PROJECT_STOP_RECORD_READ = "project_stop_record_read";
        String REPAIR_WORK_ORDER = "repair_work_order";
        String RETURN_VISIT_ADD = "return_visit_add";
        String RETURN_VISIT_READ = "return_visit_read";
        String SELL_ALL_FILE = "sell_all_file";
        String SELL_APP_WRITE_DYNAMIC = "app_write_dynamic";
        String SELL_CALL_PHONE = "app_call_phone";
        String SELL_CUSTOMER_PROFILE = "app_customer_material_edit";
        String SELL_SEND_SHORT_MESSAGE = "app_send_msg";
        String SELL_SERVICE_TEAM = "app_service_team_edit";
        String SELL_TURN_DISTRIBUTE = "sell_turn_distribute";
        String SELL_TURN_SHEET = "app_clue_transfer";
        String SELL_WORKBENCH_ADD_CLUE = "app_clue_input";
        String SELL_WORKBENCH_ALL_CLIENT = "app_all_customer";
        String SELL_WORKBENCH_CLIENT_SIGN = "app_customer_sign";
        String SELL_WORKBENCH_CLUE_MANAGER = "app_assign_manager";
        String SELL_WORKBENCH_FOLLOW_DYNAMIC = "app_follow_dynamic";
        String SELL_WORKBENCH_MY_CLIENT = "app_min_customer";
        String SERVICE_TEAM_ASSIGN_ADMIN = "app_service_team_assign_admin";
        String SERVICE_TEAM_EDIT = "service_team_edit";
        String SERVICE_TEAM_MANAGER = "service_team_manager";
        String SIGNIN_READ = "signin_read";
        String SIMPLE_UI_MORE_BUTTON = "simple_ui_more_button";
        String SITE_CAMERA = "app_btn_project_camera";
        String TAB_MESSAGE = "tab_message";
        String TAB_ORDER = "tab_order";
        String TAB_TODO = "tab_todo";
        String TAB_WORKBENCH = "tab_workbench";
        String TASK_PRODUCT_NOTICE_ADD = "task_product_notice_add";
        String USER_FEEDBACK = "user_feedback";
        String USER_FEEDBACK_ADD = "user_feedback_add";
        String VIOLATION_TICKET = "app_ticket_btn";
        String WORKER_ORDER_CREATE = "worker_order_create";
        /**
         * The four YXJ_ button names end differently from their values: YXJ_HOME is
         * "yxj_button_tabbar_case" and YXJ_GOODS_STORE is "yxj_button_tabbar_product".
         */
        String YXJ_CUSTOMER = "yxj_button_tabbar_customer";
        String YXJ_GOODS_STORE = "yxj_button_tabbar_product";
        String YXJ_HOME = "yxj_button_tabbar_case";
        String YXJ_STUDY = "yxj_button_tabbar_study";
    }


    /**
     * Content types run 1 to 8 with no gaps. CONTENT_HOUSE_TYPE (7) lacks the CONTENT_TYPE_ prefix
     * of the others but belongs to the same sequence.
     */
    public interface CONTENT_TYPE {
        int CONTENT_TYPE_TITLE = 1;
        int CONTENT_TYPE_TEXT = 2;
        int CONTENT_TYPE_IMAGE = 3;
        int CONTENT_TYPE_AUDIO = 4;
        int CONTENT_TYPE_VIDEO = 5;
        int CONTENT_TYPE_CASE_IMG = 6;
        int CONTENT_HOUSE_TYPE = 7;
        int CONTENT_TYPE_VIDEO_FOR_ALIYUN = 8;
    }

    /**
     * Values run 0 to 5, but in source order they read 0, 2, 1, 4, 3, 5. Match on the names rather
     * than on listing position.
     */
    public interface TYPE {

        int EDIT_PROJECT_INFO = 0;// 编辑工地信息
        int ADD_DIARY = 2;// 工地日记
        int ADD_REPAIR_INFO = 1;// 添加维修信息
        int CREATE_SITE_STEP = 4;// 创建工地
        int UPDATE_OWNER = 3;// 业主资料
        int ADD_CHANGE = 5;
    }

    /**
     * Each size is a short String starting with "!", marked by the comments as small, middle,
     * large and a formatted square. They are plain text with no separator beyond that "!".
     */
    public interface PHOTO_SIZE {
        String SMALL = "!s";//小图
        String MIDDLE = "!m";//中图
        String LARGE = "!l";//大图
        String DIY_MM = "!mm";//格式化方图
    }

    /**
     * Reference types are 1, 3, 4 and 5, and no 2 is defined. A value of 2 matches none of these
     * names.
     */
    public interface REFER_TYPE {
        int NODE = 1;
        int FEED_BACK = 3;
        int CHECK = 4;
        int DYNIMIC = 5;
    }


    /**
     * These three String values are sample-page modes: look, jump to camera and jump to upload.
     */
    public interface SAMPLE_PAGE_TYPE {

        String SAMPLE_LOOK = "sample_look";
        String JUMP_CAMERA = "jump_camera";
        String JUMP_UPLOAD = "jump_upload";
    }

    /**
     * The texts "image" and "upload_attachments" are the same as EVENT_FOMR_TYPE.FORM_TYPE_IMAGE
     * and FORM_TYPE_UPLOAD_ATTACHMENTS. A string compared with equals matches both groups.
     */
    public interface CUSTOMER_FILE_TYPE {

        String IMAGE = "image";
        String UPLOAD_ATTACHMENTS = "upload_attachments";
    }

    /**
     * Plan steps run 0, 1, 2 for time, mode and finish. A default int 0 therefore reads as the
     * first step.
     */
    public static final int SITE_PLAN_STEP_TIME = 0;
    public static final int SITE_PLAN_STEP_MODE = 1;
    public static final int SITE_PLAN_STEP_FINISH = 2;

    //未设置
    public static final int SITE_PLAN_STATUS_NO_SET = 0;
    /**
     * Plan statuses step by 10: 0, 10, 20, 30. Ordering by value follows the listed order, so a
     * check like status >= SITE_PLAN_STATUS_SETTING covers both setting (20) and done (30).
     */
    public static final int SITE_PLAN_STATUS_SET = 10;
    //设置中
    public static final int SITE_PLAN_STATUS_SETTING = 20;
    //设置完成
    public static final int SITE_PLAN_STATUS_DONE = 30;


    /**
     * Here 1 means installed and 2 means not installed. This is not a 0/1 flag, so a 0 matches
     * neither, unlike IS_FINISH_IMG where 0 means no. Inside this interface, the field IS_INSTALL
     * shares the interface's name and is read as IS_INSTALL.IS_INSTALL.
     */
    public interface IS_INSTALL {
        int NO_INSTALL = 2;
        int IS_INSTALL = 1;
    }

    /**
     * As with IS_INSTALL, 1 is sent and 2 is not sent, so 0 is neither. The field IS_SEND inside
     * shares its interface's name.
     */
    public interface IS_SEND {
        int IS_SEND = 1;
        int NO_SENED = 2;
    }

    /**
     * SHOW_IMAGE_NUM is final at 9. PILE_LAYOUT_NUM_LIST (2) and PILE_LAYOUT_NUM_DEATIL (5) just
     * below are static but not final, so any class can change them for every later reader.
     */
    public static final int SHOW_IMAGE_NUM = 9;
    public static int PILE_LAYOUT_NUM_LIST = 2;
    public static int PILE_LAYOUT_NUM_DEATIL = 5;


    //        1:正常;30:完成;40:暂停;90:异常
    public static final int SITE_STATUS_READY = 1;
    /**
     * Numeric order is 1, 10, 20, 30, 40, 90, 100, matching the source order. A value of 20 sits
     * between UNSTART and FINISH, but ordering tests also take in STOP (40), ABNORMAL (90) and
     * BACK (100) above FINISH.
     */
    public static final int SITE_STATUS_UNSTART = 10;
    public static final int SITE_STATUS_ING = 20;
    public static final int SITE_STATUS_FINISH = 30;
    public static final int SITE_STATUS_STOP = 40;
    public static final int SITE_STATUS_ABNORMAL = 90;
    public static final int SITE_STATUS_BACK = 100;

    /**
     * PRICE_DETAIL_PRODUCT 1 and PRICE_DETAIL_QUOTA 2 use the same numbers as
     * PACKAGE_ITEM_TYPE.TYPE_PRODUCT and TYPE_QUOTA.
     */
    public static final int PRICE_DETAIL_PRODUCT = 1;
    public static final int PRICE_DETAIL_QUOTA = 2;

    /**
     * Static and not final, so this int can be reassigned at run time by any class and is not a
     * compile-time constant.
     */
    public static int MONITOR_PAGE_TYPE = 131585;

    public interface MENU_TYPE {

        /**
         * Written in hex: 0x6 is 6.
         */
        int PROJECT = 0x6;
    }


    /**
     * The indexes are 1, 5 and 6. Indexes 0, 2, 3 and 4 have no names here, and IS_CODE at 5 sits
     * next to the default-status index 6.
     */
    public interface STATE_CODE_INDEX {
        // index 1 is select
        // index 6 is default status
        int IS_SELECT = 1;
        int IS_CODE = 5;
        int DEF_SELECT = 6;
    }


    //产品和配饰类型
    public interface PACKAGE_ITEM_TYPE {

        /**
         * 0x1 and 0x2 are just 1 and 2, the same numbers as BILL_ITEM_TYPE.PRODUCT and QUOTA.
         */
        int TYPE_PRODUCT = 0x1;
        int TYPE_QUOTA = 0x2;
    }

    //产品Item类型
    public interface ITEM_TYPE {

        /**
         * The explicit public final static is what interface fields get anyway, so these behave
         * like the unmarked String fields in the other interfaces.
         */
        public final static String TITLE_ITEM = "title_item";
        public final static String PRODUCT_ITEM = "product_item";
    }

    public interface PRODUCT_PAGE_TYPE {

        /**
         * 0x1 is 1 for the goods store and 0x2 is 2 for the material detail page.
         */
        public final static int GOODS_STORE = 0x1;
        public final static int MATERIAL_PAGE = 0x2;//材料明细页
    }

    /**
     * Listed out of numeric order, the values cover 0 through 5 once each: SITE_STATUS 0,
     * EDU_CATEGORY 1, SERIES_LIST 2, CASE_PHOTO_VIEW 3, CASEE_DETAIL_TITLE 4 and PREDICT_PRICE 5.
     */
    public interface HORIZON_RV_TYPE {
        int CASE_PHOTO_VIEW = 0x3;
        int CASEE_DETAIL_TITLE = 0x4;
        int PREDICT_PRICE = 0x5;
        int EDU_CATEGORY = 0x1;
        int SERIES_LIST = 0x2;
        int SITE_STATUS = 0x00;
    }

    /**
     * Two values, 1 and 2, written in hex.
     */
    public interface YXJ_TYPE {
        int YXJ_EDU = 0x1;
        int YXJ_CASE = 0x2;
    }

    // 相册模式
    public final static int PHOTO_TYPE_FREE = 1;


    /**
     * The values are exact texts, "modify_addtion" included. Code comparing against them must
     * match that spelling character for character.
     */
    public interface MODIFY_PRICES_ACTION {

        String MODIFY_SPACE = "modify_space";
        String REPLACE_PRODUCT = "replace_product";
        String MODIFY_ADDTION = "modify_addtion";
    }

    /**
     * Two String modes, "select_customer" and "search_customer". Equality is on exact text.
     */
    public interface CUSTOMER_LIST {

        String SELECT_CUSTOMER = "select_customer";
        String SEARCH_CUSTOMER = "search_customer";

    }

    /**
     * Four String values for bill list updates: create, modify, modify state and publish.
     */
    public interface UPDATE_BILL_LIST {

        String CREATE_BILL = "create_bill";
        String MODIFY_BILL = "modify_bill";
        String MODIFY_BILL_STATE = "modify_bill_state";
        String PUBLISH_BILL = "publish_bill";


    }

    /**
     * Bill item types run 1 to 6 with no gaps. PRODUCT 1 and QUOTA 2 match the numbers in
     * PACKAGE_ITEM_TYPE.
     */
    public interface BILL_ITEM_TYPE {

        int PRODUCT = 1;
        int QUOTA = 2;
        int CATE = 3;
        int GONG_ZHONG = 4;
        int FU_CAI = 5;
        int JI_HAO = 6;
    }


    /**
     * Status numbers are not in workflow order. ORDER_CANCEL 15 and ORDER_TO_BE_CONFIRMED 17 fall
     * between CREATE 10 and WAITING_LIST 20, and TO_BE_PAID 210 and PAID 220 are larger than
     * COMPLETED 60. So "status > ORDER_COMPLETED" is true for 100, 210 and 220, and ORDER_ALL 0 is
     * a filter value, not a state.
     */
    public interface ORDER_STATUS {

        int ORDER_ALL = 0;
        int ORDER_CREATE = 10;  //创建
        int ORDER_TO_BE_CONFIRMED = 17;  //待确认
        int ORDER_WAITING_LIST = 20;  //待排单
        int ORDER_IN_STOCK = 30;  //在库
        int ORDER_TO_BE_DELIVERED = 40; //待交货
        int ORDER_DISTRIBUTION_IN_PROGRESS = 50;   //配货中

        int ORDER_TO_BE_INSTALLED = 52;   //待安装
        int ORDER_TO_BE_ACCEPTED = 55;   //待验收
        int ORDER_IN_ACCEPTANCE = 56;   //验收中
        int ORDER_TO_BE_PAID = 210; //待支付
        int ORDER_COMPLETED = 60;   //已完成
        int ORDER_PAID = 220;   //已支付

        int ORDER_HAVE_QUESTIONS = 100; //存在问题
        int ORDER_CANCEL = 15;  //已取消
    }


    /**
     * Three levels, 0 to 2. 0 allows no replacement, and 1 and 2 open different scopes as the
     * existing comments describe.
     */
    public interface REP_CODE {

        int NOT_OPEN_REP = 0;//不开放更换
        int OPEN_REP_ITEM_NUM = 1;//开放6项更换
        int OPEN_REP_RANGE = 2;//开放各个系数的更换

    }


    /**
     * Sort orders run 0 to 2, so an unset int 0 means latest first.
     */
    public interface EDU_ORDER {
        int ORDER_LATEST = 0; //最新
        int ORDER_VIDEO = 1; // 视频
        int ORDER_RECOMMEND = 2;// 推荐
    }


    /**
     * Field types are exact String names. Three are numeric, "number", "number_int" and
     * "number_amount", so a check for "number" alone does not match the other two.
     */
    public interface EVENT_FOMR_TYPE {
        public final static String FORM_TYPE_TEXT = "text";
        public final static String FORM_TYPE_TEXTAREA = "textarea";
        public final static String FORM_TYPE_LABEL = "label";
        public final static String FORM_BOLD_LINE = "bold_line";
        public final static String FORM_TYPE_DROP_DOWN = "drop_down";
        public final static String FORM_TYPE_DATE = "date";
        public final static String FORM_TYPE_NUMBER = "number";
        public final static String FORM_TYPE_NUMBER_INT = "number_int";
        public final static String FORM_TYPE_NUMBER_AMOUNT = "number_amount";
        public final static String FORM_TYPE_RADIO = "radio";
        public final static String FORM_TYPE_CHECKBOX = "checkbox";
        public final static String FORM_TYPE_IMAGE = "image";
        public final static String FORM_TYPE_GEOLOCATION = "geolocation";
        public final static String FORM_TYPE_UPLOAD_ATTACHMENTS = "upload_attachments";
    }

    /**
     * The int and String forms number the two kinds the opposite way round. PM is 1 and CRM is 2
     * as ints, but NEW_PM is "2" and NEW_CRM is "1". Converting between the two forms needs a
     * swap, not a plain toString.
     */
    public interface EVENT_TYPE {
        int PM = 1;//项目动态
        int CRM = 2;//客户动态
        String NEW_PM = "2"; // 1CRM 2 PM
        String NEW_CRM = "1";

        /**
         * SYS_TASK_TRADED here is upper-case "SYS_TASK_TRADED", while
         * EVENT_ACTIONS.SYS_TASK_TRADED is "sys_task_traded". String.equals is case-sensitive, so
         * the two never compare equal; equalsIgnoreCase would match them.
         */
        String SYS_TASK_TRADED = "SYS_TASK_TRADED";
        String SHOW_OWNER_SEE = "SHOW_OWNER_SEE";
    }


    public interface PRICE_STORE {

        /**
         * PROJECT_QUOTE is 4, the only value in this interface.
         */
        int PROJECT_QUOTE = 4;
    }

    /**
     * Written in hex. In decimal they are 1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 20, 31, 30, 202, 50, 100
     * and 101, then 35, 32, 33 and 34 for the customer group. No 4 is defined, and project and
     * customer values never collide.
     */
    public interface SORT_MSG_TYPE {
        //项目
        int SORT_TYPE_ADD_SITE = 0x001;//新增工地
        int SORT_TYPE_KAIGONG = 0x002;//设置开工
        int SORT_TYPE_STOP = 0x003;//设置停工
        int SORT_TYPE_YANSHOU = 0x005;//设置验收
        int SORT_TYPE_GONGQI = 0x006;//施工工期
        int SORT_TYPE_HUIFANG = 0x007;//回访提醒
        int SORT_TYPE_XIADAN = 0x008;//下单提醒
        int SORT_TYPE_BIANGENG = 0x009;//设置变更
        int SORT_TYPE_JINZHAN = 0x00a;//进展提醒
        int SORT_TYPE_TASK = 0x00b;
        int SORT_TYPE_GONGDAN = 0x014;//设置工单
        int SORT_TYPE_PLAN = 0x01f;//施工计划提醒
        int SORT_TYPE_YANQI = 0x01e;//延期信息提醒
        int SORT_TICKET = 0x0ca;
        int SORT_TYPE_PINGJIA = 0x032;//客户评价
        int SORT_TYPE_GONGGAO = 0x64;//系统公告
        int SORT_TYPE_UPDATE = 0x065;//系统更新
        //客户
        int SORT_TYPE_CLI_ACHIEVEMENT = 0x023;
        int SORT_TYPE_CLI_FOLLOW = 0x020;//客户跟进
        int SORT_TYPE_CLI_TURN = 0x021;//客户转入
        int SORT_TYPE_CLI_NEW = 0x022;//新增客户
    }

    /**
     * READ is 1 and UNREAD is 0, so an int that was never set reads as unread.
     */
    public interface READ_STATE {
        int READ = 1;//是
        int UNREAD = 0;//否
    }

    //大模块名称 crm pm
    public interface DYNAMIC_MODULE {

        /**
         * Module names are lower-case texts. "crm" and "pm" differ from the EVENT_TYPE numbers and
         * strings, so each representation needs its own comparison.
         */
        public final static String CRM = "crm";//客戶
        public final static String PM = "pm";//项目
        public final static String CSR_ORDER = "csr_order";//客服订单
        public final static String CSR_PRICE = "csr_price";//客服报价
    }

    //客户签到
    public static final String SIGN_IN = "sign_in";

    /**
     * Written in hex: 0x225 is 549.
     */
    public static final int OFFLINE_REQUEST_CODE = 0x225;
    //转绑客户
    public static final String TRANSFORM_HAS_PHONE = "transformHasPhone";
    /**
     * SEARCH_STAFF_REQUEST_CODE 586 and SELECTED_STAFF_REQUEST_CODE 585, just below, are
     * consecutive but distinct request codes.
     */
    public static final int SEARCH_STAFF_REQUEST_CODE = 586;
    //选择员工
    public static final int SELECTED_STAFF_REQUEST_CODE = 585;

    /**
     * Several texts here equal fields elsewhere: "style" and "house_type" also appear in
     * CONFIG_COMMON. A value matched by equals cannot reveal which interface's name produced it.
     */
    public interface ADMIN_COMPANY_COMMON {
        public final static String STYLE = "style";//风格
        public final static String HOUSE_TYPE = "house_type";//房屋类型
        public final static String SPACE = "space";//空间
        public final static String COLOR = "color";//颜值
        public final static String LOCAL_SPACE = "local_space";//本地空间
        public final static String QUERY_AREA_SECTION = "query_area_section";//面积区间
        public final static String QUERY_PRICE_SECTION = "query_price_section";//单价区间
    }

    /**
     * PRD_BRAND here and CONFIG_ITEM_NAME.PRD_BRAND hold the same text "prd_brand".
     */
    public interface CONFIG_CATEGORY {
        String PRD_BRAND = "prd_brand";//产品码，细分品牌
        String SUBJECT_CATEGORY = "subject_category";//资讯分类
        String SUBJECT_LABEL = "subject_label";
        String EDU_CATEGORY = "edu_category"; //教育分类
    }

    public interface MODULAR_ID {
        //模块ID(163教育导航banner，164首页广告banner)
        public final static int EDU_BANNER_ID = 0x000000A3;
        public final static int HOME_BANNER_ID = 0x000000A4;
        /**
         * Written in hex: 0xA5 is 165, the next ID after the two the comment above names.
         */
        public final static int HOME_STAR_BANNER_ID = 0x000000A5;
    }

    /**
     * Four tag names, each an exact lower-case key text.
     */
    public interface TAG_NAME {
        public static final String CLUE_CONFIG = "clue_config";
        public static final String CLUE_SOURCE = "clue_source";
        public static final String FOLLOW_TAG = "follow_tag";
        public static final String FOLLOW_TYPE = "follow_type";
    }

    /**
     * Mostly dictionary key names, but ORDER_MAX_NUM, ORDER_MIN_NUM, ORDER_MAX_INT_NUM and
     * ORDER_MIN_INT_NUM are numeric limits kept as text.
     */
    public interface CONFIG_ITEM_NAME {
        //订单状态字典中key
        String ORDER_STATUS_DIC = "order_status_dic";
        //订单状态
        String ORDER_STATUS = "order_status";
        //商家的正装下单类别
        String ORDER_ACCEPT_TYPE = "order_accept_type";
        String ORDER_VIEW_DIC = "order_view_dic";
        String ORDER_SPACE = "order_space";
        String ORDER_ACCEPT_DESCRIPTION = "order_accept_description";
        String PROJECT_NODE_TYPE_FILTER = "project_node_type_filter";//工地节点列表操作筛选使用
        String PROJECT_PLAN_STATUS_FILTER = "project_plan_status_filter";//工地服务计划状态筛选字典
        /**
         * The limits are Strings. Decimal quantities range from 0.01 to 99999.99 and integer
         * quantities from 1 to 99999. Parse them, for example with new BigDecimal("99999.99"),
         * before comparing; string comparison would put "100" before "99".
         */
        String ORDER_MAX_NUM = "99999.99";//最大的下单数量
        String ORDER_MIN_NUM = "0.01";//最小的下单数量
        String ORDER_MAX_INT_NUM = "99999";//最大的下单数量
        String ORDER_MIN_INT_NUM = "1";//最小的下单数量
        String ORDER_UNIT = "unit";
        /**
         * 跟进方式
         */
        String FOLLOW_DIC = "follow_dic";
        String PRD_BRAND = "prd_brand";
        String PRD_CATEGORY = "prd_category";
        String CUSTOMER_LABEL_DIC = "customer_label_dic";
        //服务团队模式
        String SERVICE_MODEL_DIC = "service_model_dic";

        String TASK_FILTER_SOURCE_TYPE = "task_filter_source_type";
        String TASK_LIST = "task_list";
        String CHANNEL_DIC = "channel_dic";

        //装修方式
        String DECORATION_MODE = "decoration_mode";
        /**
         * CITY here is "city", the same text as the top-level Constants.CITY. Qualify the name to
         * choose which one is meant.
         */
        String CITY = "city";
        String SYS_CONST_FILE_TYPE_DIC = "sys_const_file_type_dic";

        /**
         * 快速赋能
         */
        String CUSTOMER_EVENT_DIC = "customer_event_dic";
        //报价相关
        String QUOTA_CATEGORY = "quota_category";
        String QUOTA_SELF_CATEGORY = "quota_self_category";
    }

    public static final String ORDER_ID = "order_id";

    public static final String ORDER_MAIN_ID = "order_main_id";
    public static final String PAGE_TOPIC = "page_topic";
    public static final String PAGE_WORKMATE = "page_workmate";
    public static final String PAGE_TRIBE = "page_tribe";

    /**
     * CLUE_PHONE_SHOW is 0 and HIDE is 1, so an unset int 0 means the phone is shown.
     */
    public static final int CLUE_PHONE_SHOW = 0; // 显示电话
    public static final int CLUE_PHONE_HIDE = 1; //隐藏电话

    /**
     * ORDER_SUCCESS is 1 and ORDER_FAIL is 2. No 0 is defined, so an unset flag matches neither.
     */
    public interface FLAG {
        /**
         * 下单成功
         */
        int ORDER_SUCCESS = 1;
        int ORDER_FAIL = 2;
    }

    /**
     * Here 1 means there is an image and 0 means none, a true 0/1 pair unlike IS_INSTALL and
     * IS_SEND, where "no" is 2. The field shares its interface's name.
     */
    public interface IS_FINISH_IMG {
        int IS_FINISH_IMG = 1;//有图片
        int NO_IS_FINISH_IMG = 0;//无图片
    }


    /**
     * Change kinds run 1 to 3: delete material, change quantity and change delivery date.
     */
    public interface CHANGE_ORDER {

        int DELETE_PRODUCT = 1;//删除材料
        int CHANGE_PRODUCT_NUM = 2;//更改数量
        int CHANGE_DELIVERY_DATE = 3;//修改交货日期
    }

    /**
     * Dictionary names for project settings, compared as exact text. PROJECT_STATUS equals the
     * top-level PROJECT_STATUS_STAGE text "project_status".
     */
    public interface CONFIG_PROJECT {
        String BUILD_NODE_STATUS = "build_node_status";
        String PRODUCT_NODE_STATUS = "product_node_status";
        String INSPECT_NODE_STATUS = "inspect_node_status";
        String WARRANTY_TYPE = "warranty_type";
        String RETURN_VISIT_SCORE = "return_visit_score";
        String PROJECT_DIARY_TYPE = "project_diary_type";
        String ITEM_TYPE = "item_type";
        String TSK_CATEGORY = "tsk_category";
        String PROJECT_SORT = "project_sort";
        //进行中订单
        String CUSTOMER_ING_ORDER = "customer_ing_order";
        //已完成订单
        String CUSTOMER_COMPLETED_ORDER = "customer_completed_order";
        //任務状态
        String TASK_STATUS = "task_status";
        /**
         * 工地监控
         */
        //施工阶段
        String PROJECT_STATUS = "project_status";
        //工单service
        String WORK_ORDER_FILTER_STATUS = "work_order_filter_status";
        String WORK_ORDER_FILTER_TYPE = "work_order_filter_type";
        String GUARANTEE_STATUS="guarantee_status";
        String STOPPAGE_TYPE="stoppage_type";
    }

    /**
     * DECORATION_MODE, HOUSE_TYPE and STYLE repeat texts found in CONFIG_ITEM_NAME or
     * ADMIN_COMPANY_COMMON. The TICKET_ names hold texts without any "ticket" prefix, such as
     * "view_dic".
     */
    public interface CONFIG_COMMON {
        String DECORATION_MODE = "decoration_mode";//装修类型,开工界面用
        String HOUSE_TYPE = "house_type";//报价试算器 用--户型
        String STYLE = "style";//风格字典
        String TICKET_VIEW_DIC = "view_dic";
        String TICKET_STATE_DIC = "state_dic";
        String TICKET_EVENT_TYPE = "event_type";
        /**
         * 应用字典
         */
        String DICT_SYSTEM_CONFIG = "system_config";

        /**
         * dict json name
         */
        String SELF_CONFIG = "self_config";
    }

    /**
     * Page names for the create-project screen, given as exact texts. EDIT_INFO and
     * EDIT_INFO_NO_OWNER differ only by a suffix, so compare them with equals, not with
     * startsWith.
     */
    public interface JUMP_CREATEPROJECT_PAGE {
        //客户详情第二个界面
        String CUSTOMER_PROFILE = "customer_profile";
        //描点编辑用
        String EDIT_INFO = "edit_info";
        String EDIT_INFO_NO_OWNER = "edit_info_no_owner";
        //工作台赛选之后用的
        String TAB_WORK_BENCH = "tab_work_bench";
    }

    /**
     * Confirmation states run 0 to 2, with 0 meaning unconfirmed, so an unset int reads as not
     * confirmed.
     */
    public interface CONFIRM_STATUS {
        int NO_CONFIRMATION = 0;//未确认
        int TO_BE_CONFIRMED = 1;//待确认
        int CONFIRMED = 2;//已确认
    }

    /**
     * Action names are lower-case texts. SYS_TASK_TRADED and CREATE_PRICE repeat texts used
     * elsewhere: EVENT_TYPE's upper-case variant and the top-level non-final CREATE_PRICE.
     */
    public interface EVENT_ACTIONS {
        String PM_PRODUCT = "pm_product";
        String PM_FORM = "pm_form";
        String PM_CONSTRUCT = "pm_construct";
        String PM_PATROL = "pm_patrol";
        String PM_INSPECT = "pm_inspect";
        String SYS_ADD_CUSTOMER = "sys_add_customer";
        String SYS_CHECK_IN = "sys_check_in";
        String SYS_SMS = "sys_sms";
        String SYS_REDEPLOY = "sys_redeploy";
        String SYS_TASK_TRADED = "sys_task_traded";
        String SYS_REDEPLOY_CLOSE = "sys_redeploy_close";
        String SYS_PHONE_CALL = "sys_phone_call";
        String SYS_ASSIGN_SRV_MEM_CLOSE = "sys_assign_srv_mem_close";
        String SYS_ASSIGN_SRV_MEM = "sys_assign_srv_mem";
        String SYS_TASK_FUTURE_ORDER = "sys_task_future_order";
        String CREATE_SRV_TEAM = "create_srv_team";
        String UPDATE_SRV_TEAM = "update_srv_team";
        String DELETE_SRV_TEAM = "delete_srv_team";
        String TSK_NEXT = "tsk_next";
        String TSK_JUMP = "tsk_jump";
        String TSK_EXECUTE = "tsk_execute";
        String CREATE_PRICE = "create_price";
    }

    /**
     * Written in hex: 0x00000002 is 2 for to be purchased and 0x00000001 is 1 for purchased. No 0
     * is defined.
     */
    public interface CLASS_STATUE {
        int TO_BE_PURCHASED = 0x00000002;//待购买
        int PURCHASED = 0x00000001;//已购买
    }

}
