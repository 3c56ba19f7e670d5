/*
 * Pages through one message type with a SwipyRefreshLayout. A top pull reloads page 1 and replaces
 * the list; a bottom pull raises the page number and appends. One params object keeps type, page
 * and page_size between calls. Reads go through submitRead, which updates the adapter through the
 * Runnable it is given only once the server answers OK, then posts ReadMsgNumEvent. A relogin code
 * on any request forces a new login.
 */
package com.lorlaren.common_code.pages.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.MessageBean;
import com.lorlaren.common_code.callback.ReadMsgNumEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.MessageAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.ModularJumpUtil;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

import static com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.BOTH;
import static com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.TOP;

/**
 * The messages of one type, newest first as the server sends them, 24 a page. Tapping an unread
 * message marks it read on the server and opens the page its redirect names; "全部已读" marks the
 * whole type read. Each read posts ReadMsgNumEvent, so the unread counts are fetched again.
 */
public class MessageListActivity extends AppBaseActivity {
    /**
     * Intent extra keys shared by startActivity and onCreate.
     */
    private static final String MESSAGE_TYPE = "message_type";
    private static final String MESSAGE_TITLE = "message_title";

    private String type;
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private MessageAdapter adapter;
    private EmptyView emptyView;
    /**
     * Lives as long as the page and is reused by every fetch, so the current page number is kept
     * here between refreshes.
     */
    private final RequestParams params = new RequestParams();

    /** type is the message type code (e.g. "100" for notices); title names it in the header. */
    public static void startActivity(Context context, String type, String title) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra(MESSAGE_TYPE, type);
        intent.putExtra(MESSAGE_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        type = getIntent().getStringExtra(MESSAGE_TYPE);
        // Type and page size are set once; fetchData only ever changes "page".
        params.put("type", type);
        params.put("page", "1");
        params.put("page_size", "24");

        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle(getIntent().getStringExtra(MESSAGE_TITLE));
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Marks the whole type read with one request, not one request per message.
        headView.setRightTextNoBg("全部已读", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                setAllRead();
            }
        });

        mSwipeRefreshLayout = findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                fetchData(direction);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);
        emptyView = new EmptyView(this);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MessageBean bean = adapter.getData().get(position);
                // Only an unread message (is_read == 0) causes a server call. The target page
                // opens at once either way, without waiting for the read answer.
                if (bean.getIs_read() == 0) {
                    setRead(bean.getId());
                }
                ModularJumpUtil.toJumpPage(MessageListActivity.this, bean, "msg_list");
            }
        });
        // Posting defers the first load until the layout is attached. TOP makes it show the
        // spinner and ask for page 1.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetchData(TOP);
            }
        });
    }

    private void fetchData(final SwipyRefreshLayoutDirection direction) {
        if (direction == TOP) {
            mSwipeRefreshLayout.setRefreshing(true);
            params.put("page", "1");
        } else {
            // Load-more needs "page" to hold a number, which onCreate ensures. After page 1 a
            // bottom pull sends "2", then "3".
            params.put("page", String.valueOf(Integer.parseInt(params.get("page")) + 1));
        }
        GeneralServiceBiz.getInstance(this).getMessageTypeList(params, new Observer<BaseResponse<BaseListResponseData<MessageBean>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only a load-more moved the page counter, so only it calls previousPage; a failed
                // TOP load keeps page 1.
                if (direction != TOP) {
                    params.previousPage();
                }
                emptyView.setNetErrorView(e);
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<MessageBean>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    if (direction == TOP) {
                        // setNewData replaces the rows after a refresh; addData appends the next
                        // page.
                        adapter.setNewData(response.getData().getList());
                    } else {
                        adapter.addData(response.getData().getList());
                    }
                    // Once the loaded rows reach the server's total, only pull-to-refresh stays
                    // enabled. For a total of 30, page 1 loads 24 rows (24 < 30, so BOTH); page 2
                    // brings 30 rows (30 ≥ 30, so TOP).
                    mSwipeRefreshLayout.setDirection(adapter.getData().size() >= response.getData().getTotal() ? TOP : BOTH);
                    // The empty placeholder appears only when an OK answer leaves no rows;
                    // failures use the empty view's error states instead.
                    if (adapter.getData().size() == 0) {
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无消息");
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    // A relogin code ends this page through a forced login and leaves the list
                    // untouched.
                    LoginActivity.startActivityForceExit(MessageListActivity.this);
                } else {
                    if (direction != TOP) {
                        params.previousPage();
                    }
                    emptyView.setApiErrorView(response.getDescription());
                }
            }
        });
    }

    /** Marks one message read on the server, then in the list. */
    private void setRead(final String id) {
        // Keyed by message_id. The row is marked read only after the server confirms.
        RequestParams read = new RequestParams();
        read.put("message_id", id);
        submitRead(read, new Runnable() {
            @Override
            public void run() {
                adapter.setRead(id);
            }
        });
    }

    /** Marks every message of this type read on the server, then in the list. */
    private void setAllRead() {
        RequestParams read = new RequestParams();
        // Keyed by type, so every message of this type is covered, including ones not yet paged
        // in.
        read.put("type", type);
        submitRead(read, new Runnable() {
            @Override
            public void run() {
                adapter.setAllRead();
            }
        });
    }

    /**
     * onRead runs only on an OK answer, and before the event is posted. Network errors and other
     * codes only show a toast, so the list keeps its unread state.
     */
    private void submitRead(RequestParams read, final Runnable onRead) {
        GeneralServiceBiz.getInstance(this).submitMessageReader(read, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(MessageListActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    onRead.run();
                    // Listeners such as the message tab fetch their unread counts again when this
                    // event arrives.
                    EventBus.getDefault().post(new ReadMsgNumEvent());
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(MessageListActivity.this);
                } else {
                    ToastView.showAutoDismiss(MessageListActivity.this, response.getDescription());
                }
            }
        });
    }

    @Override
    public String getPageId() {
        return "page_message_list";
    }
}
