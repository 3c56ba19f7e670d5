/*
 * Declares the Retrofit contract the app uses to reach its backend. Each abstract method maps one
 * HTTP call to a typed RxJava 1 Observable: the verb, the path and how the arguments are encoded.
 * Retrofit builds the implementation at runtime from the annotations alone. Reads mostly go out as
 * GET with a query map, and writes as form-encoded POST bodies. The bill-editing calls instead
 * send a body object, plus a caller-supplied sign header and sometimes a version header. Every
 * reply is wrapped in BaseResponse, typed with the payload the converter fills in, and the
 * interface keeps no state between calls.
 */
package com.lorlaren.common_code.net;

import com.raltetor.base.common.bean.Item;
import com.lorlaren.common_code.bean.Acceptance;
import com.lorlaren.common_code.bean.AcceptanceInfo;
import com.lorlaren.common_code.bean.AcceptanceNode;
import com.lorlaren.common_code.bean.ActivityBean;
import com.lorlaren.common_code.bean.AdditionBean;
import com.lorlaren.common_code.bean.AdditionTreeBean;
import com.lorlaren.common_code.bean.AppInfo;
import com.lorlaren.common_code.bean.ArticleBean;
import com.lorlaren.common_code.bean.AssignListBean;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.bean.BaseClueResponse;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.Batch;
import com.lorlaren.common_code.bean.BillBriefBean;
import com.lorlaren.common_code.bean.BillBriefByCodeBean;
import com.lorlaren.common_code.bean.BillBriefListBean;
import com.lorlaren.common_code.bean.BillItemBean;
import com.lorlaren.common_code.bean.BuildingBean;
import com.lorlaren.common_code.bean.CaseBean;
import com.lorlaren.common_code.bean.City;
import com.lorlaren.common_code.bean.Client;
import com.lorlaren.common_code.bean.ClientFile;
import com.lorlaren.common_code.bean.ClientFollow;
import com.lorlaren.common_code.bean.ClockInItemBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ClueFollow;
import com.lorlaren.common_code.bean.ClueSea;
import com.lorlaren.common_code.bean.CommentListBean;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.CompanyStructBean;
import com.lorlaren.common_code.bean.ConfigKeyBean;
import com.lorlaren.common_code.bean.ConfigMenuBean;
import com.lorlaren.common_code.bean.ConstructionCalendarInfo;
import com.lorlaren.common_code.bean.ContentDetailBean;
import com.lorlaren.common_code.bean.CoreProductBean;
import com.lorlaren.common_code.bean.Customer;
import com.lorlaren.common_code.bean.CustomerBean;
import com.lorlaren.common_code.bean.CustomerCsrBean;
import com.lorlaren.common_code.bean.CustomerFileBean;
import com.lorlaren.common_code.bean.CustomerInfo;
import com.lorlaren.common_code.bean.CustomerPriceBean;
import com.lorlaren.common_code.bean.CustomerServiceUser;
import com.lorlaren.common_code.bean.CustomerSignBean;
import com.lorlaren.common_code.bean.CustomerVisit;
import com.lorlaren.common_code.bean.DecorInfo;
import com.lorlaren.common_code.bean.DecorationFileBean;
import com.lorlaren.common_code.bean.DecorationInfo;
import com.lorlaren.common_code.bean.DepartmentUserBean;
import com.lorlaren.common_code.bean.DictPriceBean;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.EduBean;
import com.lorlaren.common_code.bean.EduInfoBean;
import com.lorlaren.common_code.bean.Except;
import com.lorlaren.common_code.bean.Follow;
import com.lorlaren.common_code.bean.FormInfoBean;
import com.lorlaren.common_code.bean.IdNamePairBean;
import com.lorlaren.common_code.bean.IndexNodeInfo;
import com.lorlaren.common_code.bean.InspectBean;
import com.lorlaren.common_code.bean.InspectItemDiaryBean;
import com.lorlaren.common_code.bean.InspectionItemBean;
import com.lorlaren.common_code.bean.LinkCaseBean;
import com.lorlaren.common_code.bean.LoginResultBean;
import com.lorlaren.common_code.bean.MaterialApproachBean;
import com.lorlaren.common_code.bean.MaterialDetailInfo;
import com.lorlaren.common_code.bean.MessageBean;
import com.lorlaren.common_code.bean.Monitor;
import com.lorlaren.common_code.bean.MonitorInfo;
import com.lorlaren.common_code.bean.NodeRemark;
import com.lorlaren.common_code.bean.OrderContactInfo;
import com.lorlaren.common_code.bean.OrderMain;
import com.lorlaren.common_code.bean.OrderNumber;
import com.lorlaren.common_code.bean.OwnerBasicInfo;
import com.lorlaren.common_code.bean.OwnerInfo;
import com.lorlaren.common_code.bean.PackageProductBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.PriceStoreDetailBean;
import com.lorlaren.common_code.bean.PriceStoreInfo;
import com.lorlaren.common_code.bean.PriceStoreQuotaDetailBean;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;
import com.lorlaren.common_code.bean.Product;
import com.lorlaren.common_code.bean.ProductInfo;
import com.lorlaren.common_code.bean.ProductOrderBean;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.bean.ProgressDetailBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectChange;
import com.lorlaren.common_code.bean.ProjectChangeSaveBean;
import com.lorlaren.common_code.bean.ProjectClassBean;
import com.lorlaren.common_code.bean.ProjectCopyBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.bean.ProjectRemarkBean;
import com.lorlaren.common_code.bean.ProjectWarrantBean;
import com.lorlaren.common_code.bean.QRcodeBean;
import com.lorlaren.common_code.bean.Reader;
import com.lorlaren.common_code.bean.RecordSheetBean;
import com.lorlaren.common_code.bean.ReplaceProductBean;
import com.lorlaren.common_code.bean.ResultClueEntry;
import com.lorlaren.common_code.bean.RoleBean;
import com.lorlaren.common_code.bean.SelectCustomerBean;
import com.lorlaren.common_code.bean.ServiceRemarkBean;
import com.lorlaren.common_code.bean.ServiceTeamBean;
import com.lorlaren.common_code.bean.ShareBean;
import com.lorlaren.common_code.bean.ShareInfo;
import com.lorlaren.common_code.bean.SignInResultBean;
import com.lorlaren.common_code.bean.SmsTemplateBean;
import com.lorlaren.common_code.bean.SpaceUpdateResult;
import com.lorlaren.common_code.bean.StageNodeBean;
import com.lorlaren.common_code.bean.StopInfoBean;
import com.lorlaren.common_code.bean.StopRecordBean;
import com.lorlaren.common_code.bean.StructInfo;
import com.lorlaren.common_code.bean.SubjectInfo;
import com.lorlaren.common_code.bean.SubjectPhotoInfo;
import com.lorlaren.common_code.bean.Summary;
import com.lorlaren.common_code.bean.SupplierBean;
import com.lorlaren.common_code.bean.TaskBean;
import com.lorlaren.common_code.bean.TaskInfo;
import com.lorlaren.common_code.bean.TaskProgress;
import com.lorlaren.common_code.bean.TaskUnFinishBean;
import com.lorlaren.common_code.bean.TemplateBean;
import com.lorlaren.common_code.bean.TicketBean;
import com.lorlaren.common_code.bean.TicketProgress;
import com.lorlaren.common_code.bean.TransOut;
import com.lorlaren.common_code.bean.TransQR;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.bean.UserCardInfo;
import com.lorlaren.common_code.bean.VersionLogBean;
import com.lorlaren.common_code.bean.VideoResourceLoad;
import com.lorlaren.common_code.bean.VideoTokenBean;
import com.lorlaren.common_code.bean.Workbench;
import com.lorlaren.common_code.bean.Workform;
import com.lorlaren.common_code.bean.params.AddSpaceParam;
import com.lorlaren.common_code.bean.params.BillCopyParam;
import com.lorlaren.common_code.bean.params.BillDelParam;
import com.lorlaren.common_code.bean.params.BillItemSaveParam;
import com.lorlaren.common_code.bean.params.BillItemUpdateSelectParam;
import com.lorlaren.common_code.bean.params.BillSaveParam;
import com.lorlaren.common_code.bean.params.DeleteSpaceParam;
import com.lorlaren.common_code.bean.params.ItemSelectAllParam;
import com.lorlaren.common_code.bean.params.LabelFilterParam;
import com.lorlaren.common_code.bean.params.NumUpdateParam;
import com.lorlaren.common_code.bean.params.UpdateSpaceParam;
import com.lorlaren.common_code.pages.scm.bean.CirculationRecord;
import com.lorlaren.common_code.pages.scm.bean.OrderBean;
import com.lorlaren.common_code.pages.scm.bean.OrderConfirmBean;
import com.lorlaren.common_code.pages.scm.bean.OrderItemBean;
import com.lorlaren.common_code.pages.scm.bean.OrderSpaceBean;
import com.lorlaren.common_code.pages.scm.bean.SubOrderDetailBean;
import com.lorlaren.common_code.widget.banner.BannerItemBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Each method returns a cold Observable: with Retrofit's RxJava call adapter, no request goes out
 * until it is subscribed, and every further subscription sends the request again. A path starting
 * with a slash resolves from the host root and replaces any path in the base URL. A path without
 * one is appended to the base URL's path. So the two styles used below reach the same URL only
 * when the base URL has no path segment of its own.
 */
public interface GeneralServiceApi {

    /**
     * 更新现场状态
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/status/modify")
    Observable<BaseResponse> submitUpdateSiteStatus(@FieldMap Map<String, String> params);

    /**
     * 回访列表
     */
    @GET("/api/zf/v1/app/project/return/visit/list")
    Observable<BaseResponse<CustomerVisit>> getProjectReturnVisitList(@QueryMap RequestParams params);

    /**
     * 回访保存
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/return/visit/save")
    Observable<BaseResponse> submitProjectReturnVisitSave(@FieldMap Map<String, String> params);

    /**
     * 赞
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/event/like")
    Observable<BaseResponse> submitAppEventLike(@FieldMap RequestParams params);

    /**
     * 评论
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/event/comment")
    Observable<BaseResponse<String>> submitAppEventComment(@FieldMap RequestParams params);

    /**
     * 评论列表
     */
    @GET("api/zf/v1/app/event/comment/list")
    Observable<BaseResponse<CommentListBean>> getEventCommentList(@QueryMap RequestParams params);

    /**
     * 查看权限
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/event/owner/visible")
    Observable<BaseResponse> submitAppEventOwnerVisible(@FieldMap RequestParams params);

    /**
     * 任务列表
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/task/list")
    Observable<BaseResponse<BaseListResponseData<Workform>>> getAppTaskList(@FieldMap RequestParams params);

    /**
     * 任务进展列表
     */
    @GET("/api/zf/v1/app/task/progress/list")
    Observable<BaseResponse<BaseListResponseData<TaskProgress>>> getAppTaskProgressList(@QueryMap RequestParams params);

    /**
     * 新增任务
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/task/create")
    Observable<BaseResponse> submitAppTaskCreate(@FieldMap Map<String, String> params);

    /**
     * 编辑任务
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/task/update")
    Observable<BaseResponse> submitAppTaskEdit(@FieldMap Map<String, String> params);

    /**
     * 新增任务进展
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/task/progress/create")
    Observable<BaseResponse> submitAppTaskProgressCreate(@FieldMap Map<String, String> params);

    /**
     * 更新任务状态
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/task/status/update")
    Observable<BaseResponse> submitAppTaskProgressUpdate(@FieldMap Map<String, String> params);

    /**
     * 工程确认书（整改单）保存
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/confirmation/save")
    Observable<BaseResponse> confirmationSave(@FieldMap Map<String, String> params);

    /**
     * 查询检查项列表
     */
    @GET("api/zf/v1/app/inspect/item/list/diary")
    Observable<BaseResponse<List<InspectItemDiaryBean>>> getInspectItem(@QueryMap RequestParams params);

    /**
     * 查询检查项列表
     */
    @GET("api/zf/v1/app/inspect/item/list/diary")
    Observable<BaseResponse<BaseListResponseData<InspectionItemBean>>> getInspectionListData(@QueryMap RequestParams params);

    /**
     * 删除附件
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/attachment/del")
    Observable<BaseResponse> attachmentDel(@FieldMap Map<String, String> params);

    /**
     * 保存附件
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/attachment/save")
    Observable<BaseResponse<PhotoQualityBean>> attachmentSave(@FieldMap Map<String, String> params);

    /**
     * 开工设置
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/start/set")
    Observable<BaseResponse> projectStartSet(@FieldMap Map<String, String> params);

    /**
     * 整改单查询
     */
    @GET("/api/zf/v1/app/inspect/info")
    Observable<BaseResponse<AcceptanceInfo>> getProjectInspectInfo(@QueryMap RequestParams params);

    /**
     * 查询 配置菜单
     */
    @GET("/api/zf/v1/app/package/price/config/menu")
    Observable<BaseResponse<List<ConfigMenuBean>>> getConfigMenu(@QueryMap RequestParams params);

    /**
     * 首页 查询
     */
    @GET("/api/zf/v1/app/modular/list")
    Observable<BaseResponse<BaseListResponseData<BannerItemBean>>> getBannerList(@QueryMap RequestParams params);

    /**
     * 首页 工作台接口
     */
    @GET("/api/zf/v1/app/modular/workbench/list")
    Observable<BaseResponse<BaseListResponseData<Workbench>>> getModularWorkbenchList(@QueryMap Map<String, String> params);

    /**
     * 版本更新记录
     */
    @GET("api/zf/v1/app/app/release/log/info")
    Observable<BaseResponse<VersionLogBean>> getReleaseLogInfo(@QueryMap RequestParams params);

    /**
     * 查询省，市，区/县 级联列表
     */
    @GET("/api/zf/v1/app/common/city/list")
    Observable<BaseResponse<List<City>>> getCityList();

    /**
     * 根据百度定位转化城市id
     */
    @GET("api/zf/v1/app/common/city/locate")
    Observable<BaseResponse<City>> getCityIdBtBaiduCode(@QueryMap HashMap<String, String> params);

    /**
     * 现场列表
     */
    @GET("/api/zf/v1/app/project/list")
    Observable<BaseResponse<BaseListResponseData<ProjectInfoBean>>> getProjectList(@QueryMap RequestParams params);

    /**
     * 地图现场列表
     */
    @GET("api/zf/v1/app/project/map/list")
    Observable<BaseResponse<BaseListResponseData<ProjectInfoBean>>> getProjectMapList(@QueryMap RequestParams params);

    /**
     * 阅读列表
     */
    @GET("api/zf/v1/app/reader/list")
    Observable<BaseResponse<BaseListResponseData<Reader>>> getReadListData(@QueryMap RequestParams params);

    /**
     * 现场基础信息
     */
    @GET("api/zf/v1/app/project/base")
    Observable<BaseResponse<ProjectBase>> getProjectBase(@QueryMap RequestParams params);

    /**
     * 巡检任务
     */
    @GET("api/zf/v1/app/project/inspect/get/tpl")
    Observable<BaseResponse<List<InspectBean>>> getInspectTplListData(@QueryMap RequestParams params);

    /**
     * 查询巡检信息
     */
    @GET("api/zf/v1/app/use/form/info")
    Observable<BaseResponse<FormInfoBean>> getNodeFormInfoData(@QueryMap Map<String, String> params);

    /**
     * 查询施工节点
     */
    @GET("api/zf/v1/app/project/index/node")
    Observable<BaseResponse<BaseListResponseData<IndexNodeInfo>>> getProjectIndexNode(@QueryMap RequestParams params);

    /**
     * 查询标准节点表信息
     */
    @GET("api/zf/v1/app/form/info")
    Observable<BaseResponse<FormInfoBean>> getFormInfoData(@QueryMap Map<String, String> params);

    /**
     * 查询施工进展节点类型
     */
    @GET("api/zf/v1/app/task/cate/list")
    Observable<BaseResponse<List<Item>>> getTaskCateList(@QueryMap Map<String, String> params);

    /**
     * 巡检汇总
     */
    @GET("/api/zf/v1/app/inspect/summary")
    Observable<BaseResponse<Summary>> getInspectSummary(@QueryMap Map<String, String> params);

    /**
     * 记录表列表
     */
    @GET("api/zf/v1/app/use/form/list")
    Observable<BaseResponse<BaseListResponseData<RecordSheetBean>>> getRecordSheetListData(@QueryMap RequestParams params);

    /**
     * 模板计划列表
     */
    @GET("api/zf/v1/app/template/plan/list")
    Observable<BaseResponse<BaseListResponseData<TemplateBean>>> getTemplateList(@QueryMap RequestParams params);

    /**
     * 项目介绍编辑
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/modify")
    Observable<BaseResponse> projectEdit(@FieldMap Map<String, String> params);

    /**
     * 业主列表
     */
    @GET("/api/zf/v1/app/project/owner/list")
    Observable<BaseResponse<UserBean>> getProjectOwnerList(@QueryMap RequestParams params);

    /**
     * 业主编辑
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/owner/modify")
    Observable<BaseResponse> projectOwnerModify(@FieldMap Map<String, String> params);

    /**
     * 材料记录列表
     */
    @GET("api/zf/v1/app/project/material/list")
    Observable<BaseResponse<BaseListResponseData<MaterialApproachBean>>> getMaterialRecordList(@QueryMap RequestParams params);

    /**
     * 新增材料记录
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/material/save")
    Observable<BaseResponse> projectMatrialAdd(@FieldMap Map<String, String> params);

    /**
     * 材料详情
     */
    @GET("api/zf/v1/app/project/material/info")
    Observable<BaseResponse<MaterialDetailInfo>> getProjectMaterialInfo(@QueryMap RequestParams params);

    /**
     * 查询消息列表
     */
    @GET("api/zf/v1/app/message/list")
    Observable<BaseResponse<List<MessageBean>>> getSortMessageListData(@QueryMap RequestParams params);

    /**
     * 查询消息类型
     */
    @GET("api/zf/v1/app/message/type/list")
    Observable<BaseResponse<BaseListResponseData<MessageBean>>> getMessageTypeList(@QueryMap RequestParams params);

    /**
     * 查询 服务团队角色对应的人员
     */
    @GET("/api/zf/v1/app/project/user/list")
    Observable<BaseResponse<ServiceTeamBean>> getProjectUserList(@QueryMap RequestParams params);

    /**
     * 改变服务人员
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/user/store")
    Observable<BaseResponse> projectUserSave(@FieldMap Map<String, String> params);

    /**
     * 角色列表
     */
    @GET("api/zf/v1/app/company/role/list")
    Observable<BaseResponse<List<RoleBean>>> getProjectRoleList(@QueryMap RequestParams params);

    /**
     * 添加团队成员
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/role/user/save")
    Observable<BaseResponse> projectRoleUserSave(@FieldMap Map<String, String> params);

    /**
     * 页面按钮列表
     */
    @GET("api/zf/v1/app/user/page/button/list/by/identifier")
    Observable<BaseResponse<PageButtonBean>> getPageButtonList(@HeaderMap Map<String, String> header, @QueryMap RequestParams params);

    /**
     * 角色用户
     */
    @GET("api/zf/v1/app/company/role/user/list")
    Observable<BaseResponse<BaseListResponseData<UserBean>>> getRoleUserList(@QueryMap RequestParams params);

    /**
     * 版本更新日志列表
     */
    @GET("api/zf/v1/app/app/release/log")
    Observable<BaseResponse<BaseListResponseData<VersionLogBean>>> getVersionList(@QueryMap RequestParams params);

    /**
     * 发起项目节点-日期变更
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/node/date/set")
    Observable<BaseResponse> submitProjectNodeDateSet(@FieldMap Map<String, String> params);

    /**
     * 工程变更保存
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/change/save")
    Observable<BaseResponse<ProjectChangeSaveBean>> submitProjectChangeSave(@FieldMap Map<String, String> params);

    /**
     * 变更列表
     */
    @GET("/api/zf/v1/app/project/change/list")
    Observable<BaseResponse<BaseListResponseData<ProjectChange>>> getProjectChangeList(@QueryMap RequestParams params);

    /**
     * 施工任务日历
     */
    @GET("api/zf/v1/app/task/construction/calendar")
    Observable<BaseResponse<BaseListResponseData<ConstructionCalendarInfo>>> getConstructionCalendarData(@QueryMap RequestParams params);

    /**
     * 查询升级APP数据信息
     */
    @GET("api/zf/v1/app/common/appinfo")
    Observable<BaseResponse<AppInfo>> fetchAppInfo();

    /**
     * 修改附件文件名
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/attachment/updatefilename")
    Observable<BaseResponse<String>> fetchEditFile(@FieldMap Map<String, String> params);

    /**
     * 上传推送设备token
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/common/setdevicetoken")
    Observable<BaseResponse> uploadUserPush(@FieldMap Map<String, String> params);

    /**
     * 文章详情
     */
    @GET("api/zf/v1/app/story/info")
    Observable<BaseResponse<ArticleBean>> getArticleInfo(@QueryMap RequestParams params);

    /**
     * 活动列表
     */
    @GET("api/zf/v1/app/crm/activity/list")
    Observable<BaseResponse<List<ActivityBean>>> getActivityList(@QueryMap RequestParams params);

    /**
     * 动态列表
     */
    @GET("api/zf/v1/app/event/list")
    Observable<BaseResponse<List<DynamicBean>>> getAppEventList(@QueryMap RequestParams params);

    /**
     * 客户详情
     */
    @GET("/api/zf/v1/app/crm/customer/info")
    Observable<BaseResponse<CustomerInfo>> getCustomerInfo(@QueryMap RequestParams params);

    /**
     * 节点评论列表
     */
    @GET("/api/zf/v1/app/node/comment/list")
    Observable<BaseResponse<BaseListResponseData<NodeRemark>>> getNodeCommentList(@QueryMap RequestParams params);

    /**
     * 添加节点评论
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/node/comment/add")
    Observable<BaseResponse> submitNodeCommentAdd(@FieldMap Map<String, String> params);

    /**
     * 客户服务人员
     */
    @GET("api/zf/v1/app/crm/customer/service/user")
    Observable<BaseResponse<CustomerServiceUser>> getCustomerServiceUser(@QueryMap RequestParams params);

    /**
     * 任务详情
     */
    @GET("/api/zf/v1/app/task/info")
    Observable<BaseResponse<TaskInfo>> getAppTaskInfo(@QueryMap RequestParams params);

    /**
     * 查询订单商品数量
     */
    @GET("/api/zf/v1/app/scm/order/sku_id/unique/num")
    Observable<BaseResponse<OrderNumber>> getOrderNumber(@QueryMap RequestParams params);

    /**
     * 提交对外流转数据
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/trans/data")
    Observable<BaseResponse> putAppTransData(@FieldMap Map<String, String> params);

    /**
     * 对外流转数据
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/trans/out/info")
    Observable<BaseResponse<TransOut>> putAppTransOutInfo(@FieldMap Map<String, String> params);

    /**
     * 取流转数据
     */
    @GET("api/zf/v1/app/trans/in/info")
    Observable<BaseResponse<TransQR>> getAppTransInInfo(@QueryMap RequestParams params);

    /**
     * Form-posts the registration fields and reads the reply payload as LoginResultBean. Retrofit
     * throws IllegalArgumentException for a null map, or a null key or value in it, before any
     * request is sent.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/register")
    Observable<BaseResponse<LoginResultBean>> appRegister(@FieldMap Map<String, String> params);

    /**
     * Declared with the raw BaseResponse, so no payload type is fixed for the converter; only the
     * envelope is typed.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/crm/customer/service/user/associates/save")
    Observable<BaseResponse> associatesSave(@FieldMap Map<String, String> params);

    /**
     * This and the other bill calls send a body object serialised by Retrofit's configured
     * converter instead of form fields. A null sign simply omits the header, because Retrofit
     * skips null header values. A null body throws IllegalArgumentException when the call is
     * built.
     */
    @POST("/api/zf/v1/app/bill/add/image")
    Observable<BaseResponse> billAddImage(@Header("sign") String sign, @Body BillDelParam param);

    /**
     * Copies a bill and reads the reply as IdNamePairBean, the same payload type billSave returns.
     */
    @POST("/api/zf/v1/app/bill/copy ")
    Observable<BaseResponse<IdNamePairBean>> billCopy(@Header("sign") String sign, @Body BillCopyParam param);

    /**
     * Takes the same BillDelParam body type as billAddImage, billPublish and billReCalc, so one
     * parameter class serves all four calls.
     */
    @POST("/api/zf/v1/app/bill/del")
    Observable<BaseResponse> billDel(@Header("sign") String sign, @Body BillDelParam param);

    /**
     * Adds a version header beside sign. Only this, billItemSave, billNumUpdate and billSelectAll
     * send version; every other bill call here sends sign alone. A null version drops just that
     * header.
     */
    @POST("/api/zf/v1/app/bill/item/update/isselect")
    Observable<BaseResponse> billItemIsSelect(@Header("sign") String sign, @Header("version") String version,
            @Body BillItemUpdateSelectParam param);

    /**
     * Saves bill items under both the sign and version headers. The reply payload is left untyped.
     */
    @POST("/api/zf/v1/app/bill/item/save")
    Observable<BaseResponse> billItemSave(@Header("sign") String sign, @Header("version") String version,
            @Body BillItemSaveParam param);

    /**
     * Although the path names a list, this is a POST with a body, and the payload stays untyped,
     * so no list type is given to the converter.
     */
    @POST("/api/zf/v1/app/bill/label/filter/list")
    Observable<BaseResponse> billLabelFilter(@Header("sign") String sign, @Body LabelFilterParam param);

    /**
     * Updates quantities through a NumUpdateParam body, carrying sign and version like the other
     * item-level edits.
     */
    @POST("/api/zf/v1/app/bill/num/update")
    Observable<BaseResponse> billNumUpdate(@Header("sign") String sign, @Header("version") String version,
            @Body NumUpdateParam param);

    /**
     * Publishes a bill identified by a BillDelParam body; only the envelope type is fixed.
     */
    @POST("/api/zf/v1/app/bill/publish")
    Observable<BaseResponse> billPublish(@Header("sign") String sign, @Body BillDelParam param);

    /**
     * Shares its body type with billDel and billPublish but returns a typed BillBriefBean. This is
     * the same payload getBillBrief reads by GET.
     */
    @POST("/api/zf/v1/app/bill/recalc")
    Observable<BaseResponse<BillBriefBean>> billReCalc(@Header("sign") String sign, @Body BillDelParam param);

    /**
     * Saves a bill from a BillSaveParam body and gets an IdNamePairBean back, as billCopy does.
     */
    @POST("/api/zf/v1/app/bill/save")
    Observable<BaseResponse<IdNamePairBean>> billSave(@Header("sign") String sign, @Body BillSaveParam param);

    /**
     * The byquery variant of billItemIsSelect: an ItemSelectAllParam body instead of a per-item
     * one, under the same sign and version headers.
     */
    @POST("/api/zf/v1/app/bill/item/update/isselect/byquery")
    Observable<BaseResponse> billSelectAll(@Header("sign") String sign, @Header("version") String version,
            @Body ItemSelectAllParam param);

    /**
     * Returns SpaceUpdateResult, as submitCopySpace and submitDeleteSpace do, so the three space
     * edits all yield one result type.
     */
    @POST("/api/zf/v1/app/bill/space/update")
    Observable<BaseResponse<SpaceUpdateResult>> billSpaceUpdate(@Header("sign") String sign, @Body UpdateSpaceParam param);

    /**
     * Form-posts a label save under the crm path; getClientLabelList reads labels back as Item
     * entries.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/crm/label/save")
    Observable<BaseResponse> clientLabelSave(@FieldMap Map<String, String> params);

    /**
     * Creating a clue yields a ResultClueEntry payload, whereas clueDealCreate below returns an
     * untyped envelope.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/new/clue/create")
    Observable<BaseResponse<ResultClueEntry>> clueCreate(@FieldMap Map<String, String> params);

    /**
     * Form POST that records a deal under the new clue path; the reply payload is untyped.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/new/clue/deal/create")
    Observable<BaseResponse> clueDealCreate(@FieldMap Map<String, String> params);

    /**
     * Batch confirmation of supplier orders; the reply is read as OrderConfirmBean, one of the scm
     * page beans.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/scm/supplier/order/confirm/batch")
    Observable<BaseResponse<OrderConfirmBean>> confirmOrder(@FieldMap Map<String, String> params);

    /**
     * Both this and createSupplierOrder return OrderMain; only the path differs between the two.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/scm/order/create")
    Observable<BaseResponse<OrderMain>> createScmOrder(@FieldMap Map<String, String> params);

    /**
     * Supplier-side order creation; the same map rules apply: no null map, key or value.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/scm/supplier/order/create")
    Observable<BaseResponse<OrderMain>> createSupplierOrder(@FieldMap Map<String, String> params);

    /**
     * Assigns service users under the crm customer path, while csrServiceUserStore below posts
     * under the csr path instead.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/crm/customer/service/user/assign")
    Observable<BaseResponse> csrServiceUserAssign(@FieldMap Map<String, String> params);

    /**
     * Stores service users for the csr path; the payload is untyped.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/csr/service/user/store")
    Observable<BaseResponse> csrServiceUserStore(@FieldMap Map<String, String> params);

    /**
     * Form POST under the crm customer path with only an envelope reply.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/crm/customer/call")
    Observable<BaseResponse> customerCall(@FieldMap Map<String, String> params);

    /**
     * Form POST for a customer check-in; the payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/crm/customer/checkin")
    Observable<BaseResponse> customerCheckin(@FieldMap Map<String, String> params);

    /**
     * Saves a customer event as form fields; callers get only the envelope.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/crm/customer/event/save")
    Observable<BaseResponse> customerEventSave(@FieldMap Map<String, String> params);

    /**
     * Posts to the project customer path, not the crm one used by submitCustomerEdit.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/customer/modify")
    Observable<BaseResponse> customerModify(@FieldMap Map<String, String> params);

    /**
     * Paired with customerRedeplyClose, which posts to the same path plus /close.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/crm/customer/redeploy")
    Observable<BaseResponse> customerRedeply(@FieldMap Map<String, String> params);

    /**
     * Companion to customerRedeply on the redeploy/close path.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/crm/customer/redeploy/close")
    Observable<BaseResponse> customerRedeplyClose(@FieldMap Map<String, String> params);

    /**
     * Form POST unbinding a user from a project customer; the reply is untyped.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/customer/userunbind")
    Observable<BaseResponse> customerUserunbind(@FieldMap Map<String, String> params);

    @POST("/api/zf/v1/app/bill/del/addition")
    Observable<BaseResponse> deleteAddition(@Header("sign") String sign, @Body RequestParams param);

    /**
     * Reads company dictionary entries into a single DictPriceBean payload.
     */
    @GET("/api/zf/v1/app/dict/company/sys/list")
    Observable<BaseResponse<DictPriceBean>> dictCompanySysList(@QueryMap RequestParams params);

    /**
     * Links a camera to a project; fetchProjectUnrelationCamera below undoes it on the unrelation
     * path.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/camera/relation")
    Observable<BaseResponse> fetchProjectRelationCamera(@FieldMap Map<String, String> params);

    /**
     * Reverse of fetchProjectRelationCamera. Despite the fetch prefix, both are form POSTs.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/camera/unrelation")
    Observable<BaseResponse> fetchProjectUnrelationCamera(@FieldMap Map<String, String> params);

    /**
     * Returns the addition items as a list of AdditionTreeBean nodes.
     */
    @GET("/api/zf/v1/app/bill/addition/item/tree")
    Observable<BaseResponse<List<AdditionTreeBean>>> getAdditionListTree(@QueryMap RequestParams params);

    /**
     * One of three share-code lookups, with the node and project ones below, that all return
     * ShareInfo.
     */
    @GET("api/zf/v1/app/project/diary/share/code")
    Observable<BaseResponse<ShareInfo>> getAppDiaryShareCode(@QueryMap RequestParams params);

    /**
     * Returns a bare list of DynamicBean, the same item type getAppEventList and
     * getAppEventNodeList use.
     */
    @GET("api/zf/v1/app/event/customer/list")
    Observable<BaseResponse<List<DynamicBean>>> getAppEventCustomerList(@QueryMap RequestParams params);

    /**
     * Node-scoped event feed; the items are read as DynamicBean like the customer feed above.
     */
    @GET("/api/zf/v1/app/event/node/list")
    Observable<BaseResponse<List<DynamicBean>>> getAppEventNodeList(@QueryMap RequestParams params);

    /**
     * Share code for a project node, read as ShareInfo.
     */
    @GET("api/zf/v1/app/project/node/share/code")
    Observable<BaseResponse<ShareInfo>> getAppProjectNodeShareCode(@QueryMap RequestParams params);

    /**
     * Share code for a whole project, read as ShareInfo.
     */
    @GET("api/zf/v1/app/project/share/code")
    Observable<BaseResponse<ShareInfo>> getAppProjectShareCode(@QueryMap RequestParams params);

    /**
     * Paged attachment files, wrapped in BaseListResponseData of AttachmentFileBean.
     */
    @GET("/api/zf/v1/app/project/attachment/files")
    Observable<BaseResponse<BaseListResponseData<AttachmentFileBean>>> getAttachmentFiles(@QueryMap RequestParams params);

    /**
     * Reads the attachment listing as one DecorationFileBean object rather than a list.
     */
    @GET("api/zf/v1/app/project/attachment/list")
    Observable<BaseResponse<DecorationFileBean>> getAttachmentList(@QueryMap RequestParams params);

    /**
     * Uses the same path as getConstructionPhotoList, but expects a bare list of PhotoQualityBean
     * where that method expects a BaseListResponseData page. The two declarations therefore assume
     * different payload shapes from one endpoint.
     */
    @GET("api/zf/v1/app/project/attachment/att")
    Observable<BaseResponse<List<PhotoQualityBean>>> getAttachmentSketch(@QueryMap RequestParams params);

    /**
     * Configured additions and existing additions (next method) both deserialise into lists of
     * AdditionBean.
     */
    @GET("/api/zf/v1/app/bill/addition/conf/list")
    Observable<BaseResponse<List<AdditionBean>>> getBillAdditionConfList(@QueryMap RequestParams params);

    /**
     * Bill additions list, read as the same AdditionBean type as the conf list.
     */
    @GET("/api/zf/v1/app/bill/addition/list")
    Observable<BaseResponse<List<AdditionBean>>> getBillAdditionList(@QueryMap RequestParams params);

    /**
     * Bill summary by query parameters, with the same payload type that billReCalc returns.
     */
    @GET("/api/zf/v1/app/bill/brief")
    Observable<BaseResponse<BillBriefBean>> getBillBrief(@QueryMap RequestParams params);

    /**
     * Summary looked up through a code parameter, read into its own BillBriefByCodeBean type.
     */
    @GET("api/zf/v1/app/bill/briefbycode")
    Observable<BaseResponse<BillBriefByCodeBean>> getBillBriefByCode(@QueryMap RequestParams params);

    /**
     * Paged bill summaries, each item a BillBriefListBean.
     */
    @GET("/api/zf/v1/app/bill/brief/list")
    Observable<BaseResponse<BaseListResponseData<BillBriefListBean>>> getBillBrieflist(@QueryMap RequestParams params);

    /**
     * One of five endpoints returning lists of PriceStoreSpaceBean: cate, label, space, temp space
     * and price store space.
     */
    @GET("/api/zf/v1/app/bill/cate/list")
    Observable<BaseResponse<List<PriceStoreSpaceBean>>> getBillCateList(@QueryMap RequestParams params);

    /**
     * Paged bill items wrapped in BaseListResponseData.
     */
    @GET("/api/zf/v1/app/bill/item/list")
    Observable<BaseResponse<BaseListResponseData<BillItemBean>>> getBillItemList(@QueryMap RequestParams params);

    /**
     * Label detail list, read into the shared PriceStoreSpaceBean type.
     */
    @GET("/api/zf/v1/app/bill/label/list/detail")
    Observable<BaseResponse<List<PriceStoreSpaceBean>>> getBillLabelList(@QueryMap RequestParams params);

    /**
     * Space list for a bill, returning PriceStoreSpaceBean entries.
     */
    @GET("/api/zf/v1/app/bill/space/list")
    Observable<BaseResponse<List<PriceStoreSpaceBean>>> getBillSpaceList(@QueryMap RequestParams params);

    /**
     * Paged building list.
     */
    @GET("api/zf/v1/app/building/list")
    Observable<BaseResponse<BaseListResponseData<BuildingBean>>> getBuildingList(@QueryMap RequestParams params);

    /**
     * Labels come back as generic Item entries, the same type the task category, camera config and
     * sputype lookups use.
     */
    @GET("api/zf/v1/app/crm/label/list")
    Observable<BaseResponse<List<Item>>> getClientLabelList(@QueryMap RequestParams params);

    /**
     * Paged sign-in records; submitClockIn posts new entries to the sibling save path.
     */
    @GET("/api/zf/v1/app/project/routine/inspect/signin/list")
    Observable<BaseResponse<BaseListResponseData<ClockInItemBean>>> getClockInListData(@QueryMap RequestParams params);

    /**
     * Paged clue deals, each read as ClientFollow.
     */
    @GET("/api/zf/v1/app/new/clue/deal/list")
    Observable<BaseResponse<BaseListResponseData<ClientFollow>>> getClueDealList(@QueryMap RequestParams params);

    /**
     * Paged clue follow-ups, each read as ClueFollow.
     */
    @GET("/api/zf/v1/app/new/clue/follow/list")
    Observable<BaseResponse<BaseListResponseData<ClueFollow>>> getClueFollowList(@QueryMap RequestParams params);

    /**
     * Named like a getter, but it is a form POST to the claim path; Retrofit goes only by the
     * annotations.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/new/clue/claim")
    Observable<BaseResponse> getClueNewClaim(@FieldMap Map<String, String> params);

    /**
     * Paged clue pool, read as ClueSea items.
     */
    @GET("/api/zf/v1/app/new/clue/list")
    Observable<BaseResponse<BaseListResponseData<ClueSea>>> getClueNewList(@QueryMap RequestParams params);

    /**
     * Requirement info arrives paged as DecorationInfo, while getUpdateRequirementInfo reads the
     * update variant as DecorInfo.
     */
    @GET("/api/zf/v1/app/new/clue/owner/requirement/info")
    Observable<BaseResponse<BaseListResponseData<DecorationInfo>>> getClueOwnerRequirementInfo(@QueryMap RequestParams params);

    /**
     * Summary info is read into a ClientFile object.
     */
    @GET("/api/zf/v1/app/new/clue/owner/summary/info")
    Observable<BaseResponse<ClientFile>> getClueOwnerSummaryInfo(@QueryMap RequestParams params);

    /**
     * Object comments use the same CommentListBean payload as getEventCommentList, on a different
     * path.
     */
    @GET("api/zf/v1/app/object/comment/list")
    Observable<BaseResponse<CommentListBean>> getCommentList(@QueryMap RequestParams params);

    /**
     * Returns the clue configuration as a list of ClueConfig.
     */
    @GET("api/zf/v1/app/clue/config/list")
    Observable<BaseResponse<List<ClueConfig>>> getCommonConfigClue(@QueryMap RequestParams params);

    /**
     * The only path here outside /api/zf/v1. Since it is absolute, it still goes to the base URL's
     * host.
     */
    @GET("/api/uc/v2/bus-user/bus/list")
    Observable<BaseResponse<List<CompanyInfo>>> getCompanyList(@QueryMap RequestParams params);

    /**
     * Company structure read as a single CompanyStructBean.
     */
    @GET("api/zf/v1/app/crm/company/info")
    Observable<BaseResponse<CompanyStructBean>> getCompanyStruct(@QueryMap RequestParams params);

    /**
     * Bare list of company users.
     */
    @GET("/api/zf/v1/app/company/user/list")
    Observable<BaseResponse<List<UserBean>>> getCompanyUserList(@QueryMap RequestParams params);

    /**
     * Config keys are read by GET, while their values are fetched with the form POST below.
     */
    @GET("api/zf/v1/app/common/get_config_key")
    Observable<BaseResponse<List<ConfigKeyBean>>> getConfigKey(@QueryMap RequestParams params);

    /**
     * Sends RequestParams as form fields, which needs at least a Map type. Values come back as a
     * list of BaseClueResponse.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/common/get_config_value")
    Observable<BaseResponse<List<BaseClueResponse>>> getConfigValue(@FieldMap RequestParams params);

    /**
     * Same endpoint as getAttachmentSketch, here read as a BaseListResponseData page of
     * AttachmentFileBean.
     */
    @GET("api/zf/v1/app/project/attachment/att")
    Observable<BaseResponse<BaseListResponseData<AttachmentFileBean>>> getConstructionPhotoList(@QueryMap RequestParams params);

    /**
     * Single content detail, the same type the paged list below carries per item.
     */
    @GET("/api/zf/v1/app/content/detail/info")
    Observable<BaseResponse<ContentDetailBean>> getContentDetailInfo(@QueryMap RequestParams params);

    /**
     * Paged content details, each a ContentDetailBean.
     */
    @GET("/api/zf/v1/app/content/detail/list")
    Observable<BaseResponse<BaseListResponseData<ContentDetailBean>>> getContentDetailList(@QueryMap RequestParams params);

    /**
     * Core products for a package price space, as a bare list.
     */
    @GET("/api/zf/v1/app/package/price/space/core/product/list")
    Observable<BaseResponse<List<CoreProductBean>>> getCoreProductList(@QueryMap RequestParams params);

    /**
     * Paged csr customers, each a CustomerCsrBean.
     */
    @GET("/api/zf/v1/app/csr/customer/list")
    Observable<BaseResponse<BaseListResponseData<CustomerCsrBean>>> getCsrCustomerList(@QueryMap RequestParams params);

    /**
     * The payload deserialises to a bare Integer; this is one of the few reads here that take a
     * plain Map for the query.
     */
    @GET("api/zf/v1/app/crm/customer/perm")
    Observable<BaseResponse<Integer>> getCusPerm(@QueryMap Map<String, String> params);

    /**
     * Customer files as a bare list of CustomerFileBean.
     */
    @GET("api/zf/v1/app/crm/customer/file")
    Observable<BaseResponse<List<CustomerFileBean>>> getCustomerFileList(@QueryMap RequestParams params);

    /**
     * Finished prices for a customer, as a list of CustomerPriceBean.
     */
    @GET("/api/zf/v1/app/package/price/customer/finish/price/list")
    Observable<BaseResponse<List<CustomerPriceBean>>> getCustomerFinishPriceList(@QueryMap RequestParams params);

    /**
     * Follow data is read as one Follow object, not a page.
     */
    @GET("api/zf/v1/app/crm/customer/follow")
    Observable<BaseResponse<Follow>> getCustomerFollow(@QueryMap RequestParams params);

    /**
     * Paged crm customers, read as CustomerBean.
     */
    @GET("api/zf/v1/app/crm/customer/list")
    Observable<BaseResponse<BaseListResponseData<CustomerBean>>> getCustomerList(@QueryMap RequestParams params);

    /**
     * Shares its POST path with getCustomerSignList. Here the page items are read as CustomerBean,
     * there as CustomerSignBean.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/crm/customer/all")
    Observable<BaseResponse<BaseListResponseData<CustomerBean>>> getCustomerListAll(@FieldMap RequestParams params);

    /**
     * Paged customer options, each read as Client.
     */
    @GET("api/zf/v1/app/customer/option/list")
    Observable<BaseResponse<BaseListResponseData<Client>>> getCustomerOptionList(@QueryMap RequestParams params);

    /**
     * Order info and the order list below both use AssignListBean, one as a single object and one
     * per page item.
     */
    @GET("api/zf/v1/app/crm/customer/order/info")
    Observable<BaseResponse<AssignListBean>> getCustomerOrderInfo(@QueryMap RequestParams params);

    /**
     * Paged customer orders of AssignListBean.
     */
    @GET("api/zf/v1/app/crm/customer/order/list")
    Observable<BaseResponse<BaseListResponseData<AssignListBean>>> getCustomerOrderList(@QueryMap RequestParams params);

    /**
     * Same endpoint as getCustomerListAll, with the items deserialised as CustomerSignBean
     * instead.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/crm/customer/all")
    Observable<BaseResponse<BaseListResponseData<CustomerSignBean>>> getCustomerSignList(@FieldMap RequestParams params);

    /**
     * Struct info and getCustomerTaskFormValue both deserialise into StructInfo from different
     * paths.
     */
    @GET("api/zf/v1/app/crm/struct/info")
    Observable<BaseResponse<StructInfo>> getCustomerStructInfo(@QueryMap RequestParams params);

    /**
     * Task form values, read into the same StructInfo type.
     */
    @GET("api/zf/v1/app/crm/task/form/value")
    Observable<BaseResponse<StructInfo>> getCustomerTaskFormValue(@QueryMap RequestParams params);

    /**
     * Search results from the department path, as a list of UserBean.
     */
    @GET("api/zf/v1/app/department/search/users")
    Observable<BaseResponse<List<UserBean>>> getDepartmentSearchUsers(@QueryMap RequestParams params);

    /**
     * Department users under the crm perm path, returning DepartmentUserBean.
     */
    @GET("api/zf/v1/app/crm/perm/department/user/list")
    Observable<BaseResponse<List<DepartmentUserBean>>> getDepartmentUserList(@QueryMap RequestParams params);

    /**
     * Department users outside the crm prefix, with the same DepartmentUserBean items.
     */
    @GET("api/zf/v1/app/department/users")
    Observable<BaseResponse<List<DepartmentUserBean>>> getDepartmentUsers(@QueryMap RequestParams params);

    /**
     * Search variant of the crm perm department user list, returning UserBean.
     */
    @GET("api/zf/v1/app/crm/perm/department/user/search")
    Observable<BaseResponse<List<UserBean>>> getDepartmentUsersSearch(@QueryMap RequestParams params);

    /**
     * A single event read as DynamicBean, the type the event feeds list.
     */
    @GET("/api/zf/v1/app/event/info")
    Observable<BaseResponse<DynamicBean>> getDynamicEventInfo(@QueryMap RequestParams params);

    /**
     * Paged edu links, each a LinkCaseBean.
     */
    @GET("/api/zf/v1/app/sale/edu/link/list")
    Observable<BaseResponse<BaseListResponseData<LinkCaseBean>>> getEduLinkList(@QueryMap RequestParams params);

    /**
     * Paged edu entries, each an EduBean; getSaleEduInfo reads the detail.
     */
    @GET("/api/zf/v1/app/sale/edu/list")
    Observable<BaseResponse<BaseListResponseData<EduBean>>> getEduList(@QueryMap RequestParams params);

    /**
     * Read companion to updateBasicInfo, on the same path with /info appended.
     */
    @GET("/api/zf/v1/app/new/clue/owner/update/basic/info")
    Observable<BaseResponse<OwnerBasicInfo>> getOnwerUpdateBasicInfo(@QueryMap RequestParams params);

    /**
     * Paged accept list of OrderItemBean; submitOrderProductAccept posts acceptances.
     */
    @GET("/api/zf/v1/app/scm/supplier/app/order/accept/list")
    Observable<BaseResponse<BaseListResponseData<OrderItemBean>>> getOrderAcceptList(@QueryMap RequestParams params);

    /**
     * Order classes as a bare list of ProjectClassBean.
     */
    @GET("/api/zf/v1/app/project/order/class/list")
    Observable<BaseResponse<List<ProjectClassBean>>> getOrderClassList(@QueryMap RequestParams params);

    /**
     * Read side of orderInfoUpdate, which returns the same OrderContactInfo type.
     */
    @GET("/api/zf/v1/app/scm/order/info")
    Observable<BaseResponse<OrderContactInfo>> getOrderContactInfo(@QueryMap RequestParams params);

    /**
     * Supplier order detail, read as SubOrderDetailBean.
     */
    @GET("api/zf/v1/app/scm/supplier/app/order/info")
    Observable<BaseResponse<SubOrderDetailBean>> getOrderDetailInfo(@QueryMap RequestParams params);

    /**
     * Paged circulation records for supplier order details.
     */
    @GET("/api/zf/v1/app/scm/supplier/order/detail/list")
    Observable<BaseResponse<BaseListResponseData<CirculationRecord>>> getOrderDetailList(@QueryMap RequestParams params);

    /**
     * Paged supplier app orders, the same OrderItemBean items as the accept list.
     */
    @GET("api/zf/v1/app/scm/supplier/app/order/list")
    Observable<BaseResponse<BaseListResponseData<OrderItemBean>>> getOrderList(@QueryMap RequestParams params);

    /**
     * Paged project order products, read as ProductOrderBean.
     */
    @GET("/api/zf/v1/app/project/order/product/list")
    Observable<BaseResponse<BaseListResponseData<ProductOrderBean>>> getOrderProductList(@QueryMap RequestParams params);

    /**
     * Order spaces as a bare list. The create, update and delete calls below change them.
     */
    @GET("/api/zf/v1/app/scm/order/space/list")
    Observable<BaseResponse<List<OrderSpaceBean>>> getOrderSpaceList(@QueryMap RequestParams params);

    /**
     * Owner basic info read as OwnerInfo; the update path uses OwnerBasicInfo instead.
     */
    @GET("/api/zf/v1/app/new/clue/owner/basic/info")
    Observable<BaseResponse<OwnerInfo>> getOwnerBasicInfo(@QueryMap RequestParams params);

    /**
     * Paged owner messages, reusing MessageBean.
     */
    @GET("/api/zf/v1/app/owner/message/list")
    Observable<BaseResponse<BaseListResponseData<MessageBean>>> getOwnerMsgNoticeList(@QueryMap RequestParams params);

    /**
     * Perm department users, read as DepartmentUserBean.
     */
    @GET("/api/zf/v1/app/perm/dep/user/list")
    Observable<BaseResponse<List<DepartmentUserBean>>> getPermDepUserList(@QueryMap RequestParams params);

    /**
     * Perm users as a bare list of UserBean.
     */
    @GET("api/zf/v1/app/perm/user/list")
    Observable<BaseResponse<List<UserBean>>> getPermUserList(@QueryMap RequestParams params);

    /**
     * GET with the raw BaseResponse, so this declaration does not fix the type of the returned id.
     */
    @GET("/api/zf/v1/app/crm/customer/lastpriceid")
    Observable<BaseResponse> getPriceLastPriceId(@QueryMap RequestParams params);

    /**
     * Price store details as a bare list.
     */
    @GET("/api/zf/v1/app/price/store/detail/list")
    Observable<BaseResponse<List<PriceStoreDetailBean>>> getPriceStoreDetailList(@QueryMap RequestParams params);

    /**
     * Single PriceStoreInfo for the price list store.
     */
    @GET("/api/zf/v1/app/price/list/store/info")
    Observable<BaseResponse<PriceStoreInfo>> getPriceStoreInfo(@QueryMap RequestParams params);

    /**
     * Quota snapshot details, read as PriceStoreQuotaDetailBean entries.
     */
    @GET("/api/zf/v1/app/price/store/detail/quota/sub/snapshot/list")
    Observable<BaseResponse<List<PriceStoreQuotaDetailBean>>> getPriceStoreQuotaDetailList(@QueryMap RequestParams params);

    /**
     * Fifth PriceStoreSpaceBean list, taken from the price store detail space path.
     */
    @GET("/api/zf/v1/app/price/store/detail/space/list")
    Observable<BaseResponse<List<PriceStoreSpaceBean>>> getPriceStoreSapceList(@QueryMap RequestParams params);

    /**
     * Original product info for a package price space.
     */
    @GET("/api/zf/v1/app/package/price/space/product/original/info")
    Observable<BaseResponse<ProductOriginalInfo>> getProductOriginalInfo(@QueryMap RequestParams params);

    /**
     * Product detail read as ProductInfo.
     */
    @GET("/api/zf/v1/app/scm/product/app/prd/info")
    Observable<BaseResponse<ProductInfo>> getProductPrdInfo(@QueryMap RequestParams params);

    /**
     * Paged SPU list, each item a Product.
     */
    @GET("/api/zf/v1/app/scm/product/app/spu/list")
    Observable<BaseResponse<BaseListResponseData<Product>>> getProductSpuList(@QueryMap RequestParams params);

    /**
     * Cameras for one project as a bare list. getProjectCameraList below returns them paged.
     */
    @GET("/api/zf/v1/app/project/camera/list/by_project_id")
    Observable<BaseResponse<List<Monitor>>> getProjectCameraByProjectId(@QueryMap RequestParams params);

    /**
     * Camera config values come back as generic Item entries.
     */
    @GET("/api/zf/v1/app/project/camera/config")
    Observable<BaseResponse<List<Item>>> getProjectCameraConfig(@QueryMap RequestParams params);

    /**
     * Single camera detail, read as MonitorInfo.
     */
    @GET("/api/zf/v1/app/project/camera/info")
    Observable<BaseResponse<MonitorInfo>> getProjectCameraInfo(@QueryMap RequestParams params);

    /**
     * Paged cameras of type Monitor.
     */
    @GET("/api/zf/v1/app/project/camera/list")
    Observable<BaseResponse<BaseListResponseData<Monitor>>> getProjectCameraList(@QueryMap RequestParams params);

    /**
     * Single change record, the same ProjectChange type that getProjectChangeList pages.
     */
    @GET("/api/zf/v1/app/project/change/info")
    Observable<BaseResponse<ProjectChange>> getProjectChangeInfo(@QueryMap RequestParams params);

    /**
     * Paged project copies, read as ProjectCopyBean.
     */
    @GET("api/zf/v1/app/project/copy/list")
    Observable<BaseResponse<BaseListResponseData<ProjectCopyBean>>> getProjectCopyList(@QueryMap RequestParams params);

    /**
     * Paged project customers, each a Customer.
     */
    @GET("/api/zf/v1/app/project/customer/list")
    Observable<BaseResponse<BaseListResponseData<Customer>>> getProjectCustomerList(@QueryMap RequestParams params);

    /**
     * Diary images as a bare list of PhotoQualityBean, the type attachmentSave returns.
     */
    @GET("/api/zf/v1/app/project/diary/img/list")
    Observable<BaseResponse<List<PhotoQualityBean>>> getProjectDiaryImgList(@QueryMap RequestParams params);

    /**
     * Diary detail read as ProgressDetailBean.
     */
    @GET("api/zf/v1/app/project/diary/info")
    Observable<BaseResponse<ProgressDetailBean>> getProjectDiaryInfo(@QueryMap RequestParams params);

    /**
     * Except dates as a bare list of Except.
     */
    @GET("/api/zf/v1/app/project/except/date")
    Observable<BaseResponse<List<Except>>> getProjectExceptDate(@QueryMap RequestParams params);

    /**
     * Single project, the same ProjectInfoBean type the project lists page through.
     */
    @GET("api/zf/v1/app/project/info")
    Observable<BaseResponse<ProjectInfoBean>> getProjectInfo(@QueryMap RequestParams params);

    /**
     * Inspect items as a bare list of AcceptanceNode.
     */
    @GET("/api/zf/v1/app/project/inspect/item/list")
    Observable<BaseResponse<List<AcceptanceNode>>> getProjectInspectItemList(@QueryMap RequestParams params);

    /**
     * Paged inspections, each an Acceptance.
     */
    @GET("/api/zf/v1/app/inspect/list")
    Observable<BaseResponse<BaseListResponseData<Acceptance>>> getProjectInspectList(@QueryMap RequestParams params);

    /**
     * Node info, the node list and the standard node all use ProjectNodeInfo.
     */
    @GET("/api/zf/v1/app/project/node/info")
    Observable<BaseResponse<ProjectNodeInfo>> getProjectNodeInfo(@QueryMap RequestParams params);

    /**
     * Paged ProjectNodeInfo items.
     */
    @GET("/api/zf/v1/app/project/node/list")
    Observable<BaseResponse<BaseListResponseData<ProjectNodeInfo>>> getProjectNodeList(@QueryMap RequestParams params);

    /**
     * Standard node read as a single ProjectNodeInfo.
     */
    @GET("/api/zf/v1/app/project/node/standard")
    Observable<BaseResponse<ProjectNodeInfo>> getProjectNodeStandard(@QueryMap RequestParams params);

    /**
     * Paged project reviews, read as ProjectRemarkBean.
     */
    @GET("api/zf/v1/app/project/reviews/list")
    Observable<BaseResponse<BaseListResponseData<ProjectRemarkBean>>> getProjectReviewsList(@QueryMap RequestParams params);

    /**
     * Reads RecordSheetBean pages from form/list, while getRecordSheetListData reads the same type
     * from use/form/list.
     */
    @GET("api/zf/v1/app/form/list")
    Observable<BaseResponse<BaseListResponseData<RecordSheetBean>>> getProjectSheetList(@QueryMap RequestParams params);

    /**
     * Stage nodes as a bare list.
     */
    @GET("api/zf/v1/app/project/stage/node")
    Observable<BaseResponse<List<StageNodeBean>>> getProjectStageNode(@QueryMap RequestParams params);

    /**
     * Paged warranty records; projectWarrantAdd adds new ones.
     */
    @GET("api/zf/v1/app/project/warranty/list")
    Observable<BaseResponse<BaseListResponseData<ProjectWarrantBean>>> getProjectWarrantList(@QueryMap RequestParams params);

    /**
     * Candidate users for a redeploy, as a bare list.
     */
    @GET("api/zf/v1/app/crm/customer/redeploy/user")
    Observable<BaseResponse<List<UserBean>>> getRedeployUserList(@QueryMap RequestParams params);

    /**
     * The payload deserialises to a bare list of Integer values.
     */
    @GET("/api/zf/v1/app/temp/space/item/replace/brand/list")
    Observable<BaseResponse<List<Integer>>> getRepItemBrandList(@QueryMap RequestParams params);

    /**
     * Paged replacement products for a temp space item.
     */
    @GET("/api/zf/v1/app/temp/space/item/replace/list")
    Observable<BaseResponse<BaseListResponseData<ReplaceProductBean>>> getReplaceProductList(@QueryMap RequestParams params);

    /**
     * Edu detail read as EduInfoBean.
     */
    @GET("/api/zf/v1/app/sale/edu/info")
    Observable<BaseResponse<EduInfoBean>> getSaleEduInfo(@QueryMap RequestParams params);

    /**
     * Paged options from the clue path, each a SelectCustomerBean.
     */
    @GET("api/zf/v1/app/common/options/clue/list")
    Observable<BaseResponse<BaseListResponseData<SelectCustomerBean>>> getSelectCustomer(@QueryMap RequestParams params);

    /**
     * Paged service reviews, read as ServiceRemarkBean.
     */
    @GET("api/zf/v1/app/project/reviews/service/list")
    Observable<BaseResponse<BaseListResponseData<ServiceRemarkBean>>> getServiceReviewsList(@QueryMap RequestParams params);

    /**
     * SMS templates as a bare list; sendCustomerSms posts a message.
     */
    @GET("api/zf/v1/app/crm/sms/template/list")
    Observable<BaseResponse<List<SmsTemplateBean>>> getSmsTemplateList(@QueryMap RequestParams params);

    /**
     * Items for a package price space, read as PackageProductBean.
     */
    @GET("/api/zf/v1/app/package/price/space/item/list")
    Observable<BaseResponse<List<PackageProductBean>>> getSpaceItemList(@QueryMap RequestParams params);

    /**
     * Stoppage detail as StopInfoBean; projectStopPageRestore and submitStopSave write stoppages.
     */
    @GET("api/zf/v1/app/project/stoppage/info")
    Observable<BaseResponse<StopInfoBean>> getStopInfo(@QueryMap RequestParams params);

    /**
     * Paged stoppage records.
     */
    @GET("api/zf/v1/app/project/stoppage/list")
    Observable<BaseResponse<BaseListResponseData<StopRecordBean>>> getStopRecordListData(@QueryMap RequestParams params);

    /**
     * Subject detail read as SubjectInfo.
     */
    @GET("/api/zf/v1/app/subject/info")
    Observable<BaseResponse<SubjectInfo>> getSubjectInfo(@QueryMap RequestParams params);

    /**
     * Paged subjects; their items deserialise into CaseBean.
     */
    @GET("/api/zf/v1/app/subject/list")
    Observable<BaseResponse<BaseListResponseData<CaseBean>>> getSubjectList(@QueryMap RequestParams params);

    /**
     * Subject photo detail read as SubjectPhotoInfo.
     */
    @GET("/api/zf/v1/app/subject/photo/info")
    Observable<BaseResponse<SubjectPhotoInfo>> getSubjectPhotoInfo(@QueryMap RequestParams params);

    /**
     * SPU types as generic Item entries.
     */
    @GET("/api/zf/v1/app/bill/sputype/list")
    Observable<BaseResponse<List<Item>>> getSupTypeList(@QueryMap RequestParams params);

    /**
     * Project suppliers as a bare list.
     */
    @GET("api/zf/v1/app/project/supplier/list")
    Observable<BaseResponse<List<SupplierBean>>> getSupplierList(@QueryMap RequestParams params);

    /**
     * Supplier orders as a bare list of the scm OrderBean.
     */
    @GET("/api/zf/v1/app/scm/supplier/order/list")
    Observable<BaseResponse<List<OrderBean>>> getSupplierOrderList(@QueryMap RequestParams params);

    /**
     * Paged supplier users, read as UserBean.
     */
    @GET("api/zf/v1/app/supplier/user/all")
    Observable<BaseResponse<BaseListResponseData<UserBean>>> getSupplierUserList(@QueryMap RequestParams params);

    /**
     * Unfinished task counts are read into TaskUnFinishBean.
     */
    @GET("api/zf/v1/app/task/unfinish/num")
    Observable<BaseResponse<TaskUnFinishBean>> getTaskUnfinishNum(@QueryMap RequestParams params);

    /**
     * Temp space list, read into the shared PriceStoreSpaceBean type.
     */
    @GET("/api/zf/v1/app/bill/temp/space/list")
    Observable<BaseResponse<List<PriceStoreSpaceBean>>> getTempSpaceList(@QueryMap RequestParams params);

    /**
     * Single ticket, the same TicketBean type that getTicketList pages.
     */
    @GET("api/zf/v1/app/ticket/info")
    Observable<BaseResponse<TicketBean>> getTicketInfo(@QueryMap RequestParams params);

    /**
     * Ticket listing is a form POST taking RequestParams as fields, not a GET.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/ticket/list")
    Observable<BaseResponse<BaseListResponseData<TicketBean>>> getTicketList(@FieldMap RequestParams params);

    /**
     * Paged ticket progress; submitTicketProgressCreate adds entries.
     */
    @GET("api/zf/v1/app/ticket/progress/list")
    Observable<BaseResponse<BaseListResponseData<TicketProgress>>> getTicketProgressList(@QueryMap RequestParams params);

    @FormUrlEncoded
    @POST("api/zf/v1/app/task/todo/list")
    Observable<BaseResponse<List<TaskBean>>> getTodoList(@FieldMap RequestParams params);

    /**
     * Read companion to updateRequirement, on its path with /info appended.
     */
    @GET("/api/zf/v1/app/new/clue/owner/update/requirement/info")
    Observable<BaseResponse<DecorInfo>> getUpdateRequirementInfo(@QueryMap RequestParams params);

    /**
     * Upload token read as VideoTokenBean, the type getVideoToken and submitVideoUpload also
     * return.
     */
    @GET("/api/zf/v1/app/common/upload/token")
    Observable<BaseResponse<VideoTokenBean>> getUploadToken(@QueryMap RequestParams params);

    /**
     * User card info for the current request parameters.
     */
    @GET("api/zf/v1/app/user/card/info")
    Observable<BaseResponse<UserCardInfo>> getUserCardInfo(@QueryMap RequestParams params);

    /**
     * The payload deserialises to a plain String.
     */
    @GET("api/zf/v1/app/video/info")
    Observable<BaseResponse<String>> getVideoInfo(@QueryMap RequestParams params);

    /**
     * Video resource load detail.
     */
    @GET("/api/zf/v1/app/video/resource/load")
    Observable<BaseResponse<VideoResourceLoad>> getVideoResourceLoad(@QueryMap RequestParams params);

    /**
     * Video upload token, the same VideoTokenBean type as getUploadToken.
     */
    @GET("/api/zf/v1/app/video/upload/token")
    Observable<BaseResponse<VideoTokenBean>> getVideoToken(@QueryMap RequestParams params);

    /**
     * QR code data read as QRcodeBean.
     */
    @GET("api/zf/v1/app/project/xcx/code2")
    Observable<BaseResponse<QRcodeBean>> getXcxCode(@QueryMap RequestParams params);

    /**
     * Form POST changing a supplier order; only the envelope is typed.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/scm/supplier/order/change")
    Observable<BaseResponse> orderChange(@FieldMap Map<String, String> params);

    /**
     * Updates order info and returns the refreshed OrderContactInfo.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/scm/order/update")
    Observable<BaseResponse<OrderContactInfo>> orderInfoUpdate(@FieldMap Map<String, String> params);

    /**
     * Creates an order space; getOrderSpaceList reads them.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/scm/order/space/create")
    Observable<BaseResponse> orderSpaceCreate(@FieldMap Map<String, String> params);

    /**
     * Deletes an order space by form fields.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/scm/order/space/delete")
    Observable<BaseResponse> orderSpaceDelete(@FieldMap Map<String, String> params);

    /**
     * Updates an order space by form fields.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/scm/order/space/update")
    Observable<BaseResponse> orderSpaceUpdate(@FieldMap Map<String, String> params);

    /**
     * Form POST saving project admins.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/admin/save")
    Observable<BaseResponse> projectAdminSave(@FieldMap Map<String, String> params);

    /**
     * Posts to the event delete path rather than a diary path.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/event/del")
    Observable<BaseResponse> projectDiaryDel(@FieldMap Map<String, String> params);

    /**
     * Saving a diary returns ShareBean, as submitInspectDiaryPublish and
     * submitProjectInspectCreate do.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/diary/save")
    Observable<BaseResponse<ShareBean>> projectDiarySave(@FieldMap Map<String, String> params);

    /**
     * Form POST placing a project order.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/place/order")
    Observable<BaseResponse> projectPlaceOrder(@FieldMap Map<String, String> params);

    /**
     * Applies a plan to a project; the payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/plan/apply")
    Observable<BaseResponse> projectPlanApply(@FieldMap Map<String, String> params);

    /**
     * Copies a plan; getProjectCopyList reads copy records.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/plan/copy")
    Observable<BaseResponse> projectPlanCopy(@FieldMap Map<String, String> params);

    /**
     * Posts to the create path despite the save name.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/create")
    Observable<BaseResponse> projectSave(@FieldMap Map<String, String> params);

    /**
     * Restores a stopped project by form fields.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/stoppage/restore")
    Observable<BaseResponse> projectStopPageRestore(@FieldMap Map<String, String> params);

    /**
     * Adds a warranty entry.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/warranty/add")
    Observable<BaseResponse> projectWarrantAdd(@FieldMap Map<String, String> params);

    /**
     * Deletes a camera; camera edits from here to putProjectCameraUpdate all return untyped
     * envelopes.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/camera/delete")
    Observable<BaseResponse> putProjectCameraDelete(@FieldMap Map<String, String> params);

    /**
     * Form POST to the mirror path of camera control.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/camera/dzp/mirror")
    Observable<BaseResponse> putProjectCameraMirror(@FieldMap Map<String, String> params);

    /**
     * Start control for a camera on the dzp path.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/camera/dzp/start")
    Observable<BaseResponse> putProjectCameraStart(@FieldMap Map<String, String> params);

    /**
     * Stop control, the counterpart of putProjectCameraStart.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/camera/dzp/stop")
    Observable<BaseResponse> putProjectCameraStop(@FieldMap Map<String, String> params);

    /**
     * Updates camera settings by form fields.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/camera/update")
    Observable<BaseResponse> putProjectCameraUpdate(@FieldMap Map<String, String> params);

    /**
     * Sends a customer SMS, with templates from getSmsTemplateList.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/crm/customer/sms")
    Observable<BaseResponse> sendCustomerSms(@FieldMap Map<String, String> params);

    /**
     * Saves crm service users; no payload is typed.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/crm/customer/service/user/save")
    Observable<BaseResponse> serviceUserSave(@FieldMap Map<String, String> params);

    /**
     * Sends RequestParams as a signed body, mirroring deleteAddition on the add path.
     */
    @POST("/api/zf/v1/app/bill/add/addition")
    Observable<BaseResponse> submitAddAddition(@Header("sign") String sign, @Body RequestParams param);

    /**
     * Imports spaces from an AddSpaceParam body under the sign header.
     */
    @POST("/api/zf/v1/app/bill/space/import")
    Observable<BaseResponse> submitAddSpace(@Header("sign") String sign, @Body AddSpaceParam param);

    /**
     * Updates a task's exec status. submitAppTaskProgressUpdate posts to a different status path.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/task/exec/status/update")
    Observable<BaseResponse> submitAppExecStatusUpdate(@FieldMap Map<String, String> params);

    /**
     * Form POST to the crm read mask path.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/crm/customer/read/mask")
    Observable<BaseResponse> submitClientReader(@FieldMap Map<String, String> params);

    /**
     * Posts a sign-in and returns SignInResultBean.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/routine/inspect/signin/save")
    Observable<BaseResponse<SignInResultBean>> submitClockIn(@FieldMap Map<String, String> params);

    /**
     * Marks items read through the common setread path.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/common/setread")
    Observable<BaseResponse> submitCommonSetread(@FieldMap Map<String, String> params);

    /**
     * Updates a project's contract date.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/update/contract/date")
    Observable<BaseResponse> submitContractDate(@FieldMap Map<String, String> params);

    /**
     * Copies a space from a RequestParams body and returns SpaceUpdateResult like the other space
     * edits.
     */
    @POST("/api/zf/v1/app/bill/space/copy")
    Observable<BaseResponse<SpaceUpdateResult>> submitCopySpace(@Header("sign") String sign, @Body RequestParams param);

    /**
     * Edits a crm customer by form fields.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/crm/customer/edit")
    Observable<BaseResponse> submitCustomerEdit(@FieldMap Map<String, String> params);

    /**
     * Saves a crm customer, on the save path next to edit.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/crm/customer/save")
    Observable<BaseResponse> submitCustomerSave(@FieldMap Map<String, String> params);

    /**
     * Removes a record sheet via the use/form/remove path.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/use/form/remove")
    Observable<BaseResponse> submitDeleteSheet(@FieldMap Map<String, String> params);

    /**
     * Batch-deletes spaces from a DeleteSpaceParam body, returning SpaceUpdateResult.
     */
    @POST("/api/zf/v1/app/bill/space/del/batch")
    Observable<BaseResponse<SpaceUpdateResult>> submitDeleteSpace(@Header("sign") String sign, @Body DeleteSpaceParam param);

    /**
     * Saves form data; submitNodeForm posts to the use/form variant of this path.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/form/data/save")
    Observable<BaseResponse> submitFormInfoData(@FieldMap Map<String, String> params);

    /**
     * Saves check items and gets a Batch payload back.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/inspect/check/item/save")
    Observable<BaseResponse<Batch>> submitInspectCheckItemSave(@FieldMap Map<String, String> params);

    /**
     * Publishing the inspect diary returns ShareBean.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/inspect/diary/publish")
    Observable<BaseResponse<ShareBean>> submitInspectDiaryPublish(@FieldMap Map<String, String> params);

    /**
     * Saves a project inspection.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/inspect/save")
    Observable<BaseResponse> submitInspectSave(@FieldMap Map<String, String> params);

    /**
     * Marks messages read.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/message/read")
    Observable<BaseResponse> submitMessageReader(@FieldMap Map<String, String> params);

    /**
     * Posts node form data under the use/form prefix.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/use/form/data/save")
    Observable<BaseResponse> submitNodeForm(@FieldMap Map<String, String> params);

    /**
     * Accepts supplier order products.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/scm/supplier/order/product/accept")
    Observable<BaseResponse> submitOrderProductAccept(@FieldMap Map<String, String> params);

    /**
     * Replaces a product in a supplier order.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/scm/supplier/order/replace/product")
    Observable<BaseResponse> submitOrderReplaceProduct(@FieldMap Map<String, String> params);

    /**
     * Adds a camera to a project.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/camera/add")
    Observable<BaseResponse> submitProjectCameraAdd(@FieldMap Map<String, String> params);

    /**
     * Adjusts the plan for a project change.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/project/change/adjustplan")
    Observable<BaseResponse> submitProjectChangeAdjustplan(@FieldMap Map<String, String> params);

    /**
     * Saves a project form; submitFormInfoData posts the form's data separately.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/form/save")
    Observable<BaseResponse> submitProjectForm(@FieldMap Map<String, String> params);

    /**
     * Creating an inspection returns ShareBean.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/inspect/create")
    Observable<BaseResponse<ShareBean>> submitProjectInspectCreate(@FieldMap Map<String, String> params);

    /**
     * Updates an invited user's inspect status.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/inspect/invite/user/status/update")
    Observable<BaseResponse> submitProjectInspectStatusUpdate(@FieldMap Map<String, String> params);

    /**
     * Finishes a site; submitSiteFinishRecovery posts to the recover path.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/finish")
    Observable<BaseResponse> submitSiteFinish(@FieldMap Map<String, String> params);

    /**
     * Counterpart of submitSiteFinish.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/recover")
    Observable<BaseResponse> submitSiteFinishRecovery(@FieldMap Map<String, String> params);

    /**
     * Saves a stoppage record.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/project/stoppage/save")
    Observable<BaseResponse> submitStopSave(@FieldMap Map<String, String> params);

    /**
     * Creates a ticket by form fields.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/ticket/create")
    Observable<BaseResponse> submitTicketCreate(@FieldMap Map<String, String> params);

    /**
     * Adds ticket progress.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/ticket/progress/create")
    Observable<BaseResponse> submitTicketProgressCreate(@FieldMap Map<String, String> params);

    /**
     * Transfers a task's executive.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/task/transfer/executive")
    Observable<BaseResponse> submitTransferExecutive(@FieldMap Map<String, String> params);

    /**
     * Registers a video upload and returns VideoTokenBean.
     */
    @FormUrlEncoded
    @POST("api/zf/v1/app/video/upload")
    Observable<BaseResponse<VideoTokenBean>> submitVideoUpload(@FieldMap Map<String, String> params);

    /**
     * Writes the fields that getOnwerUpdateBasicInfo reads.
     */
    @FormUrlEncoded
    @POST("/api/zf/v1/app/new/clue/owner/update/basic")
    Observable<BaseResponse> updateBasicInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/zf/v1/app/new/clue/owner/update/requirement")
    Observable<BaseResponse> updateRequirement(@FieldMap Map<String, String> params);
}
