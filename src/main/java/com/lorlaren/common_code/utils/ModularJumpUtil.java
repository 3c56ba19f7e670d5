/*
 * Routes the app to its detail and list pages from two kinds of input: a link string whose last
 * path segment names the page, and a message bean whose numeric redirect type picks the page and
 * whose JSON redirect parameters carry the ids. modularJump and jumpXYPage cut the page name out
 * of the URL and read ids with getParam or getParamInt, which scan the '&' pieces after the first
 * '?' through getParamId. toJumpPage parses the bean's JSON inside each case and opens the page; a
 * parse failure or missing key is printed and no page opens. No state is kept between calls, and
 * every method is static.
 */
package com.lorlaren.common_code.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.bean.MessageBean;
import com.lorlaren.common_code.pages.ArticleWebActivity;
import com.lorlaren.common_code.pages.crm.assign.AssignDetailActivity;
import com.lorlaren.common_code.pages.crm.client.ClueDynamicDetailActivity;
import com.lorlaren.common_code.pages.crm.client.CustomerProfileDetailActivity;
import com.lorlaren.common_code.pages.crm.client.MyClientListActivity;
import com.lorlaren.common_code.pages.message.SiteMessageActivity;
import com.lorlaren.common_code.pages.pricestore.PriceStoreListActivity;
import com.lorlaren.common_code.pages.record.RecordInfoActivity;
import com.lorlaren.common_code.pages.simple.MainEasyWorkFormActivity;
import com.lorlaren.common_code.pages.site.CustomerRemarkActivity;
import com.lorlaren.common_code.pages.site.ProgressDetailActivity;
import com.lorlaren.common_code.pages.site.ProjectNodeActivity;
import com.lorlaren.common_code.pages.site.ProjectNodeDetailActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.pages.site.material.MaterialApproachDetailActivity;
import com.lorlaren.common_code.pages.stop.StopRecordDetailActivity;
import com.lorlaren.common_code.pages.ticket.TicketDetailActivity;
import com.lorlaren.common_code.pages.workbench.acceptance.AcceptanceDetailActivity;
import com.lorlaren.common_code.pages.workbench.change.ChangeDetailActivity;
import com.lorlaren.common_code.pages.workbench.node.AcceptanceNodeDetailActivity;
import com.lorlaren.common_code.pages.workbench.visit.CustomerVisitDetailActivity;
import com.lorlaren.common_code.pages.workform.WorkFormDetailActivity;
import com.lorlaren.common_code.pages.yxj.jcase.CaseDetailActivity;
import com.lorlaren.common_code.pages.yxj.jstudy.ContentDetailActivity;
import com.lorlaren.common_code.pages.yxj.jstudy.StudyColumnListActivity;
import com.lorlaren.common_code.utils.sputil.LoginUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModularJumpUtil {

    /**
     * Picks the page from the last '/' segment of the text before the first '?', then reads the
     * ids from the whole URL. Example: "a/stop_detail?id=12" gives pageName "stop_detail", and
     * StopRecordDetailActivity gets "12". A name that matches no case opens nothing.
     */
    public static void modularJump(final Context context, String url) {

        // Splitting an empty url still yields one empty element, so path becomes "", pageName
        // stays "" and the switch falls through without opening anything.
        String[] url_str = url.split("[?]", 1000);

        String path = "";
        String query = "";
        String pageName = "";


        int length = url_str.length;
        if (length > 0) {
            path = url_str[0];
            if (length > 1) {
                query = url_str[1];
            }
        }

        // A positive limit keeps trailing empty strings, so "x/project_detail/" ends in "" and
        // matches no case. A URL with no '/' at all also leaves pageName empty.
        String[] pathSegments = path.split("[/]", 1000);

        int segmentCount = pathSegments.length;
        if (segmentCount > 1) {
            pageName = pathSegments[pathSegments.length - 1];
        }


        Intent intent = new Intent();

        // A String switch compares with equals, so page names are case-sensitive; pageName is
        // never null here because it starts as "".
        switch (pageName) {

            case "project_detail":
                // getParam returns null when project_id is absent, and that null is passed
                // straight to the page.
                SiteDetailActivity.startActivity(context, getParam(url, "project_id"));
                break;
            case "plan_list":
                //计划列表
                ProjectNodeActivity.startActivity(context, getParam(url, "project_id"));
                break;
            case "construction_node_detail":
            case "product_node_detail":
                //节点详情
                ProjectNodeDetailActivity.startActivity(context, getParam(url, "project_id"), getParam(url, "node_id"));
                break;
            case "invitation_node_detail":
                //消息中节点详情
                AcceptanceNodeDetailActivity.startActivity(context, getParam(url, "project_id"), getParamInt(url, "node_id"));
                break;
            case "stop_detail":
                //停工详情
                StopRecordDetailActivity.startActivity(context, getParamInt(url, "id") + "");
                break;
            case "material_entrance_detail":
                //材料进场报验
                MaterialApproachDetailActivity.startActivity(context, getParamInt(url, "material_entrance_id") + "");
                break;
            case "customer_visit_list":
                //客服回访
                CustomerVisitDetailActivity.startActivity(context, getParam(url, "project_id"));
                break;
            case "change_detail":
                //工程变更
                ChangeDetailActivity.startActivity(context, getParamInt(url, "change_id"));
                break;
            case "project_comment":
                //客户评语
                CustomerRemarkActivity.startActivity(context, getParam(url, "project_id"), 0);
                break;
            case "member_comment":
                //员工评语
                CustomerRemarkActivity.startActivity(context, getParam(url, "project_id"), 1);
                break;
            case "invitation_detail":
                //工程验收
                AcceptanceDetailActivity.startActivity(context, getParamInt(url, "invitation_id"));
                break;
            case "construction_dynamic_detail":
                //进场动态详情
                ProgressDetailActivity.startActivity(context, getParamInt(url, "diary_id") + "", "1", "", "");
                break;
            case "product_dynamic_detail":
                //成品保护动态
                ProgressDetailActivity.startActivity(context, getParamInt(url, "diary_id") + "", "2", "", "");
                break;
            case "invitation_dynamic_detail":
                //验收动态
                ProgressDetailActivity.startActivity(context, getParamInt(url, "diary_id") + "", "3", "", "");
                break;
            case "inspect_dynamic_detail":
                //巡检动态
                ProgressDetailActivity.startActivity(context, getParamInt(url, "diary_id") + "", "4", "", "");
                break;

            case "sheet_list":
                //工单列表
                // The filter is handed to the page with the start call. A missing task_status or
                // task_user_type is passed as 0.
                MainEasyWorkFormActivity.startActivity(context, getParamInt(url, "task_status"), getParamInt(url, "task_user_type"));
                break;
            case "sheet_detail":
                //工单详情
                WorkFormDetailActivity.startActivity(context, getParamInt(url, "task_id"));
                break;
            case "notice_detail":
                //公告
                ArticleWebActivity.startActivity(context, getParam(url, "story_id"));
                break;
            case "update_version_detail":
                //升级公告
                ArticleWebActivity.startActivity(context, getParam(url, "story_id"));
                break;
            case "ticket_info":
                //抢单详情
                TicketDetailActivity.startActivity(context, getParamInt(url, "ticket_id"));
                break;
            case "customer_list":
                //我的线索
                MyClientListActivity.startActivity(context, getParam(url, "follow"));
                break;
            case "archives_customer":
                //客户详情
                CustomerProfileDetailActivity.startActivity(context, getParam(url, "customer_id"));
                break;
            case "archives_transfer":
                //分配详情
                AssignDetailActivity.startActivity(context, getParam(url, "customer_id"), getParam(url, "order_id"));
                break;
            case "customer_dynamic_detail":
                //客户动态
                ClueDynamicDetailActivity.startActivity(context, getParam(url, "customer_id"), getParam(url, "event_id"), "", "", "");
                break;
            case "customer_price_detail":
                //用户偏好
                PriceStoreListActivity.startActivity(context, getParam(url, "last_price_id"));
                break;
        }
    }

    /**
     * xy模块部分跳转
     */
    public static void jumpXYPage(final Context context, String url) {
        // Parses the URL the same way as modularJump, so the same empty-url and no-slash rules
        // leave pageName empty.
        String[] url_str = url.split("[?]", 1000);
        String path = "";
        String query = "";
        String pageName = "";
        int length = url_str.length;
        if (length > 0) {
            path = url_str[0];
            if (length > 1) {
                query = url_str[1];
            }
        }
        String[] pathSegments = path.split("[/]", 1000);

        int segmentCount = pathSegments.length;
        if (segmentCount > 1) {
            pageName = pathSegments[pathSegments.length - 1];
        }

        switch (pageName) {
            case "case_detail":
                //案例详情
                CaseDetailActivity.startActivity(context, getParam(url, "id"));
                break;
            case "study_detail":
                //知识详情
                ContentDetailActivity.startActivity(context, getParam(url, "id"), "");
                break;
            case "study_list":
                //知识列表
                StudyColumnListActivity.startActivity(context, getParam(url, "id"), "");
                break;
            case "study_root":
                //学习首页
                ARouter.getInstance().build("/xy/MainActivity")
                        .withString("page", "yxj_button_tabbar_study").navigation();
                break;
        }
    }

    /**
     * Same scan as getParam with the key fixed to "id"; returns null when no piece has that exact
     * key with a non-empty value.
     */
    public static String getId(String url) {
        String param = url.substring(url.indexOf("?") + 1);
        for (String str : param.split("[&]")) {
            if (!TextUtils.isEmpty(str) && getParamId(str).containsKey("id")) {
                return getParamId(str).get("id");
            }
        }
        return null;
    }

    /**
     * Without a '?' the whole URL is treated as the query. The value of the first '&' piece whose
     * key equals name is returned; otherwise the result is null. A piece like "name=" with no
     * value is skipped.
     */
    public static String getParam(String url, String name) {
        // getParamId runs twice for a matching piece, once to test and once to read. A value ends
        // at a second '=': "a=b=c" gives "b" for key "a".
        String param = url.substring(url.indexOf("?") + 1);
        for (String str : param.split("[&]")) {
            if (!TextUtils.isEmpty(str) && getParamId(str).containsKey(name)) {
                return getParamId(str).get(name);
            }
        }
        return null;
    }

    /**
     * Unlike getParam, a piece is tried when its text merely contains name, and any parse failure
     * is swallowed so the scan moves on. Example: "?project_id=5&id=7" with name "id":
     * "project_id=5" contains "id" but its map has no "id" key, parseInt(null) throws and is
     * caught, and the next piece yields 7.
     */
    public static int getParamInt(String url, String name) {
        String param = url.substring(url.indexOf("?") + 1);
        for (String str : param.split("[&]")) {
            if (!TextUtils.isEmpty(str) && str.contains(name)) {
                try {
                    // A null, non-numeric or out-of-int-range value throws NumberFormatException,
                    // which the empty catch absorbs.
                    return Integer.parseInt(getParamId(str).get(name));
                } catch (Exception e) {

                }
            }
        }
        // A missing, empty or unparsable value for every matching piece ends here with 0.
        return 0;
    }

    /**
     * Callers pass one piece already split on '&', so this normally yields a single pair. split
     * drops trailing empty strings, so "k=" gives one element and is skipped, while "=v" is stored
     * under the empty key.
     */
    private static Map<String, String> getParamId(String str) {
        Map<String, String> map = new HashMap<>();
        String[] pairs = str.split("[&]");
        for (String s : pairs) {
            String[] keyValue = s.split("[=]");
            if (keyValue.length > 1) {
                map.put(keyValue[0], keyValue[1]);
            }
        }
        return map;
    }


    /**
     * redirect_type chooses the page and redirect_params, a JSON object string, supplies the ids;
     * trijumpType only matters for types 2, 29 and 30. A malformed string, a missing key, or a
     * value getInt cannot convert raises JSONException, which is printed and leaves the user on
     * the current page. Types with no case, such as 4 or 9, do nothing.
     */
    public static void toJumpPage(Context mContext, MessageBean bean, String trijumpType) {
        int redirect_type = bean.getRedirect_type();
        String redirect_params = bean.getRedirect_params();
        switch (redirect_type) {
            //工地详情
            case 1:

                try {
                    JSONObject object = new JSONObject(redirect_params);
                    SiteDetailActivity.startActivity(mContext, object.getString("project_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //工地节点
            case 2:
            case 29:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    // With xcx_redirect_page equal to 1 and a caller of "msg_list", the whole bean
                    // is serialized to JSON and handed to SiteMessageActivity; the break leaves
                    // the switch, so the node page is skipped. trijumpType is read only when the
                    // flag is 1, because && stops at the first false test.
                    if (object.has("xcx_redirect_page")) {
                        int xcx_redirect_page = object.getInt("xcx_redirect_page");
                        if (1 == xcx_redirect_page && trijumpType.equals("msg_list")) {
                            SiteMessageActivity.startActivity(mContext, JsonConverter.toJsonString(bean));
                            break;
                        }
                    }
                    // node_id is read as an int and turned back into a string for this page.
                    ProjectNodeDetailActivity.startActivity(mContext, object.getString("project_id"), object.getInt("node_id") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //停工详情
            case 3:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    // Unlike getParamInt in modularJump, a missing id here raises JSONException
                    // instead of sending "0".
                    StopRecordDetailActivity.startActivity(mContext, object.getInt("id") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //材料进场详情
            case 5:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    MaterialApproachDetailActivity.startActivity(mContext, object.getInt("material_entrance_id") + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //客户回访
            case 6:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    CustomerVisitDetailActivity.startActivity(mContext, object.getString("project_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //工程变更
            case 7:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    ChangeDetailActivity.startActivity(mContext, object.getInt("change_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //客户评语
            case 8:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    CustomerRemarkActivity.startActivity(mContext, object.getString("project_id"), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //工程验收
            case 10:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    AcceptanceDetailActivity.startActivity(mContext, object.getInt("invitation_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //进场动态
            case 11:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    // The kind codes match modularJump's dynamic cases: type 11 sends "1", 28
                    // sends "2", 26 sends "3" and 27 sends "4".
                    ProgressDetailActivity.startActivity(mContext, object.getInt("diary_id") + "", "1", "", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //工单详情
            case 12:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    WorkFormDetailActivity.startActivity(mContext, object.getInt("task_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //计划节点
            case 13:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    ProjectNodeActivity.startActivity(mContext, object.getString("project_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //待办工单
            case 15:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    if (1 == LoginUtil.getUserInfo(mContext).getSimple_ui()) {
                        MainEasyWorkFormActivity.startActivity(mContext, object.getInt("task_status"), object.getInt("task_user_type"));
                    } else {
                        MainEasyWorkFormActivity.startActivity(mContext, object.getInt("task_status"), object.getInt("task_user_type"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //公告
            case 23:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    ArticleWebActivity.startActivity(mContext, object.getString("story_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //员工评语
            case 25:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    CustomerRemarkActivity.startActivity(mContext, object.getString("project_id"), 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //验收动态
            case 26:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    ProgressDetailActivity.startActivity(mContext, object.getInt("diary_id") + "", "3", "", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //巡检动态
            case 27:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    ProgressDetailActivity.startActivity(mContext, object.getInt("diary_id") + "", "4", "", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //成品保护动态
            case 28:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    ProgressDetailActivity.startActivity(mContext, object.getInt("diary_id") + "", "2", "", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            //验收节点
            case 30:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    if (object.has("xcx_redirect_page")) {
                        int xcx_redirect_page = object.getInt("xcx_redirect_page");
                        // Same message-list diversion as types 2 and 29, checked before the
                        // acceptance node page opens.
                        if (1 == xcx_redirect_page && trijumpType.equals("msg_list")) {
                            SiteMessageActivity.startActivity(mContext, JsonConverter.toJsonString(bean));
                            break;
                        }
                    }
                    AcceptanceNodeDetailActivity.startActivity(mContext, object.getString("project_id"), object.getInt("node_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //抢单详情
            case 35:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    TicketDetailActivity.startActivity(mContext, object.getInt("ticket_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //我的线索
            case 36:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    MyClientListActivity.startActivity(mContext, object.getString("follow"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //客户档案
            case 37:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    CustomerProfileDetailActivity.startActivity(mContext, object.getString("customer_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //客户分配
            case 38:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    AssignDetailActivity.startActivity(mContext, object.getString("customer_id"), object.getString("order_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //表单报告
            case 39:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    // form_id comes from the JSON, but the project id is taken from the bean
                    // itself rather than from redirect_params.
                    RecordInfoActivity.startActivity(mContext, object.getString("form_id"), bean.getProject_id(), "from_node", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //客户动态
            case 41:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    ClueDynamicDetailActivity.startActivity(mContext, object.getString("customer_id"), object.getString("event_id"), "", "", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //全量日记详情
            case 42:
                try {
                    JSONObject object = new JSONObject(redirect_params);
                    // Unlike types 11, 26, 27 and 28, which fix the dynamic kind, this type reads
                    // both diary_id and diary_type as strings from the params.
                    ProgressDetailActivity.startActivity(mContext, object.getString("diary_id"), object.getString("diary_type"), "", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


}
