package com.lorlaren.common_code.net;

import android.content.Context;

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
import com.lorlaren.common_code.bean.ClockInItemBean;
import com.lorlaren.common_code.bean.CommentListBean;
import com.lorlaren.common_code.bean.CompanyInfo;
import com.lorlaren.common_code.bean.CompanyStructBean;
import com.lorlaren.common_code.bean.ContentDetailBean;
import com.lorlaren.common_code.bean.Customer;
import com.lorlaren.common_code.bean.CustomerBean;
import com.lorlaren.common_code.bean.CustomerCsrBean;
import com.lorlaren.common_code.bean.CustomerFileBean;
import com.lorlaren.common_code.bean.CustomerInfo;
import com.lorlaren.common_code.bean.CustomerServiceUser;
import com.lorlaren.common_code.bean.CustomerSignBean;
import com.lorlaren.common_code.bean.CustomerVisit;
import com.lorlaren.common_code.bean.DecorationFileBean;
import com.lorlaren.common_code.bean.DepartmentUserBean;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.EduBean;
import com.lorlaren.common_code.bean.EduInfoBean;
import com.lorlaren.common_code.bean.Except;
import com.lorlaren.common_code.bean.Follow;
import com.lorlaren.common_code.bean.IdNamePairBean;
import com.lorlaren.common_code.bean.InspectBean;
import com.lorlaren.common_code.bean.InspectItemDiaryBean;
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
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.PriceStoreQuotaDetailBean;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;
import com.lorlaren.common_code.bean.Product;
import com.lorlaren.common_code.bean.ProductInfo;
import com.lorlaren.common_code.bean.ProductOrderBean;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectChange;
import com.lorlaren.common_code.bean.ProjectChangeSaveBean;
import com.lorlaren.common_code.bean.ProjectClassBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.bean.ProjectRemarkBean;
import com.lorlaren.common_code.bean.ProjectWarrantBean;
import com.lorlaren.common_code.bean.Reader;
import com.lorlaren.common_code.bean.RecordSheetBean;
import com.lorlaren.common_code.bean.ReplaceProductBean;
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
import com.lorlaren.common_code.bean.TransQR;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.bean.VersionLogBean;
import com.lorlaren.common_code.bean.VideoResourceLoad;
import com.lorlaren.common_code.bean.VideoTokenBean;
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
import com.lorlaren.common_code.utils.DataUtils;
import com.lorlaren.common_code.utils.sputil.LocationSPUtil;
import com.lorlaren.common_code.widget.banner.BannerItemBean;
import com.raltetor.base.common.bean.Item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's calls to the backend: each forwards to the {@link GeneralServiceApi} method of the same
 * name, runs on the io scheduler and hands the answer to the caller's observer on the main thread.
 * The bill calls add the {@code sign} header, made from their body by {@link DataUtils#getSign}.
 */
public class GeneralServiceBiz extends BaseBiz {
    private static GeneralServiceBiz instance;
    private final Retrofit retrofit;
    private final GeneralServiceApi serviceApi;

    private GeneralServiceBiz(Context context, Retrofit retrofit) {
        super(context);
        this.retrofit = retrofit;
        this.serviceApi = retrofit.create(GeneralServiceApi.class);
    }

    public static synchronized GeneralServiceBiz getInstance(Context context) {
        Retrofit retrofit = ApiClient.getRetrofit();
        if (instance == null || instance.retrofit != retrofit) {
            instance = new GeneralServiceBiz(context, retrofit);
        }
        return instance;
    }

    /**
     * Looks up the city of a Baidu city code and keeps it as the located city
     * ({@link LocationSPUtil#getBaiduCodeLocation}).
     */
    public void getCityIdBtBaiduCode(String cityCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city_code", cityCode);
        subscription = serviceApi.getCityIdBtBaiduCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<City>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponse<City> response) {
                        if ("1000".equals(response.getCode())) {
                            LocationSPUtil.saveBaiduCodeLocation(context, response.getData());
                        }
                    }
                });
    }

    public void billItemSave(BillItemSaveParam param, String version, Observer<BaseResponse> observer) {
        subscription = serviceApi.billItemSave(DataUtils.getSign(param), version, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCompanyStruct(Observer<BaseResponse<CompanyStructBean>> observer) {
        subscription = serviceApi.getCompanyStruct(new RequestParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /** The users of the company that work on the project {@code projectId}. */
    public void getCompanyUserList(String projectId, Observer<BaseResponse<List<UserBean>>> observer) {
        RequestParams params = new RequestParams();
        params.put("project_id", projectId);
        subscription = serviceApi.getCompanyUserList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getSmsTemplateList(Observer<BaseResponse<List<SmsTemplateBean>>> observer) {
        subscription = serviceApi.getSmsTemplateList(new RequestParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectReturnVisitList(RequestParams params, Observer<BaseResponse<CustomerVisit>> observer) {
        subscription = serviceApi.getProjectReturnVisitList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitAppEventLike(RequestParams params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitAppEventLike(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitAppEventComment(RequestParams params, Observer<BaseResponse<String>> observer) {
        subscription = serviceApi.submitAppEventComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getEventCommentList(RequestParams params, Observer<BaseResponse<CommentListBean>> observer) {
        subscription = serviceApi.getEventCommentList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitAppEventOwnerVisible(RequestParams params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitAppEventOwnerVisible(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getAppTaskList(RequestParams params, Observer<BaseResponse<BaseListResponseData<Workform>>> observer) {
        subscription = serviceApi.getAppTaskList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getAppTaskProgressList(RequestParams params, Observer<BaseResponse<BaseListResponseData<TaskProgress>>> observer) {
        subscription = serviceApi.getAppTaskProgressList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitAppTaskCreate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitAppTaskCreate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitAppTaskEdit(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitAppTaskEdit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitAppTaskProgressCreate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitAppTaskProgressCreate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitAppTaskProgressUpdate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitAppTaskProgressUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void confirmationSave(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.confirmationSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getInspectItem(RequestParams params, Observer<BaseResponse<List<InspectItemDiaryBean>>> observer) {
        subscription = serviceApi.getInspectItem(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void attachmentDel(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.attachmentDel(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void attachmentSave(Map<String, String> params, Observer<BaseResponse<PhotoQualityBean>> observer) {
        subscription = serviceApi.attachmentSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectInspectInfo(RequestParams params, Observer<BaseResponse<AcceptanceInfo>> observer) {
        subscription = serviceApi.getProjectInspectInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getBannerList(RequestParams params, Observer<BaseResponse<BaseListResponseData<BannerItemBean>>> observer) {
        subscription = serviceApi.getBannerList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getReleaseLogInfo(RequestParams params, Observer<BaseResponse<VersionLogBean>> observer) {
        subscription = serviceApi.getReleaseLogInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ProjectInfoBean>>> observer) {
        subscription = serviceApi.getProjectList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectMapList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ProjectInfoBean>>> observer) {
        subscription = serviceApi.getProjectMapList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getReadListData(RequestParams params, Observer<BaseResponse<BaseListResponseData<Reader>>> observer) {
        subscription = serviceApi.getReadListData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectBase(RequestParams params, Observer<BaseResponse<ProjectBase>> observer) {
        subscription = serviceApi.getProjectBase(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getInspectTplListData(RequestParams params, Observer<BaseResponse<List<InspectBean>>> observer) {
        subscription = serviceApi.getInspectTplListData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getInspectSummary(Map<String, String> params, Observer<BaseResponse<Summary>> observer) {
        subscription = serviceApi.getInspectSummary(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getRecordSheetListData(RequestParams params, Observer<BaseResponse<BaseListResponseData<RecordSheetBean>>> observer) {
        subscription = serviceApi.getRecordSheetListData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getTemplateList(RequestParams params, Observer<BaseResponse<BaseListResponseData<TemplateBean>>> observer) {
        subscription = serviceApi.getTemplateList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void projectEdit(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.projectEdit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectOwnerList(RequestParams params, Observer<BaseResponse<UserBean>> observer) {
        subscription = serviceApi.getProjectOwnerList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void projectOwnerModify(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.projectOwnerModify(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getMaterialRecordList(RequestParams params, Observer<BaseResponse<BaseListResponseData<MaterialApproachBean>>> observer) {
        subscription = serviceApi.getMaterialRecordList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void projectMatrialAdd(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.projectMatrialAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectMaterialInfo(RequestParams params, Observer<BaseResponse<MaterialDetailInfo>> observer) {
        subscription = serviceApi.getProjectMaterialInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getSortMessageListData(RequestParams params, Observer<BaseResponse<List<MessageBean>>> observer) {
        subscription = serviceApi.getSortMessageListData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectUserList(RequestParams params, Observer<BaseResponse<ServiceTeamBean>> observer) {
        subscription = serviceApi.getProjectUserList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getPageButtonList(Map<String, String> header, RequestParams params, Observer<BaseResponse<PageButtonBean>> observer) {
        subscription = serviceApi.getPageButtonList(header, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getVersionList(RequestParams params, Observer<BaseResponse<BaseListResponseData<VersionLogBean>>> observer) {
        subscription = serviceApi.getVersionList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitProjectNodeDateSet(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitProjectNodeDateSet(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitProjectChangeSave(Map<String, String> params, Observer<BaseResponse<ProjectChangeSaveBean>> observer) {
        subscription = serviceApi.submitProjectChangeSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectChangeList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ProjectChange>>> observer) {
        subscription = serviceApi.getProjectChangeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void fetchAppInfo(Observer<BaseResponse<AppInfo>> observer) {
        subscription = serviceApi.fetchAppInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void fetchEditFile(Map<String, String> params, Observer<BaseResponse<String>> observer) {
        subscription = serviceApi.fetchEditFile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getArticleInfo(RequestParams params, Observer<BaseResponse<ArticleBean>> observer) {
        subscription = serviceApi.getArticleInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getActivityList(RequestParams params, Observer<BaseResponse<List<ActivityBean>>> observer) {
        subscription = serviceApi.getActivityList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getAppEventList(RequestParams params, Observer<BaseResponse<List<DynamicBean>>> observer) {
        subscription = serviceApi.getAppEventList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCustomerInfo(RequestParams params, Observer<BaseResponse<CustomerInfo>> observer) {
        subscription = serviceApi.getCustomerInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getNodeCommentList(RequestParams params, Observer<BaseResponse<BaseListResponseData<NodeRemark>>> observer) {
        subscription = serviceApi.getNodeCommentList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitNodeCommentAdd(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitNodeCommentAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCustomerServiceUser(RequestParams params, Observer<BaseResponse<CustomerServiceUser>> observer) {
        subscription = serviceApi.getCustomerServiceUser(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getAppTaskInfo(RequestParams params, Observer<BaseResponse<TaskInfo>> observer) {
        subscription = serviceApi.getAppTaskInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getOrderNumber(RequestParams params, Observer<BaseResponse<OrderNumber>> observer) {
        subscription = serviceApi.getOrderNumber(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getAppTransInInfo(RequestParams params, Observer<BaseResponse<TransQR>> observer) {
        subscription = serviceApi.getAppTransInInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void appRegister(Map<String, String> params, Observer<BaseResponse<LoginResultBean>> observer) {
        subscription = serviceApi.appRegister(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void billAddImage(BillDelParam param, Observer<BaseResponse> observer) {
        subscription = serviceApi.billAddImage(DataUtils.getSign(param), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void billCopy(BillCopyParam param, Observer<BaseResponse<IdNamePairBean>> observer) {
        subscription = serviceApi.billCopy(DataUtils.getSign(param), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void billDel(BillDelParam param, Observer<BaseResponse> observer) {
        subscription = serviceApi.billDel(DataUtils.getSign(param), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void billItemIsSelect(String version, BillItemUpdateSelectParam param, Observer<BaseResponse> observer) {
        subscription = serviceApi.billItemIsSelect(DataUtils.getSign(param), version, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void billLabelFilter(LabelFilterParam param, Observer<BaseResponse> observer) {
        subscription = serviceApi.billLabelFilter(DataUtils.getSign(param), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void billNumUpdate(String version, NumUpdateParam param, Observer<BaseResponse> observer) {
        subscription = serviceApi.billNumUpdate(DataUtils.getSign(param), version, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void billPublish(BillDelParam param, Observer<BaseResponse> observer) {
        subscription = serviceApi.billPublish(DataUtils.getSign(param), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void billReCalc(BillDelParam param, Observer<BaseResponse<BillBriefBean>> observer) {
        subscription = serviceApi.billReCalc(DataUtils.getSign(param), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void billSave(BillSaveParam param, Observer<BaseResponse<IdNamePairBean>> observer) {
        subscription = serviceApi.billSave(DataUtils.getSign(param), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void billSelectAll(String version, ItemSelectAllParam param, Observer<BaseResponse> observer) {
        subscription = serviceApi.billSelectAll(DataUtils.getSign(param), version, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void billSpaceUpdate(UpdateSpaceParam param, Observer<BaseResponse<SpaceUpdateResult>> observer) {
        subscription = serviceApi.billSpaceUpdate(DataUtils.getSign(param), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void clientLabelSave(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.clientLabelSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void confirmOrder(Map<String, String> params, Observer<BaseResponse<OrderConfirmBean>> observer) {
        subscription = serviceApi.confirmOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void createScmOrder(Map<String, String> params, Observer<BaseResponse<OrderMain>> observer) {
        subscription = serviceApi.createScmOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void createSupplierOrder(Map<String, String> params, Observer<BaseResponse<OrderMain>> observer) {
        subscription = serviceApi.createSupplierOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void csrServiceUserAssign(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.csrServiceUserAssign(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void csrServiceUserStore(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.csrServiceUserStore(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void customerCall(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.customerCall(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void customerCheckin(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.customerCheckin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void customerEventSave(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.customerEventSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void customerModify(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.customerModify(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void customerRedeply(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.customerRedeply(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void customerRedeplyClose(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.customerRedeplyClose(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void customerUserunbind(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.customerUserunbind(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void deleteAddition(RequestParams param, Observer<BaseResponse> observer) {
        subscription = serviceApi.deleteAddition(DataUtils.getSign(param), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void fetchProjectRelationCamera(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.fetchProjectRelationCamera(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void fetchProjectUnrelationCamera(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.fetchProjectUnrelationCamera(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getAdditionListTree(RequestParams params, Observer<BaseResponse<List<AdditionTreeBean>>> observer) {
        subscription = serviceApi.getAdditionListTree(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getAppDiaryShareCode(RequestParams params, Observer<BaseResponse<ShareInfo>> observer) {
        subscription = serviceApi.getAppDiaryShareCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getAppEventCustomerList(RequestParams params, Observer<BaseResponse<List<DynamicBean>>> observer) {
        subscription = serviceApi.getAppEventCustomerList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getAppEventNodeList(RequestParams params, Observer<BaseResponse<List<DynamicBean>>> observer) {
        subscription = serviceApi.getAppEventNodeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getAppProjectNodeShareCode(RequestParams params, Observer<BaseResponse<ShareInfo>> observer) {
        subscription = serviceApi.getAppProjectNodeShareCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getAppProjectShareCode(RequestParams params, Observer<BaseResponse<ShareInfo>> observer) {
        subscription = serviceApi.getAppProjectShareCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getAttachmentFiles(RequestParams params, Observer<BaseResponse<BaseListResponseData<AttachmentFileBean>>> observer) {
        subscription = serviceApi.getAttachmentFiles(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getAttachmentList(RequestParams params, Observer<BaseResponse<DecorationFileBean>> observer) {
        subscription = serviceApi.getAttachmentList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getAttachmentSketch(RequestParams params, Observer<BaseResponse<List<PhotoQualityBean>>> observer) {
        subscription = serviceApi.getAttachmentSketch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getBillAdditionConfList(RequestParams params, Observer<BaseResponse<List<AdditionBean>>> observer) {
        subscription = serviceApi.getBillAdditionConfList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getBillAdditionList(RequestParams params, Observer<BaseResponse<List<AdditionBean>>> observer) {
        subscription = serviceApi.getBillAdditionList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getBillBriefByCode(RequestParams params, Observer<BaseResponse<BillBriefByCodeBean>> observer) {
        subscription = serviceApi.getBillBriefByCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getBillBrieflist(RequestParams params, Observer<BaseResponse<BaseListResponseData<BillBriefListBean>>> observer) {
        subscription = serviceApi.getBillBrieflist(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getBillCateList(RequestParams params, Observer<BaseResponse<List<PriceStoreSpaceBean>>> observer) {
        subscription = serviceApi.getBillCateList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getBillItemList(RequestParams params, Observer<BaseResponse<BaseListResponseData<BillItemBean>>> observer) {
        subscription = serviceApi.getBillItemList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getBillLabelList(RequestParams params, Observer<BaseResponse<List<PriceStoreSpaceBean>>> observer) {
        subscription = serviceApi.getBillLabelList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getBillSpaceList(RequestParams params, Observer<BaseResponse<List<PriceStoreSpaceBean>>> observer) {
        subscription = serviceApi.getBillSpaceList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getBuildingList(RequestParams params, Observer<BaseResponse<BaseListResponseData<BuildingBean>>> observer) {
        subscription = serviceApi.getBuildingList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getClockInListData(RequestParams params, Observer<BaseResponse<BaseListResponseData<ClockInItemBean>>> observer) {
        subscription = serviceApi.getClockInListData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCompanyList(RequestParams params, Observer<BaseResponse<List<CompanyInfo>>> observer) {
        subscription = serviceApi.getCompanyList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getConfigValue(RequestParams params, Observer<BaseResponse<List<BaseClueResponse>>> observer) {
        subscription = serviceApi.getConfigValue(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getConstructionPhotoList(RequestParams params, Observer<BaseResponse<BaseListResponseData<AttachmentFileBean>>> observer) {
        subscription = serviceApi.getConstructionPhotoList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getContentDetailInfo(RequestParams params, Observer<BaseResponse<ContentDetailBean>> observer) {
        subscription = serviceApi.getContentDetailInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getContentDetailList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ContentDetailBean>>> observer) {
        subscription = serviceApi.getContentDetailList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCsrCustomerList(RequestParams params, Observer<BaseResponse<BaseListResponseData<CustomerCsrBean>>> observer) {
        subscription = serviceApi.getCsrCustomerList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCusPerm(Map<String, String> params, Observer<BaseResponse<Integer>> observer) {
        subscription = serviceApi.getCusPerm(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCustomerFileList(RequestParams params, Observer<BaseResponse<List<CustomerFileBean>>> observer) {
        subscription = serviceApi.getCustomerFileList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCustomerFollow(RequestParams params, Observer<BaseResponse<Follow>> observer) {
        subscription = serviceApi.getCustomerFollow(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCustomerList(RequestParams params, Observer<BaseResponse<BaseListResponseData<CustomerBean>>> observer) {
        subscription = serviceApi.getCustomerList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCustomerListAll(RequestParams params, Observer<BaseResponse<BaseListResponseData<CustomerBean>>> observer) {
        subscription = serviceApi.getCustomerListAll(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCustomerOptionList(RequestParams params, Observer<BaseResponse<BaseListResponseData<Client>>> observer) {
        subscription = serviceApi.getCustomerOptionList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCustomerOrderList(RequestParams params, Observer<BaseResponse<BaseListResponseData<AssignListBean>>> observer) {
        subscription = serviceApi.getCustomerOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCustomerSignList(RequestParams params, Observer<BaseResponse<BaseListResponseData<CustomerSignBean>>> observer) {
        subscription = serviceApi.getCustomerSignList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCustomerStructInfo(RequestParams params, Observer<BaseResponse<StructInfo>> observer) {
        subscription = serviceApi.getCustomerStructInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getCustomerTaskFormValue(RequestParams params, Observer<BaseResponse<StructInfo>> observer) {
        subscription = serviceApi.getCustomerTaskFormValue(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getDepartmentSearchUsers(RequestParams params, Observer<BaseResponse<List<UserBean>>> observer) {
        subscription = serviceApi.getDepartmentSearchUsers(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getDepartmentUserList(RequestParams params, Observer<BaseResponse<List<DepartmentUserBean>>> observer) {
        subscription = serviceApi.getDepartmentUserList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getDepartmentUsers(RequestParams params, Observer<BaseResponse<List<DepartmentUserBean>>> observer) {
        subscription = serviceApi.getDepartmentUsers(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getDepartmentUsersSearch(RequestParams params, Observer<BaseResponse<List<UserBean>>> observer) {
        subscription = serviceApi.getDepartmentUsersSearch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getDynamicEventInfo(RequestParams params, Observer<BaseResponse<DynamicBean>> observer) {
        subscription = serviceApi.getDynamicEventInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getEduLinkList(RequestParams params, Observer<BaseResponse<BaseListResponseData<LinkCaseBean>>> observer) {
        subscription = serviceApi.getEduLinkList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getEduList(RequestParams params, Observer<BaseResponse<BaseListResponseData<EduBean>>> observer) {
        subscription = serviceApi.getEduList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getOrderAcceptList(RequestParams params, Observer<BaseResponse<BaseListResponseData<OrderItemBean>>> observer) {
        subscription = serviceApi.getOrderAcceptList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getOrderClassList(RequestParams params, Observer<BaseResponse<List<ProjectClassBean>>> observer) {
        subscription = serviceApi.getOrderClassList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getOrderContactInfo(RequestParams params, Observer<BaseResponse<OrderContactInfo>> observer) {
        subscription = serviceApi.getOrderContactInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getOrderDetailInfo(RequestParams params, Observer<BaseResponse<SubOrderDetailBean>> observer) {
        subscription = serviceApi.getOrderDetailInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getOrderDetailList(RequestParams params, Observer<BaseResponse<BaseListResponseData<CirculationRecord>>> observer) {
        subscription = serviceApi.getOrderDetailList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getOrderProductList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ProductOrderBean>>> observer) {
        subscription = serviceApi.getOrderProductList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getOrderSpaceList(RequestParams params, Observer<BaseResponse<List<OrderSpaceBean>>> observer) {
        subscription = serviceApi.getOrderSpaceList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getOwnerMsgNoticeList(RequestParams params, Observer<BaseResponse<BaseListResponseData<MessageBean>>> observer) {
        subscription = serviceApi.getOwnerMsgNoticeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getPermDepUserList(RequestParams params, Observer<BaseResponse<List<DepartmentUserBean>>> observer) {
        subscription = serviceApi.getPermDepUserList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getPermUserList(RequestParams params, Observer<BaseResponse<List<UserBean>>> observer) {
        subscription = serviceApi.getPermUserList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getPriceLastPriceId(RequestParams params, Observer<BaseResponse> observer) {
        subscription = serviceApi.getPriceLastPriceId(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getPriceStoreQuotaDetailList(RequestParams params, Observer<BaseResponse<List<PriceStoreQuotaDetailBean>>> observer) {
        subscription = serviceApi.getPriceStoreQuotaDetailList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProductOriginalInfo(RequestParams params, Observer<BaseResponse<ProductOriginalInfo>> observer) {
        subscription = serviceApi.getProductOriginalInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProductPrdInfo(RequestParams params, Observer<BaseResponse<ProductInfo>> observer) {
        subscription = serviceApi.getProductPrdInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProductSpuList(RequestParams params, Observer<BaseResponse<BaseListResponseData<Product>>> observer) {
        subscription = serviceApi.getProductSpuList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectCameraConfig(RequestParams params, Observer<BaseResponse<List<Item>>> observer) {
        subscription = serviceApi.getProjectCameraConfig(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectCameraInfo(RequestParams params, Observer<BaseResponse<MonitorInfo>> observer) {
        subscription = serviceApi.getProjectCameraInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectCameraList(RequestParams params, Observer<BaseResponse<BaseListResponseData<Monitor>>> observer) {
        subscription = serviceApi.getProjectCameraList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectChangeInfo(RequestParams params, Observer<BaseResponse<ProjectChange>> observer) {
        subscription = serviceApi.getProjectChangeInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectCustomerList(RequestParams params, Observer<BaseResponse<BaseListResponseData<Customer>>> observer) {
        subscription = serviceApi.getProjectCustomerList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectDiaryImgList(RequestParams params, Observer<BaseResponse<List<PhotoQualityBean>>> observer) {
        subscription = serviceApi.getProjectDiaryImgList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectExceptDate(RequestParams params, Observer<BaseResponse<List<Except>>> observer) {
        subscription = serviceApi.getProjectExceptDate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectInfo(RequestParams params, Observer<BaseResponse<ProjectInfoBean>> observer) {
        subscription = serviceApi.getProjectInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectInspectItemList(RequestParams params, Observer<BaseResponse<List<AcceptanceNode>>> observer) {
        subscription = serviceApi.getProjectInspectItemList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectInspectList(RequestParams params, Observer<BaseResponse<BaseListResponseData<Acceptance>>> observer) {
        subscription = serviceApi.getProjectInspectList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectNodeInfo(RequestParams params, Observer<BaseResponse<ProjectNodeInfo>> observer) {
        subscription = serviceApi.getProjectNodeInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectNodeList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ProjectNodeInfo>>> observer) {
        subscription = serviceApi.getProjectNodeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectNodeStandard(RequestParams params, Observer<BaseResponse<ProjectNodeInfo>> observer) {
        subscription = serviceApi.getProjectNodeStandard(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectReviewsList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ProjectRemarkBean>>> observer) {
        subscription = serviceApi.getProjectReviewsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectSheetList(RequestParams params, Observer<BaseResponse<BaseListResponseData<RecordSheetBean>>> observer) {
        subscription = serviceApi.getProjectSheetList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectStageNode(RequestParams params, Observer<BaseResponse<List<StageNodeBean>>> observer) {
        subscription = serviceApi.getProjectStageNode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getProjectWarrantList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ProjectWarrantBean>>> observer) {
        subscription = serviceApi.getProjectWarrantList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getRedeployUserList(RequestParams params, Observer<BaseResponse<List<UserBean>>> observer) {
        subscription = serviceApi.getRedeployUserList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getRepItemBrandList(RequestParams params, Observer<BaseResponse<List<Integer>>> observer) {
        subscription = serviceApi.getRepItemBrandList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getReplaceProductList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ReplaceProductBean>>> observer) {
        subscription = serviceApi.getReplaceProductList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getSaleEduInfo(RequestParams params, Observer<BaseResponse<EduInfoBean>> observer) {
        subscription = serviceApi.getSaleEduInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getServiceReviewsList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ServiceRemarkBean>>> observer) {
        subscription = serviceApi.getServiceReviewsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getStopInfo(RequestParams params, Observer<BaseResponse<StopInfoBean>> observer) {
        subscription = serviceApi.getStopInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getStopRecordListData(RequestParams params, Observer<BaseResponse<BaseListResponseData<StopRecordBean>>> observer) {
        subscription = serviceApi.getStopRecordListData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getSubjectInfo(RequestParams params, Observer<BaseResponse<SubjectInfo>> observer) {
        subscription = serviceApi.getSubjectInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getSubjectList(RequestParams params, Observer<BaseResponse<BaseListResponseData<CaseBean>>> observer) {
        subscription = serviceApi.getSubjectList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getSubjectPhotoInfo(RequestParams params, Observer<BaseResponse<SubjectPhotoInfo>> observer) {
        subscription = serviceApi.getSubjectPhotoInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getSupTypeList(RequestParams params, Observer<BaseResponse<List<Item>>> observer) {
        subscription = serviceApi.getSupTypeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getSupplierList(RequestParams params, Observer<BaseResponse<List<SupplierBean>>> observer) {
        subscription = serviceApi.getSupplierList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getSupplierOrderList(RequestParams params, Observer<BaseResponse<List<OrderBean>>> observer) {
        subscription = serviceApi.getSupplierOrderList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getSupplierUserList(RequestParams params, Observer<BaseResponse<BaseListResponseData<UserBean>>> observer) {
        subscription = serviceApi.getSupplierUserList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getTaskUnfinishNum(RequestParams params, Observer<BaseResponse<TaskUnFinishBean>> observer) {
        subscription = serviceApi.getTaskUnfinishNum(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getTempSpaceList(RequestParams params, Observer<BaseResponse<List<PriceStoreSpaceBean>>> observer) {
        subscription = serviceApi.getTempSpaceList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getTicketInfo(RequestParams params, Observer<BaseResponse<TicketBean>> observer) {
        subscription = serviceApi.getTicketInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getTicketProgressList(RequestParams params, Observer<BaseResponse<BaseListResponseData<TicketProgress>>> observer) {
        subscription = serviceApi.getTicketProgressList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getTodoList(RequestParams params, Observer<BaseResponse<List<TaskBean>>> observer) {
        subscription = serviceApi.getTodoList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getUploadToken(RequestParams params, Observer<BaseResponse<VideoTokenBean>> observer) {
        subscription = serviceApi.getUploadToken(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getVideoInfo(RequestParams params, Observer<BaseResponse<String>> observer) {
        subscription = serviceApi.getVideoInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getVideoResourceLoad(RequestParams params, Observer<BaseResponse<VideoResourceLoad>> observer) {
        subscription = serviceApi.getVideoResourceLoad(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getVideoToken(RequestParams params, Observer<BaseResponse<VideoTokenBean>> observer) {
        subscription = serviceApi.getVideoToken(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void orderChange(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.orderChange(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void orderInfoUpdate(Map<String, String> params, Observer<BaseResponse<OrderContactInfo>> observer) {
        subscription = serviceApi.orderInfoUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void orderSpaceCreate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.orderSpaceCreate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void orderSpaceDelete(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.orderSpaceDelete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void orderSpaceUpdate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.orderSpaceUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void projectDiaryDel(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.projectDiaryDel(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void projectDiarySave(Map<String, String> params, Observer<BaseResponse<ShareBean>> observer) {
        subscription = serviceApi.projectDiarySave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void projectPlaceOrder(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.projectPlaceOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void projectPlanApply(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.projectPlanApply(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void projectSave(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.projectSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void projectWarrantAdd(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.projectWarrantAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void putProjectCameraDelete(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.putProjectCameraDelete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void putProjectCameraMirror(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.putProjectCameraMirror(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void putProjectCameraStart(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.putProjectCameraStart(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void putProjectCameraStop(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.putProjectCameraStop(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void putProjectCameraUpdate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.putProjectCameraUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void sendCustomerSms(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.sendCustomerSms(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitAddAddition(RequestParams param, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitAddAddition(DataUtils.getSign(param), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitAddSpace(AddSpaceParam param, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitAddSpace(DataUtils.getSign(param), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitAppExecStatusUpdate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitAppExecStatusUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitClientReader(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitClientReader(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitClockIn(Map<String, String> params, Observer<BaseResponse<SignInResultBean>> observer) {
        subscription = serviceApi.submitClockIn(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitCommonSetread(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitCommonSetread(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitContractDate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitContractDate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitCopySpace(RequestParams param, Observer<BaseResponse<SpaceUpdateResult>> observer) {
        subscription = serviceApi.submitCopySpace(DataUtils.getSign(param), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitCustomerEdit(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitCustomerEdit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitCustomerSave(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitCustomerSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitDeleteSheet(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitDeleteSheet(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitDeleteSpace(DeleteSpaceParam param, Observer<BaseResponse<SpaceUpdateResult>> observer) {
        subscription = serviceApi.submitDeleteSpace(DataUtils.getSign(param), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitInspectCheckItemSave(Map<String, String> params, Observer<BaseResponse<Batch>> observer) {
        subscription = serviceApi.submitInspectCheckItemSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitInspectDiaryPublish(Map<String, String> params, Observer<BaseResponse<ShareBean>> observer) {
        subscription = serviceApi.submitInspectDiaryPublish(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitInspectSave(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitInspectSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitOrderProductAccept(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitOrderProductAccept(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitOrderReplaceProduct(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitOrderReplaceProduct(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitProjectCameraAdd(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitProjectCameraAdd(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitProjectChangeAdjustplan(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitProjectChangeAdjustplan(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitProjectInspectCreate(Map<String, String> params, Observer<BaseResponse<ShareBean>> observer) {
        subscription = serviceApi.submitProjectInspectCreate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitProjectInspectStatusUpdate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitProjectInspectStatusUpdate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitStopSave(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitStopSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitTicketCreate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitTicketCreate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitTicketProgressCreate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitTicketProgressCreate(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitTransferExecutive(Map<String, String> params, Observer<BaseResponse> observer) {
        subscription = serviceApi.submitTransferExecutive(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void submitVideoUpload(Map<String, String> params, Observer<BaseResponse<VideoTokenBean>> observer) {
        subscription = serviceApi.submitVideoUpload(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
