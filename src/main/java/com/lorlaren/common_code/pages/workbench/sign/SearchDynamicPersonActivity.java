/*
 * Lets the user search people by nickname and, after picking one, shows a detail fragment for that
 * person. Typing or pressing the keyboard's search key stores the text under "nickname" in one
 * shared request parameter set and sends a user-list request. The results fill a recycler view.
 * Tapping a row shows a fragment in the frame layout; which fragment is chosen by the "position"
 * extra read at launch. Any later edit of the text removes the shown fragment so the result list
 * is back in view.
 */
package com.lorlaren.common_code.pages.workbench.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.SearchSiteSignPersonAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.dynamicNew.ClockInRecordFragment;
import com.lorlaren.common_code.pages.site.dynamicNew.SiteAcceptanceFragment;
import com.lorlaren.common_code.pages.site.dynamicNew.SiteChangeFragment;
import com.lorlaren.common_code.pages.site.dynamicNew.SiteDynamicFragment;
import com.lorlaren.common_code.pages.site.dynamicNew.SiteMaterialFragment;
import com.lorlaren.common_code.pages.site.dynamicNew.SiteRecordDynamicFragment;
import com.lorlaren.common_code.pages.site.dynamicNew.SiteSignRecordFragment;
import com.lorlaren.common_code.pages.site.dynamicNew.SiteStopFragment;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.util.List;

import rx.Observer;

public class SearchDynamicPersonActivity extends AppBaseActivity {
    private WJSearchBarView wjSearchBarView;
    private View topViewDivider;
    private SwipyRefreshLayout swipyContainer;
    private RecyclerView recyclerView;
    /**
     * Created once in initParams and reused by every request; the only key written here is
     * "nickname", which each new search overwrites.
     */
    private RequestParams searchParam;
    private SearchSiteSignPersonAdapter personAdapter;
    private EmptyView emptyView;
    private EditText etSelectProject;
    // 当前显示的Fragment
    private Fragment mCurrentFragment;
    //对应各个Fragment的key值
    private int position;

    /**
     * 启动搜索人员Activity
     *
     * @param activity
     */
    public static void startActivity(Activity activity, int position) {
        Intent intent = new Intent(activity, SearchDynamicPersonActivity.class);
        // The key "position" must match the one initParams reads; its value selects the fragment
        // class in addFragment.
        intent.putExtra("position", position);
        activity.startActivity(intent);
        // Called right after startActivity so the enter animation applies to this activity's
        // launch.
        activity.overridePendingTransition(R.anim.translate_dialog_in, R.anim.fake_anim);
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_dynamic_person);
        // initParams runs first so searchParam exists before the text and editor listeners set up
        // in initViews can write to it.
        initParams();
        initViews();
    }

    private void initParams() {
        searchParam = new RequestParams();
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, position stays 0, which addFragment maps to the first fragment
            // case.
            position = intent.getIntExtra("position", 0);
        }
    }

    private void initHeadView() {
        HeadView head_view = findViewById(R.id.head_view);
        head_view.setTitle("搜索");
        head_view.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initHeadView();
        wjSearchBarView = findViewById(R.id.wj_search_bar_view);
        topViewDivider = findViewById(R.id.top_view_divider);
        swipyContainer = findViewById(R.id.swipy_container);
        recyclerView = findViewById(R.id.recycler_view);
        etSelectProject = wjSearchBarView.getEtSelectProject();
        personAdapter = new SearchSiteSignPersonAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(personAdapter);
        emptyView = new EmptyView(this);
        // The adapter shows this view when its list is empty; the request callbacks later change
        // its image and text to describe empty, failed or rejected results.
        personAdapter.setEmptyView(emptyView);

        //搜索操作
        etSelectProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the detail fragment on every edit brings the result list back into
                // view. The check skips the removal when no fragment exists or it is not visible.
                if (null != mCurrentFragment && mCurrentFragment.isVisible()) {
                    getSupportFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
                }
                // An emptied field sends no request, so the previous results stay in the list.
                if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
                    searchParam.put("nickname", s.toString());
                    getPermUserList();
                }
            }
        });
        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //去掉fragment
                    if (null != mCurrentFragment && mCurrentFragment.isVisible()) {
                        getSupportFragmentManager().beginTransaction().remove(mCurrentFragment).commit();
                    }
                    // The emptiness check uses the search bar's content, while the request below
                    // uses the edit text's own text.
                    if (TextUtils.isEmpty(wjSearchBarView.getSearchContent())) {
                        ToastView.showAutoDismiss(SearchDynamicPersonActivity.this, "搜索内容不能为空");
                        // Returning true consumes the search action when the input is empty; every
                        // other path returns false below.
                        return true;
                    } else {
                        //收起键盘
                        InputMethodUtils.hide(SearchDynamicPersonActivity.this);
                        // afterTextChanged has usually already sent a request for this text, so
                        // pressing search sends it again with the same nickname.
                        searchParam.put("nickname", etSelectProject.getText().toString());
                        getPermUserList();
                    }
                }
                return false;
            }
        });
        //item点击事件
        personAdapter.setOnItemClickListener((adapter, view, position) -> {
            UserBean userBean = personAdapter.getItem(position);
            // setText fires afterTextChanged synchronously. That removes any shown fragment and
            // sends a new search for this nickname, and only then does addFragment below put the
            // new fragment in place.
            etSelectProject.setText(userBean.getNickname());
            if (!TextUtils.isEmpty(userBean.getNickname())) {
                // Puts the cursor at the end of the inserted name; an empty nickname is skipped so
                // no selection is set on empty text.
                etSelectProject.setSelection(userBean.getNickname().length());
            }
            InputMethodUtils.hide(SearchDynamicPersonActivity.this);
            // Concatenating with an empty string turns the user id into the String argument that
            // addFragment expects.
            addFragment(personAdapter.getData().get(position).getUser_id() + "");
        });

        //搜索结果滑动隐藏键盘
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement hides the keyboard; a purely horizontal scroll (dy of 0)
                // leaves it open.
                if (Math.abs(dy) > 0) {
                    InputMethodUtils.hide(SearchDynamicPersonActivity.this);
                }
            }
        });
    }

    /**
     * 添加fragment
     *
     * @param userId
     */
    private void addFragment(String userId) {
        Fragment fragment = null;
        // Launch positions 0 to 7 each map to one fragment class. For example, position 2 shows
        // ClockInRecordFragment, and 7 shows SiteRecordDynamicFragment.
        switch (position) {
            case 0:
                fragment = new SiteDynamicFragment();
                break;
            case 1:
                fragment = new SiteSignRecordFragment();
                break;
            case 2:
                fragment = new ClockInRecordFragment();
                break;
            case 3:
                fragment = new SiteMaterialFragment();
                break;
            case 4:
                fragment = new SiteStopFragment();
                break;
            case 5:
                fragment = new SiteChangeFragment();
                break;
            case 6:
                fragment = new SiteAcceptanceFragment();
                break;
            //工地记录
            case 7:
                fragment = new SiteRecordDynamicFragment();
                break;
            default:
                break;
        }
        // Stored so the text and editor listeners can remove this fragment when the search text
        // changes.
        mCurrentFragment = fragment;
        Bundle bundle = new Bundle();
        // The picked person's id is handed to the fragment under the key "add_user_id".
        bundle.putString("add_user_id", userId);
        fragment.setArguments(bundle);
        // replace swaps out whatever fragment the frame layout currently holds. commit schedules
        // the transaction instead of running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
    }

    private void getPermUserList() {
        // The spinner is turned on only if it is not already showing, so overlapping searches do
        // not restart it.
        if (!swipyContainer.isRefreshing()) {
            swipyContainer.setRefreshing(true);
        }
        // With rx Observer callbacks, onNext delivers the response, and then either onCompleted or
        // onError ends the call. Both of those turn off the spinner.
        GeneralServiceBiz.getInstance(this).getPermUserList(searchParam, new Observer<BaseResponse<List<UserBean>>>() {

            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipyContainer.setRefreshing(false);
                // On a failed request the empty view describes the error; the adapter's current
                // data is not touched here.
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<List<UserBean>> res) {
                if (Constants.RESPONSE_OK.equals(res.getCode())) {
                    // Replaces the whole list with the new results, not appending them.
                    personAdapter.setNewData(res.getData());
                    if (res.getData().size() > 0) {
                        // Scrolls back to the first row so a new result set is seen from its top.
                        recyclerView.scrollToPosition(0);
                        topViewDivider.setVisibility(View.VISIBLE);
                    } else {
                        topViewDivider.setVisibility(View.GONE);
                        // Right after setNewData with an empty list this size is 0, so the empty
                        // view shows the no-results image and subtitle.
                        if (personAdapter.getData().size() == 0) {
                            emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                            emptyView.setEmptyViewSubTitle("暂无人员");
                        }
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(res.getCode())) {
                    // The server's re-login code sends the user to the login screen through a
                    // forced exit.
                    LoginActivity.startActivityForceExit(SearchDynamicPersonActivity.this);
                } else {
                    // Any other response code shows the server's description in the empty view.
                    emptyView.setApiErrorView(res.getDescription());
                }
            }
        });
    }
}
