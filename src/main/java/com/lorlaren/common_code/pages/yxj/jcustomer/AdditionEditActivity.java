/*
 * Edits the list of additions attached to one bill. It shows the bill's current additions, lets
 * the user pick a new one from a bottom sheet, and deletes existing ones after a confirmation. The
 * bill id and version come from the intent and go with every add and delete request; after a
 * successful change the list is reloaded and a flag is set. When the page is left through the
 * header back button or system back, that flag decides whether a RefreshPredictPriceDataEvent is
 * posted. A data-version error offers a reload that posts the same event.
 */
package com.lorlaren.common_code.pages.yxj.jcustomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AdditionBean;
import com.lorlaren.common_code.bean.AdditionTreeBean;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.callback.RefreshPredictPriceDataEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.AdditionEditAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.SimpleItemDecoration;
import com.lorlaren.common_code.widget.SpaceTopView;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomAddition;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class AdditionEditActivity extends AppBaseActivity {

    private EmptyView emptyView;
    private HeadView headView;
    private RecyclerView recyclerView;
    private AdditionEditAdapter additionEditAdapter;
    private TextView tvAddButton;
    private SwipyRefreshLayout swipyContainer;
    /**
     * Defaults to an empty string and keeps it only when the intent has no extras. With extras
     * present it takes whatever "BILL_ID" holds, which may be null.
     */
    private String billId = "";
    private String version;
    RequestParams params;
    /**
     * One sheet instance is created in initView and reused. Each opening first receives freshly
     * loaded tree data, and its selection callback drives submitAddAddition.
     */
    private WJDialogFragmentBottomAddition bottomDialogFragment;
    /**
     * Set only by a successful add or delete. Read by the back button and by system back.
     */
    private boolean additionChanged = false;

    /**
     * The extra keys "BILL_ID" and "version" must match the ones read back in initParams.
     */
    public static void startActivity(Context context, String billId, String version) {
        Intent intent = new Intent(context, AdditionEditActivity.class);
        intent.putExtra("BILL_ID", billId);
        intent.putExtra("version", version);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addition_edit);
        // initParams runs first, so billId and version are set before initView schedules the first
        // list load.
        initParams();
        initHead();
        initView();
    }

    private void initHead() {
        headView = findViewById(R.id.head_view);
        headView.setRightTwoBtnGone();
        headView.setTitle("编辑");
        headView.setTitleColor(R.color.color_text_deep);
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted only after at least one add or delete succeeded, so a visit
                // that changes nothing triggers no price refresh.
                if (additionChanged) {
                    //刷新预算价格
                    EventBus.getDefault().post(new RefreshPredictPriceDataEvent("modify_addtion"));
                }
                AdditionEditActivity.this.finish();
            }
        });
    }

    private void initParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            billId = bundle.getString("BILL_ID");
            version = bundle.getString("version");
        }
        params = new RequestParams();
        // These paging values stay in this field only; each request method builds its own local
        // RequestParams.
        params.put("page", "1");
        params.put("page_size", "24");
    }

    private void initView() {
        bottomDialogFragment = new WJDialogFragmentBottomAddition();
        bottomDialogFragment.setSelectAdditionListener(new WJDialogFragmentBottomAddition.SelectAdditionListener() {
            @Override
            public void select(AdditionTreeBean.AdditionItemDosBean additionItemDosBean) {
                submitAddAddition(additionItemDosBean);
            }
        });
        swipyContainer = findViewById(R.id.swipy_container);
        tvAddButton = findViewById(R.id.tv_add_button);
        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Both pull directions reload the whole list, because the list request has no
                // paging.
                getAdditionList();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        additionEditAdapter = new AdditionEditAdapter();
        recyclerView.setAdapter(additionEditAdapter);
        SimpleItemDecoration simpleItemDecoration = new SimpleItemDecoration(this,
                LinearLayoutManager.VERTICAL, 0, 0);
        simpleItemDecoration.setDrawable(this.getResources().getDrawable(R.drawable.line_divider));
        recyclerView.addItemDecoration(simpleItemDecoration);
        emptyView = new EmptyView(this);
        // A spacer header sits above the rows. setHeaderAndEmpty(true) on the next line keeps that
        // header visible alongside the empty view when there are no additions.
        additionEditAdapter.addHeaderView(new SpaceTopView(this));
        // 必须配置setHeaderAndEmpty(true)
        additionEditAdapter.setHeaderAndEmpty(true);
        additionEditAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only the delete icon inside a row reacts; other child clicks are ignored.
                if (view.getId() == R.id.iv_delete) {
                    new AlertDialogUtil.AlertDialogBuilder()
                            .setContent(getResources().getString(R.string.comfirm_delete_record))
                            .setLeftBtnStr("取消")
                            .setRightBtnStr("确定")
                            .showAlertDialog(AdditionEditActivity.this, new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onRightButtonClickListener() {
                                    // The row is looked up, by the position captured when the icon
                                    // was tapped, only when the user confirms.
                                    deleteAddition(additionEditAdapter.getData().get(position));
                                }

                                @Override
                                public void onLeftButtonClickListener() {

                                }
                            });
                }
            }
        });

        // Posting to the refresh layout runs the first load after onCreate returns, instead of in
        // the middle of view setup.
        swipyContainer.post(new Runnable() {
            @Override
            public void run() {
                getAdditionList();
            }
        });

        tvAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAdditionTreeList();
            }
        });
    }

    /**
     * Fetches every addition of the bill and replaces the adapter's rows. It is also the reload
     * step after a successful add or delete and after the user accepts the version-error dialog.
     * The spinner is turned on only if it is not already spinning, so a pull that started it is
     * not restarted.
     */
    private void getAdditionList() {
        if (!swipyContainer.isRefreshing()) {
            swipyContainer.setRefreshing(true);
        }
        // A local params object shadows the field, so the request carries only "bill_id".
        RequestParams params = new RequestParams();
        params.put("bill_id", billId);
        GeneralServiceBiz.getInstance(this).getBillAdditionList(params,
                new Observer<BaseResponse<List<AdditionBean>>>() {
                    @Override
                    public void onCompleted() {
                        swipyContainer.setRefreshing(false);
                        ProgressDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both the spinner and any loading dialog are closed, and the exception
                        // message is shown as a toast.
                        ProgressDialogUtil.dismissLoadingDialog();
                        swipyContainer.setRefreshing(false);
                        ToastView.showAutoDismiss(AdditionEditActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<List<AdditionBean>> response) {
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            // A null payload keeps the previous rows; the empty check below then
                            // works on those rows.
                            if (response.getData() != null) {
                                additionEditAdapter.setNewData(response.getData());
                            }
                            // The empty view is attached only once the list is found empty, with
                            // its image and a "no content" subtitle.
                            if (additionEditAdapter.getData().size() == 0) {
                                additionEditAdapter.getData().clear();
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                                emptyView.setEmptyViewSubTitle(("暂无内容"));
                                additionEditAdapter.setEmptyView(emptyView);
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            // token不合法,重新登录
                            LoginActivity.startActivityForceExit(AdditionEditActivity.this);
                        } else {
                            ToastView.showAutoDismiss(AdditionEditActivity.this, response.getDescription());
                        }
                    }
                });
    }

    /**
     * Fetches the tree of selectable additions with "price_type" set to "2". On success it hands
     * the tree to the bottom sheet and shows it, so the sheet opens only with freshly loaded data.
     * The loading dialog stays up until the answer arrives.
     */
    private void getAdditionTreeList() {
        RequestParams params = new RequestParams();
        params.put("price_type", "2");
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).getAdditionListTree(params,
                new Observer<BaseResponse<List<AdditionTreeBean>>>() {
                    @Override
                    public void onCompleted() {
                        swipyContainer.setRefreshing(false);
                        ProgressDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipyContainer.setRefreshing(false);
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showAutoDismiss(AdditionEditActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<List<AdditionTreeBean>> response) {
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            // setData is called before show, so the sheet already holds the tree
                            // when it appears.
                            bottomDialogFragment.setData(response.getData());
                            bottomDialogFragment.show(getSupportFragmentManager(), "space_add");
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            // token不合法,重新登录
                            LoginActivity.startActivityForceExit(AdditionEditActivity.this);
                        } else {
                            ToastView.showAutoDismiss(AdditionEditActivity.this, response.getDescription());
                        }
                    }
                });
    }

    /**
     * Sends the picked item's id as addition_item_id, together with the bill's version, the bill
     * id and the company id. On success it sets additionChanged, reloads the list and closes the
     * sheet. A data-version error opens the reload dialog instead, and any other code shows the
     * server's description.
     */
    private void submitAddAddition(AdditionTreeBean.AdditionItemDosBean item) {
        RequestParams params = new RequestParams();
        params.put("version", version);
        params.put("bill_id", billId);
        params.put("addition_item_id", item.getId() + "");
        // The company id is the logged-in company's bus_id with "cmp#" removed, e.g. "cmp#12"
        // becomes "12".
        params.put("company_id", LoginUtil.getCompanyInfo(this).getBus_id().replace("cmp#", ""));
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).submitAddAddition(params,
                new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        swipyContainer.setRefreshing(false);
                        ProgressDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipyContainer.setRefreshing(false);
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showAutoDismiss(AdditionEditActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            // Set before the reload, so leaving the page while the reload is still
                            // running still posts the price refresh event.
                            additionChanged = true;
                            getAdditionList();
                            // The sheet is closed only after a successful add, so after an error
                            // it stays open for another choice. The checks skip dismiss when the
                            // sheet has no dialog or its dialog is not showing.
                            if (bottomDialogFragment != null && bottomDialogFragment.getDialog() != null && bottomDialogFragment.getDialog().isShowing()) {
                                bottomDialogFragment.dismiss();
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            // token不合法,重新登录
                            LoginActivity.startActivityForceExit(AdditionEditActivity.this);
                        } else if (Constants.RESPONSE_DATA_VERSION_ERROR.equals(response.getCode())) {
                            // 重新加载报价列表
                            showErrorDialog();
                        } else {
                            ToastView.showAutoDismiss(AdditionEditActivity.this, response.getDescription());
                        }
                    }
                });
    }

    /**
     * Removes one addition from the bill, keyed by its id, and sends the same version, bill id and
     * company id as an add. Success sets additionChanged and reloads the list. Errors follow the
     * same branches as in submitAddAddition.
     */
    private void deleteAddition(AdditionBean additionBean) {
        RequestParams params = new RequestParams();
        params.put("version", version);
        params.put("bill_id", billId);
        params.put("id", additionBean.getId() + "");
        params.put("company_id", LoginUtil.getCompanyInfo(this).getBus_id().replace("cmp#", ""));
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        GeneralServiceBiz.getInstance(this).deleteAddition(params,
                new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        swipyContainer.setRefreshing(false);
                        ProgressDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipyContainer.setRefreshing(false);
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showAutoDismiss(AdditionEditActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            additionChanged = true;
                            getAdditionList();
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            // token不合法,重新登录
                            LoginActivity.startActivityForceExit(AdditionEditActivity.this);
                        } else if (Constants.RESPONSE_DATA_VERSION_ERROR.equals(response.getCode())) {
                            // 重新加载报价列表
                            showErrorDialog();
                        } else {
                            ToastView.showAutoDismiss(AdditionEditActivity.this, response.getDescription());
                        }
                    }
                });
    }

    /**
     * Shown after a data-version error from an add or a delete, which leaves additionChanged
     * untouched. Accepting reloads the list and posts RefreshPredictPriceDataEvent at once,
     * whether or not additionChanged is set.
     */
    private void showErrorDialog() {
        new AlertDialogUtil.AlertDialogBuilder()
                .setContent(getResources().getString(R.string.reload_data))
                .setRightBtnStr("重新加载")
                .showOneButtonAlertDialog(AdditionEditActivity.this,
                        new AlertDialogUtil.OnClickListener() {

                            @Override
                            public void onRightButtonClickListener() {
                                getAdditionList();
                                EventBus.getDefault().post(new RefreshPredictPriceDataEvent("modify_addtion"));
                            }

                            @Override
                            public void onLeftButtonClickListener() {

                            }
                        });
    }

    /**
     * Mirrors the header back button, so both exits post the price refresh event under the same
     * condition before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (additionChanged) {
            //刷新预算价格
            EventBus.getDefault().post(new RefreshPredictPriceDataEvent("modify_addtion"));
        }
        super.onBackPressed();
    }

    @Override
    public String getPageId() {
        return null;
    }

}
