/*
 * Loads one customer's profile and that customer's paged list of bill briefs, and publishes the
 * results through LiveData fields that the view observes. A successful customer-info response
 * starts two config lookups: "channel_dic" builds the source text and "customer_label_dic"
 * resolves the label items. The bill list stores its page number in billBriefParam. A TOP load
 * resets it to 1, any other direction advances it, and restorePage rolls that advance back when
 * the request fails. Delete and copy report progress on progressLiveData and their results on
 * positionLiveData and copyBillIdLiveData. Apart from paging, no request parameters are filled
 * here, so callers must fill the param fields before each call.
 */
package com.lorlaren.common_code.pages.yxj.jcustomer;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.BillBriefListBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CustomerInfo;
import com.lorlaren.common_code.bean.IdNamePairBean;
import com.lorlaren.common_code.bean.params.BillCopyParam;
import com.lorlaren.common_code.bean.params.BillDelParam;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.lorlaren.common_code.callback.binding.command.BindingConsumer;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.BaseViewModel;
import com.lorlaren.common_code.pages.crm.DynamicManager;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * @description ：客户档案
 */

public class CustomerProfileYXJViewModel extends BaseViewModel {

  /**
   * Set only from a successful customer-info response; the same data also feeds getChannelName and
   * getLableList.
   */
  public MutableLiveData<CustomerInfo> customerInfoLiveData = new MutableLiveData<>();
  /**
   * Holds every page loaded so far: a TOP load replaces the list and any other direction appends
   * to the current value, so appending assumes an earlier TOP load has set a list.
   */
  public MutableLiveData<List<BillBriefListBean>> customerFinishPriceLiveData = new MutableLiveData<>();
  /**
   * Set to TOP once the loaded count equals the server's total, and to BOTH while more items
   * remain.
   */
  public MutableLiveData<SwipyRefreshLayoutDirection> directionLiveData = new MutableLiveData<>();
  /**
   * Kept apart from the inherited viewActionEvent; only billDel and billCopy post request progress
   * here, while their response-code errors still go to viewActionEvent.
   */
  public MutableLiveData<ViewActionEvent> progressLiveData = new MutableLiveData();
  //删除的item的位置
  public MutableLiveData<Integer> positionLiveData = new MutableLiveData();
  //保存复制后的方案id
  public MutableLiveData<Integer> copyBillIdLiveData = new MutableLiveData();
  //客户来源
  public MutableLiveData<String> addrSourLiveData = new MutableLiveData();
  //客户标签
  public MutableLiveData<List<Item>> labelListLiveData = new MutableLiveData();

  /**
   * 接口请求参数
   */
  //客户信息
  public RequestParams customerInfoParam = new RequestParams();
  /**
   * Passed as a tag in the events raised when the customer-info request fails; PRICE_LIST does the
   * same for the bill-list request.
   */
  public static final int CUSTOMER_INFO = 0;
  //客户的报价方案列表（已添加已议价的）
  public RequestParams billBriefParam = new RequestParams();
  public static final int PRICE_LIST = 1;
  //删除
  BillDelParam billDelParam = new BillDelParam();
  //复制
  BillCopyParam copyParam = new BillCopyParam();

  //刷新
  public BindingCommand onRefreshCommand = new BindingCommand<>(new BindingConsumer<SwipyRefreshLayoutDirection>() {
    @Override
    public void call(SwipyRefreshLayoutDirection direction) {

      // Whatever direction the refresh comes from, this reloads only the customer info and not the
      // bill list.
      getCustomerInfo();
    }
  });

  /**
   * 客户档案信息
   */
  public void getCustomerInfo() {
    // Event 1 is posted before the request and event 2 in onCompleted, both on the inherited
    // viewActionEvent.
    viewActionEvent.setValue(new ViewActionEvent(1));
    GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getCustomerInfo(customerInfoParam, new Observer<BaseResponse<CustomerInfo>>() {


      @Override
      public void onCompleted() {
        viewActionEvent.setValue(new ViewActionEvent(2));
      }

      @Override
      public void onError(Throwable e) {

        // The error event carries both the CUSTOMER_INFO tag and the throwable.
        viewActionEvent.setValue(new ViewActionEvent(4, CUSTOMER_INFO, e));
      }

      @Override
      public void onNext(BaseResponse<CustomerInfo> response) {
        if (Constants.RESPONSE_OK.equals(response.getCode())) {
          customerInfoLiveData.setValue(response.getData());
          // The channel and label lookups both use this response and run asynchronously, so
          // addrSourLiveData and labelListLiveData may update after customerInfoLiveData.
          getChannelName(response.getData());
          //获取客户的标签列表(标签id，customer_label_dic 和 label_ids）
          getLableList(response.getData().getLabel_ids());
        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
          // For the relogin code, the server description is shown as a toast and then loginOut is
          // called.
          ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
          loginOut();
        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
          // The no-permission code and every other non-OK code raise the same event 5 with the
          // server description.
          viewActionEvent.setValue(new ViewActionEvent(5, CUSTOMER_INFO, response.getDescription()));
        } else {
          viewActionEvent.setValue(new ViewActionEvent(5, CUSTOMER_INFO, response.getDescription()));
        }
      }


    });
  }

  //客户来源
  public void getChannelName(CustomerInfo customerInfo) {
    // When the config callback gives null, addrSourLiveData keeps its previous value.
    ConfigUtils.getInstance().getConfigByColumn(BaseApplication.getInstance(), "channel_dic", new ICallBack() {
      @Override
      public void asyncConfig(ClueConfig config) {
        if (config != null) {
          List<String> strS = new ArrayList<>();
          if (!TextUtils.isEmpty(customerInfo.getBuild_name())) {
            strS.add(customerInfo.getBuild_name());
          }
          String channelName = ConfigUtils.getInstance().getNameById(config.getItems(), customerInfo.getChannel_id());
          if (!TextUtils.isEmpty(channelName)) {
            strS.add(channelName);
          }
          // With build name "A" and channel name "B" the text is "A | B". With only one of them
          // there is no separator, and with neither the result is an empty string.
          String finalStr = TextUtils.join(" | ", strS);

          addrSourLiveData.setValue(finalStr);

        }
      }
    });
  }

  //标签
  public void getLableList(final List<Integer> labelIds) {
    ConfigUtils.getInstance().getConfigByColumn(BaseApplication.getInstance(), "customer_label_dic", new ICallBack() {
      @Override
      public void asyncConfig(ClueConfig config) {
        if (config != null) {
          List<Item> items = new ArrayList<>();
          // Ids with no matching config item are skipped and the order is kept, so ids [3, 7]
          // where only 3 is known give a single item.
          for (Integer id : labelIds) {
            Item item = ConfigUtils.getInstance().getItemById(config.getItems(), id);
            if (item != null) {
              items.add(item);
            }
          }
          // This is set even when the list is empty, so labels shown earlier are replaced.
          labelListLiveData.setValue(items);
        }
      }
    });
  }

  /**
   * 客户的报价方案列表（已添加已议价的）
   *
   * @param direction
   */
  public void getBillBriefList(final SwipyRefreshLayoutDirection direction) {

    // Each request asks for 24 items.
    billBriefParam.put("page_size", "24");
    if (direction == SwipyRefreshLayoutDirection.TOP) {
      viewActionEvent.setValue(new ViewActionEvent(1));
      billBriefParam.put("page", "1");
    } else {

      // Reads the stored page number, so "page" must already be set by an earlier TOP load. For
      // example, "2" becomes "3".
      int page = Integer.parseInt(billBriefParam.get("page"));
      billBriefParam.put("page", String.valueOf(page + 1));
    }

    GeneralServiceBiz.getInstance(BaseApplication.getInstance()).getBillBrieflist(billBriefParam, new Observer<BaseResponse<BaseListResponseData<BillBriefListBean>>>() {
      @Override
      public void onCompleted() {
        viewActionEvent.setValue(new ViewActionEvent(2));
      }

      @Override
      public void onError(Throwable e) {
        // Rolls the page back so that retrying a load-more asks for the same page again.
        restorePage(direction);
        viewActionEvent.setValue(new ViewActionEvent(4, PRICE_LIST, e));
      }

      @Override
      public void onNext(BaseResponse<BaseListResponseData<BillBriefListBean>> response) {
        if (Constants.RESPONSE_OK.equals(response.getCode())) {
          //处理加价权限
          DynamicManager.getInstance().handlerAddPricePersion(response.get__sys_dic_user(), response.getData());
          if (direction == SwipyRefreshLayoutDirection.TOP) {
            customerFinishPriceLiveData.setValue(response.getData().getList());
          } else {
            // Appends to the list object already held, then sets it again so that observers are
            // notified.
            List<BillBriefListBean> temp = customerFinishPriceLiveData.getValue();
            temp.addAll(response.getData().getList());
            customerFinishPriceLiveData.setValue(temp);
          }
          // With a total of 30, the first page of 24 gives BOTH and the second page, bringing the
          // count to 30, gives TOP.
          if (customerFinishPriceLiveData.getValue().size() == response.getData().getTotal()) {
            directionLiveData.setValue(SwipyRefreshLayoutDirection.TOP);
          } else {
            directionLiveData.setValue(SwipyRefreshLayoutDirection.BOTH);
          }
          // Checked after the list is updated, so a TOP load that returns no items raises event 3
          // with the empty-content text.
          if (customerFinishPriceLiveData.getValue().size() == 0) {
            //展示加载 无数据
            viewActionEvent.setValue(new ViewActionEvent(3, "暂无相关内容"));
          }
        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
          ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
          loginOut();
        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
          // The page is rolled back for the no-permission code and for other failure codes, but
          // not for relogin.
          restorePage(direction);
          viewActionEvent.setValue(new ViewActionEvent(5, PRICE_LIST, response.getDescription()));
        } else {
          restorePage(direction);
          viewActionEvent.setValue(new ViewActionEvent(5, PRICE_LIST, response.getDescription()));
        }
      }
    });
  }

  /**
   * Only non-TOP loads change the page by advancing it, so only they call previousPage; a TOP load
   * resets to 1 and has nothing to undo.
   */
  private void restorePage(SwipyRefreshLayoutDirection direction) {
    if (direction != SwipyRefreshLayoutDirection.TOP) {
      billBriefParam.previousPage();
    }
  }

  /**
   * 方案卡片删除
   *
   * @param pos
   */
  public void billDel(final int pos) {

    // The server deletes the bill described by billDelParam, so the caller must set it up for the
    // same item as pos.
    progressLiveData.setValue(new ViewActionEvent(1));
    GeneralServiceBiz.getInstance(BaseApplication.getInstance()).billDel(billDelParam, new Observer<BaseResponse>() {
      @Override
      public void onCompleted() {
        progressLiveData.setValue(new ViewActionEvent(2));
      }

      @Override
      public void onError(Throwable e) {
        // Unlike the list requests, this error event carries only the message text and no tag.
        progressLiveData.setValue(new ViewActionEvent(4, e.getMessage()));
      }

      @Override
      public void onNext(BaseResponse response) {
        if (Constants.RESPONSE_OK.equals(response.getCode())) {
          //去掉被删除的item，刷新数据
          positionLiveData.setValue(pos);
        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
          ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
          loginOut();
        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
          viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
        } else {
          viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
        }
      }
    });
  }

  /**
   * 方案卡片复制
   */
  public void billCopy() {
    // copyParam must already describe the bill to copy, because nothing here sets it.
    progressLiveData.setValue(new ViewActionEvent(1));
    GeneralServiceBiz.getInstance(BaseApplication.getInstance()).billCopy(copyParam, new Observer<BaseResponse<IdNamePairBean>>() {
      @Override
      public void onCompleted() {
        progressLiveData.setValue(new ViewActionEvent(2));
      }

      @Override
      public void onError(Throwable e) {
        progressLiveData.setValue(new ViewActionEvent(4, e.getMessage()));
      }

      @Override
      public void onNext(BaseResponse<IdNamePairBean> response) {
        if (Constants.RESPONSE_OK.equals(response.getCode())) {
          //返回id刷新数据
          copyBillIdLiveData.setValue(response.getData().getId());
        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
          ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
          loginOut();
        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
          viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
        } else {
          viewActionEvent.setValue(new ViewActionEvent(5, response.getDescription()));
        }
      }
    });
  }
}
