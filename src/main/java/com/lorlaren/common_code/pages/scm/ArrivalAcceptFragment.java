/*
 * Wraps an ArrivalListFragment below a header and a search box, and drives it only through
 * setKeyword and refreshData. initView sets up the header according to the host activity, wires
 * the box's search action and text watcher, and then attaches the list as a child fragment. The
 * fragment is registered on EventBus from onCreate to onDestroy, and a SubmitOrderEvent posted in
 * that span reloads the list.
 */
package com.lorlaren.common_code.pages.scm;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.callback.SubmitOrderEvent;
import com.lorlaren.common_code.pages.AppBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待验收: the orders whose delivered goods are to be accepted ({@link ArrivalListFragment}), with a
 * search box on the order name. A main-screen tab and the body of {@link ArrivalAcceptActivity}.
 * The list reloads when an acceptance is submitted.
 */
public class ArrivalAcceptFragment extends AppBaseFragment {

    private EditText etSelectProject;
    /**
     * Created in initView. The search listeners and onSubmitOrder all call into it.
     */
    private ArrivalListFragment listFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_arrival_accept;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before the view and listFragment exist; onSubmitOrder
        // relies on initView having run first.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initHeadView(View view) {
        HeadView headView = view.findViewById(R.id.head_view);
        // Only the standalone activity gets a back button; any other host is treated as a
        // main-screen tab.
        if (getActivity() instanceof ArrivalAcceptActivity) {
            headView.setTitle("待验收");
            headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            // A main-screen tab: no way back, the title on the left.
            headView.setLeftTitle("待验收");
        }
    }

    @Override
    protected void initView(View view) {
        initHeadView(view);
        etSelectProject = view.findViewById(R.id.et_select_project);
        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Empty text is refused with a toast and the
                // action is consumed by returning true. Text of only spaces passes this check and
                // is trimmed to "" before it reaches setKeyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(etSelectProject.getText().toString())) {
                        ToastView.showAutoDismiss(mContext, "搜索内容不能为空");
                        return true;
                    }
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
                    listFragment.setKeyword(etSelectProject.getText().toString().trim());
                }
                // Returning false after a search lets the editor's default action handling go on.
                return false;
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
                // Clearing the box lists every order again.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    listFragment.setKeyword("");
                }
            }
        });
        listFragment = new ArrivalListFragment();
        Bundle bundle = new Bundle();
        // The box's window token is handed to the list under "windowToken" as a binder.
        bundle.putBinder("windowToken", etSelectProject.getWindowToken());
        listFragment.setArguments(bundle);
        // commitNow attaches the child at once, so listFragment is in the child fragment manager
        // when initView returns.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container, listFragment).commitNow();
    }

    /**
     * MAIN thread mode runs the refresh on the main thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitOrder(SubmitOrderEvent event) {
        listFragment.refreshData();
    }

    @Override
    public String getPageId() {
        return null;
    }
}
