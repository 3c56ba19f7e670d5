/*
 * Shows a bill's spaces as a list of HorizonSpaceView rows with a total area, and lets the user
 * add, copy, rename, delete or change the area of a space. The fragment arguments fill the view
 * model's bill id, version and price template id before the first list load. Each user action
 * calls a view model submit or fetch method. Results come back through LiveData observers that
 * rebuild the rows, update the total, close the open dialog, or replace the list with an empty or
 * error view. Leaving the page posts a refresh event only when the view model's spaceChanged flag
 * is set.
 */
package com.lorlaren.common_code.pages.yxj.jcustomer;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Observer;

import com.raltetor.base.common.utils.ActivityUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.MoreBean;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;
import com.lorlaren.common_code.bean.SpaceUpdateResult;
import com.lorlaren.common_code.bean.params.AddSpaceParam;
import com.lorlaren.common_code.callback.RefreshPredictPriceDataEvent;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FragmentEditHouseTypeBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.yxj.widget.WJSpaceNameDialogFragment;
import com.lorlaren.common_code.widget.HorizonSpaceView;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomSpace;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomSpaceCopy;
import com.lorlaren.common_code.widget.WJDynamicPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment registers itself as the MoreClickListener of every row it builds, so each row's
 * more, change and clickName callbacks land here. The three dialog fields are created once in
 * initView and reused for every space.
 */
public class EditHouseTypeFragment extends AppBaseFragmentX<FragmentEditHouseTypeBinding, EditHouseTypeViewModel> implements HorizonSpaceView.MoreClickListener {

    /**
     * 空间名称弹框
     */
    private WJSpaceNameDialogFragment spaceNameDialogFragment;
    /**
     * 复制弹框
     */
    private WJDialogFragmentBottomSpaceCopy copyDialogFragment;
    /**
     * 空间分类选择弹框
     */
    private WJDialogFragmentBottomSpace bottomSpaceDialogFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_house_type;
    }

    @Override
    protected void initView(View rootView) {
        // initParam runs first so the view model holds the bill id, version and price template id
        // before this view issues any request.
        initParam();
        initHead();
        // confirm only forwards the edited bean to submitUpdateSpace. The dialog is closed later
        // by closeAllDialog, when an update result or close signal arrives, while cancel dismisses
        // it directly.
        spaceNameDialogFragment = new WJSpaceNameDialogFragment();
        spaceNameDialogFragment.setEditNameListener(new WJSpaceNameDialogFragment.EditNameListener() {
            @Override
            public void confirm(PriceStoreSpaceBean obj) {
                viewModel.submitUpdateSpace(obj);
            }

            @Override
            public void cancel() {
                spaceNameDialogFragment.dismiss();

            }
        });

        // This dialog is not opened here. It is shown from the dictPriceBeanMutableLiveData
        // observer once the category list requested by tvButton arrives, and it hands back only
        // the list of new spaces.
        bottomSpaceDialogFragment = new WJDialogFragmentBottomSpace();
        bottomSpaceDialogFragment.setAddSpaceFinishListener(new WJDialogFragmentBottomSpace.OnAddSpaceFinishListener() {
            @Override
            public void onFinish(List<AddSpaceParam.SpacesBean> list) {
                viewModel.submitAddSpace(list);
            }
        });
        copyDialogFragment = new WJDialogFragmentBottomSpaceCopy();
        copyDialogFragment.setAddSpaceFinishListener(new WJDialogFragmentBottomSpaceCopy.OnAddSpaceFinishListener() {
            @Override
            public void onFinish(PriceStoreSpaceBean copySpaceBean) {
                viewModel.submitCopySpace(copySpaceBean);
            }
        });
        // The same colour is passed twice, so every step of the refresh spinner uses the theme
        // colour.
        binding.swipyContainer.setColorSchemeResources(R.color.color_theme,
                R.color.color_theme);
        binding.tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click does not open the add dialog itself. It asks the view model for the
                // category list, and the dialog opens when that list is delivered.
                viewModel.dictCompanySysList();
            }
        });
        // Posting queues the first list load on the container's message queue, so it runs after
        // initView has returned rather than during it.
        binding.swipyContainer.post(new Runnable() {
            @Override
            public void run() {
                viewModel.getBillSpaceList();
            }
        });
    }

    private void initParam() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key leaves the field null, and with no arguments at all none of the three
            // fields is set.
            viewModel.billId = arguments.getString("BILL_ID");
            viewModel.version = arguments.getString("version");
            viewModel.priceTempId = arguments.getString("price_temp_id");
        }

    }

    @Override
    public String getPageId() {
        return null;
    }

    private void initHead() {
        binding.headView.setRightTwoBtnGone();
        binding.headView.setTitle("户型");
        binding.headView.setTitleColor(R.color.color_text_deep);
        // The header's back arrow and the system back both go through leave, so the refresh event
        // is posted on either path.
        binding.headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                leave();
            }
        });
        // The system's back leaves the same way.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                leave();
            }
        });

    }

    private void leave() {
        // The refresh event is posted only when the view model reports that a space changed.
        // Otherwise the page closes without notifying anyone.
        if (viewModel.spaceChanged) {
            //发送广播需要刷新数据
            EventBus.getDefault().post(new RefreshPredictPriceDataEvent("modify_space"));
        }
        // Closing the page is delegated to the view model rather than done by the fragment.
        viewModel.finish();
    }

    @Override
    protected void initViewObservable() {
        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                // Action codes work as follows: 1 shows the spinner and 2 hides it. Codes 3, 4 and
                // 5 all hide it and replace the rows with an empty view that carries the event's
                // message. Any other code is ignored.
                switch (viewActionEvent.getAction()) {
                    case 1:
                        binding.swipyContainer.setRefreshing(true);
                        break;
                    case 2:
                        binding.swipyContainer.setRefreshing(false);
                        break;
                    case 3:
                        binding.swipyContainer.setRefreshing(false);
                        EmptyView emptyView1 = new EmptyView(mContext);
                        emptyView1.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView1.setEmptyViewSubTitle(viewActionEvent.getMessage());
                        // Clearing first means list rows and the empty view never show together. A
                        // later addSpaceViews clears the empty view in turn.
                        binding.container.removeAllViews();
                        binding.container.addView(emptyView1);
                        break;
                    case 4:
                        binding.swipyContainer.setRefreshing(false);
                        EmptyView emptyView2 = new EmptyView(mContext);
                        emptyView2.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView2.setEmptyViewSubTitle(viewActionEvent.getMessage());
                        binding.container.removeAllViews();
                        binding.container.addView(emptyView2);

                        break;
                    case 5:
                        binding.swipyContainer.setRefreshing(false);
                        EmptyView emptyView3 = new EmptyView(mContext);
                        emptyView3.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                        emptyView3.setEmptyViewSubTitle(viewActionEvent.getMessage());
                        binding.container.removeAllViews();
                        binding.container.addView(emptyView3);
                        break;
                    default:
                        break;
                }
            }
        });
        viewModel.updateResultMutableLiveData.observe(this, new Observer<SpaceUpdateResult>() {
            @Override
            public void onChanged(SpaceUpdateResult spaceUpdateResult) {
                // A successful update closes whichever dialog started it, then shows the server's
                // total in place of the locally summed one.
                closeAllDialog();

                // For example, a total_area of 42.5 shows as "合计面积：42.5m²".
                binding.tvTotalAmount.setText("合计面积：" + spaceUpdateResult.getTotal_area() + "m\u00B2");
            }
        });
        viewModel.spaceListLiveData.observe(this, new Observer<List<PriceStoreSpaceBean>>() {
            @Override
            public void onChanged(List<PriceStoreSpaceBean> priceStoreSpaceBeans) {
                // Each delivered list rebuilds every row from scratch.
                addSpaceViews(priceStoreSpaceBeans);
            }
        });
        viewModel.closeAllDialogFragmentLiveData.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                closeAllDialog();
            }
        });
        viewModel.dictPriceBeanMutableLiveData.observe(this, new Observer<List<PriceStoreSpaceBean>>() {
            @Override
            public void onChanged(List<PriceStoreSpaceBean> bean) {
                // The same dialog instance is refilled with fresh categories each time it is
                // opened.
                bottomSpaceDialogFragment.setData(bean);
                bottomSpaceDialogFragment.show(getFragmentManager(), "space_add");
            }
        });
        viewModel.dataErrorLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String error) {
                // The dialog has one button, and only its right-hand callback acts. It reloads the
                // space list and posts the refresh event whether or not spaceChanged is set.
                new AlertDialogUtil.AlertDialogBuilder()
                        .setContent(mContext.getResources().getString(R.string.reload_data))
                        .setRightBtnStr("重新加载")
                        .showOneButtonAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                            @Override
                            public void onLeftButtonClickListener() {
                            }

                            @Override
                            public void onRightButtonClickListener() {
                                viewModel.getBillSpaceList();
                                EventBus.getDefault().post(new RefreshPredictPriceDataEvent("modify_space"));
                            }
                        });
            }
        });
    }

    private void closeAllDialog() {
        // Each check skips a dialog that was never shown (getDialog is null) or is already hidden,
        // so dismiss is called only on a visible dialog.
        if (spaceNameDialogFragment != null && spaceNameDialogFragment.getDialog() != null && spaceNameDialogFragment.getDialog().isShowing()) {
            spaceNameDialogFragment.dismiss();
        }
        if (bottomSpaceDialogFragment != null && bottomSpaceDialogFragment.getDialog() != null && bottomSpaceDialogFragment.getDialog().isShowing()) {
            bottomSpaceDialogFragment.dismiss();
        }
        if (copyDialogFragment != null && copyDialogFragment.getDialog() != null && copyDialogFragment.getDialog().isShowing()) {
            copyDialogFragment.dismiss();
        }
    }

    /**
     * 添加空间View
     *
     * @param priceStoreSpaceBeans
     */
    private void addSpaceViews(List<PriceStoreSpaceBean> priceStoreSpaceBeans) {
        // Old rows and any empty view are removed, so the container holds exactly one row per bean
        // in the list.
        binding.container.removeAllViews();
        float totalAmount = 0;
        // Each real_area is a string parsed with Float.valueOf, so it must be numeric. For
        // example, "12.5" and "8" add up to a total of 20.5.
        for (PriceStoreSpaceBean priceStoreSpaceBean : priceStoreSpaceBeans) {
            HorizonSpaceView horizonSpaceView = new HorizonSpaceView(mContext);
            horizonSpaceView.setData(priceStoreSpaceBean);
            horizonSpaceView.setMoreClickListener(EditHouseTypeFragment.this);
            binding.container.addView(horizonSpaceView);
            //计算总面积
            totalAmount += Float.valueOf(priceStoreSpaceBean.getVariable().getReal_area());
        }
        // The displayed total here is the local sum. A later update result replaces it with the
        // server's total_area.
        binding.tvTotalAmount.setText("合计面积：" + totalAmount + "m\u00B2");
    }

    @Override
    public void more(View view, PriceStoreSpaceBean spaceBean) {
        showMorePop(view, spaceBean);
    }

    @Override
    public void change(String result, PriceStoreSpaceBean spaceBean) {
        // The typed area is written into the row's bean in place before submitting, so the bean
        // already holds the new value before the server answers.
        spaceBean.getVariable().setReal_area(result);
        viewModel.submitUpdateSpace(spaceBean);
    }

    @Override
    public void clickName(PriceStoreSpaceBean bean) {
        // Tapping a space's name opens its detail activity with that bean.
        SpaceAreaDetailActivity.startActivity(mContext, bean);
    }


    //点击更多
    private void showMorePop(View view, PriceStoreSpaceBean spaceBean) {
        // A new popup is built on each tap, filled with the three fixed entries from
        // initDialogList.
        WJDynamicPopWindow morePopupWindow = new WJDynamicPopWindow(getActivity());
        morePopupWindow.setData(initDialogList());
        morePopupWindow.setOnClickMore(new WJDynamicPopWindow.OnClickMore() {
            @Override
            public void onClickItem(String tag) {
                // The tags must match the MoreBean labels in initDialogList exactly. A label that
                // matches no branch does nothing when tapped.
                if (tag.equals("删除")) {
                    new AlertDialogUtil.AlertDialogBuilder()
                            .setContent(getResources().getString(R.string.comfirm_delete_space))
                            .setLeftBtnStr("取消")
                            .setRightBtnStr("确定")
                            .showAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                @Override
                                public void onLeftButtonClickListener() {
                                }

                                @Override
                                public void onRightButtonClickListener() {
                                    // Delete is submitted only after the user confirms with the
                                    // right-hand button. The left button just closes the alert.
                                    viewModel.submitDeleteSpace(spaceBean);
                                }
                            });

                } else if (tag.equals("复制")) {
                    //复制
                    copyDialogFragment.setData(spaceBean);
                    copyDialogFragment.show(getFragmentManager(), "space_copy");

                } else if (tag.equals("重命名")) {
                    //重命名
                    spaceNameDialogFragment.setData(spaceBean);
                    spaceNameDialogFragment.show(getFragmentManager(), "space_edit");
                }
            }
        });
        // init runs before the popup height is read below.
        morePopupWindow.init();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int screenHeight = ActivityUtil.getScreenHeight(mContext);
        int popHeight = morePopupWindow.getPopHeight();
        // dimenDec is the room left between the anchor's top in the window and the screen bottom
        // after the popup's height. For example, a screen height of 1920, an anchor top of 1500
        // and a popup height of 500 give -80. That calls setVisib(false) and shows the popup with
        // a y offset of -110 instead of -15.
        int dimenDec = screenHeight - location[1] - popHeight;

        morePopupWindow.setVisib(dimenDec > 0);
        if (dimenDec > 0) {
            morePopupWindow.show(view, 10, -15);
        } else {
            morePopupWindow.show(view, 10, -110);
        }
    }


    //初始化dialog数据
    private List<MoreBean> initDialogList() {
        // The order of these adds sets the order of the entries in the popup.
        List<MoreBean> datas = new ArrayList<>();
        datas.add(new MoreBean("重命名"));
        datas.add(new MoreBean("复制"));
        datas.add(new MoreBean("删除"));
        return datas;
    }


}
