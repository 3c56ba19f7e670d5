/*
 * Lets the user choose which workbench buttons appear in the bottom tab bar by tapping items in
 * three sections that are filled from permission requests. onCreate restores the stored selection
 * into the bar, then chains three requests one after another (simple, then clue, then scm), each
 * filling its section before starting the next; the last one fills the guide sample and rebuilds
 * the bar. identifierList is the shared selection: taps edit it, every adapter highlights it and
 * Done saves it, and taps never grow it beyond two. Tapping an unselected item flies a copy along
 * a curve down to the bar, and the real tab view is appended only when the flight ends. Done posts
 * ChangePageEvent only when the selection differs from starList; the back arrow closes without
 * saving.
 */
package com.lorlaren.common_code.pages.login;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.callback.ChangePageEvent;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.adapter.SettingFunctionAdapter;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.PermSpUtil;
import com.lorlaren.common_code.widget.BottomTabSingleView;
import com.lorlaren.common_code.widget.explosion.ExplosionField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：工作台设置
 */

public class FunctionAreaSettingActivtiy extends AppBaseActivity {
    private HeadView mHeadView;

    private RecyclerView rvViewClue;
    /**
     * Filled by fetchClueButtons; setGuiData and setTabBottomShow also search its data.
     */
    private SettingFunctionAdapter workbenchAdapterClue;
    private View rlClueContainer;
    private SettingFunctionAdapter workbenchAdapterScm;
    private View rlScmContainer;

    private SettingFunctionAdapter workbenchAdapterSimple;
    private RecyclerView recyclerViewSimple;
    private View rlContainerSimple;
    /**
     * Oldest entry first. Taps append, remove or replace entries, setSelectData mirrors it into
     * the adapters, and Done saves it as it stands.
     */
    private List<PageButtonBean.ButtonListBean> identifierList = new ArrayList<>();// 选中的标识集合
    /**
     * Holds the same bean objects as the stored selection but is a separate list, so isSameToStart
     * can compare against the state at open.
     */
    private List<PageButtonBean.ButtonListBean> starList = new ArrayList<>();// 初始标识集合

    /**
     * Read from storage in initView. Null means nothing is stored, which leaves both lists empty.
     */
    private List<PageButtonBean.ButtonListBean> tabBarSettingList;

    private LinearLayout ll_tab_bottom;
    private RelativeLayout root_view;

    /**
     * Set when a fly-down or slide starts and cleared only when the fly-down ends. Item clicks are
     * ignored while it is set.
     */
    private boolean animaRuning;

    /**
     * Buffer reused on every flight frame for the point reached on the path.
     */
    private float[] mCurrentPosition = new float[2];

    /**
     * Replaced for each flight. The update listener reads it on every frame.
     */
    private PathMeasure mPathMeasure;

    /**
     * Sample item inside the guide overlay, filled by setGuiData from a loaded section.
     */
    private ImageView ivItemWorkbenchIcon;
    private TextView tvItemWorkbenchName;

    private LinearLayout llGuide;
    private TextView tvSure;

    /**
     * Starts the screen with no extras; everything it shows comes from storage and the permission
     * requests.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FunctionAreaSettingActivtiy.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up every view in this layout, so it must run after setContentView.
        setContentView(R.layout.activity_function_area);
        initView();
    }

    private void initView() {
        initHead();
        ll_tab_bottom = findViewById(R.id.ll_tab_bottom);
        root_view = findViewById(R.id.root_view);

        ivItemWorkbenchIcon = (ImageView) findViewById(R.id.iv_item_workbench_icon);
        tvItemWorkbenchName = (TextView) findViewById(R.id.tv_item_workbench_name);

        llGuide = (LinearLayout) findViewById(R.id.ll_guide);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the overlay and saving the flag together keeps it hidden on later visits
                // as well, through the check at the end of initView.
                llGuide.setVisibility(View.GONE);
                AppInfoSPUtil.saveReadTabbarGuide(FunctionAreaSettingActivtiy.this, true);
            }
        });

        // 拦截引导层的点击
        llGuide.setOnClickListener(new View.OnClickListener() {
            // An empty listener still consumes taps, so items under the overlay cannot be tapped
            // while it shows.
            @Override
            public void onClick(View view) {

            }
        });

        rlClueContainer = findViewById(R.id.rl_clue_container);
        rvViewClue = findViewById(R.id.recycler_view_clue);
        // Nested scrolling is turned off, so this list does not start nested scrolls of its own.
        rvViewClue.setNestedScrollingEnabled(false);
        workbenchAdapterClue = new SettingFunctionAdapter();
        rvViewClue.setAdapter(workbenchAdapterClue);
        workbenchAdapterClue.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The guard drops taps during a flight. setSelectData runs straight after, so
                // highlights change at tap time, while the bottom view arrives only when the
                // flight ends.
                if (!animaRuning) {
                    animationMoveDown(view, workbenchAdapterClue.getItem(position));
                    setSelectData();
                }
            }
        });

        rlContainerSimple = findViewById(R.id.rl_container_simple);
        recyclerViewSimple = (RecyclerView) findViewById(R.id.recycler_view_simple);
        recyclerViewSimple.setNestedScrollingEnabled(false);
        workbenchAdapterSimple = new SettingFunctionAdapter();
        recyclerViewSimple.setAdapter(workbenchAdapterSimple);
        workbenchAdapterSimple.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same handling as the clue section, against this adapter's items.
                if (!animaRuning) {
                    animationMoveDown(view, workbenchAdapterSimple.getItem(position));
                    setSelectData();
                }
            }
        });

        rlScmContainer = findViewById(R.id.rl_scm_container);
        rvViewScm = findViewById(R.id.recycler_view_scm);
        rvViewScm.setNestedScrollingEnabled(false);
        workbenchAdapterScm = new SettingFunctionAdapter();
        rvViewScm.setAdapter(workbenchAdapterScm);
        workbenchAdapterScm.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same handling as the clue section, against this adapter's items.
                if (!animaRuning) {
                    animationMoveDown(view, workbenchAdapterScm.getItem(position));
                    setSelectData();
                }
            }
        });

        // 初始化底部tab收藏
        tabBarSettingList = AppInfoSPUtil.getTabBarSetting(this);
        if (tabBarSettingList != null) {
            // Both lists start with the same beans. Later edits to identifierList leave starList
            // as it was at open.
            identifierList.addAll(tabBarSettingList);
            starList.addAll(tabBarSettingList);
            setSelectData();
            // 把收藏展示在底部
            int width = AppUtils.getScreenWidth(this) / 4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These views are provisional. setTabBottomShow replaces them once the scm request
            // succeeds, and keeps only buttons the sections still offer.
            for (PageButtonBean.ButtonListBean buttonListBean : tabBarSettingList) {
                BottomTabSingleView view = new BottomTabSingleView(this);
                view.setIdentifier(buttonListBean.getIdentifier(), buttonListBean.getName(), true);
                view.setLayoutParams(params);
                view.setMoveBg();
                ll_tab_bottom.addView(view);
            }
        }

        // Queued through the view instead of run inline, so the request chain starts after
        // onCreate returns.
        rlClueContainer.post(new Runnable() {
            @Override
            public void run() {
                fetchSimpleButtons();
            }
        });

        // The guide shows until the user has confirmed it once.
        if (AppInfoSPUtil.getReadTabbarGuide(this)) {
            llGuide.setVisibility(View.GONE);
        } else {
            llGuide.setVisibility(View.VISIBLE);
        }
    }

    // 设置选中
    private void setSelectData() {
        // Builds the identifier strings and hands the same list to all three adapters, so a button
        // is highlighted in whichever section shows it. Call this after every change to
        // identifierList.
        List<String> identifier = new ArrayList<>();
        for (int i = 0; i < identifierList.size(); i++) {
            identifier.add(identifierList.get(i).getIdentifier());
        }
        workbenchAdapterClue.setSelectedIds(identifier);
        workbenchAdapterScm.setSelectedIds(identifier);
        workbenchAdapterSimple.setSelectedIds(identifier);
    }

    @Override
    public String getPageId() {
        // Fixed id that identifies this screen to the base activity.
        return "page_function_area";
    }

    private void initHead() {
        JLog.v(TAG, "initHead");
        mHeadView = findViewById(R.id.head_view);
        mHeadView.setRightTwoBtnGone();
        mHeadView.setTitle("选择功能");
        mHeadView.setTitleColor(R.color.color_text_deep);
        mHeadView.getRightOneTextView().setTextColor(getResources().getColor(R.color.color_text_deep));
        // Back closes without saving, so the stored setting stays as it was.
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mHeadView.setRightText("完成", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                // The list is saved even when unchanged; in that case only the event is skipped.
                AppInfoSPUtil.saveTabBarSetting(FunctionAreaSettingActivtiy.this, identifierList);
                // 在保存之后发送事件，更新
                if (!isSameToStart()) {
                    EventBus.getDefault().post(new ChangePageEvent());
                }
                finish();
            }
        });
    }

    /**
     * True only when both lists have the same length and their identifiers match position by
     * position. Order counts, so [a, b] against [b, a] is a change. The loop keeps going after a
     * mismatch, but the result is the same.
     */
    private boolean isSameToStart() {
        boolean isSame = false;
        if (starList.size() == identifierList.size()) {
            isSame = true;
            for (int i = 0; i < starList.size(); i++) {
                if (!starList.get(i).getIdentifier().equals(identifierList.get(i).getIdentifier())) {
                    isSame = false;
                }
            }
        }
        return isSame;
    }

    private RecyclerView rvViewScm;

    /**
     * 获取权限，权限控制按钮显示
     */
    private void fetchSimpleButtons() {
        // Starts the chain with key workbench_top. Both outcomes fill the simple section and then
        // call fetchClueButtons, so the chain continues either way.
        new PagePermButton(this, "workbench_top", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                // 排除不在此处显示的按钮
                filterData(list);
                // 增加按钮 待办/工单
                PageButtonBean.ButtonListBean buttonListBean3 = new PageButtonBean.ButtonListBean();
                buttonListBean3.setIdentifier("tab_todo");
                buttonListBean3.setName("待办");
                list.add(buttonListBean3);

                PageButtonBean.ButtonListBean buttonListBean4 = new PageButtonBean.ButtonListBean();
                buttonListBean4.setIdentifier("tab_order");
                buttonListBean4.setName("工单");
                list.add(buttonListBean4);
                // Shown on both outcomes, so the simple section is never hidden by this chain.
                rlContainerSimple.setVisibility(View.VISIBLE);
                recyclerViewSimple.setVisibility(View.VISIBLE);
                workbenchAdapterSimple.setNewData(list);

                fetchClueButtons();
            }

            @Override
            public void buttonFailed(String msg) {
                // 出现错误或者无权限的时候，显示待办和工单入口
                List<PageButtonBean.ButtonListBean> beans = new ArrayList<>();
                PageButtonBean.ButtonListBean buttonListBean = new PageButtonBean.ButtonListBean();
                buttonListBean.setIdentifier("tab_todo");
                buttonListBean.setName("待办");
                beans.add(buttonListBean);

                PageButtonBean.ButtonListBean buttonListBean2 = new PageButtonBean.ButtonListBean();
                buttonListBean2.setIdentifier("tab_order");
                buttonListBean2.setName("工单");
                beans.add(buttonListBean2);
                rlContainerSimple.setVisibility(View.VISIBLE);
                recyclerViewSimple.setVisibility(View.VISIBLE);
                workbenchAdapterSimple.setNewData(beans);

                fetchClueButtons();
            }
        });
    }

    private void fetchClueButtons() {
        // Second request (key workbench_sales_manager). Both outcomes go on to fetchScmButtons.
        new PagePermButton(this, "workbench_sales_manager", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                // 排除不在此处显示的按钮
                filterData(list);
                // A section left empty after filtering is hidden, not shown blank.
                if (list.size() > 0) {
                    rvViewClue.setVisibility(View.VISIBLE);
                    rlClueContainer.setVisibility(View.VISIBLE);
                    workbenchAdapterClue.setNewData(list);
                } else {
                    rvViewClue.setVisibility(View.GONE);
                    rlClueContainer.setVisibility(View.GONE);
                }

                fetchScmButtons();
            }

            @Override
            public void buttonFailed(String msg) {
                // Failure hides the container only; the adapter keeps its current data, and the
                // chain still moves on.
                rlClueContainer.setVisibility(View.GONE);
                fetchScmButtons();
            }
        });
    }

    private void fetchScmButtons() {
        // Last request in the chain (key app_scm_page).
        new PagePermButton(this, "app_scm_page", new PagePermButton.PageButtonListener() {
            @Override
            public void bottonList(List<PageButtonBean.ButtonListBean> list) {
                // 排除不在此处显示的按钮
                filterData(list);
                if (list.size() > 0) {
                    rvViewScm.setVisibility(View.VISIBLE);
                    rlScmContainer.setVisibility(View.VISIBLE);
                    workbenchAdapterScm.setNewData(list);
                } else {
                    rvViewScm.setVisibility(View.GONE);
                    rlScmContainer.setVisibility(View.GONE);
                }
                // These run only here, once every section has been handled, because each of them
                // searches all three adapters.
                setGuiData();
                setTabBottomShow();
            }

            @Override
            public void buttonFailed(String msg) {
                rlScmContainer.setVisibility(View.GONE);
                // On failure the bar is not rebuilt, so it keeps the views placed from storage in
                // initView.
                setGuiData();
            }
        });
    }

    /**
     * Fills the guide sample with the second item (index 1) of the first section that has more
     * than one item, checking clue, then scm, then simple. For example, if clue has 1 item and scm
     * has 3, scm's item at index 1 is used.
     */
    private void setGuiData() {
        if (workbenchAdapterClue.getData() != null && workbenchAdapterClue.getData().size() > 1) {
            // The icon and name come from PermSpUtil by identifier, with the bean's own name
            // passed along as well.
            ivItemWorkbenchIcon.setImageResource(PermSpUtil.getTabResId(workbenchAdapterClue.getData().get(1).getIdentifier(), true));
            tvItemWorkbenchName.setText(PermSpUtil.getButtonName(workbenchAdapterClue.getData().get(1).getIdentifier(), workbenchAdapterClue.getData().get(1).getName()));
            return;
        }
        if (workbenchAdapterScm.getData() != null && workbenchAdapterScm.getData().size() > 1) {
            ivItemWorkbenchIcon.setImageResource(PermSpUtil.getTabResId(workbenchAdapterScm.getData().get(1).getIdentifier(), true));
            tvItemWorkbenchName.setText(PermSpUtil.getButtonName(workbenchAdapterScm.getData().get(1).getIdentifier(), workbenchAdapterScm.getData().get(1).getName()));
            return;
        }
        if (workbenchAdapterSimple.getData() != null && workbenchAdapterSimple.getData().size() > 1) {
            ivItemWorkbenchIcon.setImageResource(PermSpUtil.getTabResId(workbenchAdapterSimple.getData().get(1).getIdentifier(), true));
            tvItemWorkbenchName.setText(PermSpUtil.getButtonName(workbenchAdapterSimple.getData().get(1).getIdentifier(), workbenchAdapterSimple.getData().get(1).getName()));
            return;
        }
        llGuide.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the bar in selection order, keeping only selected buttons that are still present in
     * one of the sections.
     */
    private void setTabBottomShow() {
        // Cleared first, so views placed by initView or by earlier taps are all replaced.
        ll_tab_bottom.removeAllViews();
        if (identifierList == null) {
            return;
        }
        int width = AppUtils.getScreenWidth(this) / 4;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // For each selected entry the sections are searched in the order clue, scm, simple. The
        // first match adds one view and moves on to the next entry, so a button listed in two
        // sections still gets only one view. Entries found in no section get no view, but
        // identifierList still keeps them.
        tabs:
        for (PageButtonBean.ButtonListBean buttonListBean : identifierList) {
            for (PageButtonBean.ButtonListBean buttonData : workbenchAdapterClue.getData()) {
                if (buttonData.getIdentifier().equals(buttonListBean.getIdentifier())) {
                    BottomTabSingleView view = new BottomTabSingleView(this);
                    // The view uses the selected bean's name, not the section's copy of it.
                    view.setIdentifier(buttonListBean.getIdentifier(), buttonListBean.getName(), true);
                    view.setLayoutParams(params);
                    view.setMoveBg();
                    ll_tab_bottom.addView(view);
                    continue tabs;
                }
            }
            for (PageButtonBean.ButtonListBean buttonData : workbenchAdapterScm.getData()) {
                if (buttonData.getIdentifier().equals(buttonListBean.getIdentifier())) {
                    BottomTabSingleView view = new BottomTabSingleView(this);
                    view.setIdentifier(buttonListBean.getIdentifier(), buttonListBean.getName(), true);
                    view.setLayoutParams(params);
                    view.setMoveBg();
                    ll_tab_bottom.addView(view);
                    continue tabs;
                }
            }
            for (PageButtonBean.ButtonListBean buttonData : workbenchAdapterSimple.getData()) {
                if (buttonData.getIdentifier().equals(buttonListBean.getIdentifier())) {
                    BottomTabSingleView view = new BottomTabSingleView(this);
                    view.setIdentifier(buttonListBean.getIdentifier(), buttonListBean.getName(), true);
                    view.setLayoutParams(params);
                    view.setMoveBg();
                    ll_tab_bottom.addView(view);
                    // break ends the last search, which has the same effect here as continue tabs.
                    break;
                }
            }
        }
    }

    /**
     * Removes four identifiers in place through the iterator, so each request callback goes on to
     * use the same, now shorter, list. Each entry matches at most one of the four, so remove runs
     * at most once per step.
     */
    private void filterData(List<PageButtonBean.ButtonListBean> list) {

        for (Iterator<PageButtonBean.ButtonListBean> iterator = list.iterator(); iterator.hasNext(); ) {
            PageButtonBean.ButtonListBean buttonListBean = iterator.next();

            if ("project_create".equals(buttonListBean.getIdentifier())) {
                iterator.remove();
            }
            if ("app_clue_input".equals(buttonListBean.getIdentifier())) {
                iterator.remove();
            }
            if ("app_btn_scm_create_order".equals(buttonListBean.getIdentifier())) {
                iterator.remove();
            }

            if ("app_photo_album".equals(buttonListBean.getIdentifier())) {
                iterator.remove();
            }
        }

    }

    /**
     * Toggles one button in or out of the bottom selection. A button that is already selected is
     * removed and its bottom view exploded, with no flight. Otherwise the selection, oldest first,
     * is capped at two. Below two the button is appended; at exactly two the oldest entry and its
     * bottom view are dropped first. The new bottom view joins the bar only when the flight
     * ends.
     */
    private void animationMoveDown(View view, PageButtonBean.ButtonListBean buttonData) {
        // A null item changes nothing.
        if (buttonData == null)
            return;
        boolean isleave = false;
        // This pass decides the toggle: a matching entry is removed at once and the search stops.
        for (int i = 0; i < identifierList.size(); i++) {
            if (identifierList.get(i).getIdentifier().equals(buttonData.getIdentifier())) {
                identifierList.remove(i);
                isleave = true;
                break;
            }
        }

        if (isleave) {// 选中又去掉了
            // The bottom view with the same identifier is exploded and then removed. The highlight
            // change comes from the setSelectData call made after this returns.
            for (int i = 0; i < ll_tab_bottom.getChildCount(); i++) {
                BottomTabSingleView bottomTabSingleView = (BottomTabSingleView) ll_tab_bottom.getChildAt(i);
                String identifier = bottomTabSingleView.getIdentifier();
                if (buttonData.getIdentifier().equals(identifier)) {
                    ExplosionField explosionField = new ExplosionField(FunctionAreaSettingActivtiy.this);
                    explosionField.explode(ll_tab_bottom.getChildAt(i), null);
                    ll_tab_bottom.removeViewAt(i);
                    break;
                }
            }

            return;
        }

        int tabWidth = AppUtils.getScreenWidth(this) / 4;

        //起点位移
        int[] startLocation = new int[2];
        // The window coordinates of the tapped item and of the bar give the start and end of the
        // flight.
        view.getLocationInWindow(startLocation);

        //终点位移
        int[] endLocation = new int[2];
        ll_tab_bottom.getLocationInWindow(endLocation);

        // 动画元素
        float x_start = startLocation[0];
        float y_start = startLocation[1];
        float x_end;
        // With an empty bar the copy lands at the middle of the first tab slot; otherwise it lands
        // one tab width from the bar's left edge. For example, a bar at x 0 with 270 px tabs gives
        // 135 or 270.
        if (ll_tab_bottom.getChildCount() == 0) {
            x_end = endLocation[0] + tabWidth / 2;
        } else {
            x_end = endLocation[0] + tabWidth;
        }
        // The end point is 22 dp above the bar's top, so the copy stops above the bar instead of
        // on it.
        float y_end = endLocation[1] - DensityUtil.dp2px(this, 22);//只飞到上面

        if (identifierList.size() < 2) {
            identifierList.add(buttonData);

            // When one view is already in the bar, it slides while the new one flies in. Its
            // target is the bar's x minus its own x; for example, a view 405 px right of the bar's
            // edge animates to −405, and then its translation resets to 0.
            if (ll_tab_bottom.getChildCount() == 1) {
                //底部原有图标起点位移
                int[] startLocation2 = new int[2];
                ll_tab_bottom.getChildAt(0).getLocationInWindow(startLocation2);

                animationMoveHorizontal(ll_tab_bottom.getChildAt(0), endLocation[0] - startLocation2[0], 0);
            }

        } else if (identifierList.size() == 2) {
            // At two selections the oldest entry and its bottom view, if shown, go; a view left at
            // index 0 is the one slid over below.
            PageButtonBean.ButtonListBean oldest = identifierList.remove(0);
            for (int i = 0; i < ll_tab_bottom.getChildCount(); i++) {
                if (oldest.getIdentifier().equals(((BottomTabSingleView) ll_tab_bottom.getChildAt(i)).getIdentifier())) {
                    ExplosionField explosionField = new ExplosionField(FunctionAreaSettingActivtiy.this);
                    explosionField.explode(ll_tab_bottom.getChildAt(i), null);
                    ll_tab_bottom.removeViewAt(i);
                    break;
                }
            }

            identifierList.add(buttonData);

            // The first remaining view slides from minus to plus its offset to the bar plus half a
            // tab. For example, a view at the bar's edge with 270 px tabs goes from −135 to 135,
            // then its translation resets to 0.
            if (ll_tab_bottom.getChildCount() > 0) {
                int[] startLocation2 = new int[2];
                ll_tab_bottom.getChildAt(0).getLocationInWindow(startLocation2);

                animationMoveHorizontal(ll_tab_bottom.getChildAt(0), endLocation[0] - startLocation2[0] + tabWidth / 2, -(endLocation[0] - startLocation2[0] + tabWidth / 2));
            }

        } else {
            // With more than two entries selected, a new button is not added and nothing moves.
            return;
        }

        // The first view is the real tab that is appended to the bar. The second is the copy that
        // flies over root_view as a one-tab square and is removed when the flight ends.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        final BottomTabSingleView bottomTabSingleView = new BottomTabSingleView(FunctionAreaSettingActivtiy.this);
        bottomTabSingleView.setIdentifier(buttonData.getIdentifier(), buttonData.getName(), true);
        bottomTabSingleView.setLayoutParams(params);
        bottomTabSingleView.setMoveBg();

        final BottomTabSingleView bottomTabSingleView2 = new BottomTabSingleView(FunctionAreaSettingActivtiy.this);
        bottomTabSingleView2.setIdentifier(buttonData.getIdentifier(), buttonData.getName(), true);
        bottomTabSingleView2.setLayoutParams(params);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tabWidth, tabWidth);
        root_view.addView(bottomTabSingleView2, layoutParams);

        //计算贝塞尔曲线的路径
        Path path = new Path();
        path.moveTo(x_start, y_start);
        path.quadTo((x_start + x_end) / 2, y_start, x_end, y_end);

        //这里使用PathMeasure这个类，对Path路径进行测量
        mPathMeasure = new PathMeasure(path, false);
        // The animation runs over distance along the path, from 0 to its length, so each frame can
        // look up the point reached; AccelerateDecelerateInterpolator slows the copy at both ends.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(800);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //这里获取到了根据path路径以及当前的进度，所应该在的坐标
                float dis = (Float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(dis, mCurrentPosition, null);

                // The translation is set to the point itself, because the copy was added at
                // root_view's top-left with no offset.
                bottomTabSingleView2.setTranslationX(mCurrentPosition[0]);
                bottomTabSingleView2.setTranslationY(mCurrentPosition[1]);

            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // From here on, taps are ignored until onAnimationEnd clears the flag.
                animaRuning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The copy is removed and the real view is appended to the end of the bar, unless
                // the bar was rebuilt from the selection during the flight and shows it already.
                root_view.removeView(bottomTabSingleView2);
                animaRuning = false;
                for (int i = 0; i < ll_tab_bottom.getChildCount(); i++) {
                    if (buttonData.getIdentifier().equals(((BottomTabSingleView) ll_tab_bottom.getChildAt(i)).getIdentifier())) {
                        return;
                    }
                }
                ll_tab_bottom.addView(bottomTabSingleView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    /**
     * Animates translationX from xDelta plus the current translation to xMove over 800 ms, then
     * snaps it to 0 so the layout position takes over. It sets animaRuning but never clears it;
     * the fly-down started in the same call clears it.
     */
    private void animationMoveHorizontal(final View view, int xMove, int xDelta) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(xDelta + view.getTranslationX(), xMove);
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animaRuning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting to 0 at the end leaves the view wherever the layout has placed it
                // after views were removed or added.
                view.setTranslationX(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }
}
