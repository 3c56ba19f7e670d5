/*
 * Drives an estimated-price screen for one bill, shown either as a read-only list of selected
 * items or as an editable list, with mCurrent choosing between them. After a 500 ms delay,
 * initView stores the bill id in the view model's parameter maps and asks for a full
 * recalculation. LiveData observers then fill the category strip, the space menus, the label
 * dialog and both product lists. User actions write into the view model's shared param objects
 * before calling its request methods, and most of them send the version taken from the latest bill
 * brief. Success observers update the local rows or flags and request another recalculation.
 * EventBus carries bill-list update events outward and RefreshPredictPriceDataEvent inward.
 */
package com.lorlaren.common_code.pages.yxj.jcustomer;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BillBriefBean;
import com.lorlaren.common_code.bean.BillItemBean;
import com.lorlaren.common_code.bean.BillItemTemp;
import com.lorlaren.common_code.bean.PriceStoreSpaceBean;
import com.lorlaren.common_code.bean.params.ItemSelectAllParam;
import com.lorlaren.common_code.callback.AppBarStateChangeListener;
import com.lorlaren.common_code.callback.BillListUpdateEvent;
import com.lorlaren.common_code.callback.RefreshPredictPriceDataEvent;
import com.lorlaren.common_code.callback.ViewActionEvent;
import com.lorlaren.common_code.databinding.FragmentPredictPriceBinding;
import com.lorlaren.common_code.databinding.HeaderPredictPriceEditListBinding;
import com.lorlaren.common_code.databinding.HeaderPredictPriceReadListBinding;
import com.lorlaren.common_code.pages.AppBaseFragmentX;
import com.lorlaren.common_code.pages.yxj.adapter.ConfigExplainMenuAdapter;
import com.lorlaren.common_code.pages.yxj.adapter.PredictPriceEditAdapter;
import com.lorlaren.common_code.pages.yxj.adapter.PredictPriceReadAdapter;
import com.lorlaren.common_code.pages.yxj.adapter.PredictPriceSpaceAdapter;
import com.lorlaren.common_code.pages.yxj.jcase.ReplaceProductListActivity;
import com.lorlaren.common_code.pages.yxj.jcase.ReplaceQuotaListActivity;
import com.lorlaren.common_code.utils.BigDecimalUtils;
import com.lorlaren.common_code.utils.Util;
import com.lorlaren.common_code.widget.HorizonRecyclerView;
import com.lorlaren.common_code.widget.WJBottomAdditionListDialogFragment;
import com.lorlaren.common_code.widget.WJBottomTagFlowTagDialog;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The binding and viewModel fields used throughout are inherited through the generic arguments,
 * which tie this fragment to FragmentPredictPriceBinding and PredictPriceViewModel.
 */
public class PredictPriceFragment extends AppBaseFragmentX<FragmentPredictPriceBinding, PredictPriceViewModel> {

    /**
     * Inflated with no parent and later attached as the read adapter's list header, so it scrolls
     * with the rows.
     */
    private HeaderPredictPriceReadListBinding readListHeaderView;
    private PredictPriceReadAdapter predictPriceReadAdapter;

    /**
     * Its label, select-all and total views are mirrored by binding.llStickyHeader, so every
     * update here is repeated on the sticky copy.
     */
    private HeaderPredictPriceEditListBinding editListHeaderView;
    private PredictPriceEditAdapter predictPriceEditAdapter;

    /**
     * Read from the arguments and copied into nearly every request param; it is null when the
     * bundle lacks BILL_ID.
     */
    private String billId;
    /**
     * Set only by the bill brief observer and passed only to EditHouseTypeActivity, so it is null
     * until the first brief arrives.
     */
    private String price_temp_id;
    /**
     * Decides which swipe container, empty view and header get updates; the modify-success
     * observer sets it to 2 and the publish-success observer sets it to 1.
     */
    private int mCurrent = 1;   //1只读模式；2编辑模式
    /**
     * Taken from each bill brief and attached to every edit request; it stays null until the first
     * brief is delivered.
     */
    private String version;

    /**
     * Gets the raw space list, while spaceAdapter gets a copy with a leading all-spaces entry and
     * single-choice check state.
     */
    private PredictPriceSpaceAdapter headerSpaceAdapter;
    private ConfigExplainMenuAdapter spaceAdapter; //空间筛选adapter
    private WJBottomAdditionListDialogFragment additionListDialogFragment;
    /**
     * Flipped only when the server confirms a select-all request, and reset to false whenever a
     * category, space or label filter changes.
     */
    private boolean isSelectAll;//全选标志
    private WJBottomTagFlowTagDialog bottomPositionDialog;
    /**
     * Holds the names of the chosen labels; the brief observer may replace it with the brief's own
     * list object, which later clear() calls then mutate.
     */
    private List<String> labelNameList = new ArrayList<>();
    private EmptyView readEmptyView;
    private EmptyView editEmptyView;
    /**
     * Pushed by viewModel.totalProductNum and shown only in the edit-mode header text.
     */
    private int totalProductNum;//总的商品数
    /**
     * -1 means no category chosen yet; setListHeaderData and the type-list observer then fall back
     * to the first category.
     */
    private int currentSpuTypeId = -1; //当前选中的spuid
    /**
     * -1 means no space chosen yet, so insertAllSpaceName checks the all-spaces entry, whose id is
     * 0.
     */
    private int currentSpaceId = -1;  //当前选中的空间id

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_predict_price;
    }

    /**
     * Must run before setReadOrEditStatue, which reads the mode it sets.
     */
    private void initParam() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            billId = bundle.getString("BILL_ID");
            // Bundle.getInt returns 0 when the key is missing, and 0 matches neither the read
            // branch nor the edit branch used elsewhere.
            mCurrent = bundle.getInt("READ_OR_EDIT");
        }
    }

    private void initHeadView() {
        binding.headView.setTitle("预估报价");
        binding.headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.finish();
            }
        });
    }

    /**
     * 只读模式表头
     */
    private void initHeaderViewRead() {
        // attachToRoot is false because setHeaderView attaches the root to the adapter's header
        // layout.
        this.readListHeaderView = DataBindingUtil.inflate(
                getLayoutInflater(), R.layout.header_predict_price_read_list, null, false);
    }

    /**
     * 编辑模式表头
     */
    private void initHeaderViewEdit() {
        this.editListHeaderView = DataBindingUtil.inflate(
                getLayoutInflater(), R.layout.header_predict_price_edit_list, null, false);
    }

    @Override
    protected void initView(View contentView) {
        // The order matters: arguments give the mode, and the mode picks which views are visible
        // before the adapters and listeners are wired.
        initParam();
        initHeadView();
        setReadOrEditStatue();//设置只读或者编辑模式的样式

        headerSpaceAdapter = new PredictPriceSpaceAdapter();
        binding.rvHeaderSpaceList.setAdapter(headerSpaceAdapter);
        // Every item gets a 20 dp right gap and only the first gets a 20 dp left gap, so three
        // items lay out as 20|A|20|B|20|C|20 with no doubled gaps.
        binding.rvHeaderSpaceList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) == 0) {
                    //Left Spacing
                    outRect.left = DensityUtil.dp2px(mContext, 20);
                } else {
                    outRect.left = 0;
                }
                //Right Spacing
                outRect.right = DensityUtil.dp2px(mContext, 20);

            }
        });

        binding.horizonRvView.setOnItemSelectListener(new HorizonRecyclerView.OnItemSelectListener() {
            @Override
            public void conItemCilck(Item item) {
                // Stored so that setListHeaderData and requestSelectAll use the category the user
                // just picked.
                currentSpuTypeId = item.getId();
                //类别筛选
                viewModel.productParam.put("spu_type", String.valueOf(item.getId()));
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP); //分类
                //筛选后取消全选
                isSelectAll = false;
                setSelectAllBtnStatue();
                setListHeaderData();
            }
        });

        //预估报价空间列表
        spaceAdapter = new ConfigExplainMenuAdapter();
        binding.rvSpaceList.setAdapter(spaceAdapter);
        // Works as a single-choice menu: every bean is unchecked and then only the tapped one is
        // checked before the list is redrawn.
        spaceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (PriceStoreSpaceBean priceStoreSpaceBean : spaceAdapter.getData()) {
                    priceStoreSpaceBean.setCheck(false);
                }

                PriceStoreSpaceBean priceStoreSpaceBeanPick = spaceAdapter.getData().get(position);
                currentSpaceId = priceStoreSpaceBeanPick.getSpace_id(); //设置区域
                priceStoreSpaceBeanPick.setCheck(true);
                spaceAdapter.notifyDataSetChanged();

                // Tapping the all-spaces entry sends space_id "0", because insertAllSpaceName
                // gives that entry id 0.
                viewModel.productParam.put("space_id", spaceAdapter.getData().get(position).getSpace_id() + "");
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP); //区域
                //筛选后取消全选
                isSelectAll = false;
                setSelectAllBtnStatue();

            }
        });
        bottomPositionDialog = new WJBottomTagFlowTagDialog();

        // Both lists are built in either mode; setReadOrEditStatue only toggles which container is
        // visible.
        initHeaderViewRead();
        predictPriceReadAdapter = new PredictPriceReadAdapter();
        binding.rvReadProductList.setAdapter(predictPriceReadAdapter);
        predictPriceReadAdapter.setHeaderView(this.readListHeaderView.getRoot());
        readEmptyView = new EmptyView(mContext);
        predictPriceReadAdapter.setEmptyView(readEmptyView);

        initHeaderViewEdit();
        predictPriceEditAdapter = new PredictPriceEditAdapter(mContext);
        binding.rvEditProductList.setAdapter(predictPriceEditAdapter);
        predictPriceEditAdapter.setHeaderView(this.editListHeaderView.getRoot());
        editEmptyView = new EmptyView(mContext);
        predictPriceEditAdapter.setEmptyView(editEmptyView);

        // Fills numUpdateParam for the tapped row; the row itself changes only later, in the
        // billItemTempLiveData observer, once the update succeeds.
        predictPriceEditAdapter.setOnChangeNumListener(new PredictPriceEditAdapter.OnChangeNumListener() {
            @Override
            public void numChange(String newNum, int position) {
                BillItemBean billItemBean = predictPriceEditAdapter.getData().get(position);

                viewModel.numUpdateParam.setBill_id(billId);
                viewModel.numUpdateParam.setInput_num_calc(newNum);
                viewModel.numUpdateParam.setIs_input(1);
                viewModel.numUpdateParam.setIs_input_pure_number(1);
                viewModel.numUpdateParam.setItem_id(String.valueOf(billItemBean.getItem_id()));
                viewModel.numUpdateParam.setSpace_id(billItemBean.getSpace_id() + "");
                viewModel.numUpdateParam.setVersion(version);

                // The temp object carries obj_id and the typed number back through
                // billItemTempLiveData, so the observer can find the row to patch.
                BillItemTemp billItemTemp = new BillItemTemp();
                billItemTemp.setObj_id(billItemBean.getObj_id());
                billItemTemp.setNum(newNum);

                viewModel.billNumUpdate(version, billItemTemp);
            }
        });//数量更换
        predictPriceEditAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BillItemBean billItemBean = predictPriceEditAdapter.getData().get(position);
                if (view.getId() == R.id.iv_select) {//选择
                    viewModel.itemSelectParam.setBill_id(billId);
                    // is_open is the inverse of the row's current flag, e.g. a selected row sends
                    // 0; the local flag is flipped only in the billItemSelectLiveData observer.
                    viewModel.itemSelectParam.setIs_open(billItemBean.isSelect() ? 0 : 1);
                    viewModel.itemSelectParam.setItem_id(billItemBean.getItem_id());
                    viewModel.itemSelectParam.setVersion(version);

                    viewModel.billItemSelect(version, billItemBean.getObj_id());

                } else if (view.getId() == R.id.tv_replace_prd_num) {  //替换
                    // item_type 1 opens the single-product replacement list and any other type
                    // opens the quota replacement list; both receive the row serialized as JSON.
                    if (billItemBean.getItem_type() == 1) { //单品
                        ReplaceProductListActivity.startActivity(getActivity(), JsonConverter.toJsonString(billItemBean), version, billId);
                    } else {//额度
                        ReplaceQuotaListActivity.startActivity(getActivity(), JsonConverter.toJsonString(billItemBean), version, billId);

                    }
                }
            }
        });

        // Runs 500 ms later on the head view's handler, so the first load starts after initView
        // has finished wiring the observers.
        binding.headView.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.billSaveParam.setBill_id(billId);
                viewModel.param.put("bill_id", billId);
                viewModel.billRecalc(true, true, true, true, SwipyRefreshLayoutDirection.TOP);
                viewModel.productParam.put("bill_id", billId);
                //只读模式只加载已选择的项
                if (mCurrent == 1) {
                    viewModel.productParam.put("is_select", "1");

                } else {
                    viewModel.productParam.remove("is_select");
                }
            }
        }, 500);

        initClickListener();
        addScrollListener();
        setSelectAllBtnStatue(); //设置全选按钮状态
    }

    /**
     * 设置为只读还是编辑模式
     */
    private void setReadOrEditStatue() {
        // Views not listed here keep their layout defaults, and a mode other than 1 or 2 changes
        // nothing.
        if (mCurrent == 1) {
            binding.llEditList.setVisibility(View.GONE);
            binding.swipeContainerRead.setVisibility(View.VISIBLE);
            binding.ivEditSpace.setVisibility(View.GONE);
            binding.wjBottomBtn.setText("修改报价");
            binding.ivConfAddition.setImageResource(R.mipmap.ic_read_conf_addition);

        } else if (mCurrent == 2) {
            binding.llEditList.setVisibility(View.VISIBLE);
            binding.swipeContainerRead.setVisibility(View.GONE);
            binding.ivEditSpace.setVisibility(View.VISIBLE);
            binding.wjBottomBtn.setText("完成报价");
            binding.ivConfAddition.setImageResource(R.mipmap.ic_edit_conf_addition);
        }
    }

    /**
     * 设置spu表头数据
     */
    private void setListHeaderData() {
        // When categories exist but none is chosen, the first one is adopted, so the header always
        // reflects some category.
        if (binding.horizonRvView.getData().size() > 0 && currentSpuTypeId < 0) {
            currentSpuTypeId = binding.horizonRvView.getData().get(0).getId();
        }
        int pos = binding.horizonRvView.getPosition(currentSpuTypeId);
        // If the chosen id is not in the strip, the header keeps its old text.
        if (pos < 0) {
            return;
        }

        if (mCurrent == 1) {
            // The strike total is divided by 100 before display, e.g. "12345" becomes ¥123.45;
            // read mode shows the plain decimal with no money formatting.
            readListHeaderView.tvSpaceTotalStrike.setText("¥" + BigDecimalUtils.getDecimalByStr(binding.horizonRvView.getData().get(pos).getStrike_total()).divide(BigDecimalUtils.getDecimalByStr("100")));

        } else if (mCurrent == 2) {
            // The edit header and its sticky copy get identical text so that switching between
            // them shows no jump, e.g. "共12项，合计：" with the formatted category total.
            editListHeaderView.tvTotalNum.setText("共" + totalProductNum + "项，合计：");
            editListHeaderView.tvTotalPrice.setText("¥" + Util.getMoneyFormatStringNotZero(BigDecimalUtils.getDecimalByStr(binding.horizonRvView.getData().get(pos).getStrike_total()).divide(BigDecimalUtils.getDecimalByStr("100"))));
            binding.llStickyHeader.tvTotalNum.setText("共" + totalProductNum + "项，合计：");
            binding.llStickyHeader.tvTotalPrice.setText("¥" + Util.getMoneyFormatStringNotZero(BigDecimalUtils.getDecimalByStr(binding.horizonRvView.getData().get(pos).getStrike_total()).divide(BigDecimalUtils.getDecimalByStr("100"))));
        }
    }

    /**
     * 设置全选按钮状态
     */
    private void setSelectAllBtnStatue() {
        // Both copies of the select-all icon are updated because either one may be on screen,
        // depending on scroll position.
        editListHeaderView.ivAllSelect.setImageResource(isSelectAll ? R.mipmap.ic_selected : R.mipmap.ic_unselected);
        binding.llStickyHeader.ivAllSelect.setImageResource(isSelectAll ? R.mipmap.ic_selected : R.mipmap.ic_unselected);
    }

    /**
     * 设置标签筛选文字
     */
    private void setLabelContent() {
        // Chosen labels are joined with commas, e.g. ["A","B"] gives "A,B"; an empty list restores
        // the default prompt.
        if (labelNameList != null && labelNameList.size() > 0) {
            editListHeaderView.tvSelectLabel.setText(TextUtils.join(",", labelNameList));

        } else {
            editListHeaderView.tvSelectLabel.setText("标签筛选");
        }

    }


    /**
     * 监听滑动事件
     */
    private void addScrollListener() {
        // Hiding the keyboard once a fling or drag settles closes any input opened from a row,
        // such as a quantity edit.
        binding.rvReadProductList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    InputMethodUtils.hide(mContext);
                }
            }
        });//只读模式滑动监听

        binding.rvEditProductList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    InputMethodUtils.hide(mContext);
                }
            }
        });//编辑模式滑动监听

        // Pull-to-refresh is always enabled while the app bar is fully expanded.
        binding.appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    binding.swipeContainerRead.setEnabled(true);
                    binding.swipeContainerEdit.setEnabled(true);
                } else {
                    SwipyRefreshLayoutDirection directionRead = binding.swipeContainerRead.getDirection();
                    SwipyRefreshLayoutDirection directionEdit = binding.swipeContainerEdit.getDirection();
                    // While the bar is not fully expanded, a container stays enabled only if
                    // directionLiveData last set it to BOTH; any other direction disables it.
                    if (directionRead == SwipyRefreshLayoutDirection.BOTH) {
                        binding.swipeContainerRead.setEnabled(true);
                    } else {
                        binding.swipeContainerRead.setEnabled(false);
                    }
                    if (directionEdit == SwipyRefreshLayoutDirection.BOTH) {
                        binding.swipeContainerEdit.setEnabled(true);
                    } else {
                        binding.swipeContainerEdit.setEnabled(false);
                    }

                }
            }
        });//AppBar状态变化
        binding.rvEditProductList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A negative top means the in-list header has scrolled partly off screen, so the
                // pinned copy is shown in its place.
                if (predictPriceEditAdapter.getHeaderLayout().getTop() < 0) {
                    binding.llStickyHeader.getRoot().setVisibility(View.VISIBLE);
                } else {
                    binding.llStickyHeader.getRoot().setVisibility(View.GONE);
                }
            }
        });//编辑模式吸顶表头

    }

    /**
     * 监听事件
     */
    private void initClickListener() {
        binding.ivConfAddition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//查看增项
                if (mCurrent == 1) {
                    // One dialog instance is created lazily and reused, with the bill id set again
                    // before each show.
                    if (additionListDialogFragment == null) {
                        additionListDialogFragment = new WJBottomAdditionListDialogFragment();
                    }
                    additionListDialogFragment.setData(billId);
                    additionListDialogFragment.show(getFragmentManager(), "addition");

                } else if (mCurrent == 2) {//编辑增项

                    // Edit mode opens a separate editor instead and passes the current version
                    // along with the bill id.
                    AdditionEditActivity.startActivity(mContext, billId, version);
                }

            }
        });

        binding.ivEditSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑空间
                EditHouseTypeActivity.startActivity(mContext, billId, version, price_temp_id);
            }
        });

        binding.wjLoadFailView.setOnClickReConnectBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full reload starts a new batch, as a pull-to-refresh does.
                viewModel.onRefreshCommand.execute(SwipyRefreshLayoutDirection.TOP);
            }
        });

        // In read mode the button starts the modify flow through billAddImage; in edit mode it
        // publishes the bill.
        binding.wjBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrent == 1) {//只读模式修改报价
                    viewModel.billModifyParam.setBill_id(billId);
                    viewModel.billAddImage();
                } else {//编辑发布
                    viewModel.delParam.setBill_id(billId);
                    viewModel.billPublish(billId);
                }

            }
        });

        editListHeaderView.tvSelectLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collects the dialog positions whose names match a chosen label, e.g. dialog
                // items [A,B,C] with labels [C,A] give [0,2]; duplicate names give one index per
                // match.
                List<Integer> integerList = new ArrayList<>();
                if (bottomPositionDialog.getData() != null && labelNameList != null) {
                    for (int i = 0; i < bottomPositionDialog.getData().size(); i++) {
                        for (String name : labelNameList) {
                            if (bottomPositionDialog.getData().get(i).getName().equals(name)) {
                                integerList.add(i);
                            }
                        }
                    }
                }
                bottomPositionDialog.setSelectIndexList(integerList);

                // With no labels loaded, a toast is shown instead of an empty dialog.
                if (bottomPositionDialog.getData().size() == 0) {
                    ToastView.showAutoDismiss(mContext, "暂无相关内容");

                } else {
                    bottomPositionDialog.show(getFragmentManager(), "");
                }
            }
        });//标签筛选事件
        binding.llStickyHeader.tvSelectLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the same preselection as the in-list header so both entry points open the
                // dialog in the same state.
                List<Integer> integerList = new ArrayList<>();
                for (int i = 0; i < bottomPositionDialog.getData().size(); i++) {
                    for (String name : labelNameList) {
                        if (bottomPositionDialog.getData().get(i).getName().equals(name)) {
                            integerList.add(i);
                        }
                    }
                }
                bottomPositionDialog.setSelectIndexList(integerList);
                if (bottomPositionDialog.getData().size() == 0) {
                    ToastView.showAutoDismiss(mContext, "暂无相关内容");

                } else {
                    bottomPositionDialog.show(getFragmentManager(), "");
                }
            }
        });//标签筛选事件

        // The chosen tags replace labelNameList entirely; a null or empty selection clears it and
        // sends an empty label filter.
        bottomPositionDialog.setOnTagSelectListener(new WJBottomTagFlowTagDialog.OnTagSelectListener() {
            @Override
            public void select(List<Item> targetList) {
                labelNameList.clear();
                if (targetList != null && targetList.size() > 0) {
                    for (Item item : targetList) {
                        labelNameList.add(item.getName());
                    }
                }

                viewModel.labelFilterParam.setVersion(version);
                viewModel.labelFilterParam.setBill_id(billId);
                // The param keeps a reference to labelNameList itself, so a later clear() also
                // changes what this param holds.
                viewModel.labelFilterParam.setLabels(labelNameList);

                // The label text is refreshed in the labelFilterLiveData observer, after the
                // server accepts the filter.
                viewModel.labelFilter();
                //标签筛选后设置全选为false
                isSelectAll = false;
                setSelectAllBtnStatue();

            }
        });//筛选标签

        editListHeaderView.tvAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSelectAll();
            }
        });//全选
        editListHeaderView.ivAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSelectAll();
            }
        });//全选
        binding.llStickyHeader.tvAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSelectAll();
            }
        });//全选
        binding.llStickyHeader.ivAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSelectAll();
            }
        });//全选

    }

    /**
     * 全选
     */
    private void requestSelectAll() {
        // is_open asks for the opposite of the current state; isSelectAll itself is flipped only
        // after billSelectAllLiveData fires.
        viewModel.selectAllParam.setVersion(version);
        viewModel.selectAllParam.setIs_open(isSelectAll ? 0 : 1);
        ItemSelectAllParam.QueryBean queryBean = new ItemSelectAllParam.QueryBean();
        queryBean.setBill_id(billId);

        // Copies the id of the checked space, e.g. "0" for the all-spaces entry; when nothing is
        // checked, space_id is left unset.
        for (PriceStoreSpaceBean priceStoreSpaceBean : spaceAdapter.getData()) {
            if (priceStoreSpaceBean.isCheck()) {
                queryBean.setSpace_id(priceStoreSpaceBean.getSpace_id() + "");
            }
        }
        // The value is -1 if no category was ever chosen.
        queryBean.setSpu_type(currentSpuTypeId);

        viewModel.selectAllParam.setQuery(queryBean);

        viewModel.billSelectAll(version);

    }

    @Override
    protected void initViewObservable() {
        // On modify success, the bill list elsewhere is told the bill state changed, and the page
        // switches to edit mode.
        viewModel.billModifyLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                EventBus.getDefault().post(new BillListUpdateEvent("modify_bill_state", billId));
                mCurrent = 2;
                setReadOrEditStatue();
                // Because mCurrent was just set to 2, the else branch runs, so the reload lists
                // all items rather than only the selected ones.
                if (mCurrent == 1) {
                    viewModel.productParam.put("is_select", "1");
                } else {
                    viewModel.productParam.remove("is_select");
                }
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);
            }
        });

        viewModel.directionLiveData.observe(this, new Observer<SwipyRefreshLayoutDirection>() {
            @Override
            public void onChanged(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // The direction is applied only to the container of the current mode.
                if (mCurrent == 1) {
                    binding.swipeContainerRead.setDirection(swipyRefreshLayoutDirection);
                } else if (mCurrent == 2) {
                    binding.swipeContainerEdit.setDirection(swipyRefreshLayoutDirection);
                }
            }
        });

        viewModel.billBriefBeanLiveData.observe(this, new Observer<BillBriefBean>() {
            @Override
            public void onChanged(BillBriefBean billBriefBean) {
                // Each new brief is broadcast with its publish flag and strike total so the bill
                // list can update its row.
                EventBus.getDefault().post(new BillListUpdateEvent("modify_bill", billId, billBriefBean.getIs_publish(), billBriefBean.getResult().getStrike()));
                version = billBriefBean.getVersion();
                price_temp_id = billBriefBean.getPrice_temp_id();
                // A successful brief hides the load-failure view that progressLiveData actions 4
                // and 5 show.
                binding.wjLoadFailView.setVisibility(View.GONE);
                // The bill total is divided by 100 and then formatted, e.g. a strike of "250000"
                // shows as the formatted form of 2500.
                binding.tvTotalPrice.setText(Util.getMoneyFormatStringNotZero(BigDecimalUtils.getDecimalByStr(billBriefBean.getResult().getStrike()).divide(BigDecimalUtils.getDecimalByStr("100"))));
                binding.tvTotalArea.setText(BigDecimalUtils.getDecimalByStr(billBriefBean.getTotal_area()) + "m²");

                // A brief without labels keeps the previous selection rather than clearing it.
                if (billBriefBean.getLabels() != null) {
                    labelNameList = billBriefBean.getLabels();
                }
                setLabelContent();

            }
        });
        viewModel.typeListLiveData.observe(this, new Observer<List<Item>>() {
            @Override
            public void onChanged(List<Item> itemList) {
                if (itemList != null) {
                    // After new categories arrive, the previous choice is restored by id, or the
                    // first category is highlighted if none was chosen.
                    binding.horizonRvView.setNewData(itemList);
                    if (itemList.size() > 0) {
                        if (currentSpuTypeId < 0) {
                            binding.horizonRvView.setPosition(0);
                        } else {
                            int pos = binding.horizonRvView.getPosition(currentSpuTypeId);
                            binding.horizonRvView.setPosition(pos);
                        }
                    }

                }
                // Runs even when itemList is null, so the header still updates from the current
                // strip data.
                setListHeaderData();
            }
        });//类别筛选
        viewModel.labelListLiveData.observe(this, new Observer<List<PriceStoreSpaceBean>>() {
            @Override
            public void onChanged(List<PriceStoreSpaceBean> priceStoreSpaceBeans) {
                // Labels arrive as space beans and are turned into Items of label id and name for
                // the multi-select tag dialog.
                bottomPositionDialog.setTvTitle("标签筛选");
                List<Item> itemList = new ArrayList<>();
                for (PriceStoreSpaceBean priceStoreSpaceBean : priceStoreSpaceBeans) {
                    itemList.add(new Item(priceStoreSpaceBean.getLabel_id(), priceStoreSpaceBean.getLabel_name()));
                }
                bottomPositionDialog.setMulti(true);
                bottomPositionDialog.setNewData(itemList);
            }
        });//标签筛选
        viewModel.spaceListLiveData.observe(this, new Observer<List<PriceStoreSpaceBean>>() {
            @Override
            public void onChanged(List<PriceStoreSpaceBean> priceStoreSpaceBeans) {
                // The same bean objects go to both space adapters, so the check flags that
                // insertAllSpaceName sets are shared by both lists.
                headerSpaceAdapter.setNewData(priceStoreSpaceBeans);

                insertAllSpaceName(priceStoreSpaceBeans);
            }
        });

        viewModel.billItemBeanListLiveData.observe(this, new Observer<List<BillItemBean>>() {
            @Override
            public void onChanged(List<BillItemBean> billItemBeans) {
                // Both adapters receive the same list; only the visible one matters for the
                // current mode.
                predictPriceReadAdapter.setNewData(billItemBeans);

                predictPriceEditAdapter.setNewData(billItemBeans);
                // Keeps the header visible together with the empty view, so filters and select-all
                // remain reachable when no rows match.
                predictPriceEditAdapter.setHeaderAndEmpty(true);
            }
        });//商品列表
        viewModel.totalProductNum.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // An update to the count alone rewrites the header text through setListHeaderData.
                totalProductNum = integer;
                setListHeaderData();
            }
        });//商品总数
        // This channel drives the blocking loading dialog: action 1 shows it, 2 hides it, and 4 or
        // 5 hide it and show the full-page failure view; any other action is ignored.
        viewModel.progressLiveData.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                switch (viewActionEvent.getAction()) {
                    case 1:
                        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
                        break;
                    case 2:
                        ProgressDialogUtil.dismissLoadingDialog();
                        break;
                    case 4:
                    case 5:
                        ProgressDialogUtil.dismissLoadingDialog();
                        binding.wjLoadFailView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });//报价单加载进度
        viewModel.viewActionEvent.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                // This channel drives the swipe indicator and the empty view of the current mode:
                // 1 starts refreshing, 2 stops, 3 shows an empty message, 4 a network error and 5
                // an API error.
                switch (viewActionEvent.getAction()) {
                    case 1:
                        if (mCurrent == 1) {
                            binding.swipeContainerRead.setRefreshing(true);

                        } else {
                            binding.swipeContainerEdit.setRefreshing(true);
                        }

                        break;
                    case 2:
                        if (mCurrent == 1) {
                            binding.swipeContainerRead.setRefreshing(false);

                        } else {
                            binding.swipeContainerEdit.setRefreshing(false);
                        }
                        break;
                    case 3:
                        if (mCurrent == 1) {
                            binding.swipeContainerRead.setRefreshing(false);
                            readEmptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                            readEmptyView.setEmptyViewSubTitle(viewActionEvent.getMessage());

                        } else {
                            binding.swipeContainerEdit.setRefreshing(false);
                            editEmptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
                            editEmptyView.setEmptyViewSubTitle(viewActionEvent.getMessage());

                        }

                        break;
                    case 4:
                        if (mCurrent == 1) {
                            binding.swipeContainerRead.setRefreshing(false);
                            readEmptyView.setNetErrorView(viewActionEvent.getThrowable());

                        } else {
                            binding.swipeContainerEdit.setRefreshing(false);
                            editEmptyView.setNetErrorView(viewActionEvent.getThrowable());

                        }

                        break;
                    case 5:
                        if (mCurrent == 1) {
                            binding.swipeContainerRead.setRefreshing(false);
                            readEmptyView.setApiErrorView(viewActionEvent.getMessage());

                        } else {
                            binding.swipeContainerEdit.setRefreshing(false);
                            editEmptyView.setApiErrorView(viewActionEvent.getMessage());

                        }

                        break;
                }
            }

        });

        // Covers edit submissions: failures toast the message, and 10 offers a full reload.
        viewModel.submitProgressLiveData.observe(this, new Observer<ViewActionEvent>() {
            @Override
            public void onChanged(ViewActionEvent viewActionEvent) {
                switch (viewActionEvent.getAction()) {
                    case 1:
                        ProgressDialogUtil.showLoadingDialog(getActivity(), R.string.loading);
                        break;
                    case 2:
                        ProgressDialogUtil.dismissLoadingDialog();
                        break;
                    case 4:
                    case 5:
                        ProgressDialogUtil.dismissLoadingDialog();
                        ToastView.showAutoDismiss(mContext, viewActionEvent.getMessage());
                        // Local rows change only in success observers, so redrawing after a
                        // failure puts rows back to their stored values, e.g. an edited quantity
                        // reverts.
                        predictPriceEditAdapter.notifyDataSetChanged();

                        return;
                    case 10:
                        // The single button triggers the same full recalculation as the initial
                        // load.
                        new AlertDialogUtil.AlertDialogBuilder()
                                .setContent(mContext.getResources().getString(R.string.reload_data))
                                .setRightBtnStr("重新加载")
                                .showOneButtonAlertDialog(getActivity(), new AlertDialogUtil.OnClickListener() {
                                    @Override
                                    public void onRightButtonClickListener() {
                                        viewModel.billRecalc(true, true, true, true, SwipyRefreshLayoutDirection.TOP);
                                    }

                                    @Override
                                    public void onLeftButtonClickListener() {

                                    }
                                });
                        break;
                }
            }
        });
        viewModel.labelFilterLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The label text is refreshed from labelNameList, which the tag listener already
                // filled, and the totals are then recalculated.
                setLabelContent();
                viewModel.billRecalc(false, true, false, true, SwipyRefreshLayoutDirection.TOP);
            }
        });

        viewModel.billItemTempLiveData.observe(this, new Observer<BillItemTemp>() {
            @Override
            public void onChanged(BillItemTemp billItemTemp) {
                viewModel.billRecalc(false, true, false, false, SwipyRefreshLayoutDirection.TOP);
                // The matching row is patched in place, which avoids reloading the whole list; the
                // loop stops at the first obj_id match.
                for (BillItemBean billItemBean : predictPriceEditAdapter.getData()) {
                    if (billItemBean.getObj_id() == billItemTemp.getObj_id()) {
                        billItemBean.setNum(billItemTemp.getNum());

                        // calc_info is replaced by a fresh bean with only is_input set to 1, so
                        // any other calc fields the row held are dropped.
                        BillItemBean.CalcInfoBean calcInfoBean = new BillItemBean.CalcInfoBean();
                        calcInfoBean.setIs_input(1);
                        billItemBean.setCalc_info(calcInfoBean);
                        break;
                    }
                }
                predictPriceEditAdapter.notifyDataSetChanged();

            }
        });//单项数量替换

        viewModel.billItemSelectLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer objId) {
                viewModel.billRecalc(false, true, false, false, SwipyRefreshLayoutDirection.TOP);
                // Flips the local flag of the row whose obj_id matches, mirroring the is_open
                // value sent in the request.
                for (BillItemBean billItemBean : predictPriceEditAdapter.getData()) {
                    if (billItemBean.getObj_id() == objId) {
                        billItemBean.setSelect(!billItemBean.isSelect());
                        break;
                    }
                }

                predictPriceEditAdapter.notifyDataSetChanged();


            }
        });//单项选择取消

        viewModel.billSelectAllLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                viewModel.billRecalc(false, true, false, true, SwipyRefreshLayoutDirection.TOP);

                // Toggling here, rather than in requestSelectAll, keeps the icon in step with the
                // server's confirmed state.
                isSelectAll = !isSelectAll;
                setSelectAllBtnStatue();
            }
        });

        viewModel.billPublishLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String billid) {
                // The id comes from the publish result, not the billId field, and is broadcast so
                // the bill list can mark the bill published.
                EventBus.getDefault().post(new BillListUpdateEvent("publish_bill", billid));
                mCurrent = 1;
                setReadOrEditStatue();
                // Because mCurrent was just set to 1, is_select=1 is put, so the reload lists only
                // the selected items.
                if (mCurrent == 1) {
                    viewModel.productParam.put("is_select", "1");
                } else {
                    viewModel.productParam.remove("is_select");
                }
                viewModel.getProductList(SwipyRefreshLayoutDirection.TOP);

            }
        });

    }

    /**
     * 在空间列表前插入“全部”项并恢复选中状态
     */
    private void insertAllSpaceName(List<PriceStoreSpaceBean> priceStoreSpaceBeans) {
        // Builds a new list so the beans passed in keep their order; the extra entry goes first.
        List<PriceStoreSpaceBean> priceStoreSpaceList = new ArrayList<>();
        if (priceStoreSpaceBeans != null) {
            PriceStoreSpaceBean priceStoreSpaceBean = new PriceStoreSpaceBean();
            priceStoreSpaceBean.setSpace_id(0);
            priceStoreSpaceBean.setSpace_name("全部");
            BigDecimal bigDecimal = BigDecimal.ZERO;
            for (PriceStoreSpaceBean spaceBeanItem : priceStoreSpaceBeans) {
                // The all-spaces total is the sum of every space's strike total, e.g. "100" and
                // "250" give "350".
                bigDecimal = bigDecimal.add(BigDecimalUtils.getDecimalByStr(spaceBeanItem.getStrike_total()));
            }
            priceStoreSpaceBean.setStrike_total(bigDecimal.toString());
            priceStoreSpaceList.add(priceStoreSpaceBean);
            priceStoreSpaceList.addAll(priceStoreSpaceBeans);
        }

        // With no space chosen, the first entry (all spaces) is checked; otherwise the entry with
        // the stored id is checked, and none is checked if that id is gone.
        if (currentSpaceId < 0 && priceStoreSpaceList.size() > 0) {
            priceStoreSpaceList.get(0).setCheck(true);

        } else {
            for (PriceStoreSpaceBean priceStoreSpaceBean : priceStoreSpaceList) {
                if (priceStoreSpaceBean.getSpace_id() == currentSpaceId) {
                    priceStoreSpaceBean.setCheck(true);
                    break;
                }
            }

        }
        spaceAdapter.setNewData(priceStoreSpaceList);

    }

    @Override
    public String getPageId() {
        // Returns null, so this page supplies no page id to the base class.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, so refresh events posted while another
        // activity is in front are still handled; refreshData provides the @Subscribe method
        // EventBus requires.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate so the bus drops its reference when the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新方式
     */
    @Subscribe
    public void refreshData(RefreshPredictPriceDataEvent refreshPredictPriceDataEvent) {
        // Each action chooses a different set of billRecalc flags, all reloading from the top;
        // actions not listed are ignored.
        switch (refreshPredictPriceDataEvent.getAction()) {
            case "modify_addtion":
                viewModel.billRecalc(false, false, false, false, SwipyRefreshLayoutDirection.TOP);
                break;

            case "modify_space":
                viewModel.billRecalc(true, true, false, true, SwipyRefreshLayoutDirection.TOP);
                break;

            case "replace_product":
                viewModel.billRecalc(false, true, false, true, SwipyRefreshLayoutDirection.TOP);
                break;
        }

    }
}
