/*
 * Holds the case photo page state as LiveData and loads subject photo details and product original
 * info through GeneralServiceBiz. Each loader sends its own RequestParams, which callers fill
 * before the call. Both loaders post event 1 to progressLiveData before the request and event 2 on
 * completion. A relogin code shows a toast and calls loginOut, and every other failing code
 * becomes event 5 with the server description. The remaining helpers are plain list operations:
 * one keeps only content types 6, 5 and 8, and two map an id to its position in a list.
 */
package com.lorlaren.common_code.pages.yxj.jcase;

import androidx.lifecycle.MutableLiveData;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ContentDetailBean;
import com.lorlaren.common_code.bean.ProductOriginalInfo;
import com.lorlaren.common_code.bean.SubjectPhotoInfo;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseViewModel;
import com.lorlaren.common_code.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class CasePhotoPageViewModel extends BaseViewModel {

    public MutableLiveData<List<ContentDetailBean>> contentDetailDataLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> currentPosition = new MutableLiveData<>();
    public MutableLiveData<ProductOriginalInfo> productOriginalInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<SubjectPhotoInfo> subjectPhotoInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<ViewActionEvent> progressLiveData = new MutableLiveData<>();

    /**
     * photoParam feeds getPhotoinfo and productParam feeds getProductOriginalInfo, and each is
     * sent exactly as it stands, so whatever keys the request needs must be put in before the
     * call.
     */
    public RequestParams photoParam = new RequestParams();
    public RequestParams productParam = new RequestParams();

    //获取图片详情
    public void getPhotoinfo() {
        // Event 1 goes out before the request is made; onCompleted later posts event 2 and onError
        // posts event 4 carrying the exception message.
        progressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance())
                .getSubjectPhotoInfo(photoParam, new Observer<BaseResponse<SubjectPhotoInfo>>() {
                    @Override
                    public void onCompleted() {
                        progressLiveData.setValue(new ViewActionEvent(2));
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLiveData.setValue(new ViewActionEvent(4, e.getMessage()));
                    }

                    @Override
                    public void onNext(BaseResponse<SubjectPhotoInfo> baseResponse) {
                        // Only RESPONSE_OK publishes data; a relogin code shows the description
                        // and logs out, while the no-permission code and any other code both post
                        // event 5 with the description.
                        if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                            subjectPhotoInfoLiveData.setValue(baseResponse.getData());
                        } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                            ToastView.showAutoDismiss(BaseApplication.getInstance(), baseResponse.getDescription());
                            loginOut();
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                            progressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                        } else {
                            progressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                        }
                    }
                });

    }


    //获取商品原始信息
    public void getProductOriginalInfo() {
        // Same progress events and response-code handling as getPhotoinfo, except that successful
        // data goes to productOriginalInfoLiveData.
        progressLiveData.setValue(new ViewActionEvent(1));
        GeneralServiceBiz.getInstance(BaseApplication.getInstance())
                .getProductOriginalInfo(productParam, new Observer<BaseResponse<ProductOriginalInfo>>() {
                    @Override
                    public void onCompleted() {
                        progressLiveData.setValue(new ViewActionEvent(2));
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLiveData.setValue(new ViewActionEvent(4, e.getMessage()));
                    }

                    @Override
                    public void onNext(BaseResponse<ProductOriginalInfo> baseResponse) {
                        if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                            productOriginalInfoLiveData.setValue(baseResponse.getData());
                        } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                            ToastView.showAutoDismiss(BaseApplication.getInstance(), baseResponse.getDescription());
                            loginOut();
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                            progressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                        } else {
                            progressLiveData.setValue(new ViewActionEvent(5, baseResponse.getDescription()));
                        }
                    }
                });
    }


    /**
     * Builds a new list holding, in input order, only entries whose content type is 6, 5 or 8, the
     * types CasePhotoViewFragment has branches for; the input list is not changed and an empty
     * input gives an empty list.
     */
    public List<ContentDetailBean> filterContentData(List<ContentDetailBean> contentDetailBeanList) {
        List<ContentDetailBean> imgList = new ArrayList<>();
        for (ContentDetailBean contentDetailBean : contentDetailBeanList) {
            if (6 == contentDetailBean.getContent_type() || 5 == contentDetailBean.getContent_type() || 8 == contentDetailBean.getContent_type()) {
                imgList.add(contentDetailBean);
            }
        }
        return imgList;
    }


    /**
     * Linear search that compares each entry's id with position, so position is an id, not an
     * index; returns the first matching index, or 0 when nothing matches. Example: ids [12, 40, 7]
     * with position 40 give 1, and position 99 gives 0, the first item.
     */
    public int getCurrentImgPosition(List<ContentDetailBean> contentDetailBeanList, int position) {
        for (int i = 0; i < contentDetailBeanList.size(); i++) {
            if (position == contentDetailBeanList.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same id-to-index search over Item entries, also falling back to 0 when no id matches.
     */
    public int getCurrentHorizonPosition(List<Item> itemList, int position) {
        for (int i = 0; i < itemList.size(); i++) {
            if (position == itemList.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }

}
