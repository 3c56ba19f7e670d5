/*
 * Search screen that finds people by nickname and then shows the patrol events one chosen person
 * added, with like and comment actions on each event. Two refreshable lists share one spot on
 * screen, and only one is visible at a time. Typing in the search bar fills `params` and reloads
 * the person list. Tapping a person writes their id into `requestParams` and loads the event list.
 * The event list pages by sending the `start_time` of the last loaded item, so `requestParams` and
 * `start_time` carry state from one request to the next.
 */
package com.lorlaren.common_code.pages.workbench.sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.CommentBean;
import com.lorlaren.common_code.bean.DynamicBean;
import com.lorlaren.common_code.bean.LikeBean;
import com.lorlaren.common_code.bean.SiteProcessBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.IDynamicBack;
import com.lorlaren.common_code.callback.OnClickBuildNameListner;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.callback.OnClickReplyItemListner;
import com.lorlaren.common_code.callback.OnGrideImageViewTouchListener;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.InspectionAdapter;
import com.lorlaren.common_code.pages.adapter.SearchSiteSignPersonAdapter;
import com.lorlaren.common_code.pages.crm.DynamicManager;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.ProgressDetailActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.WJReplyDialogFragment;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import rx.Observer;

/**
 * Activity that joins the nickname search to the event list of the person picked from its results.
 */
public class SearchSiteSignPersonActivity extends AppBaseActivity {


    private View topViewDivider;
    private WJSearchBarView wjSearchBarView;
    private EditText etSelectProject;
    /**
     * `swipyContainer` wraps the person list and `swipyContainer1` wraps the event results. Every
     * code path that shows one of them hides the other.
     */
    private SwipyRefreshLayout swipyContainer, swipyContainer1;
    private RecyclerView recyclerView, rvResult;
    private SearchSiteSignPersonAdapter personAdapter;
    private InspectionAdapter inspectionAdapter;
    /**
     * `params` carries only the nickname filter for the person search. `requestParams` is kept for
     * the whole screen, so `add_user_id` and `start_time` stay set between event requests until
     * they are overwritten.
     */
    private RequestParams params, requestParams;
    private EmptyView emptyView, emptyView1;
    private User userInfo;
    /**
     * Paging cursor: the time of the last event in the adapter. It is sent on bottom pulls and
     * replaced by an empty value on top refreshes.
     */
    private String start_time = "";
    /**
     * Created on first use and then reused for every reply, with its hint and callback reset each
     * time it is shown.
     */
    private WJReplyDialogFragment bottomDialog;// 评论弹窗

    /**
     * Opens this screen with a slide-in transition, which `finish()` matches with a slide-out.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SearchSiteSignPersonActivity.class));
        activity.overridePendingTransition(R.anim.translate_dialog_in, R.anim.fake_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_site_sign);
        // Request maps and user info are set up before the views, so no listener registered in
        // `initViews` can read a null map.
        initParam();
        initViews();
    }

    @Override
    public String getPageId() {
        return null;
    }

    private void initParam() {
        params = new RequestParams();
        requestParams = new RequestParams();
        // The page number is never changed after this. Further event pages are asked for through
        // `start_time`, 24 items at a time, always with type 4.
        requestParams.put("page", "1");
        requestParams.put("page_size", "24");
        requestParams.put("type", "4");
        // Read once here and used later by `likeSave` for the current user's nickname and id.
        userInfo = LoginUtil.getUserInfo(this);
    }


    private void initViews() {
        initHeadView();
        topViewDivider = findViewById(R.id.top_view_divider);
        wjSearchBarView = (WJSearchBarView) findViewById(R.id.wj_search_bar_view);

        swipyContainer = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // The person list ignores the pull direction and simply repeats the search for the
        // nickname stored in `params`.
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getPermUserList();
            }
        });
        swipyContainer1 = (SwipyRefreshLayout) findViewById(R.id.swipy_container1);
        swipyContainer1.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // The direction is passed through: TOP reloads from the newest event and BOTTOM appends
        // the next page.
        swipyContainer1.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getInspectionListData(direction);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        personAdapter = new SearchSiteSignPersonAdapter();
        recyclerView.setAdapter(personAdapter);
        emptyView1 = new EmptyView(this);
        personAdapter.setEmptyView(emptyView1);
        personAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // `setText` fires the text watcher, which shows the person list again and starts a
                // new nickname search. That is why the visibility swap below must come after this
                // call to leave the event results on screen.
                etSelectProject.setText(personAdapter.getItem(position).getNickname());
                if (etSelectProject.getText().toString().length() > 0)
                    etSelectProject.setSelection(etSelectProject.getText().length());
                swipyContainer1.setVisibility(View.VISIBLE);
                swipyContainer.setVisibility(View.GONE);
                // Stored as a string. Later pulls on the results list keep filtering by this
                // person until another one is picked.
                requestParams.put("add_user_id", personAdapter.getItem(position).getUser_id() + "");
                getInspectionListData(SwipyRefreshLayoutDirection.TOP);
            }
        });
        // A positive `dy` means the list is being scrolled toward later items, so the keyboard is
        // dismissed to free the screen while browsing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
                }
            }
        });

        rvResult = (RecyclerView) findViewById(R.id.rv_result);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the first request for a chosen person fills it.
        inspectionAdapter = new InspectionAdapter(null);
        rvResult.setAdapter(inspectionAdapter);
        emptyView = new EmptyView(this);
        inspectionAdapter.setEmptyView(emptyView);
        inspectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the event detail. The id, type and customer id are turned into strings by
                // concatenating them with an empty string.
                ProgressDetailActivity.startActivity(SearchSiteSignPersonActivity.this, "" + inspectionAdapter.getItem(position).getEventDataPm().getId(),
                        "" + inspectionAdapter.getItem(position).getEventDataPm().getType(), "" + inspectionAdapter.getItem(position).getCsr_customer_id(),
                        inspectionAdapter.getItem(position).getEvent_action());
            }

        });
        inspectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SiteProcessBean siteDynamicBean = inspectionAdapter.getItem(position).getEventDataPm();
                int viewId = view.getId();
                // Tapping the comment count opens the reply dialog with an empty hint and comment
                // id 0, unlike replies to a specific comment.
                if (viewId == R.id.tv_comment_num) {
                    showReplyDialog("", 0, position);
                } else if (viewId == R.id.tv_praise_num) {
                    Animation animation = AnimationUtils.loadAnimation(SearchSiteSignPersonActivity.this, R.anim.anim_scale_praise);
                    view.startAnimation(animation);
                    // The praise view stays disabled until `likeSave`'s observer re-enables it on
                    // completion or error, so rapid taps cannot send overlapping like toggles.
                    view.setEnabled(false);
                    likeSave(view, siteDynamicBean.getId(), position);
                }
            }
        });
        // Tapping a comment replies to that comment and shows the target's nickname as the hint.
        // Tapping "more" opens the same detail page as an item tap.
        inspectionAdapter.setOnClickReplyItemListner(new OnClickReplyItemListner() {
            @Override
            public void onItemClickContent(int position, int parent_comment_id, int to_comment_id, String to_nickname) {
                showReplyDialog(to_nickname, to_comment_id, position);
            }

            @Override
            public void onClickMoreItem(int position) {
                ProgressDetailActivity.startActivity(SearchSiteSignPersonActivity.this, "" + inspectionAdapter.getItem(position).getEventDataPm().getId(),
                        "" + inspectionAdapter.getItem(position).getEventDataPm().getType(), "" + inspectionAdapter.getItem(position).getCsr_customer_id(),
                        inspectionAdapter.getItem(position).getEvent_action());
            }
        });
        inspectionAdapter.setOnClickBuildNameListner(new OnClickBuildNameListner() {
            @Override
            public void onClick(int position) {
                // Tapping the building name opens the site page for the event's project id.
                SiteDetailActivity.startActivity(SearchSiteSignPersonActivity.this, inspectionAdapter.getItem(position).getEventDataPm().getProject_id());
            }
        });
        inspectionAdapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int position) {
                // Tapping the avatar opens the personnel card of the user who added the event.
                PersonnelCardActivity.startActivity(SearchSiteSignPersonActivity.this, inspectionAdapter.getItem(position).getEventDataPm().getCmp_add_user(),
                        0);
            }
        });

        inspectionAdapter.setOnGrideImageViewTouchListener(new OnGrideImageViewTouchListener() {
            @Override
            public void onGrideViewTouch(int position) {
                // Touching the image grid leads to the same detail page as tapping the item.
                ProgressDetailActivity.startActivity(SearchSiteSignPersonActivity.this, "" + inspectionAdapter.getItem(position).getEventDataPm().getId(),
                        "" + inspectionAdapter.getItem(position).getEventDataPm().getType(), "" + inspectionAdapter.getItem(position).getCsr_customer_id(),
                        inspectionAdapter.getItem(position).getEvent_action());
            }
        });

        // Assigned after the listeners above are registered. Those listeners read it only when
        // they fire, which happens later.
        etSelectProject = wjSearchBarView.getEtSelectProject();

        rvResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
                }
            }
        });

        etSelectProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including the programmatic one from picking a person, switches back to
                // the person list.
                swipyContainer1.setVisibility(View.GONE);
                swipyContainer.setVisibility(View.VISIBLE);

                // The nickname is stored even when empty, but a request is only made for non-empty
                // text. Clearing the box therefore leaves the previous results in place.
                params.put("nickname", s.toString());
                if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
                    getPermUserList();
                }
            }
        });
        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {

                    // The keyboard's search key repeats the search explicitly, which still works
                    // when the text has not changed since the last watcher call.
                    case EditorInfo.IME_ACTION_SEARCH:
                        swipyContainer1.setVisibility(View.GONE);
                        swipyContainer.setVisibility(View.VISIBLE);
                        // An empty query shows a toast and returns true, which consumes the key
                        // without hiding the keyboard or sending a request.
                        if (TextUtils.isEmpty(wjSearchBarView.getSearchContent())) {
                            ToastView.showAutoDismiss(SearchSiteSignPersonActivity.this, "搜索内容不能为空");
                            return true;
                        }
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);

                        params.put("nickname", etSelectProject.getText().toString());

                        getPermUserList();
                        break;
                    default:
                        break;
                }
                // After a search, and for any other action, false is returned so the editor's
                // default handling still runs.
                return false;
            }
        });
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("搜索");


        // A 10 dp padding and a 35×40 dp icon are converted to pixels for the close button. The
        // close button replaces the usual back text.
        int margin = DensityUtil.dp2px(getApplicationContext(), 10);
        headView.getLeftBtn().setPadding(margin, margin, margin, margin);
        int width = DensityUtil.dp2px(getApplicationContext(), 35);
        int height = DensityUtil.dp2px(getApplicationContext(), 40);
        headView.setLeftImageSize(width, height);

        headView.setLeftBtn(R.mipmap.ic_close, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setLeftTextGone();
    }

    /**
     * Runs the nickname search using `params` and replaces the person list with the result. The
     * spinner is turned off on both completion and error.
     */
    private void getPermUserList() {
        // Skips re-arming the spinner when a pull gesture has already started it.
        if (!swipyContainer.isRefreshing()) {
            swipyContainer.setRefreshing(true);
        }
        GeneralServiceBiz.getInstance(this).getPermUserList(params, new Observer<BaseResponse<List<UserBean>>>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onNext(BaseResponse<List<UserBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    personAdapter.setNewData(response.getData());
                    // With results, the list scrolls back to the top and the divider above it is
                    // shown. With none, the divider is hidden and the empty view gets its image
                    // and text.
                    if (response.getData().size() > 0) {
                        recyclerView.scrollToPosition(0);
                        topViewDivider.setVisibility(View.VISIBLE);
                    } else {
                        topViewDivider.setVisibility(View.GONE);
                        if (personAdapter.getData().size() == 0) {
                            emptyView1.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                            emptyView1.setEmptyViewSubTitle("暂无人员");
                        }
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // A re-login code sends the user to the login screen, with no toast shown on
                    // this path.
                    LoginActivity.startActivityForceExit(SearchSiteSignPersonActivity.this);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    /**
     * Loads patrol events for the chosen person. A TOP direction replaces the list from the newest
     * event; any other direction appends the page after `start_time`.
     */
    private void getInspectionListData(final SwipyRefreshLayoutDirection direction) {

        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!swipyContainer1.isRefreshing()) {
                swipyContainer1.setRefreshing(true);
            }
            // An empty `start_time` restarts paging from the newest event, so a top refresh never
            // reuses an old cursor.
            requestParams.put("start_time", "");
        } else {
            requestParams.put("start_time", start_time);
        }

        for (String key : requestParams.keySet()) {
            eventData.put(key, requestParams.get(key));
        }
        // Set on every call so the list is always limited to patrol events.
        requestParams.put("pm_event_actions", "pm_patrol");

        DynamicManager.getInstance().getAppEventCustomerList(this,"pm", requestParams, new Observer<BaseResponse<List<DynamicBean>>>() {
            @Override
            public void onCompleted() {
                swipyContainer1.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer1.setRefreshing(false);
                // Network failures are shown inside the result list's empty view rather than as a
                // toast.
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<List<DynamicBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        // Post-processing is only called when the page has at least one item.
                        DynamicManager.getInstance().handlerEventDataPm(response);
                    }
                    // Top refresh replaces the list and scrolls to the first item. Bottom loads
                    // append to it and end the adapter's load-more state.
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        inspectionAdapter.setNewData(response.getData());
                        if (response.getData() != null && response.getData().size() > 0)
                            rvResult.scrollToPosition(0);
                    } else {
                        inspectionAdapter.addData(response.getData());
                        inspectionAdapter.loadMoreComplete();
                    }
                    if (inspectionAdapter.getData().size() > 0) {
                        // The cursor is taken from the last item in the whole adapter. For
                        // example, after two full pages it is the time of item 48, which becomes
                        // the `start_time` of the next bottom pull.
                        start_time = inspectionAdapter.getData().get(inspectionAdapter.getData().size() - 1).getTime();
                    }
                    // An empty page limits the layout to top pulls so no more pages are requested.
                    // Any non-empty page, even one shorter than 24 items, turns bottom pulls back
                    // on, so one extra pull may return empty before paging stops.
                    if (response.getData() == null || response.getData().size() == 0) {
                        swipyContainer1.setDirection(SwipyRefreshLayoutDirection.TOP);
                    } else {
                        swipyContainer1.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }

                    // The empty-view text is set only when the adapter holds nothing at all. An
                    // empty extra page leaves the loaded items in place.
                    if (inspectionAdapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无相关内容");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    // This path shows the server's message before forcing the user back to the
                    // login screen.
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(SearchSiteSignPersonActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    emptyView.setApiErrorView(response.getDescription());
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    /**
     * Shows the dialog, sets its hint and installs a callback bound to the current comment id and
     * list position. Submitted text then always goes to the item the dialog was opened for.
     */
    private void showReplyDialog(String hint, int to_comment_id, int position) {
        if (bottomDialog == null) {
            bottomDialog = new WJReplyDialogFragment();
        }
        bottomDialog.show(getSupportFragmentManager(), "bottom");
        bottomDialog.setEtHint(hint);
        bottomDialog.setEditTextCallBack(new WJReplyDialogFragment.EditTextCallBack() {
            @Override
            public void backText(String s) {
                submitComment(to_comment_id, s, position);
            }
        });

    }

    private void submitComment(final int to_comment_id, String s, int position) {
        // The item is taken at submit time and captured, so the new comment is attached to that
        // bean when the server replies.
        final DynamicBean siteDynamicBean = inspectionAdapter.getItem(position);
        DynamicManager.getInstance().submitComment(this, "pm", siteDynamicBean.getEvent_id(), to_comment_id,
                siteDynamicBean.getCsr_customer_id(), s, new IDynamicBack() {
            @Override
            public void returnCommentBean(CommentBean commentBean) {
                // The returned comment is added to the bean under the target comment id, and the
                // whole list is redrawn to show it.
                siteDynamicBean.addComment(to_comment_id, commentBean);
                inspectionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Toggles the current user's like on an event. It sends the event data id and customer id,
     * then updates the bean locally once the server answers OK.
     */
    private void likeSave(final View view, int id, int position) {
        final DynamicBean siteDynamicBean = inspectionAdapter.getItem(position);

        DynamicManager.getInstance().likeSave(this, "pm", id, siteDynamicBean.getCsr_customer_id(),
                new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                // The praise view is re-enabled on both completion and error, which ends the lock
                // set when the tap started.
                view.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                view.setEnabled(true);

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    LikeBean likeBean = new LikeBean();
                    likeBean.setNickname(userInfo.getNickname());
                    // `getBus_user_id` must hold a decimal integer; `parseInt` throws
                    // `NumberFormatException` otherwise.
                    likeBean.setCmp_user_id(Integer.parseInt(userInfo.getBus_user_id()));
                    // The choice uses the like state from before the request: 0 adds a like
                    // carrying the user's nickname and id, and any other value removes the like
                    // matching that id.
                    if (siteDynamicBean.getIs_like() == 0) {
                        siteDynamicBean.addLike(likeBean);
                    } else {
                        siteDynamicBean.cancelLike(Integer.parseInt(userInfo.getBus_user_id()));
                    }
                    inspectionAdapter.notifyDataSetChanged();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(SearchSiteSignPersonActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Plays the slide-out animation to match the slide-in from `startActivity`. The 0 means the
     * screen underneath gets no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.translate_dialog_out);
    }
}
