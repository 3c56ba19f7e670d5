/*
 * Shows a right-side panel that lists brands as single-choice rows and reports each pick or
 * un-pick to an OnClickBrandItemListener. The caller builds it with an item id, then passes the
 * starting rows through setData and the listener through setOnClickBrandItemListener before
 * showing it, because initView reads both when the view is made. A pull on the list, allowed only
 * when the item id is non-empty, asks the server for that item's brand ids. recomData then names
 * those ids through the "prd_brand" config column and keeps the row that was checked before.
 * Network errors and non-OK replies appear in the list's empty view.
 */
package com.lorlaren.common_code.pages.yxj.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.IdNamePairBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.databinding.LayoutBrandFilterDialogBinding;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.yxj.adapter.BrandFilterAdapter;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class WJBrandFilterDialog extends DialogFragment {
    private LayoutBrandFilterDialogBinding binding;
    /**
     * Rows handed in by setData. They are read only once, when initView makes the view, so a later
     * setData call does not change the shown list.
     */
    private List<IdNamePairBean> mDataList;
    private BrandFilterAdapter brandFilterAdapter;
    /**
     * Sent as item_id in the brand request. When it is empty or null, pull-to-refresh is turned
     * off.
     */
    private String itemId;
    /** 点击列表监听 */
    private OnClickBrandItemListener clickBrandItemListener;
    /**
     * Shown by the adapter when it has no rows; getProductBrandList also sets its network and API
     * error states.
     */
    private EmptyView emptyView;

    public WJBrandFilterDialog(String itemId) {
        this.itemId = itemId;
    }

    /** The system makes the panel again (rotation, process restore) with this one. */
    public WJBrandFilterDialog() {
    }

    /**
     * clickItemListener gets the tapped row's id as a string, plus its name, when that row becomes
     * checked. cancel is called when the checked row is tapped again and becomes unchecked.
     */
    public interface OnClickBrandItemListener {
        void clickItemListener(String id, String value);

        void cancel();
    }

    /**
     * A tap while the panel is already added, or on its way in, shows nothing more: the
     * transaction is run at once so that isAdded tells at the next tap.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (isAdded()) {
            return;
        }
        super.show(manager, tag);
        manager.executePendingTransactions();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);
        // The panel is 76% of the screen width and full height. For example, a 1080 px wide
        // screen gives 820 px, because 820.8 is truncated by the int cast.
        window.setLayout((int) (AppUtils.getScreenWidth(getContext()) * 0.76), WindowManager.LayoutParams.MATCH_PARENT);
        // Anchored to the top right, so the 76% wide, full-height panel sits against the right
        // edge.
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //始终隐藏软键盘
        WJBrandFilterDialog.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content comes from here, because onCreateDialog sets none; DialogFragment places
        // this view in the dialog.
        return initView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Right_In);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        // Made again by the system (rotation, process restore), it has no item id, brands or
        // listener: it closes at once, since a pick would reach no one.
        if (clickBrandItemListener == null) {
            dismiss();
        }
        return dialog;
    }

    private View initView() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_brand_filter_dialog, null, false);
        //使用代码来设置进度条颜色
        binding.swipyContainer.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        binding.swipyContainer.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getProductBrandList();
            }
        });
        // Without an item id a refresh has nothing to ask for, so the pull gesture is allowed only
        // when one is set.
        if (!TextUtils.isEmpty(itemId)) {
            binding.swipyContainer.setEnabled(true);
        } else {
            binding.swipyContainer.setEnabled(false);
        }
        brandFilterAdapter = new BrandFilterAdapter();
        binding.rvBrandList.setAdapter(brandFilterAdapter);
        // The rows given to setData before the view was made are shown as they are.
        brandFilterAdapter.setNewData(mDataList);
        emptyView = new EmptyView(getContext());
        brandFilterAdapter.setEmptyView(emptyView);
        // The empty text and image are set only when the list starts empty; getProductBrandList
        // later sets its error states on the same view.
        if (brandFilterAdapter.getData().size() == 0) {
            emptyView.setEmptyViewSubTitle("暂无内容");
            emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
        }
        brandFilterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IdNamePairBean currentDataItem = brandFilterAdapter.getData().get(position);
                // 因为当前Item的值还没变
                // item的逻辑应该是当前位置的选择状态与其他位置的状态相反的
                // 把不是当前项的选中状态全部置为false
                for (IdNamePairBean idNamePairBean : brandFilterAdapter.getData()) {
                    // Rows are told apart by id, so any row sharing the tapped row's id keeps its
                    // check.
                    if (idNamePairBean.getId() != currentDataItem.getId()) {
                        if (idNamePairBean.isCheck()) {
                            idNamePairBean.setCheck(false);
                            continue;
                        }
                    }
                }
                // Toggles the tapped row. For example, with row 2 checked, tapping row 5 clears
                // row 2 in the loop above, checks row 5 and sends its id as a string with its
                // name. Tapping row 5 again unchecks it and calls cancel, leaving no row checked.
                if (currentDataItem.isCheck()) {
                    currentDataItem.setCheck(false);
                    if (clickBrandItemListener != null) {
                        clickBrandItemListener.cancel();
                    }
                } else {
                    currentDataItem.setCheck(true);
                    if (clickBrandItemListener != null) {
                        clickBrandItemListener.clickItemListener(String.valueOf(brandFilterAdapter.getItem(position).getId()), brandFilterAdapter.getItem(position).getName());
                    }
                }
                // One full redraw covers both the cleared row and the toggled one.
                brandFilterAdapter.notifyDataSetChanged();
            }
        });
        return binding.getRoot();
    }

    public void setData(List<IdNamePairBean> dataList) {
        mDataList = dataList;
    }

    public void setOnClickBrandItemListener(OnClickBrandItemListener clickBrandItemListener) {
        this.clickBrandItemListener = clickBrandItemListener;
    }

    /**
     * The pull gesture calls this method, and it needs the view to exist because it uses binding.
     * It turns the spinner on for calls not started by a pull, then asks for the brand ids of
     * itemId.
     */
    public void getProductBrandList() {
        if (!binding.swipyContainer.isRefreshing()) {
            binding.swipyContainer.setRefreshing(true);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("item_id", itemId);

        GeneralServiceBiz
                .getInstance(BaseApplication.getInstance())
                .getRepItemBrandList(requestParams, new Observer<BaseResponse<List<Integer>>>() {
                    @Override
                    public void onCompleted() {
                        binding.swipyContainer.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        binding.swipyContainer.setRefreshing(false);
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(BaseResponse<List<Integer>> response) {
                        // An OK code rebuilds the rows. The relogin code shows the server's text
                        // and sends the user to login. Any other code shows the server's text in
                        // the empty view.
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            recomData(response.getData());
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            ToastView.showAutoDismiss(BaseApplication.getInstance(), response.getDescription());
                            LoginActivity.startActivityForceExit(getContext());
                        } else {
                            emptyView.setApiErrorView(response.getDescription());
                        }
                    }
                });
    }

    /**
     * Turns the server's brand ids into rows named by the prd_brand config, keeping the check on
     * the brand that was checked before the reload. For example, with ids [3, 7] and row 7
     * checked, the result is 3 unchecked and 7 checked. With no row checked, checkId stays -1 and
     * every row comes back unchecked.
     */
    private void recomData(List<Integer> brandList) {
        List<IdNamePairBean> resultList = new ArrayList<>();
        // The adapter receives the same list object that this callback fills. When the config or
        // its items are null, the list stays empty.
        ConfigUtils.getInstance().getConfigByColumn(getContext(), "prd_brand", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig config) {
                if (config != null) {
                    if (config.getItems() != null) {
                        int checkId = -1;
                        // If more than one row is checked, the last one in list order sets
                        // checkId.
                        if (brandFilterAdapter.getData() != null && brandFilterAdapter.getData().size() > 0) {
                            for (IdNamePairBean item : brandFilterAdapter.getData()) {
                                if (item.isCheck()) {
                                    checkId = item.getId();
                                }
                            }
                        }
                        for (Integer id : brandList) {
                            // The Integer is unboxed for this comparison, so ids match by value.
                            if (id == checkId) {
                                resultList.add(new IdNamePairBean(id, config.getNameById(id), true));
                            } else {
                                resultList.add(new IdNamePairBean(id, config.getNameById(id), false));
                            }
                        }
                    }
                }
            }
        });
        brandFilterAdapter.setNewData(resultList);
    }
}
