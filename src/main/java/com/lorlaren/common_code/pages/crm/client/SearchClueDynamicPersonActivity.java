/*
 * Screen for picking a staff member by name and then browsing that person's CRM and order activity
 * feed. Typing in the search bar queries a user list shown in the first refresh container. Tapping
 * a user stores their id in requestParams as "add_user_id", swaps to the second container and
 * loads the feed from the top. Further feed pages are fetched by start_time, the time of the last
 * loaded item, and feed items support comments, likes and navigation to detail screens. When
 * scrolling stops and a configured dwell time is enabled, visible unread items are reported as
 * read, and a @Subscribe handler marks items read when a SendReadListEvent arrives.
 */
package com.lorlaren.common_code.pages.crm.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CommentBean;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.DynamicEventDataCrm;
import com.lorlaren.common_code.bean.LikeBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.IDynamicBack;
import com.lorlaren.common_code.callback.OnClickBuildNameListner;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.callback.OnClickReplyItemListner;
import com.lorlaren.common_code.callback.OnGrideImageViewTouchListener;
import com.lorlaren.common_code.callback.SendReadListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.SearchSiteSignPersonAdapter;
import com.lorlaren.common_code.pages.crm.DynamicManager;
import com.lorlaren.common_code.pages.crm.adapter.ClueDynamicAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.pricestore.PriceStoreListActivity;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.RxTimer;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJReplyDialogFragment;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Two lists share one layout, and only one of their refresh containers is visible at a time: the
 * user-search results (swipyContainerPerson) or the selected user's feed (swipyContainer).
 */
public class SearchClueDynamicPersonActivity extends AppBaseActivity {
    private RecyclerView recyclerView;
    /**
     * Holds the UserBean results of the nickname search; a tap on one of them selects whose feed
     * is loaded.
     */
    private SearchSiteSignPersonAdapter personAdapter;

    /**
     * Query for the user search; the only key this class puts is "nickname", rewritten on every
     * edit and on the search key.
     */
    private RequestParams params;
    /**
     * Query for the feed, reused for every request: page stays "1" and page_size "24", while
     * start_time, add_user_id and the two action filters are written before each call.
     */
    private RequestParams requestParams;
    private WJSearchBarView wjSearchBarView;
    private SwipyRefreshLayout swipyContainerPerson;
    private SwipyRefreshLayout swipyContainer;
    private RecyclerView rvResult;
    private ClueDynamicAdapter clueDynamicAdapter;
    private EditText etSelectProject;
    private EmptyView emptyView;
    private View topViewDivider;
    private EmptyView personEmptyView;
    private WJReplyDialogFragment bottomDialog;
    /**
     * Logged-in user read once in initParam; its nickname and bus_user_id build the like entry
     * added after a successful like.
     */
    private User userInfo;
    /**
     * The slide-in enter animation pairs with the slide-out exit set in finish.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SearchClueDynamicPersonActivity.class));
        activity.overridePendingTransition(R.anim.translate_dialog_in, R.anim.fake_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_site_sign);
        // initParam runs before initViews so both request maps and userInfo exist before any
        // listener registered in initViews can use them.
        initParam();
        initViews();
    }

    private void initParam() {
        params = new RequestParams();
        requestParams = new RequestParams();
        // The page number never changes in this class; the feed pages by start_time instead.
        requestParams.put("page", "1");
        requestParams.put("page_size", "24");
        userInfo = LoginUtil.getUserInfo(this);
    }

    private void initViews() {
        initHeadView();
        topViewDivider = findViewById(R.id.top_view_divider);
        wjSearchBarView = findViewById(R.id.wj_search_bar_view);
        // swipy_container wraps the user list and swipy_container1 wraps the feed; which one is
        // visible decides what the screen shows.
        swipyContainerPerson = findViewById(R.id.swipy_container);
        swipyContainerPerson.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        swipyContainerPerson.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // A pull in either direction repeats the user search with the current nickname;
                // this list has no paging.
                getPermUserList();
            }
        });
        swipyContainer = findViewById(R.id.swipy_container1);
        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // The pull direction is passed through: TOP reloads the feed from the newest item,
                // BOTTOM appends the next page after start_time.
                getClueDynamicList(swipyRefreshLayoutDirection);
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        personAdapter = new SearchSiteSignPersonAdapter();
        recyclerView.setAdapter(personAdapter);
        personEmptyView = new EmptyView(this);
        personAdapter.setEmptyView(personEmptyView);
        personAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserBean item = personAdapter.getItem(position);
                etSelectProject.setText(item.getNickname());
                // setText runs the TextWatcher at once, which shows the user list and starts a new
                // user search, so the visibility swap below must come after it to leave the feed
                // visible.
                if (etSelectProject.getText().toString().length() > 0) {
                    etSelectProject.setSelection(etSelectProject.getText().length());
                }
                swipyContainer.setVisibility(View.VISIBLE);
                swipyContainerPerson.setVisibility(View.GONE);
                // The picked user's id becomes the feed filter and stays in requestParams for
                // later pulls until another user is picked.
                requestParams.put("add_user_id", item.getUser_id() + "");
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
                // A TOP load clears start_time, so the feed starts fresh for the newly picked
                // user.
                getClueDynamicList(SwipyRefreshLayoutDirection.TOP);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll (positive dy) of the user list hides the keyboard;
                // scrolling back up leaves it open.
                if (dy > 0) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
                }
            }
        });
        rvResult = findViewById(R.id.rv_result);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        clueDynamicAdapter = new ClueDynamicAdapter(this);
        clueDynamicAdapter.setShowHeadSub(true);
        rvResult.setAdapter(clueDynamicAdapter);
        emptyView = new EmptyView(this);
        clueDynamicAdapter.setEmptyView(emptyView);
        clueDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap, an image-grid touch and the reply list's "more" entry all open the
                // same detail screen with the same five values from the bean.
                DynamicBean bean = clueDynamicAdapter.getData().get(position);
                ClueDynamicDetailActivity.startActivity(SearchClueDynamicPersonActivity.this,
                        bean.getEvent_obj_id() + "",
                        bean.getEvent_id() + "",
                        bean.getEvent_action(),
                        bean.getModule(),
                        bean.getCsr_customer_id() + "");
            }
        });
        clueDynamicAdapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int position) {
                // add_user_id is parsed as an int, so a non-numeric value would throw
                // NumberFormatException here.
                PersonnelCardActivity.startActivity(SearchClueDynamicPersonActivity.this, Integer.parseInt(clueDynamicAdapter.getItem(position).getAdd_user_id()), 0);
            }
        });
        //进入明细界面
        clueDynamicAdapter.setOnGrideImageViewTouchListener(new OnGrideImageViewTouchListener() {
            @Override
            public void onGrideViewTouch(int position) {
                DynamicBean bean = clueDynamicAdapter.getData().get(position);
                ClueDynamicDetailActivity.startActivity(SearchClueDynamicPersonActivity.this,
                        bean.getEvent_obj_id() + "",
                        bean.getEvent_id() + "",
                        bean.getEvent_action(),
                        bean.getModule(),
                        bean.getCsr_customer_id() + "");
            }
        });


        clueDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final DynamicBean bean = clueDynamicAdapter.getData().get(position);
                int viewId = view.getId();
                // Tapping the comment count opens the reply box with an empty hint and comment id
                // 0, which submitComment passes on as a direct comment rather than a reply.
                if (viewId == R.id.tv_comment_num) {
                    showReplyDialog("", 0, position);
                } else if (viewId == R.id.tv_praise_num) {
                    // The praise view plays the scale animation and is disabled until likeSave's
                    // request completes or fails, so repeated taps cannot send overlapping
                    // requests.
                    Animation animation = AnimationUtils.loadAnimation(SearchClueDynamicPersonActivity.this, R.anim.anim_scale_praise);
                    view.startAnimation(animation);
                    view.setEnabled(false);
                    likeSave(view, bean.getEvent_id(), position);
                } else if (viewId == R.id.ll_pricestore && bean.getEventDataCrm() != null) {
                    //跳报价单详情界面
                    DynamicEventDataCrm eventDataCrm = bean.getEventDataCrm();
                    String title;
                    // The title falls back to "" when event_data is null or the CRM data's title
                    // is empty; otherwise the CRM data's title is passed along with last_price_id.
                    if (bean.getEvent_data() == null || TextUtils.isEmpty(eventDataCrm.getTitle())) {
                        title = "";
                    } else {
                        title = eventDataCrm.getTitle();
                    }
                    PriceStoreListActivity.startActivity(SearchClueDynamicPersonActivity.this,
                            eventDataCrm.getLast_price_id(), title);
                }
            }
        });

        //评论／回复
        clueDynamicAdapter.setOnClickReplyItemListner(new OnClickReplyItemListner() {
            @Override
            public void onItemClickContent(int position, int type, int commentId, String nickName) {
                showReplyDialog(nickName, commentId, position);
            }

            @Override
            public void onClickMoreItem(int position) {
                DynamicBean bean = clueDynamicAdapter.getData().get(position);
                ClueDynamicDetailActivity.startActivity(SearchClueDynamicPersonActivity.this,
                        bean.getEvent_obj_id() + "",
                        bean.getEvent_id() + "",
                        bean.getEvent_action(),
                        bean.getModule(),
                        bean.getCsr_customer_id() + "");
            }
        });

        //事件名称
        clueDynamicAdapter.setOnClickBuildNameListner(new OnClickBuildNameListner() {
            @Override
            public void onClick(int position) {
                // Events whose action is "create_price" open the price-store list; every other
                // action opens the customer profile by event_obj_id.
                if ("create_price".equals(clueDynamicAdapter.getData().get(position).getEvent_action())) {
                    DynamicEventDataCrm eventDataCrm = clueDynamicAdapter.getData().get(position).getEventDataCrm();
                    String title;
                    if (clueDynamicAdapter.getData().get(position).getEvent_data() == null || TextUtils.isEmpty(eventDataCrm.getTitle())) {
                        title = "";
                    } else {
                        title = eventDataCrm.getTitle();
                    }
                    PriceStoreListActivity.startActivity(SearchClueDynamicPersonActivity.this,
                            eventDataCrm.getLast_price_id(), title);
                } else {
                    CustomerProfileDetailActivity.startActivity(SearchClueDynamicPersonActivity.this,
                            clueDynamicAdapter.getData().get(position).getEvent_obj_id() + "");

                }
            }
        });
        // etSelectProject is taken from the search bar just below, so every listener after this
        // point works on the bar's own input.
        wjSearchBarView.setSearchHint("请输入员工姓名");
        etSelectProject = wjSearchBarView.getEtSelectProject();
        etSelectProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including one made by setText on a user tap, switches back to the user
                // list and stores the text as the nickname.
                swipyContainer.setVisibility(View.GONE);
                swipyContainerPerson.setVisibility(View.VISIBLE);
                params.put("nickname", s.toString());
                // Clearing the field stores an empty nickname but sends no request, so the list
                // keeps its last results.
                if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
                    getPermUserList();
                }
            }
        });
        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; any other action falls through to return
                // false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    swipyContainer.setVisibility(View.GONE);
                    swipyContainerPerson.setVisibility(View.VISIBLE);
                    // Empty search content shows a toast and returns true, consuming the action
                    // before any request is made.
                    if (TextUtils.isEmpty(wjSearchBarView.getSearchContent())) {
                        ToastView.showAutoDismiss(SearchClueDynamicPersonActivity.this, "搜索内容不能为空");
                        return true;
                    }
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
                    params.put("nickname", etSelectProject.getText().toString());
                    getPermUserList();
                }
                // A handled search still returns false, so the action is not consumed and the
                // default IME behaviour continues.
                return false;
            }
        });

        rvResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Read reporting is scheduled only when the feed comes to rest, not while it
                    // is dragging or settling.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        sendReadEventDataDelay();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Unlike the user list, the feed hides the keyboard on scrolls in either
                // direction.
                if (Math.abs(dy) > 0) {
                    InputMethodUtils.hide(SearchClueDynamicPersonActivity.this);
                }
            }
        });
    }

    private void initHeadView() {
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("搜索");
        // 10dp of padding is converted to pixels for the current screen density before being
        // applied to the close button.
        int paddingDP = DensityUtil.dp2px(getApplicationContext(), 10);
        headView.getLeftBtn().setPadding(paddingDP, paddingDP, paddingDP, paddingDP);
        headView.setLeftImageSize(DensityUtil.dp2px(getApplicationContext(), 35), DensityUtil.dp2px(getApplicationContext(), 40));
        headView.setLeftBtn(R.mipmap.ic_close, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setLeftTextGone();
    }

    /**
     * Paging cursor for the feed: the time of the last item in the adapter after each successful
     * load, sent on BOTTOM loads; a TOP load sends "" instead.
     */
    private String start_time="";
    /**
     * 按配置的停留时间延时发送已读
     */
    private void sendReadEventDataDelay() {
        // The "self_config" configuration is fetched on every call; the timer starts only when a
        // dict is present and page_time_in_open is true, waiting page_time_in before reporting
        // reads.
        ConfigUtils.getInstance().getConfigByColumn(SearchClueDynamicPersonActivity.this, "self_config", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                if (clueConfig != null && clueConfig.getDict() != null) {
                    ClueConfig.DictBean dictBean = clueConfig.getDict();
                    if (dictBean.getPage_time_in_open()) {
                        RxTimer.timer(dictBean.getPage_time_in(), new RxTimer.IRxNext() {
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

    /**
     * 发送已读信息
     */
    private void SendReadEventData() {
        //用handler延时发送
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after the config timer fires, then reads the visible range of the
                // feed at that moment.
                try {
                    final int first = ((LinearLayoutManager) rvResult.getLayoutManager()).findFirstVisibleItemPosition();
                    int end = ((LinearLayoutManager) rvResult.getLayoutManager()).findLastVisibleItemPosition();
                    // The loop bound subtracts header and footer counts from the last visible
                    // position and adds one; for example first 2, end 6 and one header gives visie
                    // 6, so indices 2 to 5 are examined.
                    final int visie = end - (clueDynamicAdapter.getHeaderLayoutCount() + clueDynamicAdapter.getFooterLayoutCount()) + 1;

                    Map<String, List<String>> map = new HashMap<>();
                    List<String> crmIds = new ArrayList<>();
                    List<String> csrIds = new ArrayList<>();

                    for (int index = first; index < visie; index++) {
                        DynamicBean bean = clueDynamicAdapter.getData().get(index);
                        // An item is skipped only when ex_options exists and is_read is 1; items
                        // without ex_options are always treated as unread.
                        if (bean.getEx_options() != null) {
                            if (bean.getEx_options().getIs_read() == 1) {
                                continue;
                            } else {
                                // Unread ids are split by module: "crm" items go to crmIds and
                                // every other module to csrIds.
                                if ("crm".equals(clueDynamicAdapter.getData().get(index).getModule())) {
                                    crmIds.add(clueDynamicAdapter.getData().get(index).getEvent_id() + "");
                                } else {
                                    csrIds.add(clueDynamicAdapter.getData().get(index).getEvent_id() + "");
                                }

                            }
                        } else {
                            if ("crm".equals(clueDynamicAdapter.getData().get(index).getModule())) {
                                crmIds.add(clueDynamicAdapter.getData().get(index).getEvent_id() + "");
                            } else {
                                csrIds.add(clueDynamicAdapter.getData().get(index).getEvent_id() + "");
                            }

                        }
                    }
                    // Each id list is added only when non-empty, under key "9" for crm and "10"
                    // for the rest, so the map can be empty when every visible item was already
                    // read.
                    if (crmIds.size() > 0) {
                        map.put("9", crmIds);
                    }
                    if (csrIds.size() > 0) {
                        map.put("10", csrIds);
                    }
                    // Marking items read happens only in the sendRead callback, over the same
                    // index range used to collect ids.
                    SendReadEvent sendReadEvent = new SendReadEvent(SearchClueDynamicPersonActivity.this, map);
                    sendReadEvent.setOnSendReadEventListener(new SendReadEvent.OnSendReadEventListener() {
                        @Override
                        public void sendRead() {
                            for (int index = first; index < visie; index++) {
                                // Every item in the range that has ex_options is marked read,
                                // including ones that were already read; items without ex_options
                                // stay unchanged.
                                if (clueDynamicAdapter.getData().get(index).getEx_options() != null) {
                                    clueDynamicAdapter.getData().get(index).getEx_options().setIs_read(1);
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

    private void getPermUserList() {
        // A pull gesture has already turned the spinner on, so it is only switched on for searches
        // started by typing or by the search key.
        if (!swipyContainerPerson.isRefreshing()) {
            swipyContainerPerson.setRefreshing(true);
        }
        GeneralServiceBiz.getInstance(this).getPermUserList(params, new Observer<BaseResponse<List<UserBean>>>() {
            @Override
            public void onCompleted() {
                swipyContainerPerson.setRefreshing(false);
            }

            @Override
            public void onError(Throwable throwable) {
                swipyContainerPerson.setRefreshing(false);
            }

            @Override
            public void onNext(BaseResponse<List<UserBean>> listBaseResponse) {
                // On success the result replaces the list; a non-empty result scrolls to the top
                // and shows the divider, while an empty one hides it and shows the "no staff"
                // empty view.
                if (Constants.RESPONSE_OK.equals(listBaseResponse.getCode())) {
                    personAdapter.setNewData(listBaseResponse.getData());
                    if (listBaseResponse.getData().size() > 0) {
                        recyclerView.scrollToPosition(0);
                        topViewDivider.setVisibility(View.VISIBLE);
                    } else {
                        topViewDivider.setVisibility(View.GONE);
                        if (personAdapter.getData().size() == 0) {
                            personEmptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                            personEmptyView.setEmptyViewSubTitle("暂无人员");
                        }
                    }

                } else {
                    // A relogin code forces a return to the login screen; any other failure code
                    // only shows its description as a toast.
                    if (Constants.RESPONSE_RELOGIN.equals(listBaseResponse.getCode())) {
                        LoginActivity.startActivityForceExit(SearchClueDynamicPersonActivity.this);
                    } else {
                        ToastView.showAutoDismiss(getApplicationContext(), listBaseResponse.getDescription());
                    }
                }
            }
        });
    }

    private void getClueDynamicList(final SwipyRefreshLayoutDirection direction) {
        // A TOP load turns the spinner on if a pull has not already done so and resets start_time
        // to "" to fetch the newest items.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!swipyContainer.isRefreshing()) {
                swipyContainer.setRefreshing(true);
            }
            requestParams.put("start_time", "");
        }else{
            // Other directions send the time of the last loaded item, so the server returns the
            // page that follows it.
            requestParams.put("start_time", start_time);
        }
        for (String paramKey : requestParams.keySet())
            eventData.put(paramKey, requestParams.get(paramKey));
        // The action filters are written on every request, so they stay fixed no matter what else
        // requestParams holds.
        requestParams.put("crm_event_actions", "tsk_next");
        requestParams.put("order_event_actions", "create_price");
        // The feed is requested for the "crm" and "csr_order" modules together.
        DynamicManager.getInstance().getAppEventList(this, "crm,csr_order", requestParams, new Observer<BaseResponse<List<DynamicBean>>>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable throwable) {
                swipyContainer.setRefreshing(false);
                emptyView.setNetErrorView(throwable);
            }

            @Override
            public void onNext(BaseResponse<List<DynamicBean>> listBaseResponse) {
                if (Constants.RESPONSE_OK.equals(listBaseResponse.getCode())) {
                    if (listBaseResponse.getData().size() > 0) {
                        // handlerEventDataScm runs on the response only when the page has items,
                        // before they reach the adapter.
                        DynamicManager.getInstance().handlerEventDataScm(listBaseResponse);
                    }

                    // A TOP load replaces the list and schedules read reporting for the new first
                    // screen; other loads append and close the load-more state.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        clueDynamicAdapter.setNewData(listBaseResponse.getData());
                        sendReadEventDataDelay();
                    } else {
                        clueDynamicAdapter.addData(listBaseResponse.getData());
                        clueDynamicAdapter.loadMoreComplete();
                    }
                    // start_time follows the last item in the adapter, not just the last item of
                    // this page, and is left unchanged when the adapter is empty.
                    if (clueDynamicAdapter.getData().size() > 0) {
                        start_time = clueDynamicAdapter.getData().get(clueDynamicAdapter.getData().size() - 1).getTime();
                    }
                    // An empty page limits pulling to TOP, which stops further bottom loads until
                    // a non-empty page allows BOTH again.
                    if (listBaseResponse.getData() == null || listBaseResponse.getData().size() == 0) {
                        swipyContainer.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        swipyContainer.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    // The "no related content" empty view is set only when the whole adapter is
                    // empty after the update.
                    if (clueDynamicAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(listBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), listBaseResponse.getDescription());
                    LoginActivity.startActivityForceExit(SearchClueDynamicPersonActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(listBaseResponse.getCode())) {
                    emptyView.setApiErrorView(listBaseResponse.getDescription());
                } else {
                    emptyView.setApiErrorView(listBaseResponse.getDescription());
                }
            }
        });

    }

    /**
     * 评论/回复
     *
     * @param content 弹框上展示的内容/回复的人的name
     * @param type    被回复的评论id，0表示直接评论
     */
    private void showReplyDialog(String content, final int type, final int position) {
        // One dialog instance is created lazily and reused, and its callback is replaced on every
        // show so the latest comment id and position are used.
        if (bottomDialog == null) {
            bottomDialog = new WJReplyDialogFragment();
        }
        bottomDialog.show(getSupportFragmentManager(), "bottom");
        bottomDialog.setEtHint(content);
        bottomDialog.setEditTextCallBack(new WJReplyDialogFragment.EditTextCallBack() {
            @Override
            public void backText(String text) {
                submitComment(type, text, position);
            }
        });
    }

    /**
     * 提交评论／回复
     */
    private void submitComment(final int type, String replyContent, int position) {
        // The item is read when the text is submitted; its action decides the module, "csr_order"
        // for CREATE_PRICE and "crm" for all others.
        final DynamicBean clueDynamicBean = clueDynamicAdapter.getItem(position);
        final String module = Constants.CREATE_PRICE.equals(clueDynamicBean.getEvent_action())?"csr_order":"crm";
        DynamicManager.getInstance().submitComment(this, module, clueDynamicBean.getEvent_id(),
                type, clueDynamicBean.getCsr_customer_id(), replyContent, new IDynamicBack() {
                    @Override
                    public void returnCommentBean(CommentBean commentBean) {
                        // The returned comment is added to the bean with the same comment id (0
                        // for a direct comment), then the whole list is redrawn.
                        clueDynamicBean.addComment(type, commentBean);
                        clueDynamicAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 点赞/取消点赞
     *
     * @param eventId
     * @param position
     */
    private void likeSave(final View view, int eventId, int position) {
        // The module is chosen by the same CREATE_PRICE rule as in submitComment.
        final DynamicBean clueDynamicBean = clueDynamicAdapter.getItem(position);
        final String module = Constants.CREATE_PRICE.equals(clueDynamicBean.getEvent_action())?"csr_order":"crm";
        DynamicManager.getInstance().likeSave(this, module, eventId,
                clueDynamicBean.getCsr_customer_id(), new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        // Both completion and error re-enable the praise view that was disabled
                        // when it was tapped.
                        view.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.setEnabled(true);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                            LikeBean likeBean = new LikeBean();
                            likeBean.setNickname(userInfo.getNickname());
                            likeBean.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
                            // After a successful request the local state is toggled from the
                            // bean's prior is_like: 0 adds a like built from the current user,
                            // anything else removes the like matching the user's bus_user_id.
                            if (clueDynamicBean.getIs_like() == 0) {
                                clueDynamicBean.addLike(likeBean);
                            } else {
                                clueDynamicBean.cancelLike(Integer.parseInt(userInfo.getBus_user_id()));
                            }
                            clueDynamicAdapter.notifyDataSetChanged();
                        } else {
                            // A relogin code shows its description and forces a return to login; a
                            // no-permission code and any other code only show the description.
                            if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                                ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                                LoginActivity.startActivityForceExit(SearchClueDynamicPersonActivity.this);
                            } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                                ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                            } else {
                                ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                            }

                        }
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including the header's close button, plays the slide-out exit that pairs
        // with the enter animation in startActivity.
        overridePendingTransition(0, R.anim.translate_dialog_out);
    }

    @Override
    public String getPageId() {
        // This page returns null as its page id.
        return null;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendReadListEvent(SendReadListEvent sendReadListEvent){
        // Every item whose event_id, as a string, equals the event's dynamic id and that has
        // ex_options is marked read, then the whole list is redrawn once.
        for (int index = 0; index < clueDynamicAdapter.getData().size(); index++) {
            DynamicBean bean = clueDynamicAdapter.getData().get(index);
            if (String.valueOf(bean.getEvent_id()).equals(sendReadListEvent.getDynamicId()) && bean.getEx_options() != null) {
                bean.getEx_options().setIs_read(1);
            }
        }
        clueDynamicAdapter.notifyDataSetChanged();
    }
}
