/*
 * Wraps a single GeneralServiceApi proxy, created from the Retrofit that ApiClient hands out, with
 * one method per endpoint. getInstance rebuilds the object whenever ApiClient returns a different
 * Retrofit, so an instance a caller keeps keeps using the old base URL. Each call builds its
 * Observable from its arguments. The private subscribe method starts it at once on the io
 * scheduler, delivers on the main thread and stores the Subscription in the inherited subscription
 * field. The signed calls compute a sign from their param with DataUtils.getSign.
 * getCityIdBtBaiduCode alone handles its own response, saving the city instead of taking an
 * observer.
 */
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
import com.lorlaren.common_code.bean.ConstructionCalendarInfo;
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
import com.lorlaren.common_code.bean.FormInfoBean;
import com.lorlaren.common_code.bean.IdNamePairBean;
import com.lorlaren.common_code.bean.IndexNodeInfo;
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
import com.lorlaren.common_code.bean.ProjectCopyBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.bean.ProjectRemarkBean;
import com.lorlaren.common_code.bean.ProjectWarrantBean;
import com.lorlaren.common_code.bean.QRcodeBean;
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
import com.lorlaren.common_code.bean.TransOut;
import com.lorlaren.common_code.bean.TransQR;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.bean.UserCardInfo;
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
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DataUtils;
import com.lorlaren.common_code.utils.sputil.LocationSPUtil;
import com.lorlaren.common_code.widget.banner.BannerItemBean;
import com.raltetor.base.common.bean.Item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's calls to the backend: each forwards to the {@link GeneralServiceApi} method of the same
 * name, runs on the io scheduler and hands the answer to the caller's observer on the main thread.
 * The bill calls add the {@code sign} header, made from their body by {@link DataUtils#getSign}.
 */
public class GeneralServiceBiz extends BaseBiz {
    /**
     * The shared instance. It is replaced, not changed in place, when the Retrofit changes.
     */
    private static GeneralServiceBiz instance;
    /**
     * Kept so that getInstance can tell, by identity, whether ApiClient has built a new client
     * since this instance was made.
     */
    private final Retrofit retrofit;
    /**
     * The proxy whose methods turn the arguments into requests against retrofit's base URL.
     */
    private final GeneralServiceApi serviceApi;

    /**
     * The context goes to BaseBiz; getCityIdBtBaiduCode later reads it back through the inherited
     * context field.
     */
    private GeneralServiceBiz(Context context, Retrofit retrofit) {
        super(context);
        this.retrofit = retrofit;
        this.serviceApi = retrofit.create(GeneralServiceApi.class);
    }

    /**
     * Compares Retrofit instances by reference. ApiClient returns the same one until
     * RunTimeConstant.BASE_URL changes, so a URL switch yields a new biz here. A later caller's
     * context is ignored unless a new instance is made, so the kept context comes from the call
     * that built it.
     */
    public static synchronized GeneralServiceBiz getInstance(Context context) {
        Retrofit retrofit = ApiClient.getRetrofit();
        if (instance == null || instance.retrofit != retrofit) {
            instance = new GeneralServiceBiz(context, retrofit);
        }
        return instance;
    }

    /**
     * Subscribing starts the request right away. Each call overwrites the inherited subscription
     * field, so it refers only to the latest request, and replacing the reference does not
     * unsubscribe earlier ones. Network failures reach observer.onError, and so do non-2xx HTTP
     * answers under RxJavaCallAdapterFactory. A 2xx answer goes to onNext whatever its code field
     * says.
     */
    private <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Looks up the city of a Baidu city code and keeps it as the located city
     * ({@link LocationSPUtil#getBaiduCodeLocation}).
     */
    public void getCityIdBtBaiduCode(String cityCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city_code", cityCode);
        // The observer here is internal: failures and completion are dropped, and the caller
        // learns nothing of the outcome.
        subscribe(serviceApi.getCityIdBtBaiduCode(params), new Observer<BaseResponse<City>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<City> response) {
                // Only a code equal to Constants.RESPONSE_OK saves the city. Any other answer
                // leaves the stored location as it was.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    LocationSPUtil.saveBaiduCodeLocation(context, response.getData());
                }
            }
        });
    }

    /**
     * The sign is computed now from param, but the body is serialized when the request runs on the
     * io thread, so param must not change after this call. Here version follows param; the other
     * versioned bill calls take it first.
     */
    public void billItemSave(BillItemSaveParam param, String version, Observer<BaseResponse> observer) {
        subscribe(serviceApi.billItemSave(DataUtils.getSign(param), version, param), observer);
    }

    public void getCompanyStruct(Observer<BaseResponse<CompanyStructBean>> observer) {
        // Carries no params of its own; any common values come from the client's interceptor.
        subscribe(serviceApi.getCompanyStruct(new RequestParams()), observer);
    }

    /** The users of the company that work on the project {@code projectId}. */
    public void getCompanyUserList(String projectId, Observer<BaseResponse<List<UserBean>>> observer) {
        // projectId is put into the params as given, with no check.
        RequestParams params = new RequestParams();
        params.put("project_id", projectId);
        subscribe(serviceApi.getCompanyUserList(params), observer);
    }

    public void getSmsTemplateList(Observer<BaseResponse<List<SmsTemplateBean>>> observer) {
        // Takes no caller params, and the templates arrive as a plain list rather than a page
        // wrapper.
        subscribe(serviceApi.getSmsTemplateList(new RequestParams()), observer);
    }

    /**
     * The caller builds the params. The data is a single CustomerVisit, not a list type.
     */
    public void getProjectReturnVisitList(RequestParams params, Observer<BaseResponse<CustomerVisit>> observer) {
        subscribe(serviceApi.getProjectReturnVisitList(params), observer);
    }

    /**
     * Write calls like this take a plain Map. The raw BaseResponse gives the observer no typed
     * data, only the envelope.
     */
    public void submitProjectReturnVisitSave(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitProjectReturnVisitSave(params), observer);
    }

    /**
     * A write that takes RequestParams instead of a Map; the result is an untyped BaseResponse.
     */
    public void submitAppEventLike(RequestParams params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitAppEventLike(params), observer);
    }

    /**
     * On success the data is delivered as a String, unlike the neighbouring writes.
     */
    public void submitAppEventComment(RequestParams params, Observer<BaseResponse<String>> observer) {
        subscribe(serviceApi.submitAppEventComment(params), observer);
    }

    /**
     * The comments come wrapped in one CommentListBean.
     */
    public void getEventCommentList(RequestParams params, Observer<BaseResponse<CommentListBean>> observer) {
        subscribe(serviceApi.getEventCommentList(params), observer);
    }

    public void submitAppEventOwnerVisible(RequestParams params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitAppEventOwnerVisible(params), observer);
    }

    /**
     * The data is a page wrapper of Workform items.
     */
    public void getAppTaskList(RequestParams params, Observer<BaseResponse<BaseListResponseData<Workform>>> observer) {
        subscribe(serviceApi.getAppTaskList(params), observer);
    }

    /**
     * Same wrapper shape as the task list, holding TaskProgress items.
     */
    public void getAppTaskProgressList(RequestParams params, Observer<BaseResponse<BaseListResponseData<TaskProgress>>> observer) {
        subscribe(serviceApi.getAppTaskProgressList(params), observer);
    }

    /**
     * Create and edit take the same Map shape; the caller decides which fields go in.
     */
    public void submitAppTaskCreate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitAppTaskCreate(params), observer);
    }

    public void submitAppTaskEdit(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitAppTaskEdit(params), observer);
    }

    /**
     * Progress create and update both answer with an untyped BaseResponse.
     */
    public void submitAppTaskProgressCreate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitAppTaskProgressCreate(params), observer);
    }

    public void submitAppTaskProgressUpdate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitAppTaskProgressUpdate(params), observer);
    }

    public void confirmationSave(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.confirmationSave(params), observer);
    }

    /**
     * The check items arrive as a plain list, with no paging wrapper.
     */
    public void getInspectItem(RequestParams params, Observer<BaseResponse<List<InspectItemDiaryBean>>> observer) {
        subscribe(serviceApi.getInspectItem(params), observer);
    }

    /**
     * Deleting answers untyped, while attachmentSave below returns a PhotoQualityBean.
     */
    public void attachmentDel(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.attachmentDel(params), observer);
    }

    /**
     * One of the few Map writes whose answer carries typed data.
     */
    public void attachmentSave(Map<String, String> params, Observer<BaseResponse<PhotoQualityBean>> observer) {
        subscribe(serviceApi.attachmentSave(params), observer);
    }

    /**
     * The data is one AcceptanceInfo object.
     */
    public void getProjectInspectInfo(RequestParams params, Observer<BaseResponse<AcceptanceInfo>> observer) {
        subscribe(serviceApi.getProjectInspectInfo(params), observer);
    }

    /**
     * The banners come as a page wrapper of BannerItemBean.
     */
    public void getBannerList(RequestParams params, Observer<BaseResponse<BaseListResponseData<BannerItemBean>>> observer) {
        subscribe(serviceApi.getBannerList(params), observer);
    }

    /**
     * The data is a single VersionLogBean; getVersionList returns a page of the same type.
     */
    public void getReleaseLogInfo(RequestParams params, Observer<BaseResponse<VersionLogBean>> observer) {
        subscribe(serviceApi.getReleaseLogInfo(params), observer);
    }

    /**
     * Shares its result type with getProjectMapList; the two differ only by the api method called.
     */
    public void getProjectList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ProjectInfoBean>>> observer) {
        subscribe(serviceApi.getProjectList(params), observer);
    }

    public void getProjectMapList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ProjectInfoBean>>> observer) {
        subscribe(serviceApi.getProjectMapList(params), observer);
    }

    /**
     * Readers come paged in BaseListResponseData.
     */
    public void getReadListData(RequestParams params, Observer<BaseResponse<BaseListResponseData<Reader>>> observer) {
        subscribe(serviceApi.getReadListData(params), observer);
    }

    public void getProjectBase(RequestParams params, Observer<BaseResponse<ProjectBase>> observer) {
        subscribe(serviceApi.getProjectBase(params), observer);
    }

    /**
     * The templates come as a plain list of InspectBean.
     */
    public void getInspectTplListData(RequestParams params, Observer<BaseResponse<List<InspectBean>>> observer) {
        subscribe(serviceApi.getInspectTplListData(params), observer);
    }

    /**
     * A read that takes a Map rather than RequestParams, returning one Summary.
     */
    public void getInspectSummary(Map<String, String> params, Observer<BaseResponse<Summary>> observer) {
        subscribe(serviceApi.getInspectSummary(params), observer);
    }

    /**
     * Same result type as getProjectSheetList further down.
     */
    public void getRecordSheetListData(RequestParams params, Observer<BaseResponse<BaseListResponseData<RecordSheetBean>>> observer) {
        subscribe(serviceApi.getRecordSheetListData(params), observer);
    }

    public void getTemplateList(RequestParams params, Observer<BaseResponse<BaseListResponseData<TemplateBean>>> observer) {
        subscribe(serviceApi.getTemplateList(params), observer);
    }

    public void projectEdit(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.projectEdit(params), observer);
    }

    /**
     * The data is typed as one UserBean, not a list.
     */
    public void getProjectOwnerList(RequestParams params, Observer<BaseResponse<UserBean>> observer) {
        subscribe(serviceApi.getProjectOwnerList(params), observer);
    }

    public void projectOwnerModify(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.projectOwnerModify(params), observer);
    }

    /**
     * The material records arrive paged; projectMatrialAdd and getProjectMaterialInfo below act on
     * single records.
     */
    public void getMaterialRecordList(RequestParams params, Observer<BaseResponse<BaseListResponseData<MaterialApproachBean>>> observer) {
        subscribe(serviceApi.getMaterialRecordList(params), observer);
    }

    public void projectMatrialAdd(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.projectMatrialAdd(params), observer);
    }

    public void getProjectMaterialInfo(RequestParams params, Observer<BaseResponse<MaterialDetailInfo>> observer) {
        subscribe(serviceApi.getProjectMaterialInfo(params), observer);
    }

    /**
     * A plain list of MessageBean, while getMessageTypeList returns the same type paged.
     */
    public void getSortMessageListData(RequestParams params, Observer<BaseResponse<List<MessageBean>>> observer) {
        subscribe(serviceApi.getSortMessageListData(params), observer);
    }

    public void getMessageTypeList(RequestParams params, Observer<BaseResponse<BaseListResponseData<MessageBean>>> observer) {
        subscribe(serviceApi.getMessageTypeList(params), observer);
    }

    public void submitMessageReader(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitMessageReader(params), observer);
    }

    /**
     * The data is one ServiceTeamBean.
     */
    public void getProjectUserList(RequestParams params, Observer<BaseResponse<ServiceTeamBean>> observer) {
        subscribe(serviceApi.getProjectUserList(params), observer);
    }

    /**
     * The only call here with a caller-supplied header map, which is passed to the api method
     * along with params.
     */
    public void getPageButtonList(Map<String, String> header, RequestParams params, Observer<BaseResponse<PageButtonBean>> observer) {
        subscribe(serviceApi.getPageButtonList(header, params), observer);
    }

    public void getVersionList(RequestParams params, Observer<BaseResponse<BaseListResponseData<VersionLogBean>>> observer) {
        subscribe(serviceApi.getVersionList(params), observer);
    }

    /**
     * The node date goes in a Map; the answer is untyped.
     */
    public void submitProjectNodeDateSet(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitProjectNodeDateSet(params), observer);
    }

    /**
     * The save returns a ProjectChangeSaveBean rather than a bare envelope.
     */
    public void submitProjectChangeSave(Map<String, String> params, Observer<BaseResponse<ProjectChangeSaveBean>> observer) {
        subscribe(serviceApi.submitProjectChangeSave(params), observer);
    }

    public void getProjectChangeList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ProjectChange>>> observer) {
        subscribe(serviceApi.getProjectChangeList(params), observer);
    }

    /**
     * Takes no params at all; the api method is called with no arguments.
     */
    public void fetchAppInfo(Observer<BaseResponse<AppInfo>> observer) {
        subscribe(serviceApi.fetchAppInfo(), observer);
    }

    /**
     * A Map-based call whose data comes back as a String.
     */
    public void fetchEditFile(Map<String, String> params, Observer<BaseResponse<String>> observer) {
        subscribe(serviceApi.fetchEditFile(params), observer);
    }

    public void getArticleInfo(RequestParams params, Observer<BaseResponse<ArticleBean>> observer) {
        subscribe(serviceApi.getArticleInfo(params), observer);
    }

    /**
     * Activities come as a plain list, not paged.
     */
    public void getActivityList(RequestParams params, Observer<BaseResponse<List<ActivityBean>>> observer) {
        subscribe(serviceApi.getActivityList(params), observer);
    }

    /**
     * One of three calls returning a plain list of DynamicBean; getAppEventCustomerList and
     * getAppEventNodeList are the others.
     */
    public void getAppEventList(RequestParams params, Observer<BaseResponse<List<DynamicBean>>> observer) {
        subscribe(serviceApi.getAppEventList(params), observer);
    }

    public void getCustomerInfo(RequestParams params, Observer<BaseResponse<CustomerInfo>> observer) {
        subscribe(serviceApi.getCustomerInfo(params), observer);
    }

    /**
     * Node comments come paged, and submitNodeCommentAdd adds one from a Map.
     */
    public void getNodeCommentList(RequestParams params, Observer<BaseResponse<BaseListResponseData<NodeRemark>>> observer) {
        subscribe(serviceApi.getNodeCommentList(params), observer);
    }

    public void submitNodeCommentAdd(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitNodeCommentAdd(params), observer);
    }

    public void getCustomerServiceUser(RequestParams params, Observer<BaseResponse<CustomerServiceUser>> observer) {
        subscribe(serviceApi.getCustomerServiceUser(params), observer);
    }

    public void getAppTaskInfo(RequestParams params, Observer<BaseResponse<TaskInfo>> observer) {
        subscribe(serviceApi.getAppTaskInfo(params), observer);
    }

    /**
     * The data is one OrderNumber.
     */
    public void getOrderNumber(RequestParams params, Observer<BaseResponse<OrderNumber>> observer) {
        subscribe(serviceApi.getOrderNumber(params), observer);
    }

    /**
     * The in step reads a TransQR, and putAppTransOutInfo answers with a TransOut.
     */
    public void getAppTransInInfo(RequestParams params, Observer<BaseResponse<TransQR>> observer) {
        subscribe(serviceApi.getAppTransInInfo(params), observer);
    }

    public void putAppTransOutInfo(Map<String, String> params, Observer<BaseResponse<TransOut>> observer) {
        subscribe(serviceApi.putAppTransOutInfo(params), observer);
    }

    /**
     * Sends the transfer data with an untyped answer.
     */
    public void putAppTransData(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.putAppTransData(params), observer);
    }

    public void getUserCardInfo(RequestParams params, Observer<BaseResponse<UserCardInfo>> observer) {
        subscribe(serviceApi.getUserCardInfo(params), observer);
    }

    /**
     * Registration answers with a LoginResultBean.
     */
    public void appRegister(Map<String, String> params, Observer<BaseResponse<LoginResultBean>> observer) {
        subscribe(serviceApi.appRegister(params), observer);
    }

    /**
     * Signed like the other bill calls, but it reuses BillDelParam as its body.
     */
    public void billAddImage(BillDelParam param, Observer<BaseResponse> observer) {
        subscribe(serviceApi.billAddImage(DataUtils.getSign(param), param), observer);
    }

    /**
     * Signed. The answer pairs an id with a name in IdNamePairBean.
     */
    public void billCopy(BillCopyParam param, Observer<BaseResponse<IdNamePairBean>> observer) {
        subscribe(serviceApi.billCopy(DataUtils.getSign(param), param), observer);
    }

    /**
     * Signed from the BillDelParam, with no version argument.
     */
    public void billDel(BillDelParam param, Observer<BaseResponse> observer) {
        subscribe(serviceApi.billDel(DataUtils.getSign(param), param), observer);
    }

    /**
     * version comes before param here, the reverse of billItemSave.
     */
    public void billItemIsSelect(String version, BillItemUpdateSelectParam param, Observer<BaseResponse> observer) {
        subscribe(serviceApi.billItemIsSelect(DataUtils.getSign(param), version, param), observer);
    }

    /**
     * Signed from the LabelFilterParam; the answer is untyped.
     */
    public void billLabelFilter(LabelFilterParam param, Observer<BaseResponse> observer) {
        subscribe(serviceApi.billLabelFilter(DataUtils.getSign(param), param), observer);
    }

    /**
     * version first, then the NumUpdateParam the sign is made from.
     */
    public void billNumUpdate(String version, NumUpdateParam param, Observer<BaseResponse> observer) {
        subscribe(serviceApi.billNumUpdate(DataUtils.getSign(param), version, param), observer);
    }

    /**
     * Shares BillDelParam with billDel and billAddImage.
     */
    public void billPublish(BillDelParam param, Observer<BaseResponse> observer) {
        subscribe(serviceApi.billPublish(DataUtils.getSign(param), param), observer);
    }

    /**
     * Signed like billDel, but the answer carries a BillBriefBean.
     */
    public void billReCalc(BillDelParam param, Observer<BaseResponse<BillBriefBean>> observer) {
        subscribe(serviceApi.billReCalc(DataUtils.getSign(param), param), observer);
    }

    /**
     * Answers with an IdNamePairBean, like billCopy.
     */
    public void billSave(BillSaveParam param, Observer<BaseResponse<IdNamePairBean>> observer) {
        subscribe(serviceApi.billSave(DataUtils.getSign(param), param), observer);
    }

    /**
     * version first; the sign covers only param, not version.
     */
    public void billSelectAll(String version, ItemSelectAllParam param, Observer<BaseResponse> observer) {
        subscribe(serviceApi.billSelectAll(DataUtils.getSign(param), version, param), observer);
    }

    /**
     * The answer is a SpaceUpdateResult, the type the space calls below also use.
     */
    public void billSpaceUpdate(UpdateSpaceParam param, Observer<BaseResponse<SpaceUpdateResult>> observer) {
        subscribe(serviceApi.billSpaceUpdate(DataUtils.getSign(param), param), observer);
    }

    public void clientLabelSave(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.clientLabelSave(params), observer);
    }

    /**
     * The data is an OrderConfirmBean.
     */
    public void confirmOrder(Map<String, String> params, Observer<BaseResponse<OrderConfirmBean>> observer) {
        subscribe(serviceApi.confirmOrder(params), observer);
    }

    /**
     * Both order creations answer with an OrderMain.
     */
    public void createScmOrder(Map<String, String> params, Observer<BaseResponse<OrderMain>> observer) {
        subscribe(serviceApi.createScmOrder(params), observer);
    }

    public void createSupplierOrder(Map<String, String> params, Observer<BaseResponse<OrderMain>> observer) {
        subscribe(serviceApi.createSupplierOrder(params), observer);
    }

    /**
     * Assign and store both take Maps and answer untyped.
     */
    public void csrServiceUserAssign(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.csrServiceUserAssign(params), observer);
    }

    public void csrServiceUserStore(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.csrServiceUserStore(params), observer);
    }

    public void customerCall(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.customerCall(params), observer);
    }

    /**
     * Sends the Map as given; the answer is untyped.
     */
    public void customerCheckin(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.customerCheckin(params), observer);
    }

    public void customerEventSave(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.customerEventSave(params), observer);
    }

    public void customerModify(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.customerModify(params), observer);
    }

    /**
     * customerRedeply and customerRedeplyClose share the Map shape and untyped answer.
     */
    public void customerRedeply(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.customerRedeply(params), observer);
    }

    public void customerRedeplyClose(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.customerRedeplyClose(params), observer);
    }

    public void customerUserunbind(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.customerUserunbind(params), observer);
    }

    /**
     * Signs a RequestParams rather than a param bean, like submitAddAddition and submitCopySpace.
     */
    public void deleteAddition(RequestParams param, Observer<BaseResponse> observer) {
        subscribe(serviceApi.deleteAddition(DataUtils.getSign(param), param), observer);
    }

    /**
     * Relating and unrelating a camera both take Maps with untyped answers.
     */
    public void fetchProjectRelationCamera(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.fetchProjectRelationCamera(params), observer);
    }

    public void fetchProjectUnrelationCamera(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.fetchProjectUnrelationCamera(params), observer);
    }

    /**
     * The tree comes as a plain list of AdditionTreeBean.
     */
    public void getAdditionListTree(RequestParams params, Observer<BaseResponse<List<AdditionTreeBean>>> observer) {
        subscribe(serviceApi.getAdditionListTree(params), observer);
    }

    /**
     * One of three calls answering with ShareInfo; the others are for a project node and a
     * project.
     */
    public void getAppDiaryShareCode(RequestParams params, Observer<BaseResponse<ShareInfo>> observer) {
        subscribe(serviceApi.getAppDiaryShareCode(params), observer);
    }

    public void getAppEventCustomerList(RequestParams params, Observer<BaseResponse<List<DynamicBean>>> observer) {
        subscribe(serviceApi.getAppEventCustomerList(params), observer);
    }

    public void getAppEventNodeList(RequestParams params, Observer<BaseResponse<List<DynamicBean>>> observer) {
        subscribe(serviceApi.getAppEventNodeList(params), observer);
    }

    public void getAppProjectNodeShareCode(RequestParams params, Observer<BaseResponse<ShareInfo>> observer) {
        subscribe(serviceApi.getAppProjectNodeShareCode(params), observer);
    }

    public void getAppProjectShareCode(RequestParams params, Observer<BaseResponse<ShareInfo>> observer) {
        subscribe(serviceApi.getAppProjectShareCode(params), observer);
    }

    /**
     * Paged AttachmentFileBean, the same type getConstructionPhotoList returns.
     */
    public void getAttachmentFiles(RequestParams params, Observer<BaseResponse<BaseListResponseData<AttachmentFileBean>>> observer) {
        subscribe(serviceApi.getAttachmentFiles(params), observer);
    }

    /**
     * The data is one DecorationFileBean, not a list.
     */
    public void getAttachmentList(RequestParams params, Observer<BaseResponse<DecorationFileBean>> observer) {
        subscribe(serviceApi.getAttachmentList(params), observer);
    }

    /**
     * A plain list of PhotoQualityBean, the type getProjectDiaryImgList also uses.
     */
    public void getAttachmentSketch(RequestParams params, Observer<BaseResponse<List<PhotoQualityBean>>> observer) {
        subscribe(serviceApi.getAttachmentSketch(params), observer);
    }

    /**
     * Both addition list calls return plain lists of AdditionBean.
     */
    public void getBillAdditionConfList(RequestParams params, Observer<BaseResponse<List<AdditionBean>>> observer) {
        subscribe(serviceApi.getBillAdditionConfList(params), observer);
    }

    public void getBillAdditionList(RequestParams params, Observer<BaseResponse<List<AdditionBean>>> observer) {
        subscribe(serviceApi.getBillAdditionList(params), observer);
    }

    /**
     * The data is one BillBriefByCodeBean; getBillBrieflist returns BillBriefListBean paged.
     */
    public void getBillBriefByCode(RequestParams params, Observer<BaseResponse<BillBriefByCodeBean>> observer) {
        subscribe(serviceApi.getBillBriefByCode(params), observer);
    }

    public void getBillBrieflist(RequestParams params, Observer<BaseResponse<BaseListResponseData<BillBriefListBean>>> observer) {
        subscribe(serviceApi.getBillBrieflist(params), observer);
    }

    /**
     * One of four calls returning a plain list of PriceStoreSpaceBean, with getBillLabelList,
     * getBillSpaceList and getTempSpaceList.
     */
    public void getBillCateList(RequestParams params, Observer<BaseResponse<List<PriceStoreSpaceBean>>> observer) {
        subscribe(serviceApi.getBillCateList(params), observer);
    }

    /**
     * Bill items come paged.
     */
    public void getBillItemList(RequestParams params, Observer<BaseResponse<BaseListResponseData<BillItemBean>>> observer) {
        subscribe(serviceApi.getBillItemList(params), observer);
    }

    public void getBillLabelList(RequestParams params, Observer<BaseResponse<List<PriceStoreSpaceBean>>> observer) {
        subscribe(serviceApi.getBillLabelList(params), observer);
    }

    public void getBillSpaceList(RequestParams params, Observer<BaseResponse<List<PriceStoreSpaceBean>>> observer) {
        subscribe(serviceApi.getBillSpaceList(params), observer);
    }

    public void getBuildingList(RequestParams params, Observer<BaseResponse<BaseListResponseData<BuildingBean>>> observer) {
        subscribe(serviceApi.getBuildingList(params), observer);
    }

    public void getClockInListData(RequestParams params, Observer<BaseResponse<BaseListResponseData<ClockInItemBean>>> observer) {
        subscribe(serviceApi.getClockInListData(params), observer);
    }

    /**
     * Companies arrive as a plain list of CompanyInfo.
     */
    public void getCompanyList(RequestParams params, Observer<BaseResponse<List<CompanyInfo>>> observer) {
        subscribe(serviceApi.getCompanyList(params), observer);
    }

    /**
     * The data is a plain list of BaseClueResponse.
     */
    public void getConfigValue(RequestParams params, Observer<BaseResponse<List<BaseClueResponse>>> observer) {
        subscribe(serviceApi.getConfigValue(params), observer);
    }

    public void getConstructionPhotoList(RequestParams params, Observer<BaseResponse<BaseListResponseData<AttachmentFileBean>>> observer) {
        subscribe(serviceApi.getConstructionPhotoList(params), observer);
    }

    /**
     * One ContentDetailBean; getContentDetailList returns the same type paged.
     */
    public void getContentDetailInfo(RequestParams params, Observer<BaseResponse<ContentDetailBean>> observer) {
        subscribe(serviceApi.getContentDetailInfo(params), observer);
    }

    public void getContentDetailList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ContentDetailBean>>> observer) {
        subscribe(serviceApi.getContentDetailList(params), observer);
    }

    public void getCsrCustomerList(RequestParams params, Observer<BaseResponse<BaseListResponseData<CustomerCsrBean>>> observer) {
        subscribe(serviceApi.getCsrCustomerList(params), observer);
    }

    /**
     * A Map-based read whose data is a single Integer.
     */
    public void getCusPerm(Map<String, String> params, Observer<BaseResponse<Integer>> observer) {
        subscribe(serviceApi.getCusPerm(params), observer);
    }

    /**
     * A plain list of CustomerFileBean.
     */
    public void getCustomerFileList(RequestParams params, Observer<BaseResponse<List<CustomerFileBean>>> observer) {
        subscribe(serviceApi.getCustomerFileList(params), observer);
    }

    public void getCustomerFollow(RequestParams params, Observer<BaseResponse<Follow>> observer) {
        subscribe(serviceApi.getCustomerFollow(params), observer);
    }

    /**
     * Shares its paged CustomerBean result with getCustomerListAll.
     */
    public void getCustomerList(RequestParams params, Observer<BaseResponse<BaseListResponseData<CustomerBean>>> observer) {
        subscribe(serviceApi.getCustomerList(params), observer);
    }

    public void getCustomerListAll(RequestParams params, Observer<BaseResponse<BaseListResponseData<CustomerBean>>> observer) {
        subscribe(serviceApi.getCustomerListAll(params), observer);
    }

    /**
     * Options come paged as Client items.
     */
    public void getCustomerOptionList(RequestParams params, Observer<BaseResponse<BaseListResponseData<Client>>> observer) {
        subscribe(serviceApi.getCustomerOptionList(params), observer);
    }

    /**
     * The data is one AssignListBean; getCustomerOrderList pages the same type.
     */
    public void getCustomerOrderInfo(RequestParams params, Observer<BaseResponse<AssignListBean>> observer) {
        subscribe(serviceApi.getCustomerOrderInfo(params), observer);
    }

    public void getCustomerOrderList(RequestParams params, Observer<BaseResponse<BaseListResponseData<AssignListBean>>> observer) {
        subscribe(serviceApi.getCustomerOrderList(params), observer);
    }

    public void getCustomerSignList(RequestParams params, Observer<BaseResponse<BaseListResponseData<CustomerSignBean>>> observer) {
        subscribe(serviceApi.getCustomerSignList(params), observer);
    }

    /**
     * Shares StructInfo as its result with getCustomerTaskFormValue.
     */
    public void getCustomerStructInfo(RequestParams params, Observer<BaseResponse<StructInfo>> observer) {
        subscribe(serviceApi.getCustomerStructInfo(params), observer);
    }

    public void getCustomerTaskFormValue(RequestParams params, Observer<BaseResponse<StructInfo>> observer) {
        subscribe(serviceApi.getCustomerTaskFormValue(params), observer);
    }

    /**
     * getDepartmentSearchUsers and getDepartmentUsersSearch both return plain lists of UserBean.
     */
    public void getDepartmentSearchUsers(RequestParams params, Observer<BaseResponse<List<UserBean>>> observer) {
        subscribe(serviceApi.getDepartmentSearchUsers(params), observer);
    }

    /**
     * getDepartmentUserList and getDepartmentUsers both return plain lists of DepartmentUserBean.
     */
    public void getDepartmentUserList(RequestParams params, Observer<BaseResponse<List<DepartmentUserBean>>> observer) {
        subscribe(serviceApi.getDepartmentUserList(params), observer);
    }

    public void getDepartmentUsers(RequestParams params, Observer<BaseResponse<List<DepartmentUserBean>>> observer) {
        subscribe(serviceApi.getDepartmentUsers(params), observer);
    }

    public void getDepartmentUsersSearch(RequestParams params, Observer<BaseResponse<List<UserBean>>> observer) {
        subscribe(serviceApi.getDepartmentUsersSearch(params), observer);
    }

    public void getDynamicEventInfo(RequestParams params, Observer<BaseResponse<DynamicBean>> observer) {
        subscribe(serviceApi.getDynamicEventInfo(params), observer);
    }

    /**
     * Links come paged as LinkCaseBean; getEduList pages EduBean.
     */
    public void getEduLinkList(RequestParams params, Observer<BaseResponse<BaseListResponseData<LinkCaseBean>>> observer) {
        subscribe(serviceApi.getEduLinkList(params), observer);
    }

    public void getEduList(RequestParams params, Observer<BaseResponse<BaseListResponseData<EduBean>>> observer) {
        subscribe(serviceApi.getEduList(params), observer);
    }

    /**
     * Shares its paged OrderItemBean result with getOrderList.
     */
    public void getOrderAcceptList(RequestParams params, Observer<BaseResponse<BaseListResponseData<OrderItemBean>>> observer) {
        subscribe(serviceApi.getOrderAcceptList(params), observer);
    }

    /**
     * The classes come as a plain list of ProjectClassBean.
     */
    public void getOrderClassList(RequestParams params, Observer<BaseResponse<List<ProjectClassBean>>> observer) {
        subscribe(serviceApi.getOrderClassList(params), observer);
    }

    public void getOrderContactInfo(RequestParams params, Observer<BaseResponse<OrderContactInfo>> observer) {
        subscribe(serviceApi.getOrderContactInfo(params), observer);
    }

    /**
     * One SubOrderDetailBean, while getOrderDetailList pages CirculationRecord.
     */
    public void getOrderDetailInfo(RequestParams params, Observer<BaseResponse<SubOrderDetailBean>> observer) {
        subscribe(serviceApi.getOrderDetailInfo(params), observer);
    }

    public void getOrderDetailList(RequestParams params, Observer<BaseResponse<BaseListResponseData<CirculationRecord>>> observer) {
        subscribe(serviceApi.getOrderDetailList(params), observer);
    }

    public void getOrderList(RequestParams params, Observer<BaseResponse<BaseListResponseData<OrderItemBean>>> observer) {
        subscribe(serviceApi.getOrderList(params), observer);
    }

    public void getOrderProductList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ProductOrderBean>>> observer) {
        subscribe(serviceApi.getOrderProductList(params), observer);
    }

    /**
     * Order spaces come as a plain list, not paged.
     */
    public void getOrderSpaceList(RequestParams params, Observer<BaseResponse<List<OrderSpaceBean>>> observer) {
        subscribe(serviceApi.getOrderSpaceList(params), observer);
    }

    public void getOwnerMsgNoticeList(RequestParams params, Observer<BaseResponse<BaseListResponseData<MessageBean>>> observer) {
        subscribe(serviceApi.getOwnerMsgNoticeList(params), observer);
    }

    /**
     * Returns departments with users, while getPermUserList returns a flat UserBean list.
     */
    public void getPermDepUserList(RequestParams params, Observer<BaseResponse<List<DepartmentUserBean>>> observer) {
        subscribe(serviceApi.getPermDepUserList(params), observer);
    }

    public void getPermUserList(RequestParams params, Observer<BaseResponse<List<UserBean>>> observer) {
        subscribe(serviceApi.getPermUserList(params), observer);
    }

    /**
     * A read whose answer is an untyped BaseResponse.
     */
    public void getPriceLastPriceId(RequestParams params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.getPriceLastPriceId(params), observer);
    }

    /**
     * A plain list of PriceStoreQuotaDetailBean.
     */
    public void getPriceStoreQuotaDetailList(RequestParams params, Observer<BaseResponse<List<PriceStoreQuotaDetailBean>>> observer) {
        subscribe(serviceApi.getPriceStoreQuotaDetailList(params), observer);
    }

    public void getProductOriginalInfo(RequestParams params, Observer<BaseResponse<ProductOriginalInfo>> observer) {
        subscribe(serviceApi.getProductOriginalInfo(params), observer);
    }

    public void getProductPrdInfo(RequestParams params, Observer<BaseResponse<ProductInfo>> observer) {
        subscribe(serviceApi.getProductPrdInfo(params), observer);
    }

    /**
     * Products come paged; the two calls above each return one object.
     */
    public void getProductSpuList(RequestParams params, Observer<BaseResponse<BaseListResponseData<Product>>> observer) {
        subscribe(serviceApi.getProductSpuList(params), observer);
    }

    /**
     * The data is a plain list of Item from the base library.
     */
    public void getProjectCameraConfig(RequestParams params, Observer<BaseResponse<List<Item>>> observer) {
        subscribe(serviceApi.getProjectCameraConfig(params), observer);
    }

    public void getProjectCameraInfo(RequestParams params, Observer<BaseResponse<MonitorInfo>> observer) {
        subscribe(serviceApi.getProjectCameraInfo(params), observer);
    }

    /**
     * Cameras come paged; getProjectCameraInfo returns one MonitorInfo.
     */
    public void getProjectCameraList(RequestParams params, Observer<BaseResponse<BaseListResponseData<Monitor>>> observer) {
        subscribe(serviceApi.getProjectCameraList(params), observer);
    }

    /**
     * One ProjectChange, the item type of getProjectChangeList.
     */
    public void getProjectChangeInfo(RequestParams params, Observer<BaseResponse<ProjectChange>> observer) {
        subscribe(serviceApi.getProjectChangeInfo(params), observer);
    }

    public void getProjectCustomerList(RequestParams params, Observer<BaseResponse<BaseListResponseData<Customer>>> observer) {
        subscribe(serviceApi.getProjectCustomerList(params), observer);
    }

    public void getProjectDiaryImgList(RequestParams params, Observer<BaseResponse<List<PhotoQualityBean>>> observer) {
        subscribe(serviceApi.getProjectDiaryImgList(params), observer);
    }

    /**
     * The data is a plain list of Except.
     */
    public void getProjectExceptDate(RequestParams params, Observer<BaseResponse<List<Except>>> observer) {
        subscribe(serviceApi.getProjectExceptDate(params), observer);
    }

    public void getProjectInfo(RequestParams params, Observer<BaseResponse<ProjectInfoBean>> observer) {
        subscribe(serviceApi.getProjectInfo(params), observer);
    }

    /**
     * A plain list of AcceptanceNode, while getProjectInspectList pages Acceptance.
     */
    public void getProjectInspectItemList(RequestParams params, Observer<BaseResponse<List<AcceptanceNode>>> observer) {
        subscribe(serviceApi.getProjectInspectItemList(params), observer);
    }

    public void getProjectInspectList(RequestParams params, Observer<BaseResponse<BaseListResponseData<Acceptance>>> observer) {
        subscribe(serviceApi.getProjectInspectList(params), observer);
    }

    /**
     * getProjectNodeInfo and getProjectNodeStandard both return one ProjectNodeInfo;
     * getProjectNodeList pages it.
     */
    public void getProjectNodeInfo(RequestParams params, Observer<BaseResponse<ProjectNodeInfo>> observer) {
        subscribe(serviceApi.getProjectNodeInfo(params), observer);
    }

    public void getProjectNodeList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ProjectNodeInfo>>> observer) {
        subscribe(serviceApi.getProjectNodeList(params), observer);
    }

    public void getProjectNodeStandard(RequestParams params, Observer<BaseResponse<ProjectNodeInfo>> observer) {
        subscribe(serviceApi.getProjectNodeStandard(params), observer);
    }

    public void getProjectReviewsList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ProjectRemarkBean>>> observer) {
        subscribe(serviceApi.getProjectReviewsList(params), observer);
    }

    public void getProjectSheetList(RequestParams params, Observer<BaseResponse<BaseListResponseData<RecordSheetBean>>> observer) {
        subscribe(serviceApi.getProjectSheetList(params), observer);
    }

    /**
     * Stage nodes come as a plain list.
     */
    public void getProjectStageNode(RequestParams params, Observer<BaseResponse<List<StageNodeBean>>> observer) {
        subscribe(serviceApi.getProjectStageNode(params), observer);
    }

    public void getProjectWarrantList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ProjectWarrantBean>>> observer) {
        subscribe(serviceApi.getProjectWarrantList(params), observer);
    }

    public void getRedeployUserList(RequestParams params, Observer<BaseResponse<List<UserBean>>> observer) {
        subscribe(serviceApi.getRedeployUserList(params), observer);
    }

    /**
     * The data is a plain list of Integer.
     */
    public void getRepItemBrandList(RequestParams params, Observer<BaseResponse<List<Integer>>> observer) {
        subscribe(serviceApi.getRepItemBrandList(params), observer);
    }

    public void getReplaceProductList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ReplaceProductBean>>> observer) {
        subscribe(serviceApi.getReplaceProductList(params), observer);
    }

    /**
     * The data is one EduInfoBean.
     */
    public void getSaleEduInfo(RequestParams params, Observer<BaseResponse<EduInfoBean>> observer) {
        subscribe(serviceApi.getSaleEduInfo(params), observer);
    }

    public void getServiceReviewsList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ServiceRemarkBean>>> observer) {
        subscribe(serviceApi.getServiceReviewsList(params), observer);
    }

    /**
     * One StopInfoBean; getStopRecordListData pages StopRecordBean.
     */
    public void getStopInfo(RequestParams params, Observer<BaseResponse<StopInfoBean>> observer) {
        subscribe(serviceApi.getStopInfo(params), observer);
    }

    public void getStopRecordListData(RequestParams params, Observer<BaseResponse<BaseListResponseData<StopRecordBean>>> observer) {
        subscribe(serviceApi.getStopRecordListData(params), observer);
    }

    /**
     * One SubjectInfo, while getSubjectList pages CaseBean.
     */
    public void getSubjectInfo(RequestParams params, Observer<BaseResponse<SubjectInfo>> observer) {
        subscribe(serviceApi.getSubjectInfo(params), observer);
    }

    public void getSubjectList(RequestParams params, Observer<BaseResponse<BaseListResponseData<CaseBean>>> observer) {
        subscribe(serviceApi.getSubjectList(params), observer);
    }

    public void getSubjectPhotoInfo(RequestParams params, Observer<BaseResponse<SubjectPhotoInfo>> observer) {
        subscribe(serviceApi.getSubjectPhotoInfo(params), observer);
    }

    /**
     * Like getProjectCameraConfig, returns a plain list of Item.
     */
    public void getSupTypeList(RequestParams params, Observer<BaseResponse<List<Item>>> observer) {
        subscribe(serviceApi.getSupTypeList(params), observer);
    }

    public void getSupplierList(RequestParams params, Observer<BaseResponse<List<SupplierBean>>> observer) {
        subscribe(serviceApi.getSupplierList(params), observer);
    }

    /**
     * Supplier orders come as a plain list of OrderBean.
     */
    public void getSupplierOrderList(RequestParams params, Observer<BaseResponse<List<OrderBean>>> observer) {
        subscribe(serviceApi.getSupplierOrderList(params), observer);
    }

    /**
     * Supplier users come paged, unlike the department user calls.
     */
    public void getSupplierUserList(RequestParams params, Observer<BaseResponse<BaseListResponseData<UserBean>>> observer) {
        subscribe(serviceApi.getSupplierUserList(params), observer);
    }

    /**
     * The data is one TaskUnFinishBean.
     */
    public void getTaskUnfinishNum(RequestParams params, Observer<BaseResponse<TaskUnFinishBean>> observer) {
        subscribe(serviceApi.getTaskUnfinishNum(params), observer);
    }

    public void getTempSpaceList(RequestParams params, Observer<BaseResponse<List<PriceStoreSpaceBean>>> observer) {
        subscribe(serviceApi.getTempSpaceList(params), observer);
    }

    /**
     * One TicketBean; getTicketList pages the same type.
     */
    public void getTicketInfo(RequestParams params, Observer<BaseResponse<TicketBean>> observer) {
        subscribe(serviceApi.getTicketInfo(params), observer);
    }

    public void getTicketList(RequestParams params, Observer<BaseResponse<BaseListResponseData<TicketBean>>> observer) {
        subscribe(serviceApi.getTicketList(params), observer);
    }

    public void getTicketProgressList(RequestParams params, Observer<BaseResponse<BaseListResponseData<TicketProgress>>> observer) {
        subscribe(serviceApi.getTicketProgressList(params), observer);
    }

    public void getTodoList(RequestParams params, Observer<BaseResponse<List<TaskBean>>> observer) {
        subscribe(serviceApi.getTodoList(params), observer);
    }

    /**
     * getUploadToken and getVideoToken both return a VideoTokenBean.
     */
    public void getUploadToken(RequestParams params, Observer<BaseResponse<VideoTokenBean>> observer) {
        subscribe(serviceApi.getUploadToken(params), observer);
    }

    /**
     * The data is delivered as a String.
     */
    public void getVideoInfo(RequestParams params, Observer<BaseResponse<String>> observer) {
        subscribe(serviceApi.getVideoInfo(params), observer);
    }

    public void getVideoResourceLoad(RequestParams params, Observer<BaseResponse<VideoResourceLoad>> observer) {
        subscribe(serviceApi.getVideoResourceLoad(params), observer);
    }

    public void getVideoToken(RequestParams params, Observer<BaseResponse<VideoTokenBean>> observer) {
        subscribe(serviceApi.getVideoToken(params), observer);
    }

    public void orderChange(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.orderChange(params), observer);
    }

    /**
     * Unlike the other order writes, the answer carries an OrderContactInfo.
     */
    public void orderInfoUpdate(Map<String, String> params, Observer<BaseResponse<OrderContactInfo>> observer) {
        subscribe(serviceApi.orderInfoUpdate(params), observer);
    }

    /**
     * Space create, delete and update all take Maps with untyped answers.
     */
    public void orderSpaceCreate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.orderSpaceCreate(params), observer);
    }

    public void orderSpaceDelete(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.orderSpaceDelete(params), observer);
    }

    public void orderSpaceUpdate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.orderSpaceUpdate(params), observer);
    }

    public void projectDiaryDel(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.projectDiaryDel(params), observer);
    }

    /**
     * The save answers with a ShareBean, as submitInspectDiaryPublish and
     * submitProjectInspectCreate do.
     */
    public void projectDiarySave(Map<String, String> params, Observer<BaseResponse<ShareBean>> observer) {
        subscribe(serviceApi.projectDiarySave(params), observer);
    }

    public void projectPlaceOrder(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.projectPlaceOrder(params), observer);
    }

    public void projectPlanApply(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.projectPlanApply(params), observer);
    }

    /**
     * Sends the Map as given; the answer is untyped.
     */
    public void projectSave(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.projectSave(params), observer);
    }

    public void projectWarrantAdd(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.projectWarrantAdd(params), observer);
    }

    /**
     * The five camera writes all take a Map and answer untyped.
     */
    public void putProjectCameraDelete(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.putProjectCameraDelete(params), observer);
    }

    public void putProjectCameraMirror(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.putProjectCameraMirror(params), observer);
    }

    public void putProjectCameraStart(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.putProjectCameraStart(params), observer);
    }

    public void putProjectCameraStop(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.putProjectCameraStop(params), observer);
    }

    public void putProjectCameraUpdate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.putProjectCameraUpdate(params), observer);
    }

    /**
     * The SMS params pass through unchanged.
     */
    public void sendCustomerSms(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.sendCustomerSms(params), observer);
    }

    /**
     * Signs a RequestParams; the answer is untyped.
     */
    public void submitAddAddition(RequestParams param, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitAddAddition(DataUtils.getSign(param), param), observer);
    }

    /**
     * Signed from the AddSpaceParam, with no version argument.
     */
    public void submitAddSpace(AddSpaceParam param, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitAddSpace(DataUtils.getSign(param), param), observer);
    }

    public void submitAppExecStatusUpdate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitAppExecStatusUpdate(params), observer);
    }

    public void submitClientReader(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitClientReader(params), observer);
    }

    /**
     * Clock-in answers with a SignInResultBean.
     */
    public void submitClockIn(Map<String, String> params, Observer<BaseResponse<SignInResultBean>> observer) {
        subscribe(serviceApi.submitClockIn(params), observer);
    }

    public void submitCommonSetread(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitCommonSetread(params), observer);
    }

    public void submitContractDate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitContractDate(params), observer);
    }

    /**
     * Signed from a RequestParams, and the answer is a SpaceUpdateResult like submitDeleteSpace.
     */
    public void submitCopySpace(RequestParams param, Observer<BaseResponse<SpaceUpdateResult>> observer) {
        subscribe(serviceApi.submitCopySpace(DataUtils.getSign(param), param), observer);
    }

    public void submitCustomerEdit(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitCustomerEdit(params), observer);
    }

    public void submitCustomerSave(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitCustomerSave(params), observer);
    }

    public void submitDeleteSheet(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitDeleteSheet(params), observer);
    }

    /**
     * Signed from the DeleteSpaceParam; param must stay unchanged until the request has run.
     */
    public void submitDeleteSpace(DeleteSpaceParam param, Observer<BaseResponse<SpaceUpdateResult>> observer) {
        subscribe(serviceApi.submitDeleteSpace(DataUtils.getSign(param), param), observer);
    }

    /**
     * The data is one Batch.
     */
    public void submitInspectCheckItemSave(Map<String, String> params, Observer<BaseResponse<Batch>> observer) {
        subscribe(serviceApi.submitInspectCheckItemSave(params), observer);
    }

    /**
     * Publishing answers with a ShareBean.
     */
    public void submitInspectDiaryPublish(Map<String, String> params, Observer<BaseResponse<ShareBean>> observer) {
        subscribe(serviceApi.submitInspectDiaryPublish(params), observer);
    }

    public void submitInspectSave(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitInspectSave(params), observer);
    }

    public void submitOrderProductAccept(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitOrderProductAccept(params), observer);
    }

    /**
     * The replacement goes in a Map; the answer is untyped.
     */
    public void submitOrderReplaceProduct(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitOrderReplaceProduct(params), observer);
    }

    public void submitProjectCameraAdd(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitProjectCameraAdd(params), observer);
    }

    public void submitProjectChangeAdjustplan(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitProjectChangeAdjustplan(params), observer);
    }

    /**
     * Creating an inspection answers with a ShareBean.
     */
    public void submitProjectInspectCreate(Map<String, String> params, Observer<BaseResponse<ShareBean>> observer) {
        subscribe(serviceApi.submitProjectInspectCreate(params), observer);
    }

    public void submitProjectInspectStatusUpdate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitProjectInspectStatusUpdate(params), observer);
    }

    public void submitStopSave(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitStopSave(params), observer);
    }

    /**
     * Ticket and ticket-progress creation both take Maps and answer untyped.
     */
    public void submitTicketCreate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitTicketCreate(params), observer);
    }

    public void submitTicketProgressCreate(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitTicketProgressCreate(params), observer);
    }

    public void submitTransferExecutive(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitTransferExecutive(params), observer);
    }

    /**
     * A Map write that answers with a VideoTokenBean.
     */
    public void submitVideoUpload(Map<String, String> params, Observer<BaseResponse<VideoTokenBean>> observer) {
        subscribe(serviceApi.submitVideoUpload(params), observer);
    }

    /**
     * Calendar entries come paged as ConstructionCalendarInfo.
     */
    public void getConstructionCalendarData(RequestParams params, Observer<BaseResponse<BaseListResponseData<ConstructionCalendarInfo>>> observer) {
        subscribe(serviceApi.getConstructionCalendarData(params), observer);
    }

    /**
     * getFormInfoData and getNodeFormInfoData take Maps and return one FormInfoBean each.
     */
    public void getFormInfoData(Map<String, String> params, Observer<BaseResponse<FormInfoBean>> observer) {
        subscribe(serviceApi.getFormInfoData(params), observer);
    }

    public void getNodeFormInfoData(Map<String, String> params, Observer<BaseResponse<FormInfoBean>> observer) {
        subscribe(serviceApi.getNodeFormInfoData(params), observer);
    }

    /**
     * Copies come paged as ProjectCopyBean.
     */
    public void getProjectCopyList(RequestParams params, Observer<BaseResponse<BaseListResponseData<ProjectCopyBean>>> observer) {
        subscribe(serviceApi.getProjectCopyList(params), observer);
    }

    /**
     * Index nodes come paged.
     */
    public void getProjectIndexNode(RequestParams params, Observer<BaseResponse<BaseListResponseData<IndexNodeInfo>>> observer) {
        subscribe(serviceApi.getProjectIndexNode(params), observer);
    }

    /**
     * The data is one QRcodeBean.
     */
    public void getXcxCode(RequestParams params, Observer<BaseResponse<QRcodeBean>> observer) {
        subscribe(serviceApi.getXcxCode(params), observer);
    }

    /**
     * Sends the Map as given; the answer is untyped.
     */
    public void projectPlanCopy(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.projectPlanCopy(params), observer);
    }

    public void projectStartSet(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.projectStartSet(params), observer);
    }

    public void projectStopPageRestore(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.projectStopPageRestore(params), observer);
    }

    /**
     * Node and project form submissions share the Map shape and untyped answer.
     */
    public void submitNodeForm(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitNodeForm(params), observer);
    }

    public void submitProjectForm(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitProjectForm(params), observer);
    }

    /**
     * Finish and finish-recovery take the same Map shape, each answering untyped.
     */
    public void submitSiteFinish(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitSiteFinish(params), observer);
    }

    public void submitSiteFinishRecovery(Map<String, String> params, Observer<BaseResponse> observer) {
        subscribe(serviceApi.submitSiteFinishRecovery(params), observer);
    }
}
