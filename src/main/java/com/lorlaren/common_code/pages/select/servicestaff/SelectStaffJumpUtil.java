/*
 * Holds the page-type keys for the staff pickers and sends each caller to the matching picker
 * activity. Each jump method switches on the page type, first puts any lists the picker needs into
 * WeakDataHolder under fixed keys such as "select_staff", "roles_bean_list", "admin_list",
 * "no_choice_list" or "service_userbean_list", and then starts the activity. A page type that no
 * case matches opens nothing.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.app.Activity;

import com.lorlaren.common_code.bean.RolesBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.WeakDataHolder;

import java.util.List;

/**
 * jump util for selectStaff
 */
public class SelectStaffJumpUtil {

    /**
     * param for intent
     */
    public static final String WORK_FROM_PERSON_TYPE = "work_from_person_type";             // choice staff type: collaborator and so on
    /**
     * Used as the intent value for picking task staff, alongside the other modularJump types.
     */
    public static final String MODIFY_WORK_FORM_STAFF = "modify_work_form_staff";           // modify staff: task and so on
    public static final String MODIFY_TASK_STAFF = "modify_task_staff";                     // modify task staff

    // for selectSingleRoleActivity
    public static final String MODIFY_SINGLE_ROLE_PM = "modify_single_role_pm";             // 单选岗位 项目经理
    /**
     * Single-role page types handled by selectSingleRole.
     */
    public static final String MODIFY_SINGLE_ROLE_CRM = "modify_single_role_crm";           // 单选岗位 客户经理

    //for SelectStaffWithRadioActivity
    public static final String FILTER_STAFF = "filter_staff";                               // 客户列表页人员入口
    /**
     * Radio-picker page types handled by selectStaffWithRadio.
     */
    public static final String FILTER_TICKET = "filter_ticket";                             // 工单列表页人员入口

    //for SelectStaffWithSelectAllActivity
    public static final String ALL_TICKET = "all_ticket";                                   // 全部工单 转单
    public static final String ALL_CLIENT_PAGE = "all_client_page";                         // 全部客户 分配
    /**
     * These three, with the two task types above, are the page types modularJump accepts.
     */
    public static final String REPEAT_CUSTOMERS = "repeat_customers";                       // 重复客户 分配

    //for SelectServiceStaffActivity
    public static final String MODIFY_MEMBERS_PM = "modify_members_pm";                     // 修改项目经理项目成员
    public static final String MODIFY_MEMBERS_CRM = "modify_members_crm";                   // 修改客户经理项目成员
    public static final String MODIFY_ADMIN_PM = "modify_admin_pm";                         // 编辑项目管理员
    public static final String MODIFY_ADMIN_CRM = "modify_admin_crm";                       // 编辑管理员(CRM)
    public static final String ASSIGN_COLLABORATOR = "assign_collaborator";                 // 分配协作人
    /**
     * Passed by assignAdmin as the page type, whatever type the caller gives.
     */
    public static final String ASSIGN_ADMIN = "assign_admin";                               // 分配管理员


    /**
     * Opens the select-all picker for the five listed page types; the preselected people go
     * through the holder under "select_staff" rather than as an argument.
     */
    public static void modularJump(Activity activity, String pageType, List<UserBean> selectList) {
        switch (pageType) {
            case ALL_CLIENT_PAGE:
            case REPEAT_CUSTOMERS:
            case WORK_FROM_PERSON_TYPE:
            case MODIFY_TASK_STAFF:
            case ALL_TICKET:
                WeakDataHolder.getInstance().saveData("select_staff", selectList);
                SelectStaffWithSelectAllActivity.startActivityForResult(activity, pageType);
                break;
            default:
                break;
        }
    }


    /**
     * Only the four member and admin page types open the service-staff page; projectId is passed
     * on as given.
     */
    public static void serviceStaffJump(Activity activity, String pageType, List<RolesBean> allRolesBeanList,
                                        List<Integer> alreadyAdmins, String projectId) {
        switch (pageType) {
            case MODIFY_MEMBERS_PM:             // 项目经理编辑成员
            case MODIFY_MEMBERS_CRM:            // 客户经理编辑成员
                // No break: the two member pages also store the current admin ids, then fall into
                // the admin cases to store the roles and open the same page.
                WeakDataHolder.getInstance().saveData("admin_list", alreadyAdmins);
            case MODIFY_ADMIN_PM:             // 项目经理的项目管理员
            case MODIFY_ADMIN_CRM:            // 客户经理的项目管理员
                WeakDataHolder.getInstance().saveData("roles_bean_list", allRolesBeanList);
                // The last argument is fixed at "0" for these four page types.
                SelectServiceStaffActivity.startActivity(activity, pageType, projectId, "0");
                break;
            default:
                break;
        }
    }

    /**
     * 分配管理员
     */
    public static void assignAdmin(Activity activity, List<RolesBean> allRolesBeanList, String pageType, String selectIds) {
        WeakDataHolder.getInstance().saveData("roles_bean_list", allRolesBeanList);
        // ASSIGN_ADMIN goes in as the page type, and the caller's pageType is passed in the slot
        // the other overload fills with projectId.
        SelectServiceStaffActivity.startActivity(activity, ASSIGN_ADMIN, pageType, selectIds);
    }

    /**
     * @param pageType       分配协作人标记
     */
    public static void serviceStaffJump(Activity activity, String pageType, String id, String showAdminList) {
        // Only ASSIGN_COLLABORATOR opens the collaborator page; id and showAdminList are passed on
        // unchanged.
        switch (pageType) {
            case ASSIGN_COLLABORATOR:
                AssignCollaboratorActivity.startActivity(activity, pageType, id, showAdminList);
                break;
            default:
                break;
        }
    }


    public static void selectSingleRole(Activity activity, String pageType, List<RolesBean> roleBeanList, List<RolesBean> roleList, int checkedPosition, String projectId, String currentId, List<Integer> adminList) {

        switch (pageType) {
            case MODIFY_SINGLE_ROLE_PM:
            case MODIFY_SINGLE_ROLE_CRM:
                // The admin ids go through the holder while the role lists, position and ids are
                // passed to the page directly.
                WeakDataHolder.getInstance().saveData("admin_list", adminList);
                SelectSingleRoleActivity.startActivity(activity, pageType, roleBeanList, roleList, checkedPosition, projectId, currentId);
                break;
            default:
                break;
        }

    }

    public static void selectStaffWithRadio(Activity activity, String pageType, List<UserBean> checked) {
        // No default case, so any page type other than the two filters opens nothing.
        switch (pageType) {
            case FILTER_STAFF:
            case FILTER_TICKET:
                SelectStaffWithRadioActivity.startActivityForResult(activity, pageType, checked);
                break;
        }
    }

    /**
     * @param pageType         标记
     */
    public static void selectTurnExecutor(Activity activity, String pageType, List<Integer> collaboratorIds) {
        switch (pageType) {
            // Only the turn-executor type acts; the collaborator ids are stored under
            // "no_choice_list" before the radio picker opens.
            case  SelectStaffJumpUtil.WORKFORM_TURN_EXECUTOR:
                WeakDataHolder.getInstance().saveData("no_choice_list", collaboratorIds);
                // The turn-executor request code lets the caller tell this result apart from other
                // pickers it opens.
                SelectStaffWithRadioActivity.startActivityForResult(activity, pageType, Constants.REQUESTCODE_TURN_DO_USER);
                break;
        }

    }

    /**
     * 选择人跳转为只可多选这一种方法
     */
    public static void selectStaffWithCheckbox(Activity activity, List<UserBean> collaborator, UserBean userBean, String pageType) {
        // Both cases store the collaborators under the same key and open the same page; only the
        // request code differs, so the caller can tell executor results from copy results.
        switch (pageType){
            case  WORKFORM_EXECUTOR:
                WeakDataHolder.getInstance().saveData("service_userbean_list", collaborator);
                SelectWorkFormExecutorActivity.startActivityForResult(activity, userBean, pageType, Constants.REQUESTCODE_DO_USER);
                break;
            case WORKFORM_COPY:
                WeakDataHolder.getInstance().saveData("service_userbean_list", collaborator);
                SelectWorkFormExecutorActivity.startActivityForResult(activity, userBean, pageType, Constants.REQUESTCODE_CC_USER);
                break;
        }
    }


    /**
     * Key string for the page type.
     */
    public static final String PAGE_TYPE = "pageType";

    /**
     * Page types that selectStaffWithCheckbox handles, each tied to its own request code.
     */
    public static final String WORKFORM_EXECUTOR = "workform_executor";                     // 正式执行人
    public static final String WORKFORM_COPY = "workform_copy";                             // 抄送名单

    public static final String WORKFORM_SUPPLIER = "workform_supplier";                     // 正式执行供应商
    /**
     * The single page type selectTurnExecutor acts on.
     */
    public static final String WORKFORM_TURN_EXECUTOR = "workform_turn_executor";           // 转单工单执行人
}
