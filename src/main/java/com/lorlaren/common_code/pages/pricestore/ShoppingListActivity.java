/*
 * Lists a project's order classes and their ordering status for one customer, and opens the
 * product list of a class that has been ordered. The ProjectInfoBean passed through startActivity
 * supplies the site name, project id and customer id. initParams reads the bean, and initView
 * builds the list, refresh handling and item clicks before the first load. getOrderClassList
 * requests the classes, and its observer fills ShoppingListAdapter or turns the empty view into an
 * empty, error or re-login state.
 */
package com.lorlaren.common_code.pages.pricestore;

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
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ProjectClassBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import rx.Observer;

public class ShoppingListActivity extends AppBaseActivity {

    private WJSingleRowSite wjSiteName;
    private SwipyRefreshLayout swipContainer;

    private ShoppingListAdapter shoppingListAdapter;
    private EmptyView emptyView;

    private ProjectInfoBean siteBean;

    /**
     * initParams reads this extra back under the same key with getSerializable.
     */
    public static void startActivity(Context context, ProjectInfoBean projectInfoBean) {
        Intent intent = new Intent(context, ShoppingListActivity.class);
        intent.putExtra("project_info", projectInfoBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_list);
        initParams();
        initView();
    }

    /**
     * siteBean stays null if the activity is started without extras, yet initView and
     * getOrderClassList both dereference it.
     */
    private void initParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            siteBean = (ProjectInfoBean) bundle.getSerializable("project_info");
        }
    }

    private void initHeadView() {
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("采购清单");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Must run after initParams, since it reads the site name from siteBean.
     */
    private void initView() {
        initHeadView();
        wjSiteName = findViewById(R.id.wj_site_name);
        swipContainer = findViewById(R.id.swipy_container);
        RecyclerView rvList = findViewById(R.id.rv_list);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));

        shoppingListAdapter = new ShoppingListAdapter();
        rvList.setAdapter(shoppingListAdapter);

        emptyView = new EmptyView(this);
        shoppingListAdapter.setEmptyView(emptyView);

        wjSiteName.setText(siteBean.getName());
        swipContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        swipContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getOrderClassList();
            }
        });

        // The status id decides what a click does. Status 1 opens ShoppingDetaillListActivity with
        // the class id as a string and the site's customer id. Status 2 shows a toast saying there
        // is no product list yet, and any other value does nothing.
        shoppingListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ProjectClassBean projectClassBean = shoppingListAdapter.getItem(position);

                if (projectClassBean.getClass_status_id() == 1) {
                    ShoppingDetaillListActivity.startActivity(ShoppingListActivity.this, projectClassBean.getClass_id() + "", siteBean.getCsr_customer_id());
                } else if (projectClassBean.getClass_status_id() == 2) {
                    ToastView.showAutoDismiss(ShoppingListActivity.this, "暂无商品清单，快去下单吧！");
                }
            }
        });

        // The first load is delayed 500 ms on the UI thread and uses the same path as
        // pull-to-refresh.
        swipContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrderClassList();
            }
        }, 500);
    }

    private void getOrderClassList() {

        // Starts the spinner for the delayed first load; a pull gesture has already started it.
        if (!swipContainer.isRefreshing()) {
            swipContainer.setRefreshing(true);
        }
        RequestParams map = new RequestParams();

        // Both ids are sent as strings, and concatenation turns a null customer id into "null".
        map.put("project_id", siteBean.getId() + "");
        map.put("csr_customer_id", siteBean.getCsr_customer_id() + "");

        GeneralServiceBiz.getInstance(this).getOrderClassList(map, new Observer<BaseResponse<List<ProjectClassBean>>>() {
            @Override
            public void onCompleted() {
                swipContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable throwable) {
                swipContainer.setRefreshing(false);
                // Network failures go through EmptyView's own error handling and leave any
                // existing rows in place.
                emptyView.setNetErrorView(throwable);
            }

            @Override
            public void onNext(BaseResponse<List<ProjectClassBean>> jsonObjectBaseResponse) {
                if (Constants.RESPONSE_OK.equals(jsonObjectBaseResponse.getCode())) {
                    // setNewData with a null list empties the adapter, so the empty-state text set
                    // next is what the user sees.
                    shoppingListAdapter.setNewData(jsonObjectBaseResponse.getData());
                    if (jsonObjectBaseResponse.getData() == null || jsonObjectBaseResponse.getData().size() == 0) {
                        emptyView.setEmptyViewSubTitle("没有相关内容");
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(jsonObjectBaseResponse.getCode())) {
                    // The server's re-login code ends this screen through the forced-exit login
                    // entry point.
                    LoginActivity.startActivityForceExit(ShoppingListActivity.this);
                } else {
                    // Any other code shows the server's description in the empty view.
                    emptyView.setApiErrorView(jsonObjectBaseResponse.getDescription());
                }
            }
        });
    }

    @Override
    public String getPageId() {
        return "page_shopping_list";
    }
}
