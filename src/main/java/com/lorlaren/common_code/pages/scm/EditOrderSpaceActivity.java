/*
 * Lets a user view and edit the spaces attached to one order: the caller passes an order id and
 * its currently selected spaces, which are shown at once and later replaced by the server's list.
 * A second list, filled from the "order_space" config, offers space types. Tapping a type creates
 * a new space whose name gets a numeric suffix when that name is already taken. Each row of the
 * selected list can be renamed through an input dialog or deleted after a confirmation. Create,
 * update and delete each reload the list through getOrderSpaceList when the server answers with
 * the OK code or the order-delete code, and the head's back button returns RESULT_OK to the
 * caller.
 */
package com.lorlaren.common_code.pages.scm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.scm.adapter.AddOrderSpaceAdapter;
import com.lorlaren.common_code.pages.scm.adapter.SelectedSpaceAdapter;
import com.lorlaren.common_code.pages.scm.bean.OrderSpaceBean;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.MyDialog;
import com.lorlaren.common_code.widget.SimpleItemDecoration;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;

public class EditOrderSpaceActivity extends AppBaseActivity {

    /**
     * Adapter for the spaces already on the order; orderSpaceCreate scans its data for name
     * suffixes, and child clicks read its items by position.
     */
    private SelectedSpaceAdapter selectedSpaceAdapter;
    /**
     * Order id from the launching intent, sent as order_id by the list, create and delete
     * requests.
     */
    private String orderMainId;
    /**
     * Spaces passed in by the caller, shown until the first server response replaces them.
     */
    private List<OrderSpaceBean> selectedSpaceList;
    private SwipyRefreshLayout swipyContainer;
    private RecyclerView rvSelectedSpaceView;
    /**
     * Failure panel shown in place of the selected list when loading fails; tapping it retries the
     * load.
     */
    private View llLoadingFailed;
    private TextView tvErrorInfo;

    @Override
    public String getPageId() {
        return null;
    }

    /**
     * Launches this screen with request code 100, so the caller reads the outcome in
     * onActivityResult for that code. The list is cast to Serializable, so the list object passed
     * in must implement it at runtime or the cast throws.
     */
    public static void startActivityForResult(Activity activity,String orderMainId, List<OrderSpaceBean> selectedSpaceList) {
        Intent intent = new Intent(activity, EditOrderSpaceActivity.class);
        intent.putExtra("order_main_id", orderMainId);
        intent.putExtra("selectedSpaceList", (Serializable) selectedSpaceList);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_order_space);
        // initParams must run first, because initViews hands selectedSpaceList to the adapter and
        // the requests read orderMainId.
        initParams();
        initViews();
    }

    private void initParams() {
        Intent intent = getIntent();
        orderMainId = intent.getStringExtra("order_main_id");
        // Unchecked cast back to the list type written by startActivityForResult; it is null when
        // the extra is absent.
        selectedSpaceList = (List<OrderSpaceBean>) intent.getSerializableExtra("selectedSpaceList");
    }

    /**
     * 初始化头部
     */
    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("编辑空间");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK with no extras, so the caller gets no space data back from
                // this screen.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void initViews() {
        initHeadView();
        swipyContainer = (SwipyRefreshLayout) findViewById(R.id.swipy_container);
        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // A pull in either direction reloads from the server; the direction argument is not used.
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getOrderSpaceList();
            }
        });
        rvSelectedSpaceView = (RecyclerView) findViewById(R.id.rv_selected_space_view);
        rvSelectedSpaceView.setLayoutManager(new LinearLayoutManager(this));
        selectedSpaceAdapter = new SelectedSpaceAdapter();
        rvSelectedSpaceView.setAdapter(selectedSpaceAdapter);
        SimpleItemDecoration itemDecoration =
                new SimpleItemDecoration(this, LinearLayout.VERTICAL, 15, selectedSpaceAdapter.getHeaderLayoutCount());
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        rvSelectedSpaceView.addItemDecoration(itemDecoration);
        EmptyView selectedEmptyView = new EmptyView(this);
        selectedSpaceAdapter.setEmptyView(selectedEmptyView);

        llLoadingFailed = findViewById(R.id.ll_loading_failed);
        tvErrorInfo = (TextView) findViewById(R.id.tv_error_info);

        RecyclerView orderSpaceView = (RecyclerView) findViewById(R.id.rv_order_space_view);
        final AddOrderSpaceAdapter addOrderSpaceAdapter = new AddOrderSpaceAdapter();
        orderSpaceView.setAdapter(addOrderSpaceAdapter);
        EmptyView emptyView = new EmptyView(this);
        addOrderSpaceAdapter.setEmptyView(emptyView);

        // Shows the caller's list right away; getOrderSpaceList replaces it once the server
        // answers.
        selectedSpaceAdapter.setNewData(selectedSpaceList);
        llLoadingFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderSpaceList();
            }
        });

        // Space types offered for creation come from the "order_space" config column. A null
        // config or null item list leaves this list showing its empty view.
        ConfigUtils.getInstance().getConfigByColumn(EditOrderSpaceActivity.this,
                "order_space", new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig clueConfig) {
                        if (clueConfig != null && clueConfig.getItems() != null) {
                            addOrderSpaceAdapter.setNewData(clueConfig.getItems());
                        }
                    }
                });

        selectedSpaceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both child buttons act on the item at the clicked position, and its id is turned
                // into a string for the request params.
                OrderSpaceBean item = selectedSpaceAdapter.getItem(position);
                if (view.getId() == R.id.iv_edit_space) {
                    showNickNameDialog(item.getId() + "", item.getName());
                } else if (view.getId() == R.id.iv_delete_space) {
                    showConfirmDeleteDialog(item.getId() + "", item.getName());
                }
            }
        });
        addOrderSpaceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a type creates a space at once, with no confirmation step.
                Item item = addOrderSpaceAdapter.getData().get(position);
                orderSpaceCreate(item);
            }
        });
        // The first server load is posted 300 ms after setup instead of running inline, so until
        // then the selected list shows the caller's data.
        rvSelectedSpaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrderSpaceList();
            }
        }, 300);
    }

    /**
     * Rename dialog, prefilled with the current name when there is one.
     */
    private void showNickNameDialog(final String spaceId, String nickName) {
        final MyDialog myDialog = new MyDialog(this);
        myDialog.setTitle("修改空间名称");
        myDialog.setHintMessage("请输入空间名");
        if (!TextUtils.isEmpty(nickName)) {
            myDialog.setMessage(nickName);
        }
        myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                String editTextString = myDialog.getEditTextString();
                // Empty input closes the dialog without a request. Any non-empty text, even one
                // made only of spaces, is sent as the new name, since isEmpty checks length only.
                if(!TextUtils.isEmpty(editTextString)){
                    orderSpaceUpdate(spaceId, editTextString);
                }
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();

    }


    private void showConfirmDeleteDialog(final String spaceId, String spaceName) {
        // Only the right-hand delete button sends the request; the left button's handler does
        // nothing.
        new AlertDialogUtil.AlertDialogBuilder()
                .setContent("确认删除“" + spaceName + "”吗？")
                .setLeftBtnColor(getResources().getColor(R.color.color_text_deep))
                .setRightBtnStr("删除")
                .setRightBtnColor(getResources().getColor(R.color.color_FE6012))
                .showAlertDialog(this, new AlertDialogUtil.OnClickListener() {
                    @Override
                    public void onLeftButtonClickListener() {

                    }

                    @Override
                    public void onRightButtonClickListener() {
                        orderSpaceDelete(spaceId);
                    }
                });
    }

    /**
     * Loads the order's spaces and switches between the list and the failure panel. Successful
     * create, update and delete calls all come back here to refresh.
     */
    private void getOrderSpaceList() {
        RequestParams params = new RequestParams();
        // order_id is left out of the request when no id was passed in.
        if(!TextUtils.isEmpty(orderMainId))
            params.put("order_id", orderMainId);
        // A pull gesture already shows the spinner, so it is turned on here only when the load
        // starts from code or from the retry panel.
        if (!swipyContainer.isRefreshing()) swipyContainer.setRefreshing(true);
        GeneralServiceBiz.getInstance(this).getOrderSpaceList(params, new Observer<BaseResponse<List<OrderSpaceBean>>>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // A network error shows a toast and puts the exception message in the failure
                // panel.
                swipyContainer.setRefreshing(false);
                ToastView.showNetWorkExceptionAutoDissmiss(EditOrderSpaceActivity.this, e);
                llLoadingFailed.setVisibility(View.VISIBLE);
                rvSelectedSpaceView.setVisibility(View.GONE);
                tvErrorInfo.setText(e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<List<OrderSpaceBean>> baseResponse) {
                // A non-OK code is shown as a failure with the server's description. The adapter
                // keeps its previous data while the list is hidden.
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    llLoadingFailed.setVisibility(View.GONE);
                    rvSelectedSpaceView.setVisibility(View.VISIBLE);
                    selectedSpaceAdapter.setNewData(baseResponse.getData());
                } else {
                    llLoadingFailed.setVisibility(View.VISIBLE);
                    rvSelectedSpaceView.setVisibility(View.GONE);
                    tvErrorInfo.setText(baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Chooses a unique name for the new space by scanning the existing names that start with the
     * type name. For type "Room" with existing "Room" and "Room2", the suffix of "Room" is "",
     * which fails parseInt but passes isNumeric, so isContinue becomes true. "Room2" then sets x
     * to 2, and the request name becomes "Room3". With only "Room" present the name becomes
     * "Room1"; with no match it stays "Room".
     */
    private void orderSpaceCreate(Item item) {
        RequestParams params = new RequestParams();
        boolean isContinue = false;
        String name = item.getName();
        int x = 0;
        // Find the highest numeric suffix among existing spaces that start with this name
        for (OrderSpaceBean orderSpaceBean : selectedSpaceAdapter.getData()) {
            // Together these checks mean the existing name begins with the type name. A name that
            // contains it elsewhere, such as "Big Room", is skipped.
            if(orderSpaceBean.getName().contains(name)) {
                if(orderSpaceBean.getName().length()>=name.length()
                        && orderSpaceBean.getName().indexOf(name) == 0
                        && orderSpaceBean.getName().indexOf(name) == 0){
                    String substring = orderSpaceBean.getName().substring(name.length());
                    try {
                        // Non-numeric suffixes like "A", and digit strings too long for an int,
                        // throw here and leave x unchanged.
                        int i = Integer.parseInt(substring);
                        if(i>x){
                            x = i;
                        }
                    } catch (Exception e) {
                    }
                    // isNumeric also accepts the empty suffix, so an exact name match alone turns
                    // numbering on. An overlong digit suffix also turns it on, even though x did
                    // not change.
                    if (isNumeric(substring) && !isContinue) {
                        isContinue = true;
                    }
                }
            }
        }
        params.put("order_id", orderMainId);
        params.put("space_id", "" + item.getId());
        if(isContinue){
            // The suffix is one more than the largest number found, so gaps are not reused: with
            // "Room1" and "Room3" the result is "Room4".
            name += (x+1);
        }
        params.put("name", name);
        // The loading dialog is closed in onCompleted or onError, whichever ends the stream.
        ProgressDialogUtil.showLoadingDialog(EditOrderSpaceActivity.this, R.string.submit);
        GeneralServiceBiz.getInstance(this).orderSpaceCreate(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(EditOrderSpaceActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // The order-delete code is treated like OK and just reloads the list. Any other
                // code shows the server's description as a toast.
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    getOrderSpaceList();
                } else if(Constants.RESPONSE_ORDER_DELETE.equals(baseResponse.getCode())){
                    getOrderSpaceList();
                }else {
                    ToastView.showAutoDismiss(EditOrderSpaceActivity.this, baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Renames by space id alone; unlike create and delete, no order_id is sent.
     */
    private void orderSpaceUpdate(String spaceId, String nickName) {
        RequestParams params = new RequestParams();
        params.put("id", spaceId);
        params.put("name", nickName);
        ProgressDialogUtil.showLoadingDialog(EditOrderSpaceActivity.this, R.string.submit);
        GeneralServiceBiz.getInstance(this).orderSpaceUpdate(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(EditOrderSpaceActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    getOrderSpaceList();
                } else if(Constants.RESPONSE_ORDER_DELETE.equals(baseResponse.getCode())){
                    getOrderSpaceList();
                } else {
                    ToastView.showAutoDismiss(EditOrderSpaceActivity.this, baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Deletes by space id and also sends the order id.
     */
    private void orderSpaceDelete(String spaceId) {
        RequestParams params = new RequestParams();
        params.put("id", spaceId);
        params.put("order_id", orderMainId);
        ProgressDialogUtil.showLoadingDialog(EditOrderSpaceActivity.this, R.string.submit);
        GeneralServiceBiz.getInstance(this).orderSpaceDelete(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(EditOrderSpaceActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    getOrderSpaceList();
                } else if(Constants.RESPONSE_ORDER_DELETE.equals(baseResponse.getCode())){
                    getOrderSpaceList();
                }else {
                    ToastView.showAutoDismiss(EditOrderSpaceActivity.this, baseResponse.getDescription());
                }
            }
        });
    }

    /**
     * Returns true when the string is made only of ASCII digits, including the empty string. The
     * pattern uses *, and matches() requires the whole input to match. It is public, but here only
     * orderSpaceCreate calls it.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(str);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }
}
