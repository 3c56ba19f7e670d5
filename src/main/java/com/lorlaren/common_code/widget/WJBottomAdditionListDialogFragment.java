/*
 * Bottom sheet that loads one bill's addition list from the server and shows it in a
 * pull-to-refresh RecyclerView. setData must supply the bill id before the view is built, because
 * initView queues the first load and every pull repeats it with the same id. Results fill
 * AdditionShowAdapter; an empty result shows the empty view, the relogin code sends the user to
 * login, and any other code shows the server's message. show and onDetach share the showPending
 * flag, so repeated show calls add the fragment only once per attach.
 */
package com.lorlaren.common_code.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AdditionBean;
import com.lorlaren.common_code.bean.AdditionTreeBean;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.adapter.AdditionShowAdapter;
import com.lorlaren.common_code.pages.adapter.AdditionTreeSubAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import rx.Observer;

public class WJBottomAdditionListDialogFragment extends DialogFragment {

    AdditionShowAdapter adapter;

    private EmptyView emptyView;

    private ImageView ivClose;
    private SwipyRefreshLayout swipyContainer;
    private RecyclerView rv_list;
    AdditionTreeSubAdapter subAdapter;
    List<AdditionTreeBean> treeBeanList;
    WJDialogFragmentBottomAddition.SelectAdditionListener selectAdditionListener;
    private String billId;
    private boolean showPending;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on the host activity's window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Size and gravity are set on every resume, once the dialog window exists, so the sheet
        // spans the full width and sits at the bottom with a height that follows its content.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);//设置窗口显示位置
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        //去除标题栏
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both the back key and a touch outside close the sheet: setCanceledOnTouchOutside(true)
        // makes it cancelable again.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(initView());
        return mDialog;
    }

    private View initView() {
        // Inflated with a null parent because the view becomes the dialog's content in
        // onCreateDialog.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_addition_list, null);
        ivClose = rootView.findViewById(R.id.iv_close);
        swipyContainer = rootView.findViewById(R.id.swipy_container);
        swipyContainer.setDistanceToTriggerSync(100);// in dp
        swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        // A swipe in either direction reloads the whole list; there is no paging.
        swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getAdditionList();
            }
        });
        rv_list = rootView.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_list.setLayoutManager(layoutManager);
        adapter = new AdditionShowAdapter();
        rv_list.setAdapter(adapter);
        SimpleItemDecoration simpleItemDecoration = new SimpleItemDecoration(getContext(), RecyclerView.VERTICAL, 0, 0);
        simpleItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        rv_list.addItemDecoration(simpleItemDecoration);

        // Created once and reused each time a load returns an empty list.
        emptyView = new EmptyView(getContext());

        // The first load is posted to the layout instead of run here, so it starts after
        // onCreateDialog has returned and the view is in place.
        swipyContainer.post(new Runnable() {
            @Override
            public void run() {
                getAdditionList();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when the fragment is already added, pending, visible or being removed, so
        // repeated calls do not add it twice.
        if (!showPending && !isAdded() && !isVisible() && !isRemoving()) {
            //先判断是否被add过
            super.show(manager, tag);
            // Set right after super.show, so a second call made before the fragment is added is
            // still rejected; onDetach clears it so the dialog can be shown again.
            showPending = true;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        showPending = false;
    }

    /**
     * Call this before show; a later call only affects the next refresh.
     */
    public void setData(String billId) {
        this.billId = billId;
    }

    private void getAdditionList() {
        RequestParams params = new RequestParams();
        params.put("bill_id", billId);//单据id
        // A pull to refresh has already turned the spinner on, so the spinner is started here only
        // for the initial load.
        if(!swipyContainer.isRefreshing()){
            swipyContainer.setRefreshing(true);
        }
        // In RxJava 1 a stream ends with either onCompleted or onError. Both callbacks stop the
        // spinner and dismiss any loading dialog shown through ProgressDialogUtil, so the sheet
        // never stays in a loading state.
        GeneralServiceBiz.getInstance(getContext()).getBillAdditionList(params, new Observer<BaseResponse<List<AdditionBean>>>() {
            @Override
            public void onCompleted() {
                swipyContainer.setRefreshing(false);
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                swipyContainer.setRefreshing(false);
                ToastView.showAutoDismiss(getContext(), e.getMessage());
            }

            @Override
            public void onNext(final BaseResponse<List<AdditionBean>> baseResponse) {
                // On success, non-null data replaces the list while null data keeps the previous
                // list; if the list then holds nothing, the empty view is installed with its image
                // and subtitle.
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    if(baseResponse.getData()!=null)
                        adapter.setNewData(baseResponse.getData());
                    //没有数据的时候 显示空view
                    if(adapter.getData().size()==0){
                        adapter.getData().clear();
                        emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView.setEmptyViewSubTitle("暂无内容");
                        adapter.setEmptyView(emptyView);
                    }
                }else if(Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())){
                    // The relogin code forces the user back to login with no message; any other
                    // code shows the server's description as a toast.
                    LoginActivity.startActivityForceExit(getContext());
                } else {
                    ToastView.showAutoDismiss(getContext(), baseResponse.getDescription());
                }

            }
        });
    }
}
