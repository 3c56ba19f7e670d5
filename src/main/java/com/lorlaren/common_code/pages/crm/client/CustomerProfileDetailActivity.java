/*
 * Shows one customer's archive: a header card with the customer's details, a permission-driven row
 * of action buttons, and a pageable timeline of CRM and order events that can be liked, commented
 * on, hidden from the owner, deleted and marked read. After onCreate, a delayed fetchData loads
 * the customer record and then, whether that succeeds or fails, getClueDynamicList loads the
 * events. Each successful event load runs checkCusPerm, then fetchButtons, then setFunButtons.
 * That chain sets the shared flags isMember and isCanCall, which later clicks read. The fields
 * customerInfo, params and start_time are shared between the network callbacks. EventBus
 * subscribers either reload the page or patch matching timeline items in place.
 */
package com.lorlaren.common_code.pages.crm.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CommentBean;
import com.lorlaren.common_code.bean.CustomerInfo;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.DynamicEventDataCrm;
import com.lorlaren.common_code.bean.LikeBean;
import com.lorlaren.common_code.bean.MoreBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.IDynamicBack;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.callback.OnClickReplyItemListner;
import com.lorlaren.common_code.callback.OnGrideImageViewTouchListener;
import com.lorlaren.common_code.callback.OnUpdateCommentLike;
import com.lorlaren.common_code.callback.OnUpdateOwnerOpenEvent;
import com.lorlaren.common_code.callback.SendReadListEvent;
import com.lorlaren.common_code.callback.UpdateClueDynamicListEvent;
import com.lorlaren.common_code.callback.UpdateCustomerInfoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.MoreFunctionAdapter;
import com.lorlaren.common_code.pages.crm.DynamicManager;
import com.lorlaren.common_code.pages.crm.adapter.ClueDynamicAdapter;
import com.lorlaren.common_code.pages.crm.adapter.CustomerItemTagAdapter;
import com.lorlaren.common_code.pages.crm.assign.TransferActivity;
import com.lorlaren.common_code.pages.crm.client.clue.ClueFollowActivity;
import com.lorlaren.common_code.pages.crm.client.info.ClientInfoActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.pricestore.PriceStoreListActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.pages.site.CreateSiteStep1Activity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.service.CheckCusPerm;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.utils.RxTimer;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDynamicPopWindow;
import com.lorlaren.common_code.widget.WJLabel;
import com.lorlaren.common_code.widget.WJMoreFunctionDialog;
import com.lorlaren.common_code.widget.WJOrderBottomBtn;
import com.lorlaren.common_code.widget.WJReplyDialogFragment;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * @desc :客户档案详情
 */


public class CustomerProfileDetailActivity extends AppBaseActivity {
  /**
   * A pull from the top reloads the customer record and the first event page. A pull from the
   * bottom only fetches the next page. Which directions are allowed is switched in
   * getClueDynamicList depending on whether the last page was empty.
   */
  private SwipyRefreshLayout mSwipeRefreshLayout;
  /**
   * Holds the inflated customer card as the adapter header, followed by the event items.
   */
  private RecyclerView rvWaterfallView;

  /**
   * Owns the timeline data. The positions handed to the click, reply and pop-up callbacks below
   * are used directly as indices into its getData() list.
   */
  private ClueDynamicAdapter clueDynamicAdapter;
  /**
   * Shows the empty state when the timeline has no items, and network or API errors from event
   * loading and deletion.
   */
  private EmptyView emptyView;

  private HeadView mHeadView;
  //底部按钮
  private WJBlueButton wjBottomBtn;
  /**
   * The left action opens collaborator assignment and the right opens transfer. Both read
   * customerInfo's ids when tapped.
   */
  private WJOrderBottomBtn assign_bottom_btn;

  //详情头部参数
  private TextView tvAddrSour, tvTime, tvNextTime, tv_name, tv_phone;
  /**
   * Shown only when the customer record has a non-empty next follow-up time.
   */
  private View llNextTime;
  //操作按钮
  private TextView tvButton1, tvButton2, tvButton3, tvMore;

  private ImageView ivPhone;
  private View ivAddrSour;
  //任务名字  颜色
  private WJLabel wjLabel;
  private ImageView ivClientFileBg;
  private FrameLayout llProcessContainer;
  private LinearLayout llBtnContainer;
  /**
   * Read from the "clue_id" extra. It is sent as "id" to the customer-info, event-list and call
   * requests and to CheckCusPerm.
   */
  private String clueId = "";
  /**
   * Used for the department_leader == 1 checks that add and allow the collaborator-assignment and
   * transfer actions.
   */
  private User user;
  /**
   * Created on the first reply and reused afterwards. Only its hint and callback change per reply.
   */
  private WJReplyDialogFragment bottomDialog;//回复框
  /**
   * Rebuilt by every setFunButtons pass: false unless the server buttons include "app_call_phone"
   * and the user is a member. verifyAndCall reads it, and it is passed on to ClientInfoActivity.
   */
  private boolean isCanCall = false;//是否有拨打电话权，默认没权限
  /**
   * Cursor for bottom paging. After each successful page it holds the time of the last item in the
   * adapter, and a top refresh sends "" in its place.
   */
  private String start_time = "";

  /**
   * Kept for the activity's life so getClueDynamicList reuses it. "page_size" is set once here,
   * and every later call overwrites the other keys.
   */
  private RequestParams params;

  /**
   * Filled asynchronously. If it is still null when the project base arrives, the site row keeps
   * its status text and colour unset.
   */
  private ClueConfig projectStatusItems;
  private WJSingleRowView wjsrvClientSite;
  /**
   * Loaded from the same source as user. likeSave reads its nickname and bus_user_id.
   */
  private User userInfo;


  /**
   * The id goes under "clue_id", the key initParams reads back.
   */
  public static void startActivity(Context context, String clueId) {
    Intent intent = new Intent(context, CustomerProfileDetailActivity.class);
    intent.putExtra("clue_id", clueId);
    context.startActivity(intent);
  }

  /**
   * Order matters: EventBus is registered before any load so refresh events are not missed, and
   * initParams runs before initViews because initViews schedules fetchData, which needs clueId and
   * params.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_customer_profile);
    // Lets the layout draw under a transparent status bar on API 21 and later. initHeadView then
    // sizes a spacer view to the bar's height so the head view is not covered.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.getDecorView()
          .setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
    }
    // Balanced by the unregister in onDestroy.
    EventBus.getDefault().register(this);
    initParams();
    initViews();
  }

  @Override public String getPageId() {
    return "page_crm_client_details";
  }

  private void initParams() {
    params = new RequestParams();
    // Fixed for every event page: each request asks for up to 24 items.
    params.put("page_size", "24");
    user = LoginUtil.getUserInfo(this);
    Intent intent = getIntent();
    if (intent != null) {
      // getStringExtra returns null when the extra is absent, which replaces the "" default.
      clueId = intent.getStringExtra("clue_id");
    }

    // The "project_status" dictionary is used only later, to label the status of a linked site in
    // getProjectBase.
    ConfigUtils.getInstance().getConfigByColumn(this, "project_status", new ICallBack() {
      @Override public void asyncConfig(ClueConfig clueConfig) {
        projectStatusItems = clueConfig;
      }
    });

    userInfo = LoginUtil.getUserInfo(this);
  }

  /**
   * 状态栏高度
   */
  private int getStatusBarHeight(Context activity) {
    // Resolves the platform's own "status_bar_height" dimen by name at run time and converts it to
    // pixels.
    int resourceId = activity.getResources()
        .getIdentifier("status_bar_height", "dimen", "android");
    return activity.getResources().getDimensionPixelSize(resourceId);
  }

  /**
   * 头部 操作的
   */
  private void initHeadView() {
    // The spacer's height is written into its existing LayoutParams object. Combined with the
    // fullscreen flags set in onCreate, this pushes the title bar below the status bar.
    View v_client_file_head = findViewById(R.id.v_client_file_head);
    ViewGroup.LayoutParams layoutParams = v_client_file_head.getLayoutParams();
    layoutParams.height = getStatusBarHeight(this);
    mHeadView = (HeadView) findViewById(R.id.head_view);
    mHeadView.setTitle("客户档案");
    mHeadView.setTitleColor(R.color.color_white);
    mHeadView.setLeftTextColor(getResources().getColor(R.color.white));
    // The header starts in its white-on-transparent style. initRecyclerViewScroll switches it to
    // dark-on-white once the card scrolls away.
    mHeadView.setLeftBtn(R.mipmap.arrow_left_white, new HeadView.OnButtonClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * Written by SendReadEventData on each read pass. lastVisibleItem holds the computed exclusive
   * end index, not a raw adapter position.
   */
  private int firstVisibleItem = 0, lastVisibleItem = 0;

  /*
   *
   * 初始化View
   */
  private void initViews() {
    // The header must be set up before the list's header card, and the adapter must exist before
    // initRecyclerHead attaches the card to it.
    initHeadView();
    mSwipeRefreshLayout = findViewById(R.id.swipy_container);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
    // A top pull reloads both the customer record and the timeline through fetchData. Any other
    // direction only appends the next event page using start_time.
    mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
          mSwipeRefreshLayout.setRefreshing(true);
          fetchData(direction);
        } else {
          getClueDynamicList(direction);
        }
      }
    });

    rvWaterfallView = (RecyclerView) findViewById(R.id.recycler_view);
    rvWaterfallView.setNestedScrollingEnabled(false);
    rvWaterfallView.setLayoutFrozen(true);
    rvWaterfallView.setHasFixedSize(true);
    rvWaterfallView.setLayoutManager(new LinearLayoutManager(this));
    clueDynamicAdapter = new ClueDynamicAdapter(this);
    rvWaterfallView.setAdapter(clueDynamicAdapter);
    emptyView = new EmptyView(this);
    clueDynamicAdapter.setEmptyView(emptyView);
    // Stops the library's own load-more when the first page does not fill the screen. Paging here
    // is driven by the bottom pull of mSwipeRefreshLayout.
    clueDynamicAdapter.disableLoadMoreIfNotFullPage(rvWaterfallView);
    initRecyclerHead();
    // Tapping an item opens the event detail only for the "tsk_next" and "create_price" actions.
    // Other event types ignore the tap.
    clueDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicBean mDynamicBean = clueDynamicAdapter.getData().get(position);
        String event_action = mDynamicBean.getEvent_action();
        if ("tsk_next".equals(event_action) || "create_price".equals(event_action)) {
          // Numeric ids are turned into strings with + "" because the detail screen takes string
          // arguments. customerInfo must already be loaded.
          ClueDynamicDetailActivity.startActivity(CustomerProfileDetailActivity.this,
              customerInfo.getId(), mDynamicBean.getEvent_id() + "",
              mDynamicBean.getEvent_action(), mDynamicBean.getModule(),
              mDynamicBean.getCsr_customer_id() + "");
        }
      }
    });
    // Dispatches on the id of the tapped child view inside the item: the more icon, comment count,
    // like count, or price-list block.
    clueDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
              @Override
              public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicBean mDynamicBean = clueDynamicAdapter.getData().get(position);
                int i = view.getId();
                if (i == R.id.iv_more) {
                  showMorePop(view, position);
                } else if (i == R.id.tv_comment_num) { //评论
                  // An empty hint and a bcId of 0 are passed when the comment is started from the
                  // count, rather than from an existing reply.
                  showReplyDialog("", 0, position);
                } else if (i == R.id.tv_praise_num) { //点赞功能
                  // The like view plays its scale animation and is disabled, so repeated taps
                  // cannot send parallel requests. likeSave re-enables it on completion or error.
                  view.startAnimation(AnimationUtils.loadAnimation(CustomerProfileDetailActivity.this,
                          R.anim.anim_scale_praise));
                  view.setEnabled(false);
                  likeSave(view, mDynamicBean.getEvent_id(), position);
                } else if (i == R.id.ll_pricestore) { //查看报价
                  // Without event data nothing opens. A missing title falls back to "".
                  DynamicEventDataCrm dynamicEventData = mDynamicBean.getEventDataCrm();
                  String title = "";
                  // The price list title falls back to an empty string when the event has no
                  // title. Without event data the price list is not opened.
                  if (dynamicEventData != null && !TextUtils.isEmpty(dynamicEventData.getTitle())) {
                    title = dynamicEventData.getTitle();
                  }
                  if (dynamicEventData != null) {
                    PriceStoreListActivity.startActivity(CustomerProfileDetailActivity.this, dynamicEventData.getLast_price_id(), title);
                  }
                }
              }
    });

    clueDynamicAdapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
      @Override public void clickImg(int position) {
        // add_user_id must be a numeric string, since Integer.parseInt throws on anything else.
        PersonnelCardActivity.startActivity(CustomerProfileDetailActivity.this,
            Integer.parseInt(clueDynamicAdapter.getItem(position).getAdd_user_id()), 0);
      }
    });
    clueDynamicAdapter.setOnGrideImageViewTouchListener(new OnGrideImageViewTouchListener() {
      // Unlike the item click, touching the image grid opens the event detail for every event
      // action.
      @Override public void onGrideViewTouch(int position) {
        DynamicBean mDynamicBean = clueDynamicAdapter.getData().get(position);
        ClueDynamicDetailActivity.startActivity(CustomerProfileDetailActivity.this,
            customerInfo.getId(), mDynamicBean.getEvent_id() + "", mDynamicBean.getEvent_action(),
            mDynamicBean.getModule(), mDynamicBean.getCsr_customer_id() + "");
      }
    });

    //回复
    clueDynamicAdapter.setOnClickReplyItemListner(new OnClickReplyItemListner() {
      @Override public void onItemClickContent(int position, int pcId, int bcId, String hint) {
        // Replying to an existing comment reuses the dialog with that comment's hint and bcId, so
        // submitComment can attach the reply under it.
        showReplyDialog(hint, bcId, position);
      }

      @Override public void onClickMoreItem(int position) {
        DynamicBean mDynamicBean = clueDynamicAdapter.getData().get(position);
        ClueDynamicDetailActivity.startActivity(CustomerProfileDetailActivity.this,
            customerInfo.getId(), mDynamicBean.getEvent_id() + "", mDynamicBean.getEvent_action(),
            mDynamicBean.getModule(), mDynamicBean.getCsr_customer_id() + "");
      }
    });

    wjBottomBtn = findViewById(R.id.wj_bottom_btn);
    wjBottomBtn.setTopLineVisibility(View.VISIBLE);
    wjBottomBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // customerInfo stays null until fetchData succeeds, so the follow-up page cannot open
        // before the record has loaded.
        if (customerInfo != null) {
          ClueFollowActivity.startActivity(CustomerProfileDetailActivity.this,
              String.valueOf(customerInfo.getId()), customerInfo.getName(),
              customerInfo.getBuild_name(), customerInfo.getCsr_customer_id() + "");
        }
      }
    });
    wjBottomBtn.setLeftClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Both this left action and the phone icon in the card go through the isCanCall gate.
        verifyAndCall();
      }
    });

    //分配 转交
    assign_bottom_btn = findViewById(R.id.assign_bottom_btn);
    assign_bottom_btn.setLeftOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        SelectStaffJumpUtil.serviceStaffJump(CustomerProfileDetailActivity.this,
            "assign_collaborator", customerInfo.getCsr_customer_id() + "", "");
      }
    });
    assign_bottom_btn.setRightOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        TransferActivity.startActivity(CustomerProfileDetailActivity.this, customerInfo.getId(),
            customerInfo, "");
      }
    });

    // The first load is delayed 500 ms after the views are built. fetchData then chains into the
    // event list and the permission check.
    initRecyclerViewScroll();
    mSwipeRefreshLayout.postDelayed(new Runnable() {
      @Override public void run() {
        fetchData(SwipyRefreshLayoutDirection.TOP);
      }
    }, 500);
  }

  //更多操作弹框
  private void showMorePop(View v, final int position) {
    // The menu labels come from initDialogList for this position. The click handler compares
    // against the same literal strings, so the two must stay identical.
    final WJDynamicPopWindow popuWindow = new WJDynamicPopWindow(this);
    popuWindow.setData(initDialogList(position));
    popuWindow.setOnClickMore(new WJDynamicPopWindow.OnClickMore() {
      @Override
      public void onClickItem(String content) {
        // "业主可见" sends is_open_owner 1 and "业主不可见" sends 0. Delete goes through a confirmation
        // dialog, and delDairy runs only on its right button.
        if(content.equals("业主可见")){
          setDiaryHideOrVisible(position,1);
        }else if(content.equals("业主不可见")){
          setDiaryHideOrVisible(position,0);
        }else if(content.equals("删除")) {
          new AlertDialogUtil.AlertDialogBuilder().setContent(getResources().getString(R.string.comfirm_delete_record))
                  .setLeftBtnStr("取消").setRightBtnStr("确定")
                  .showAlertDialog(CustomerProfileDetailActivity.this, new AlertDialogUtil.OnClickListener() {
                    @Override
                    public void onRightButtonClickListener() {
                      delDairy(position);
                    }

                    @Override
                    public void onLeftButtonClickListener() {

                    }
                  });
        }
        // Runs right after any menu choice, before the server has answered. The real data changes
        // happen in the request callbacks.
        clueDynamicAdapter.notifyDataSetChanged();
      }
    });
    popuWindow.init();

    // bottom is the space left under the anchor after the popup. For example, a 1920 px screen,
    // anchor y 1500 and popup 300 give 120, so it shows below with offset -15. Anchor y 1700 gives
    // -80, so it shows with offset -110 and setVisib(false).
    int[] parentLocation = new int[2];
    v.getLocationInWindow(parentLocation);
    int windowHeight = ActivityUtil.getScreenHeight(this);
    int popHegiht = popuWindow.getPopHeight();
    int bottom = windowHeight - parentLocation[1] - popHegiht;
    popuWindow.setVisib(bottom > 0);
    if (bottom > 0) {
      popuWindow.show(v, 0, -15);
    } else {
      popuWindow.show(v, 0, -110);
    }
  }

  //更多操作弹框数据
  private List<MoreBean> initDialogList(int position) {
    // The visibility entry offers the opposite of the current state: is_open_owner 0 offers
    // "业主可见", any other value offers "业主不可见". Each entry appears only if the item's isShowOwnerSee
    // or isShowDelete flag is set.
    List<MoreBean> data = new ArrayList<>();
    DynamicBean dynamicBean = clueDynamicAdapter.getData().get(position);
    if (dynamicBean.isShowOwnerSee()) {
      if (dynamicBean.getIs_open_owner() == 0) {
        data.add(new MoreBean("业主可见"));
      } else {
        data.add(new MoreBean("业主不可见"));
      }
    }
    if (dynamicBean.isShowDelete()) {
      data.add(new MoreBean("删除"));
    }
    return data;
  }

  /**
   * 延时发送已读事件
   */
  private void sendReadEventDataDelay() {
    // Marks events read only if "self_config" has page_time_in_open enabled. It first waits
    // page_time_in through RxTimer, then SendReadEventData waits another 500 ms before reading
    // what is on screen.
    ConfigUtils.getInstance()
        .getConfigByColumn(this, "self_config", new ICallBack() {
          @Override public void asyncConfig(ClueConfig clueConfig) {
            if (clueConfig != null && clueConfig.getDict() != null) {
              final ClueConfig.DictBean dict = clueConfig.getDict();
              if (dict.getPage_time_in_open()) {
                RxTimer.timer(dict.getPage_time_in(), new RxTimer.IRxNext() {
                  @Override public void doNext(long number) {
                    SendReadEventData();
                  }
                });
              }
            }
          }
        });
  }

  /**
   * 发送已读事件
   */
  private void SendReadEventData() {
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        // Every exception in this pass, such as a bad index or layout-manager cast, is caught and
        // ignored, so a failed pass just marks nothing.
        try {
          // The data range is first up to, but not including, count = last − (headers + footers) +
          // 1. For example, first 0, last 5, one header and no footer give count 5, so data
          // indices 0 to 4 are checked.
          final int first = ((LinearLayoutManager) rvWaterfallView.getLayoutManager())
                  .findFirstVisibleItemPosition();
          int last = ((LinearLayoutManager) rvWaterfallView.getLayoutManager())
                  .findLastVisibleItemPosition();
          final int count = last - (clueDynamicAdapter.getHeaderLayoutCount()
                  + clueDynamicAdapter.getFooterLayoutCount()) + 1;
          firstVisibleItem = first;
          lastVisibleItem = count;
          Map<String, List<String>> previousPageReading = new HashMap<>();
          List<String> crmList = new ArrayList<>();
          List<String> orderList = new ArrayList<>();
          for (int i = firstVisibleItem; i < lastVisibleItem; i++) {
            DynamicBean mDynamicBean = clueDynamicAdapter.getData().get(i);
            // An item counts as unread when it has no ex_options or its is_read is not 1. Unread
            // ids are split by module: "crm" goes into one list and everything else into the
            // other.
            if (mDynamicBean.getEx_options() == null
                    || mDynamicBean.getEx_options().getIs_read() != 1) {
              if ("crm".equals(clueDynamicAdapter.getData().get(i).getModule())) {
                crmList.add(clueDynamicAdapter.getData().get(i).getEvent_id() + "");
              } else {
                orderList.add(clueDynamicAdapter.getData().get(i).getEvent_id() + "");
              }
            }
          }
          // "9"：crm 动态，"10"：其他模块动态
          if (crmList.size() > 0) {
            // Only non-empty lists are stored, so when every visible item is already read the map
            // sent on stays empty.
            previousPageReading.put("9", crmList);
          }
          if (orderList.size() > 0) {
            previousPageReading.put("10", orderList);
          }
          // The listener re-walks the same first to count range and sets is_read = 1 locally.
          // Items without ex_options cannot be flagged and stay unread.
          SendReadEvent mSendReadEvent = new SendReadEvent(CustomerProfileDetailActivity.this, previousPageReading);
          mSendReadEvent.setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
            @Override public void sendRead() {
              //已读
              for (int i = first; i < count; i++) {
                DynamicBean mDynamicBean = clueDynamicAdapter.getData().get(i);
                if (mDynamicBean.getEx_options() != null) {
                  mDynamicBean.getEx_options().setIs_read(1);
                }
              }
              clueDynamicAdapter.notifyDataSetChanged();
            }
          });
        } catch (Exception e) {

        }
      }
    }, 500);
  }

  /**
   * True only after CheckCusPerm reports ownership. It gates calling, writing events, sending
   * texts, owner visibility, project creation and non-leader transfers.
   */
  boolean isMember = false;

  /**
   * Both outcomes continue to fetchButtons, so the action row is rebuilt even when the permission
   * lookup fails; a failure simply counts as not a member. It runs after every successful event
   * load.
   */
  private void checkCusPerm() {
    new CheckCusPerm(this, clueId + "", new CheckCusPerm.CusPermListener() {
      @Override public void cusPerm(boolean isOwner) {
        isMember = isOwner;
        fetchButtons();
      }

      @Override public void buttonFailed(String msg) {
        isMember = false;
        fetchButtons();
      }
    });
  }

  /**
   * 业主可见不可见
   */
  private void setDiaryHideOrVisible(final int position,int isVisible) {
    // Sends the requested owner-visibility value for the event. csr_customer_id is added only once
    // the customer record has loaded.
    ProgressDialogUtil.showLoadingDialog(CustomerProfileDetailActivity.this,R.string.submit);
    RequestParams params = new RequestParams();
    params.put("event_id",clueDynamicAdapter.getItem(position).getEvent_id() + "");
    params.put("is_open_owner",isVisible + "");
    params.put("module",clueDynamicAdapter.getItem(position).getModule());
    if (customerInfo != null) {
      params.put("csr_customer_id",customerInfo.getCsr_customer_id() + "");
    }
    GeneralServiceBiz.getInstance(this).submitAppEventOwnerVisible(params, new Observer<BaseResponse>() {
      @Override public void onCompleted() {
        ProgressDialogUtil.dismissLoadingDialog();
      }

      @Override public void onError(Throwable e) {
        ProgressDialogUtil.dismissLoadingDialog();
      }

      @Override public void onNext(BaseResponse baseResponse) {
        if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
          // On success the local flag is flipped, 1 to 0 and anything else to 1. This matches the
          // sent value because the menu always offers the opposite of the current state.
          clueDynamicAdapter.getData().get(position).setIs_open_owner( clueDynamicAdapter.getData().get(position).getIs_open_owner() == 1 ? 0 : 1);
          clueDynamicAdapter.notifyDataSetChanged();
        } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
          ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
          // A re-login response shows the server's message and forces the user back to login.
          LoginActivity.startActivityForceExit(CustomerProfileDetailActivity.this);
        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
          ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
        } else {
          ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
        }
      }
    });
  }

  /**
   * 删除工作动态
   */
  private void delDairy(final int position) {
    // Deletes the event on the server and removes the same adapter position locally only after an
    // OK response.
    ProgressDialogUtil.showLoadingDialog(CustomerProfileDetailActivity.this,R.string.submit);
    RequestParams params = new RequestParams();
    params.put("event_id",clueDynamicAdapter.getItem(position).getEvent_id() + "");
    params.put("module",clueDynamicAdapter.getItem(position).getModule());
    GeneralServiceBiz.getInstance(this).projectDiaryDel(params, new Observer<BaseResponse>() {
      @Override public void onCompleted() {
        ProgressDialogUtil.dismissLoadingDialog();
      }

      @Override public void onError(Throwable e) {
        ProgressDialogUtil.dismissLoadingDialog();
      }

      @Override public void onNext(BaseResponse baseResponse) {
        if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
          clueDynamicAdapter.remove(position);
          // When the last item is deleted, the empty view is switched to the "no content" image
          // and subtitle.
          if (clueDynamicAdapter.getData().size() == 0) {
            emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
            emptyView.setEmptyViewSubTitle("暂无相关内容");
          }
        } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
          ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
          LoginActivity.startActivityForceExit(CustomerProfileDetailActivity.this);
        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
          // Permission and other API errors are shown through the empty view rather than a toast.
          emptyView.setApiErrorView(baseResponse.getDescription());
        } else {
          emptyView.setApiErrorView(baseResponse.getDescription());
        }
      }
    });
  }

  /**
   * 获取按钮
   */
  private void fetchButtons() {
    // The delete and owner-visibility menu flags are cleared before every rebuild, so only the
    // server buttons in this response can turn them on again. On failure the local default buttons
    // are still shown.
    new PagePermButton(CustomerProfileDetailActivity.this, "app_customer_archives",
        new PagePermButton.PageButtonListener() {
          @Override public void bottonList(List<PageButtonBean.ButtonListBean> buttonListBeans) {
            clueDynamicAdapter.setShowOwnerSee(false);
            clueDynamicAdapter.setShowDelete(false);
            setFunButtons(buttonListBeans);
          }

          @Override public void buttonFailed(String msg) {
            clueDynamicAdapter.setShowOwnerSee(false);
            clueDynamicAdapter.setShowDelete(false);
            setFunButtons(new ArrayList<PageButtonBean.ButtonListBean>());
          }
        });
  }

  /**
   * Routes a button identifier to its screen. Every case that opens a screen uses customerInfo, so
   * these buttons assume the record has loaded. Unknown identifiers do nothing.
   */
  private void jumpPage(String temp) {
    switch (temp) {
      case "app_service_team_edit": //服务团队
        ServiceCrmTeamActivity.startActivity(CustomerProfileDetailActivity.this,
            customerInfo.getId(), customerInfo.getCsr_customer_id() + "",
            customerInfo.getBuild_name(), customerInfo.getName());
        break;
      case "app_customer_material_edit": //客户资料
        ClientInfoActivity.startActivity(CustomerProfileDetailActivity.this,
            JsonConverter.toJsonString(customerInfo), isCanCall);
        break;
      case "sell_all_file": //所有文件
        AllFilesActivity.startActivity(CustomerProfileDetailActivity.this,
            JsonConverter.toJsonString(customerInfo));
        break;
      case "app_send_msg": //发送短信
        SendMessageActivity.startActivity(CustomerProfileDetailActivity.this,
            JsonConverter.toJsonString(customerInfo));
        break;
      case "app_clue_transfer": //转交
        // Transfer is allowed for department leaders, or for members per CheckCusPerm. Everyone
        // else gets a "no permission" toast.
        if (user != null && user.getDepartment_leader() == 1) {
          // 权限模块转交判断（目前是部门经理），可以转交
          TransferActivity.startActivity(CustomerProfileDetailActivity.this, customerInfo.getId(),
              customerInfo, "");
        } else {
          if (isMember) {
            //客服可以转交
            TransferActivity.startActivity(CustomerProfileDetailActivity.this, customerInfo.getId(),
                customerInfo, "");
          } else {
            ToastView.showAutoDismiss(CustomerProfileDetailActivity.this, "暂无权限");
          }
        }
        break;
      case "sell_turn_distribute": //分配
        // Collaborator assignment is limited to department leaders. setFunButtons also adds this
        // button only for them.
        if (user != null && user.getDepartment_leader() == 1) {
          SelectStaffJumpUtil.serviceStaffJump(CustomerProfileDetailActivity.this,
              "assign_collaborator", customerInfo.getCsr_customer_id() + "", "");
        } else {
          ToastView.showAutoDismiss(CustomerProfileDetailActivity.this, "暂无权限");
        }
        break;
      case "project_create":
        //新建工地
        CreateSiteStep1Activity.startActivity(CustomerProfileDetailActivity.this, "",
            JsonConverter.toJsonString(customerInfo), "customer_profile");
        break;
      default:
        break;
    }
  }

  private void initRecyclerViewScroll() {
    // The title bar style follows how far the header card, at adapter position 0, has moved. For
    // example, a top of -80 gives abs 80 > 50, so it switches to a white bar with black text and
    // icons; -30 keeps the transparent bar with white text. Once the card is recycled off screen,
    // findViewByPosition returns null and the style stays as it was.
    rvWaterfallView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        final int offset = 50;
        View view = recyclerView.getLayoutManager().findViewByPosition(0);
        if (view != null) {
          if (Math.abs(view.getTop()) > offset) {
            setStatusBar(R.color.color_white, R.color.black);
            mHeadView.setBackgroundResource(R.drawable.bottom_gray_line);
            mHeadView.getRightOneTextView().setTextColor(Color.BLACK);
            mHeadView.getLeftBtn().setColorFilter(Color.BLACK);
            mHeadView.setTitleColor(R.color.black);
            mHeadView.setLeftTextColor(getResources().getColor(R.color.black));
            mHeadView.setRightOneBtnGone();
          } else {
            setStatusBar(R.color.color_transparent, R.color.color_white);
            mHeadView.setBackgroundColor(Color.TRANSPARENT);
            mHeadView.getRightOneTextView().setTextColor(Color.WHITE);
            mHeadView.getLeftBtn().setColorFilter(Color.WHITE);
            mHeadView.setTitleColor(R.color.color_white);
            mHeadView.setLeftTextColor(getResources().getColor(R.color.white));
            mHeadView.setRightOneBtnGone();
          }
        }
      }

      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // SCROLL_STATE_IDLE from AbsListView is 0, the same value as RecyclerView's idle state, so
        // each time scrolling stops a new read pass starts.
        if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          //发送已读
          sendReadEventDataDelay();
        }
      }
    });
  }

  private void initRecyclerHead() {
    // The customer card is inflated without a parent and becomes the adapter header, so it scrolls
    // with the timeline.
    RelativeLayout llHead =
        (RelativeLayout) LinearLayout.inflate(this, R.layout.layout_client_file_head, null);
    ivClientFileBg = llHead.findViewById(R.id.iv_client_file_bg);
    llProcessContainer = llHead.findViewById(R.id.ll_process_container);
    wjLabel = llHead.findViewById(R.id.wj_label);
    wjLabel.setSingleLine(true);
    tvAddrSour = llHead.findViewById(R.id.tv_addr_sour);
    ivAddrSour = llHead.findViewById(R.id.iv_addr_sour);
    tvTime = llHead.findViewById(R.id.tv_time);
    tvNextTime = llHead.findViewById(R.id.tv_next_time);
    llNextTime = llHead.findViewById(R.id.ll_next_time);
    tv_name = llHead.findViewById(R.id.tv_name);
    tv_phone = llHead.findViewById(R.id.tv_phone);
    ivPhone = llHead.findViewById(R.id.iv_phone);
    llBtnContainer = llHead.findViewById(R.id.ll_btn_container);
    tvButton1 = llHead.findViewById(R.id.tv_button_1);
    tvButton2 = llHead.findViewById(R.id.tv_button_2);
    tvButton3 = llHead.findViewById(R.id.tv_button_3);
    tvMore = llHead.findViewById(R.id.tv_more);
    wjsrvClientSite = llHead.findViewById(R.id.wjsrv_client_site);
    view_card_line = llHead.findViewById(R.id.view_card_line);
    flowTagLayout = (FlowTagLayout) llHead.findViewById(R.id.flow_tag_layout);
    itemTagAdapter = new CustomerItemTagAdapter(this);
    flowTagLayout.setAdapter(itemTagAdapter);

    // Choosing an entry in the more-functions dialog routes through the same jumpPage switch as
    // the button row, then closes the dialog.
    moreFunctionDialog = new WJMoreFunctionDialog();
    moreFunctionDialog.setOnSelectItemListener(new WJMoreFunctionDialog.OnSelectItemListener() {
      @Override public void click(MoreFunctionAdapter adapter, int position) {
        jumpPage(adapter.getData().get(position).getIdentifier());
        moreFunctionDialog.dismiss();
      }
    });
    clueDynamicAdapter.setHeaderView(llHead);
    // Keeps the card visible alongside the empty view when there are no events.
    clueDynamicAdapter.setHeaderAndEmpty(true);

    ivPhone.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        verifyAndCall();
      }
    });
  }

  /**
   * Its items are replaced on every setFunButtons pass with the full button list, including those
   * already shown in the row.
   */
  private WJMoreFunctionDialog moreFunctionDialog;

  /**
   * Null until the first successful customer fetch and replaced on each later success. Many click
   * handlers and request builders read it.
   */
  private CustomerInfo customerInfo;
  /**
   * Made visible only when at least one of the customer's label ids matches the
   * "customer_label_dic" dictionary.
   */
  FlowTagLayout flowTagLayout;
  private CustomerItemTagAdapter itemTagAdapter;
  private View view_card_line;

  /**
   * 客户档案 设置 功能按钮
   *
   * @param buttonListBeans
   */
  private void setFunButtons(List<PageButtonBean.ButtonListBean> buttonListBeans) {
    // Builds the action list: four local buttons first, then "sell_turn_distribute" for leaders,
    // then the server buttons after filtering. For example, a leader who is a member with no
    // project, given server buttons [app_call_phone, app_send_msg, project_create], ends with 7:
    // the call button is removed and sets isCanCall, the others stay. Three buttons then fill the
    // row, and tvMore becomes "更多功能".
    List<PageButtonBean.ButtonListBean> buttonBeanList = new ArrayList<>();

    //服务团队
    PageButtonBean.ButtonListBean fwButton1 = new PageButtonBean.ButtonListBean();
    fwButton1.setName("服务团队");
    fwButton1.setIdentifier("app_service_team_edit");
    buttonBeanList.add(fwButton1);

    //客户资料
    PageButtonBean.ButtonListBean fwButton2 = new PageButtonBean.ButtonListBean();
    fwButton2.setName("客户资料");
    fwButton2.setIdentifier("app_customer_material_edit");
    buttonBeanList.add(fwButton2);

    //所有文件
    PageButtonBean.ButtonListBean fwButton3 = new PageButtonBean.ButtonListBean();
    fwButton3.setName("所有文件");
    fwButton3.setIdentifier("sell_all_file");
    buttonBeanList.add(fwButton3);

    //转交
    PageButtonBean.ButtonListBean fwButton4 = new PageButtonBean.ButtonListBean();
    fwButton4.setName("转派");
    fwButton4.setIdentifier("app_clue_transfer");
    buttonBeanList.add(fwButton4);

    // Only department leaders get the collaborator-assignment button.
    if (user != null && user.getDepartment_leader() == 1) {
      // 权限模块转交判断（目前是部门经理），可以转交
      //分配
      PageButtonBean.ButtonListBean fwButton5 = new PageButtonBean.ButtonListBean();
      fwButton5.setName("分配协作人");
      fwButton5.setIdentifier("sell_turn_distribute");
      buttonBeanList.add(fwButton5);
    }

    // Server buttons go after the local ones, so the first three row slots always show the local
    // buttons.
    buttonBeanList.addAll(buttonListBeans);

    Iterator<PageButtonBean.ButtonListBean> iterator = buttonBeanList.iterator();
    boolean isShowRightBtn = false;
    // Reset so a stale value from an earlier pass cannot keep calling enabled when this response
    // lacks the call button.
    isCanCall = false;
    while (iterator.hasNext()) {
      PageButtonBean.ButtonListBean bean = iterator.next();
      //新建工地
      if ("project_create".equals(bean.getIdentifier())) {
        //已经存在项目 或没有客户权限
        if (customerInfo != null && !TextUtils.isEmpty(customerInfo.getProject_id()) && Integer.parseInt(customerInfo.getProject_id()) > 0 || !isMember) {
          iterator.remove();
        }
      }
      // The call permission never takes a row slot. It only switches the phone icon, the divider
      // and the bottom bar's left button, and only members get them.
      if ("app_call_phone".equals(bean.getIdentifier())) { //拨打电话
        iterator.remove();

        if (isMember) {
          isCanCall = true;
          wjBottomBtn.setLeftBtnVisible(true);
          ivPhone.setVisibility(View.VISIBLE);
          view_card_line.setVisibility(View.VISIBLE);
          tv_phone.setText(customerInfo != null ? customerInfo.getPhone() : "");
        } else {
          isCanCall = false;
          wjBottomBtn.setLeftBtnVisible(false);
          ivPhone.setVisibility(View.GONE);
          view_card_line.setVisibility(View.GONE);
          tv_phone.setText(customerInfo != null ? customerInfo.getPhone() : "");
        }
      }
      // The write-event permission controls only the bottom bar's right button, visible for
      // members. isShowRightBtn records that the permission was present.
      if ("app_write_dynamic".equals(bean.getIdentifier())) { //写动态
        iterator.remove();
        wjBottomBtn.setRightBtnVisible(isMember);
        isShowRightBtn = true;
      }
      // The send-message button stays in the list only for members.
      if ("app_send_msg".equals(bean.getIdentifier())) { //发送短信
        if(!isMember) {
          iterator.remove();
        }
      }
      if ("app_publish_to_owner".equals(bean.getIdentifier())) { //业主可见
        // Owner visibility becomes a per-item menu entry for members instead of a row button.
        iterator.remove();
        if(isMember){
          clueDynamicAdapter.setShowOwnerSee(true);
        }
      }

      if ("app_customer_event_del".equals(bean.getIdentifier())) {  //删除
        // The delete permission turns on the per-item delete entry without checking membership.
        iterator.remove();
        clueDynamicAdapter.setShowDelete(true);
      }
    }

    // Also covers responses with no call button at all: the call widgets are hidden, but the phone
    // text is still filled in.
    if (!isCanCall) {
      wjBottomBtn.setLeftBtnVisible(false);
      ivPhone.setVisibility(View.GONE);
      view_card_line.setVisibility(View.GONE);
      tv_phone.setText(customerInfo != null ? customerInfo.getPhone() : "");
    }

    if (!isShowRightBtn) {
      wjBottomBtn.setRightBtnVisible(false);
    }

    // Each button icon is drawn as a 25 dp square above its label.
    int lenght = DensityUtil.dp2px(this, 25);
    // Slots 0 to 2 fill tvButton1 to tvButton3, and slot 3 fills tvMore. The icon and label come
    // from PermSpUtil using the identifier, with the bean's name passed in as well.
    for (int i = 0; i < buttonBeanList.size(); i++) {
      final String identifier = buttonBeanList.get(i).getIdentifier();
      if (i == 0) {
        tvButton1.setVisibility(View.VISIBLE);
        final Drawable drawable = getResources().getDrawable(PermSpUtil.getResId(identifier));
        drawable.setBounds(0, 0, lenght, lenght);
        tvButton1.setCompoundDrawables(null, drawable, null, null);
        tvButton1.setText(PermSpUtil.getButtonName(buttonBeanList.get(i).getIdentifier(),buttonBeanList.get(i).getName()));
        tvButton1.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            jumpPage(identifier);
          }
        });
      } else if (i == 1) {
        tvButton2.setVisibility(View.VISIBLE);
        final Drawable drawable = getResources().getDrawable(PermSpUtil.getResId(identifier));
        drawable.setBounds(0, 0, lenght, lenght);
        tvButton2.setCompoundDrawables(null, drawable, null, null);
        tvButton2.setText(PermSpUtil.getButtonName(buttonBeanList.get(i).getIdentifier(),buttonBeanList.get(i).getName()));
        tvButton2.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            jumpPage(identifier);
          }
        });
      } else if (i == 2) {
        tvButton3.setVisibility(View.VISIBLE);
        final Drawable drawable = getResources().getDrawable(PermSpUtil.getResId(identifier));
        drawable.setBounds(0, 0, lenght, lenght);
        tvButton3.setCompoundDrawables(null, drawable, null, null);
        tvButton3.setText(PermSpUtil.getButtonName(buttonBeanList.get(i).getIdentifier(),buttonBeanList.get(i).getName()));
        tvButton3.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            jumpPage(identifier);
          }
        });
      } else if (i == 3) {
        tvMore.setVisibility(View.VISIBLE);
        final Drawable drawable = getResources().getDrawable(PermSpUtil.getResId(identifier));
        drawable.setBounds(0, 0, lenght, lenght);
        tvMore.setCompoundDrawables(null, drawable, null, null);
        tvMore.setText(PermSpUtil.getButtonName(buttonBeanList.get(i).getIdentifier(),buttonBeanList.get(i).getName()));
        tvMore.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            jumpPage(identifier);
          }
        });
      }
    }

    // With more than four buttons, the fourth slot is taken over by "更多功能", which opens the dialog
    // listing every button.
    if (buttonBeanList.size() > 4) {
      tvMore.setVisibility(View.VISIBLE);
      tvMore.setText("更多功能");
      final Drawable drawable = getResources().getDrawable(R.mipmap.ic_more);
      drawable.setBounds(0, 0, lenght, lenght);
      tvMore.setCompoundDrawables(null, drawable, null, null);
      tvMore.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          showMoreDialog();
        }
      });
    }

    moreFunctionDialog.setConfigItems(buttonBeanList);
  }

  private void showMoreDialog() {
    // The dialog was given its items by the most recent setFunButtons pass.
    moreFunctionDialog.show(getSupportFragmentManager(), "more");
  }

  /**
   * Sends clueId as "id" and copies the request keys into eventData before calling.
   */
  private void fetchData(final SwipyRefreshLayoutDirection direction) {
    //客户资料
    RequestParams params = new RequestParams();
    params.put("id", clueId);
    for (String key : params.keySet()) {
      eventData.put(key, params.get(key));
    }
    GeneralServiceBiz.getInstance(getApplicationContext())
        .getCustomerInfo(params, new Observer<BaseResponse<CustomerInfo>>() {
          // The event list is requested on both completion and error, so the timeline loads even
          // when the customer record does not. The pull direction is passed through unchanged.
          @Override public void onCompleted() {
            mSwipeRefreshLayout.setRefreshing(false);
            //动态列表接口
            getClueDynamicList(direction);
          }

          @Override public void onError(Throwable e) {
            mSwipeRefreshLayout.setRefreshing(false);
            //动态列表接口
            getClueDynamicList(direction);
          }

          @Override public void onNext(final BaseResponse<CustomerInfo> response) {
            // customerInfo changes only on an OK response. Other codes keep the last loaded record
            // and show a toast, and re-login forces exit.
            if (Constants.RESPONSE_OK.equals(response.getCode())) {
              customerInfo = response.getData();
              initRecyclerHeadViewWithData(response.getData());
            } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
              ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
              LoginActivity.startActivityForceExit(getApplicationContext());
            } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
              ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
            } else {
              ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
            }
          }
        });
  }

  private void initRecyclerHeadViewWithData(final CustomerInfo data) {
    // A linked site is looked up only when project_id parses to a value above 0. Otherwise the
    // site row is hidden. A non-numeric id makes parseInt throw.
    if (!TextUtils.isEmpty(data.getProject_id()) && Integer.parseInt(data.getProject_id()) > 0) {
      //网络请求项目详情
      getProjectBase(data.getProject_id());
    }else{
      wjsrvClientSite.setVisibility(View.GONE);
    }
    // An empty name shows the placeholder "未备注姓名".
    tv_name.setText(!TextUtils.isEmpty(data.getName()) ? data.getName() : "未备注姓名");
    // This provisional text is the building name alone. fullConfigView later replaces it with the
    // building name plus the channel name.
    tvAddrSour.setText(data.getBuild_name());
    if (TextUtils.isEmpty(tvAddrSour.getText().toString())) {
      ivAddrSour.setVisibility(View.GONE);
    } else {
      ivAddrSour.setVisibility(View.VISIBLE);
    }
    if (!TextUtils.isEmpty(data.getNext_time())) {
      llNextTime.setVisibility(View.VISIBLE);
      tvNextTime.setVisibility(View.VISIBLE);
      // The next follow-up time is shown with its seconds removed.
      tvNextTime.setText("下次跟进 " + DateTimeUtils.getRemoveSecond(data.getNext_time()));
    } else {
      llNextTime.setVisibility(View.GONE);
      tvNextTime.setVisibility(View.GONE);
    }

    final Handler handler = new Handler();
    // The dictionary-based parts of the card are filled 500 ms later, by fullConfigView.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        fullConfigView(data);
      }
    }, 500);
  }

  private void fullConfigView(final CustomerInfo data) {
    // Three independent dictionary lookups each fill one part of the card: the label tags, the
    // address and source line, and the current task label. They may finish in any order.
    ConfigUtils.getInstance()
        .getConfigByColumn(this, "customer_label_dic", new ICallBack() {
          @Override public void asyncConfig(ClueConfig clueConfig) {
            List<Item> items = new ArrayList<>();
            if (clueConfig != null) {
              // Label ids missing from the dictionary are skipped. When none match, the tag layout
              // is not touched, so earlier tags or its default visibility remain.
              for (Integer labelId : data.getLabel_ids()) {
                Item item = ConfigUtils.getInstance().getItemById(clueConfig.getItems(), labelId);
                if (item != null) items.add(item);
              }
              if (items.size() > 0) {
                flowTagLayout.setVisibility(View.VISIBLE);
                itemTagAdapter.clearAndAddAll(items);
              }
            }
          }
        });

    ConfigUtils.getInstance()
        .getConfigByColumn(this, "channel_dic", new ICallBack() {
          @Override public void asyncConfig(ClueConfig clueConfig) {
            // The building name and the channel name are joined with " | ", for example "A | B".
            // Either part is left out when empty, and the location icon is hidden when both are.
            List<String> strings = new ArrayList<>();
            if (clueConfig != null) {
              if (!TextUtils.isEmpty(data.getBuild_name())) {
                strings.add(data.getBuild_name());
              }
              String source_text = ConfigUtils.getInstance()
                  .getNameById(clueConfig.getItems(), data.getChannel_id());
              if (!TextUtils.isEmpty(source_text)) {
                strings.add(source_text);
              }

              tvAddrSour.setText(TextUtils.join(" | ", strings));

              if (TextUtils.isEmpty(tvAddrSour.getText().toString())) {
                ivAddrSour.setVisibility(View.GONE);
              } else {
                ivAddrSour.setVisibility(View.VISIBLE);
              }
            }
          }
        });

    ConfigUtils.getInstance()
        .getConfigByColumn(this, "task_list", new ICallBack() {
          @Override public void asyncConfig(ClueConfig clueConfig) {
            if (clueConfig != null) {
              Item item = ConfigUtils.getInstance()
                  .getItemById(clueConfig.getItems(), data.getCurrent_task_id());
              // The colour falls back to #666666 when there is no matching task item or its colour
              // does not parse. The label text is "" when no item matches.
              int color = Color.parseColor("#666666");
              try {
                color = Color.parseColor("#" + item.getColor());
              } catch (Exception e) {
              }
              wjLabel.setTextAndColor(item != null ? item.getName() + "" : "", color, color, 1);
            }
          }
        });
  }

  /**
   * 验证拨打电话权限
   */
  private void verifyAndCall() {
    // Calling is refused with a toast unless the last setFunButtons pass set isCanCall.
    if (!isCanCall) {
      ToastView.showAutoDismiss(this, "没有打电话权限");
      return;
    }
    customerCall();
  }

  /**
   * 检查打电话
   */
  private void customerCall() {
    // The server is asked first, with "id" and, once loaded, csr_customer_id. Only an OK reply
    // dials the phone.
    RequestParams params = new RequestParams();
    params.put("id", clueId);

    if (customerInfo != null) {
      params.put("csr_customer_id",customerInfo.getCsr_customer_id() + "");
    }
    ProgressDialogUtil.showLoadingDialog(CustomerProfileDetailActivity.this,R.string.loading);
    GeneralServiceBiz.getInstance(CustomerProfileDetailActivity.this)
        .customerCall(params, new Observer<BaseResponse>() {
          @Override public void onCompleted() {
            ProgressDialogUtil.dismissLoadingDialog();
          }

          @Override public void onError(Throwable e) {
            ProgressDialogUtil.dismissLoadingDialog();
          }

          @Override public void onNext(BaseResponse baseResponse) {
            if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
              AppUtils.callPhone(CustomerProfileDetailActivity.this, customerInfo.getPhone());
              // After dialing, the timeline is reloaded from the top.
              getClueDynamicList(SwipyRefreshLayoutDirection.TOP);
            } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
              LoginActivity.startActivityForceExit(getApplicationContext());
            } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
              ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
            } else {
              ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
            }
          }
        });
  }

  /**
   * 获取动态列表，所有列表在此获取
   *
   * @param direction
   */
  private void getClueDynamicList(SwipyRefreshLayoutDirection direction) {
    // A top load clears the paging cursor and shows the spinner if it is not already showing.
    // Other directions send the saved start_time to continue after the last item held.
    if (direction == SwipyRefreshLayoutDirection.TOP) {
      if (!mSwipeRefreshLayout.isRefreshing()) {
        mSwipeRefreshLayout.setRefreshing(true);
      }
      params.put("start_time", "");
    } else {
      params.put("start_time", start_time);
    }
    params.put("id", clueId);
    for (String key : params.keySet()) {
      eventData.put(key, params.get(key));
    }
    // Limits the results to these CRM and order event actions. They are sent on every page because
    // params is shared.
    params.put("crm_event_actions",
        "sys_redeploy,sys_add_customer,sys_redeploy_close,sys_check_in,sys_assign_srv_mem,sys_sms,sys_phone_call,tsk_next,tsk_jump");
    params.put("order_event_actions", "update_srv_team,create_srv_team,delete_srv_team,create_price");
    // csr_customer_id is sent only when the record has loaded with a non-empty value. Because
    // params is reused, a value set earlier stays in later requests.
    if (customerInfo != null && !TextUtils.isEmpty(customerInfo.getCsr_customer_id())) {
      params.put("csr_customer_id",customerInfo.getCsr_customer_id());
    }
    DynamicManager.getInstance()
        .getAppEventCustomerList(CustomerProfileDetailActivity.this,
            "crm,csr_order", params,
            new Observer<BaseResponse<List<DynamicBean>>>() {
              @Override public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
              }

              @Override public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                emptyView.setNetErrorView(e);
              }

              @Override public void onNext(BaseResponse<List<DynamicBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                  if (response.getData().size() > 0) {
                    // Event data is post-processed through DynamicManager only when the page has
                    // items.
                    DynamicManager.getInstance().handlerEventDataScm(response);
                  }
                  // A top load replaces the list and schedules a read pass. A bottom load appends
                  // the page and ends the adapter's load-more state.
                  if (direction == SwipyRefreshLayoutDirection.TOP) {
                    clueDynamicAdapter.setNewData(response.getData());
                    sendReadEventDataDelay();
                  } else {
                    clueDynamicAdapter.addData(response.getData());
                    clueDynamicAdapter.loadMoreComplete();
                  }
                  if (clueDynamicAdapter.getData() != null
                      && clueDynamicAdapter.getData().size() > 0) {
                    // The cursor is taken from the last adapter item, so the next bottom pull
                    // continues after it.
                    start_time = clueDynamicAdapter.getData()
                        .get(clueDynamicAdapter.getData().size() - 1)
                        .getTime();
                  }

                  // An empty page turns off the bottom pull, for example 0 items allows only TOP.
                  // Any items turn both directions back on.
                  if (response.getData() == null || response.getData().size() == 0) {
                    //没数据了 底部刷新隐藏
                    mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                  } else {
                    mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                  }

                  if (clueDynamicAdapter.getData().size() == 0) {
                    emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                    emptyView.setEmptyViewSubTitle("暂无相关内容");
                  }

                  // Runs after every successful load, so the button row and the per-item menu
                  // flags are rebuilt on each refresh and on each page.
                  checkCusPerm();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                  ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                  LoginActivity.startActivityForceExit(CustomerProfileDetailActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                  emptyView.setApiErrorView(response.getDescription());
                } else {
                  emptyView.setApiErrorView(response.getDescription());
                }
              }
            });
  }

  private void getProjectBase(final String projectId) {
    // Loads the linked site's base record. Errors are ignored, so the site row keeps its current
    // visibility.
    RequestParams params = new RequestParams();
    params.put("id", projectId + "");
    //请求项目基础资料
    GeneralServiceBiz.getInstance(this)
        .getProjectBase(params, new Observer<BaseResponse<ProjectBase>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onNext(BaseResponse<ProjectBase> response) {
            if (Constants.RESPONSE_OK.equals(response.getCode())) {
              // The row becomes visible on an OK response even if the data is null. Name, status
              // and click target are set only when data is present.
              wjsrvClientSite.setVisibility(View.VISIBLE);
              final ProjectBase projectBase = response.getData();
              if (projectBase != null) {
                wjsrvClientSite.setLeftText(projectBase.getName());
                TextView rightTextView = wjsrvClientSite.getRightText();
                if (projectStatusItems != null) {
                  rightTextView.setText(projectStatusItems.getNameById(projectBase.getStatus()));
                  rightTextView.setTextColor(projectStatusItems.getTextColorForStatus(CustomerProfileDetailActivity.this,projectBase.getStatus()));
                }

                wjsrvClientSite.setRightIcon(R.mipmap.arrow_right);
                wjsrvClientSite.setOnClickListener(new View.OnClickListener() {
                  @Override public void onClick(View v) {
                    // Opens the site detail for the project id that was requested.
                    SiteDetailActivity.startActivity(CustomerProfileDetailActivity.this, projectId);
                  }
                });
              }
            } else {
              if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                LoginActivity.startActivityForceExit(CustomerProfileDetailActivity.this);
              } else {
                ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
              }
            }
          }
        });
  }

  private void likeSave(final View view, int event_id, int position) {
    final DynamicBean clueDynamicBean = clueDynamicAdapter.getItem(position);
    // "create_price" events are liked under the "csr_order" module and all others under "crm", the
    // same rule submitComment uses.
    String module = Constants.CREATE_PRICE.equals(clueDynamicBean.getEvent_action()) ? "csr_order" : "crm";
    DynamicManager.getInstance().likeSave(this, module, event_id, clueDynamicBean.getCsr_customer_id(), new Observer<BaseResponse>() {
      // Re-enables the like view that was disabled on tap, whether the request completes or fails.
      @Override public void onCompleted() { view.setEnabled(true); }
      @Override public void onError(Throwable e) { view.setEnabled(true); }
      @Override public void onNext(BaseResponse baseResponse) {
        if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
          LikeBean like = new LikeBean();
          like.setNickname(userInfo.getNickname());
          like.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
          // The local state toggles on success: with is_like 0 it adds the current user as a
          // liker, otherwise it removes that user by bus_user_id, which must be numeric.
          if (clueDynamicBean.getIs_like() == 0) {
            clueDynamicBean.addLike(like);
          } else {
            clueDynamicBean.cancelLike(Integer.parseInt(userInfo.getBus_user_id()));
          }
          clueDynamicAdapter.notifyDataSetChanged();
        } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
          ToastView.showAutoDismiss(CustomerProfileDetailActivity.this, baseResponse.getDescription());
          LoginActivity.startActivityForceExit(CustomerProfileDetailActivity.this);
        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
          ToastView.showAutoDismiss(CustomerProfileDetailActivity.this, baseResponse.getDescription());
        } else {
          ToastView.showAutoDismiss(CustomerProfileDetailActivity.this, baseResponse.getDescription());
        }
      }
    });
  }

  /**
   * 显示底部弹框，点击回复
   */
  private void showReplyDialog(String et_hint, int bcId, final int position) {
    // The fragment is shown before its hint and callback are set, because they are applied to the
    // same reused instance.
    if (bottomDialog == null) {
      bottomDialog = new WJReplyDialogFragment();
    }
    bottomDialog.show(getSupportFragmentManager(), "bottom");
    bottomDialog.setEtHint(et_hint);
    // The callback is replaced on each call, so the submitted text goes to the position and bcId
    // of the most recent reply request.
    bottomDialog.setEditTextCallBack(new WJReplyDialogFragment.EditTextCallBack() {
      @Override public void backText(String text) {

        submitComment(bcId, text, position);
      }
    });
  }

  /**
   * 提交评论，回复回调
   */
  private void submitComment(int bcId, String text, int position) {
    // Posts the comment and, through the callback, adds the returned comment under bcId on the
    // same item before refreshing the list.
    final DynamicBean clueDynamicBean = clueDynamicAdapter.getItem(position);

    String module = Constants.CREATE_PRICE.equals(clueDynamicBean.getEvent_action()) ? "csr_order" : "crm";
    DynamicManager.getInstance().submitComment(this, module, clueDynamicBean.getEvent_id(), bcId, clueDynamicBean.getCsr_customer_id(), text, new IDynamicBack() {
       @Override public void returnCommentBean(CommentBean commentBean) {
         clueDynamicBean.addComment(bcId, commentBean);
         clueDynamicAdapter.notifyDataSetChanged();
       }
     });
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Ends the EventBus subscription registered in onCreate.
    EventBus.getDefault().unregister(this);
  }

  /**
   * A timeline-change event triggers a full top reload of both the customer record and the event
   * list.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void eventTransferSusEvent(UpdateClueDynamicListEvent event) {
    fetchData(SwipyRefreshLayoutDirection.TOP);
  }

  /**
   * A customer-info change also reloads both from the top.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void updateCustomerInfoEvent(UpdateCustomerInfoEvent event) {
    fetchData(SwipyRefreshLayoutDirection.TOP);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void updateOwnerOpenEvent(OnUpdateOwnerOpenEvent event) {
      // Every item whose event id matches takes the new owner-visibility value.
      for(DynamicBean item : clueDynamicAdapter.getData()){
        if(item.getEvent_id() == event.getDynamic_id()){
          item.setIs_open_owner(event.getIsShowOwner());
          clueDynamicAdapter.notifyDataSetChanged();
        }
      }
  }

  /**
   * 更新点赞和评论
   *
   * @param like
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void updateCommentLike(OnUpdateCommentLike like) {
    // Each item whose event id matches copies the like and comment lists and the is_like flag from
    // the event's bean. The lists are copied only when the local item has ex_options.
    DynamicBean clueDynamicBean = like.getClueDynamicBean();
    for (DynamicBean item : clueDynamicAdapter.getData()) {
      if (item.getEvent_id() == clueDynamicBean.getEvent_id()) {
        if (item.getEx_options() != null) {
          item.getEx_options().setLike_list(clueDynamicBean.getEx_options().getLike_list());
          item.getEx_options().setComment_list(clueDynamicBean.getEx_options().getComment_list());
        }
        item.setIs_like(clueDynamicBean.getIs_like());
        clueDynamicAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * 跟进助手 客服动态 已读事件
   *
   * @param event
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void sendReadListEvent(SendReadListEvent event) {
    // Ids are compared as strings. A match with ex_options is marked read, and the list is
    // refreshed once after the scan.
    for (int i = 0; i < clueDynamicAdapter.getData().size(); i++) {
      DynamicBean mDynamicBean = clueDynamicAdapter.getData().get(i);
      if (String.valueOf(mDynamicBean.getEvent_id()).equals(event.getDynamicId()) && mDynamicBean.getEx_options() != null) {
        mDynamicBean.getEx_options().setIs_read(1);
      }
    }
    clueDynamicAdapter.notifyDataSetChanged();
  }

}
