/*
 * Registers on EventBus in onCreate and unregisters in onDestroy. Its two subscribers refetch the
 * groups on an IM push or a read, but only once initView has set mSwipeRefreshLayout. Each fetch
 * asks for page 1 of 24 groups and drops deleted groups through
 * MessageDeleteUtil.compareMessageList. It then caches the result in AppInfoSPUtil, shows it and
 * sums the unread totals. The cached list is filtered the same way before it is shown, so groups
 * deleted earlier do not reappear from the cache.
 */
package com.lorlaren.common_code.pages.message;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.pages.shortcutbadger.ShortcutBadger;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.MessageBean;
import com.lorlaren.common_code.callback.ProtoMsgEvent;
import com.lorlaren.common_code.callback.ReadMsgNumEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.SortMessageAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * The message tab: one row per message type with its newest message and unread count. A row opens
 * that type's MessageListActivity; a long press deletes the group from the tab (MessageDeleteUtil).
 * The list is fetched again on a push from the IM channel and whenever messages are read; the sum
 * of the unread counts is saved and shown on the launcher icon.
 */
public class TabMessageTypeFragment extends AppBaseFragment {

    private LinearLayout ll_back;
    private TextView tv_main_title;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private SortMessageAdapter adapter;
    private EmptyView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_message_type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the view exists, so events can arrive before initView; the
        // subscribers check for that.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View rootView) {
        ll_back = rootView.findViewById(R.id.ll_back);
        tv_main_title = rootView.findViewById(R.id.tv_main_title);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back row is visible only after setBackVisable, so this closes the host
                // activity only in the standalone page.
                getActivity().finish();
            }
        });
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // TOP only: the tab never loads more than the first page of groups.
        mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getSortMessageListData();
            }
        });

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SortMessageAdapter();
        recyclerView.setAdapter(adapter);
        emptyView = new EmptyView(mContext);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MessageBean bean = adapter.getData().get(position);
                // The numeric type becomes the string code that MessageListActivity sends to the
                // server.
                MessageListActivity.startActivity(mContext, String.valueOf(bean.getType()), bean.getType_name());
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                deleteGroup(position);
                // Returning true marks the long press as handled.
                return true;
            }
        });

        // The groups last shown appear at once; the server's answer replaces them.
        List<MessageBean> cached = AppInfoSPUtil.getMessageList(mContext);
        if (cached != null) {
            // compareMessageList filters the cached list in place. It can also forget deletions
            // that a newer cached message outdates, and it saves that change.
            MessageDeleteUtil.compareMessageList(mContext, cached);
            adapter.setNewData(cached);
        }
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getSortMessageListData();
            }
        });
    }

    /** Asks first; a deleted group leaves the tab and the unread count until a newer message. */
    private void deleteGroup(final int position) {
        // The group is read now; the confirm handler later removes the row by the same position.
        final MessageBean bean = adapter.getData().get(position);
        new AlertDialogUtil.AlertDialogBuilder().setContent("确认删除" + bean.getType_name() + "消息吗？")
                .setLeftBtnStr("取消")
                .setRightBtnStr("删除")
                .showAlertDialog(mContext, new AlertDialogUtil.OnClickListener() {
                    @Override
                    public void onLeftButtonClickListener() {
                    }

                    @Override
                    public void onRightButtonClickListener() {
                        MessageDeleteUtil.deleteMessage(mContext, bean);
                        // The deletion is only local: it is stored through MessageDeleteUtil, and
                        // no server request is made.
                        adapter.remove(position);
                        // The unread counts are fetched again, here and on the simple main page.
                        EventBus.getDefault().post(new ReadMsgNumEvent());
                    }
                });
    }

    private void getSortMessageListData() {
        // Every fetch shows the spinner, whether it was started by a pull, an event or the first
        // load.
        mSwipeRefreshLayout.setRefreshing(true);
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("page_size", "24");
        GeneralServiceBiz.getInstance(mContext).getSortMessageListData(params, new Observer<BaseResponse<List<MessageBean>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<List<MessageBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    List<MessageBean> beanList = response.getData();
                    // Filtering happens before saving, so both the cache and the unread sum
                    // exclude deleted groups.
                    MessageDeleteUtil.compareMessageList(mContext, beanList);
                    AppInfoSPUtil.saveMessageList(mContext, beanList);
                    adapter.setNewData(beanList);
                    // The badge is updated only after an OK answer; failed fetches keep the
                    // previous saved count.
                    setUnReadNum(beanList);
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无消息");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(mContext.getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(mContext);
                } else {
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    /** The unread count is the sum of the groups' totals: saved, and shown on the launcher icon. */
    private void setUnReadNum(List<MessageBean> beanList) {
        int unReadNum = 0;
        for (MessageBean bean : beanList) {
            // The sum covers the groups left after filtering. Totals of 3, 0 and 5 give 8, which
            // is saved and put on the launcher icon; 0 is also applied.
            unReadNum += bean.getTotal();
        }
        AppInfoSPUtil.saveUnReadNum(mContext, unReadNum);
        ShortcutBadger.applyCount(mContext, unReadNum);
    }

    /** A push from the IM channel: a new message, so the groups are fetched again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveProtoMsg(ProtoMsgEvent event) {
        // A null layout means the view is not built yet, and initView will fetch anyway.
        if (mSwipeRefreshLayout != null) {
            getSortMessageListData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readMsgEventBus(ReadMsgNumEvent event) {
        // Posted by MessageListActivity after reads and by deleteGroup here, so a delete also
        // refreshes the list and the badge.
        if (mSwipeRefreshLayout != null) {
            getSortMessageListData();
        }
    }

    /** Shown as a page of its own (the simple UI): a back button and a centred title. */
    public void setBackVisable() {
        // Must run after initView, which binds ll_back and tv_main_title.
        ll_back.setVisibility(View.VISIBLE);
        tv_main_title.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate; after this the fragment no
        // longer receives IM pushes or read events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageId() {
        return "page_tab_message";
    }
}
