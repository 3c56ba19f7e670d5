/*
 * Shows a paged list of project changes in a pull-to-refresh RecyclerView and reports which
 * visible, unread items the user has seen. fetchData drives paging through the shared
 * requestParams: its "page" value is reset on pull-down, advanced on pull-up and stepped back when
 * a load fails. Read reporting starts on scroll idle, on becoming visible with data loaded, or
 * after a first page loads while the fragment is visible. Each path goes through the self_config
 * timer, then a 500 ms delay, then collects the unread items in the visible range. Items are also
 * marked read when a SendReadListEvent arrives on the EventBus.
 */
package com.lorlaren.common_code.pages.site.dynamicNew;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ProjectChange;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.SendReadListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.ProjectChangeAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.pages.workbench.change.ChangeDetailActivity;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RxTimer;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class SiteChangeFragment extends AppBaseFragment {

  private SwipyRefreshLayout mSwipeRefreshLayout;
  /**
   * Query state shared by every fetch and its callbacks; "page" is held as a decimal string and
   * parsed back with Integer.parseInt whenever it is stepped.
   */
  private RequestParams requestParams;
  private RecyclerView rvWaterfallView;
  private ProjectChangeAdapter changeAdapter;
  private EmptyView emptyView;

  @Override
  protected int getLayoutId() {
    return R.layout.layout_rv_list;
  }

  @Override
  protected void initView(View view) {
    // Runs before any view setup so requestParams exists when the first refresh or visibility
    // change calls fetchData.
    initParams();
    mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
    mSwipeRefreshLayout.setOnRefreshListener(
        new SwipyRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // The direction passed here decides whether fetchData restarts at page 1 (TOP) or
            // appends the next page.
            mSwipeRefreshLayout.setRefreshing(true);
            fetchData(direction);
          }
        });
    rvWaterfallView = (RecyclerView) view.findViewById(R.id.rv_list);
    rvWaterfallView.setNestedScrollingEnabled(false);
    rvWaterfallView.setHasFixedSize(true);
    rvWaterfallView.setLayoutManager(new LinearLayoutManager(mContext));
    rvWaterfallView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
    changeAdapter = new ProjectChangeAdapter();
    rvWaterfallView.setAdapter(changeAdapter);
    emptyView = new EmptyView(mContext);
    changeAdapter.setEmptyView(emptyView);
    changeAdapter.setOnItemClickListener(
        new BaseQuickAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ProjectChange item = changeAdapter.getData().get(position);
            // Tapping a row opens the change detail by the change's id; tapping the name view
            // inside a row opens the site detail by project id instead.
            ChangeDetailActivity.startActivity(mContext, item.getId());
          }
        });
    changeAdapter.setOnItemChildClickListener(
        new BaseQuickAdapter.OnItemChildClickListener() {
          @Override
          public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.tv_item_project_change_name) {
              ProjectChange item = changeAdapter.getItem(position);
              SiteDetailActivity.startActivity(mContext, item.getProject_id());
            }
          }
        });
    LinearLayout headerView =
        (LinearLayout) LinearLayout.inflate(mContext, R.layout.view_space_top, null);
    // With this header the adapter's header count is 1, which the read report subtracts when it
    // maps visible positions to data indices.
    changeAdapter.setHeaderView(headerView);
    changeAdapter.setAllSite(true);
    rvWaterfallView.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Each time scrolling settles, a new delayed read report is scheduled for whatever is
            // then on screen.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
              sendReadEventDataDelay();
            }
          }

          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any vertical movement, in either direction, hides the soft keyboard.
            if (Math.abs(dy) > 0) {
              InputMethodUtils.hide(mContext);
            }
          }
        });
  }

  /** 上报已读事件 */
  private void sendReadEventDataDelay() {
    // Reads the "self_config" column and acts only when its dict is present and page_time_in_open
    // is true; the report then fires after the page_time_in interval given to RxTimer.
    ConfigUtils.getInstance()
        .getConfigByColumn(
            mContext,
            "self_config",
            new ICallBack() {
              @Override
              public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null && clueConfig.getDict() != null) {
                  ClueConfig.DictBean config = clueConfig.getDict();
                  if (config.getPage_time_in_open()) {
                    RxTimer.timer(
                        config.getPage_time_in(),
                        new RxTimer.IRxNext() {
                          @Override
                          public void doNext(long number) {
                            SendReadEventData();
                          }
                        });
                  }
                }
              }
            });
  }

  private void SendReadEventData() {

    // Waits a further 500 ms, then turns the visible adapter positions into data indices. Any
    // exception raised while building the report is caught and dropped.
    new Handler()
        .postDelayed(
            new Runnable() {
              @Override
              public void run() {
                try {
                  // Worked example, with 1 header and 0 footers: first visible 0 and last visible
                  // 5 give first = max(0, -1) = 0 and last = 5 - 1 + 1 = 5, so data indices 0 to 4
                  // are checked.
                  int first =
                      Math.max(
                          0,
                          ((LinearLayoutManager) rvWaterfallView.getLayoutManager())
                                  .findFirstVisibleItemPosition()
                              - changeAdapter.getHeaderLayoutCount());
                  int last =
                      (((LinearLayoutManager) rvWaterfallView.getLayoutManager())
                                  .findLastVisibleItemPosition()
                              - (changeAdapter.getHeaderLayoutCount()
                                  + changeAdapter.getFooterLayoutCount()))
                          + 1;
                  Map<String, List<String>> param = new HashMap<>();
                  List<String> readIds = new ArrayList<>();
                  // Kept final so the listener marks exactly these collected items, not rows
                  // loaded after the report was built.
                  final List<ProjectChange> readItems = new ArrayList<>();
                  for (int i = first; i < last; i++) {
                    if (!changeAdapter.getData().get(i).getIs_read()) {
                      readIds.add(changeAdapter.getData().get(i).getId() + "");
                      readItems.add(changeAdapter.getData().get(i));
                    }
                  }
                  // The id list goes under key "3". It is put even when it is empty because every
                  // visible item was already read.
                  param.put("3", readIds);
                  SendReadEvent sendReadEvent = new SendReadEvent(mContext, param);
                  sendReadEvent.setOnSendReadEventListener(
                      new SendReadEvent.OnSendReadEventListener() {
                        @Override
                        public void sendRead() {
                          // Marks exactly the items collected for this report.
                          for (ProjectChange readItem : readItems) {
                            readItem.setIs_read(1);
                          }
                          // A full refresh redraws every row, not only the ones just marked read.
                          changeAdapter.notifyDataSetChanged();
                        }
                      });
                } catch (Exception ignored) {
                }
              }
            },
            500);
  }

  @Override
  public void onVisibleToUserChanged(boolean visible, boolean invokeInResumeOrPause) {
    super.onVisibleToUserChanged(visible, invokeInResumeOrPause);
    // On becoming visible, a read report is scheduled if items are already loaded; otherwise the
    // first page is fetched after 500 ms. The two conditions are exact opposites, so only one
    // branch runs.
    if (visible) {
      if (changeAdapter != null
          && changeAdapter.getData() != null
          && changeAdapter.getData().size() > 0) {
        sendReadEventDataDelay();
      }
      if (changeAdapter == null
          || changeAdapter.getData() == null
          || changeAdapter.getData().size() == 0) {
        new Handler()
            .postDelayed(
                new Runnable() {
                  @Override
                  public void run() {
                    fetchData(SwipyRefreshLayoutDirection.TOP);
                  }
                },
                500);
      }
    } else {
      // When hidden, RxTimer.cancel() is called; RxTimer is the same utility that schedules the
      // read report.
      RxTimer.cancel();
    }
  }

  private void initParams() {
    requestParams = new RequestParams();
    // Each page asks for 24 items. Paging starts at "1".
    requestParams.put("page_size", "24");
    requestParams.put("page", "1");

    Bundle bundle = getArguments();
    if (bundle != null) {
      // Bundle.getString returns null when the key is absent, and that value is put as it is.
      String addUserId = bundle.getString("add_user_id");
      requestParams.put("add_user_id", addUserId);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private void fetchData(final SwipyRefreshLayoutDirection direction) {
    // A pull-down always restarts at page 1. Any other direction increments the stored page, e.g.
    // "2" becomes "3", before the request is sent.
    if (direction == SwipyRefreshLayoutDirection.TOP) {
      if (!mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(true);
      requestParams.put("page", "1");
    } else {
      int page = Integer.parseInt(requestParams.get("page"));
      requestParams.put("page", String.valueOf(page + 1));
    }
    // Remembers which page this request asked for, so the error path can tell whether a later
    // fetch has already moved "page".
    final String requestedPage = requestParams.get("page");

    // Ends the analytics page event with the current eventData, then copies every request
    // parameter into eventData for later events.
    AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
    for (String s : requestParams.keySet()) {
      eventData.put(s, requestParams.get(s));
    }
    GeneralServiceBiz.getInstance(mContext.getApplicationContext())
        .getProjectChangeList(
            requestParams,
            new Observer<BaseResponse<BaseListResponseData<ProjectChange>>>() {
              @Override
              public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
              }

              @Override
              public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed append steps "page" back only if no other fetch has changed it since.
                // For example, a failed request for "3" resets the page to "2", so the next
                // pull-up asks for "3" again.
                if (direction != SwipyRefreshLayoutDirection.TOP
                    && requestedPage.equals(requestParams.get("page"))) {
                  requestParams.put("page", String.valueOf(Integer.parseInt(requestedPage) - 1));
                }
                emptyView.setNetErrorView(e);
              }

              @Override
              public void onNext(BaseResponse<BaseListResponseData<ProjectChange>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                  if (direction == SwipyRefreshLayoutDirection.TOP) {
                    // A first-page load replaces the list. It schedules a read report only when
                    // the fragment is visible to the user.
                    changeAdapter.setNewData(response.getData().getList());
                    if (getUserVisibleHint()) {
                      sendReadEventDataDelay();
                    }
                  } else {
                    changeAdapter.addData(response.getData().getList());
                    changeAdapter.loadMoreComplete();
                  }
                  // Pull-up is turned off once every item has been loaded. With total 30 and pages
                  // of 24, the first load (24 loaded) allows BOTH directions, and the second (30
                  // loaded) allows only TOP.
                  if (changeAdapter.getData().size() == response.getData().getTotal()) {
                    mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                  } else {
                    mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                  }
                  if (changeAdapter.getData().size() == 0) {
                    emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                    emptyView.setEmptyViewSubTitle("暂无相关内容");
                  }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                  ToastView.showAutoDismiss(
                      mContext.getApplicationContext(), response.getDescription());
                  // A relogin code shows the server message as a toast and forces the user back to
                  // the login screen.
                  LoginActivity.startActivityForceExit(mContext);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                  emptyView.setApiErrorView(response.getDescription());
                } else {
                  emptyView.setApiErrorView(response.getDescription());
                }
                // Error codes other than relogin, on an append, also call previousPage() so the
                // page counter does not run ahead of the data that was actually loaded.
                if (!Constants.RESPONSE_OK.equals(response.getCode()) && !Constants.RESPONSE_RELOGIN.equals(response.getCode())
                    && direction != SwipyRefreshLayoutDirection.TOP) {
                  requestParams.previousPage();
                }
              }
            });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registering in onCreate and unregistering in onDestroy limits event delivery to the
    // fragment's lifetime.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Runs on the main thread and marks every loaded item whose id, as a string, equals the event's
   * dynamic id. It then refreshes the whole list.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void sendReadListEvent(SendReadListEvent event) {
    for (int i = 0; i < changeAdapter.getData().size(); i++) {
      ProjectChange projectChange = changeAdapter.getData().get(i);
      if (String.valueOf(projectChange.getId()).equals(event.getDynamicId())) {
        projectChange.setIs_read(1);
      }
    }
    changeAdapter.notifyDataSetChanged();
  }

  @Override
  public String getPageId() {
    // Identifier passed to AnalyzeAgent.onPageEnd in fetchData.
    return "page_project_change_list";
  }
}
