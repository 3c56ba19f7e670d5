/*
 * Lets the user pick executors or copy recipients for a work order from a staff tab and, for
 * executor picking, a supplier tab, then returns the choice to the caller. The starting selection
 * comes from the launch extras and from a list kept in WeakDataHolder; it is held as an id list
 * plus an id-keyed LinkedHashMap that both fragments, the search screen and the selected-personnel
 * screen read and replace. The fragments report changes through listeners, and the other screens
 * hand results back through WeakDataHolder under "select_ids_list" and "select_user_map", which
 * onActivityResult reloads. Each change redraws the avatar strip, and submitData splits the map
 * into staff and a supplier for the result intent.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.OnSelectPeopleListener;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.select.SelectedPersonnelActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.widget.WJNameAvaterView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能 工单选择执行人，抄送人
 */
public class SelectWorkFormExecutorActivity extends AppBaseActivity {

    private Activity mActivity;
    private ImageView ivClear;
    private LinearLayout llShowPerson;
    private LinearLayout llHeaderContainer;
    private TextView tvSelectedNum;
    private RadioGroup rgTab;
    private RadioButton rb_1;
    private RadioButton rb_2;
    /**
     * Kept alongside selectUserMap: emptiness checks and the avatar-strip branch use this list's
     * size, while avatars and the "已选N人" count come from the map.
     */
    private List<Integer> selectIdsList;//选中用户的id列表
    private Fragment[] fragments;
    /**
     * Keyed by user id for staff and by supplier id for a supplier, in insertion order, so the
     * avatar strip shows people in the order they were added.
     */
    private LinkedHashMap<Integer, UserBean> selectUserMap;//选中用户列表
    private List<UserBean> executorList;
    private SelectStaffWithCheckboxFragment selectEmployeeFragment;
    private SelectSupplierFragment selectSupplierFragment;
    /**
     * Decides the title, which tabs exist and the avatar-strip layout; the code compares it with
     * "workform_executor", "workform_turn_executor" and "workform_copy", and passes it on to the
     * staff fragment and the search screens.
     */
    private String pageType;
    private UserBean supplierUserBean;
    /**
     * Process-wide holder used to pass the selection to and from the search and selected-personnel
     * screens, since the map and list are not put into intents.
     */
    private WeakDataHolder weakDataHolder;

    /**
     * Launch point; the extras written here under "supplierUserBean" and "pageType" are the keys
     * intParams reads back, and the caller's requestCode comes back in its onActivityResult.
     */
    public static void startActivityForResult(Activity mActivity, UserBean supplierUserBean, String pageType, int requestCode) {
        Intent intent = new Intent(mActivity, SelectWorkFormExecutorActivity.class);
        intent.putExtra("supplierUserBean", supplierUserBean);
        intent.putExtra("pageType", pageType);
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_workform_executor);
        // Registered here and unregistered in onDestroy so that OnOkButtonEvent posts can trigger
        // submitData while the screen exists.
        EventBus.getDefault().register(this);
        mActivity = this;
        // Must run before initViews, because the fragments are handed the list and map built here
        // and the views branch on pageType.
        intParams();
        initViews();

    }

    private void intParams() {
        selectIdsList = new ArrayList<>();
        selectUserMap = new LinkedHashMap<>();
        weakDataHolder = WeakDataHolder.getInstance();
        // Executors already chosen for the order are read from the holder under
        // "service_userbean_list"; a null result just means nothing is preselected.
        executorList = (List<UserBean>) weakDataHolder.getData("service_userbean_list");
        Intent intent = getIntent();
        if (intent != null) {
            supplierUserBean = (UserBean) intent.getSerializableExtra("supplierUserBean");
            pageType = intent.getStringExtra("pageType");
        }
        initSelectUsers();
    }

    /**
     * Seeds the selection: the supplier goes in first, and only when its supplier id is positive,
     * then every preselected executor by user id.
     */
    private void initSelectUsers() {
        if (supplierUserBean != null) {
            if (supplierUserBean.getSupplier_id() > 0) {
                selectIdsList.add(supplierUserBean.getSupplier_id());
                selectUserMap.put(supplierUserBean.getSupplier_id(), supplierUserBean);
            }
        }
        if (executorList != null) {
            for (UserBean userBean : executorList) {
                selectIdsList.add(userBean.getUser_id());
                selectUserMap.put(userBean.getUser_id(), userBean);
            }
        }
    }

    private void initHeadView() {
        HeadView headView = findViewById(R.id.head_view);
        if (pageType.equals("workform_executor") || pageType.equals("workform_turn_executor")) {
            headView.setTitle("选择执行人");
        } else {
            headView.setTitle("选择抄送人");
        }
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headView.setRightText("确定", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                //提交数据
                submitData();
            }
        });
    }

    private void initViews() {
        initHeadView();
        // The search bar writes the current selection to the holder first, so the search screen
        // starts from it; the checked tab picks a staff search (with pageType) or a supplier
        // search ("workform_supplier").
        findViewById(R.id.ll_search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weakDataHolder.saveData("select_ids_list", selectIdsList);
                weakDataHolder.saveData("select_user_map", selectUserMap);
                if (rb_1.isChecked()) {
                    SearchServiceStaffActivity.startActivityForResult(SelectWorkFormExecutorActivity.this, pageType);
                } else if (rb_2.isChecked()) {
                    SearchServiceStaffActivity.startActivityForResult(SelectWorkFormExecutorActivity.this, "workform_supplier");
                }

            }
        });
        llShowPerson = findViewById(R.id.ll_show_person);
        llHeaderContainer = findViewById(R.id.ll_header_container);
        tvSelectedNum = findViewById(R.id.tv_selected_num);
        ivClear = findViewById(R.id.iv_clear);
        rgTab = findViewById(R.id.rg_tab);
        rb_1 = findViewById(R.id.rb_1);
        rb_2 = findViewById(R.id.rb_2);
        ViewPager vpViewPager = findViewById(R.id.vp_viewPager);
        // After recreation the pager reuses the fragments it restored, so those are picked up here.
        Fragment restoredStaff = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_viewPager + ":0");
        Fragment restoredSupplier = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_viewPager + ":1");
        // Reusing a restored fragment keeps the pager from showing a stale instance that the
        // activity never wired up; a fresh one is made only when no fragment of the right type is
        // found under the tag.
        selectEmployeeFragment = restoredStaff instanceof SelectStaffWithCheckboxFragment ? (SelectStaffWithCheckboxFragment) restoredStaff : new SelectStaffWithCheckboxFragment();
        selectSupplierFragment = restoredSupplier instanceof SelectSupplierFragment ? (SelectSupplierFragment) restoredSupplier : new SelectSupplierFragment();
        // Both fragments get the same list and map objects, so a change in one tab shows as
        // checked in the other.
        selectEmployeeFragment.setSelectContentList(selectIdsList, selectUserMap);
        selectEmployeeFragment.setPageType(pageType);
        selectSupplierFragment.setSelectContentList(selectIdsList, selectUserMap);
        // Only plain executor picking shows the tabs and the supplier page; copy recipients and
        // forwarded orders get the staff page alone.
        if (pageType.equals("workform_executor")) {
            rgTab.setVisibility(View.VISIBLE);
            fragments = new Fragment[]{selectEmployeeFragment,
                    selectSupplierFragment};
        } else if (pageType.equals("workform_copy") || pageType.equals("workform_turn_executor")) {
            rgTab.setVisibility(View.GONE);
            fragments = new Fragment[]{selectEmployeeFragment
            };
        }
        selectEmployeeFragment.setOnSelectPeopleListener(new OnSelectPeopleListener() {
            @Override
            public void getSelectContentList(List<Integer> ids, LinkedHashMap<Integer, UserBean> map) {
                // The fragment's list and map replace the activity's, so later redraws, searches
                // and submits use what the fragment last reported.
                selectIdsList = ids;
                selectUserMap = map;
                updateSelectedContainer();
            }
        });
        selectSupplierFragment.setOnSelectPeopleListener(new OnSelectPeopleListener() {
            @Override
            public void getSelectContentList(List<Integer> ids, LinkedHashMap<Integer, UserBean> map) {
                selectIdsList = ids;
                selectUserMap = map;
                updateSelectedContainer();
            }
        });
        vpViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // With at most two pages, a limit of 2 keeps both fragments alive, so neither loses its
        // list state when the user swipes.
        vpViewPager.setOffscreenPageLimit(2);
        vpViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the radio tabs in step with a swipe: page index i maps to the i-th child
                // of the radio group.
                rgTab.check(rgTab.getChildAt(i).getId());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The reverse link: checking a tab moves the pager, rb_1 to page 0 and rb_2 to page 1.
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_1) {
                    vpViewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_2) {
                    vpViewPager.setCurrentItem(1);

                }
            }
        });
        // First draw of the avatar strip, showing the preselected people or the empty placeholder.
        updateSelectedContainer();
    }

    /**
     * 更新头像显示列表
     */
    private void updateSelectedContainer() {
        // Returns early when the header views have not been bound yet, so a listener call before
        // initViews has found them does nothing.
        if (llHeaderContainer == null || tvSelectedNum == null) {
            return;
        }
        llHeaderContainer.removeAllViews();
        // Forwarding uses its own layout: no count text and no link to the full list, just every
        // selected avatar plus a clear button.
        if (pageType.equals("workform_turn_executor")) {//转发工单默认只有一个执行人，所以头部头像布局需要改一下
            tvSelectedNum.setVisibility(View.GONE);
            llShowPerson.setOnClickListener(null);
            if (selectUserMap.size() == 0) {
                llHeaderContainer.removeAllViews();
                ivClear.setVisibility(View.GONE);
                //初始状态是空
                View childView = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                WJNameAvaterView wjNameAvaterView = childView.findViewById(R.id.iv_person);
                wjNameAvaterView.setIvImage(R.mipmap.ic_no_person);
                llHeaderContainer.addView(childView);
            } else {
                llHeaderContainer.removeAllViews();
                ivClear.setVisibility(View.VISIBLE);
                for (Map.Entry<Integer, UserBean> entry : selectUserMap.entrySet()) {
                    View childView = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                    WJNameAvaterView wjNameAvaterView = childView.findViewById(R.id.iv_person);
                    wjNameAvaterView.setImageAvater(mActivity, entry.getValue().getAvatar_url(), entry.getValue().getNickname());
                    llHeaderContainer.addView(childView);
                }
                ivClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llHeaderContainer.removeAllViews();
                        // The list and map are cleared in place, and the emptied objects are
                        // handed back to the staff fragment so its checkboxes match.
                        selectIdsList.clear();
                        selectUserMap.clear();
                        ivClear.setVisibility(View.GONE);
                        //初始状态是空
                        View childView = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                        WJNameAvaterView wjNameAvaterView = childView.findViewById(R.id.iv_person);
                        wjNameAvaterView.setIvImage(R.mipmap.ic_no_person);
                        llHeaderContainer.addView(childView);
                        selectEmployeeFragment.setSelectContentList(selectIdsList, selectUserMap);
                    }
                });
            }
        } else {
            tvSelectedNum.setVisibility(View.VISIBLE);
            // Three layouts: nothing selected gives a placeholder with grey count text and no
            // click; five or more gives four avatars plus a "more" icon; one to four gives all
            // avatars, both of the last two with an arrow that opens the full list.
            if (selectIdsList.size() == 0) {
                //初始状态是空
                View childView = LayoutInflater.from(this).inflate(R.layout.layout_person_header_item, null);
                WJNameAvaterView wjNameAvaterView = childView.findViewById(R.id.iv_person);
                wjNameAvaterView.setIvImage(R.mipmap.ic_no_person);
                llHeaderContainer.addView(childView);
                //选中人数设置为0
                tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_light));
                tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                llShowPerson.setOnClickListener(null);

            } else if (selectIdsList.size() <= 0 || selectIdsList.size() >= 5) {
                int index = 0;
                for (Map.Entry<Integer, UserBean> entry : selectUserMap.entrySet()) {
                    UserBean userBean = entry.getValue();
                    // Caps the strip at four avatars; for example, with six selected the loop
                    // stops at index 4, a "more" icon follows, and the text reads "已选6人".
                    if (index == 4) {//只展示四个
                        break;
                    }
                    View childView = LayoutInflater.from(this).inflate(R.layout.layout_person_header_item, null);
                    WJNameAvaterView wjNameAvaterView = childView.findViewById(R.id.iv_person);
                    wjNameAvaterView.setImageAvater(mActivity, userBean.getAvatar_url(), userBean.getNickname());
                    llHeaderContainer.addView(childView);
                    index++;
                }
                llShowPerson.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The selection is saved to the holder before launching, so
                        // SelectedPersonnelActivity edits the current state and hands it back
                        // through the same keys.
                        weakDataHolder.saveData("select_ids_list", selectIdsList);
                        weakDataHolder.saveData("select_user_map", selectUserMap);
                        SelectedPersonnelActivity.startActivityForResult(mActivity, pageType);
                    }
                });
                //加一个更多标志
                View childView = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
                WJNameAvaterView wjNameAvaterView = childView.findViewById(R.id.iv_person);
                wjNameAvaterView.setIvImage(R.mipmap.ic_more_node);
                llHeaderContainer.addView(childView);
                //选中人数设置为右箭头
                tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_deep));
                tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_right), null);
            } else {
                for (Map.Entry<Integer, UserBean> entry : selectUserMap.entrySet()) {
                    UserBean userBean = entry.getValue();
                    View childView = LayoutInflater.from(this).inflate(R.layout.layout_person_header_item, null);
                    WJNameAvaterView wjNameAvaterView = childView.findViewById(R.id.iv_person);
                    wjNameAvaterView.setImageAvater(mActivity, userBean.getAvatar_url(), userBean.getNickname());
                    llHeaderContainer.addView(childView);
                }
                //选中人数设置为右箭头
                tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_deep));
                tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.arrow_right), null);
                llShowPerson.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        weakDataHolder.saveData("select_ids_list", selectIdsList);
                        weakDataHolder.saveData("select_user_map", selectUserMap);
                        SelectedPersonnelActivity.startActivityForResult(mActivity, pageType);
                    }
                });
            }
            tvSelectedNum.setText("已选" + selectUserMap.size() + "人");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the selected-personnel and search screens return through the holder, so the
        // selection is reloaded whatever resultCode they set and pushed back into both fragments
        // before the redraw.
        if (requestCode == Constants.SELECTED_STAFF_REQUEST_CODE || requestCode == Constants.SEARCH_STAFF_REQUEST_CODE) {
            //刷新选人列表
            selectIdsList = (List<Integer>) weakDataHolder.getData("select_ids_list");
            selectUserMap = (LinkedHashMap<Integer, UserBean>) weakDataHolder.getData("select_user_map");
            selectEmployeeFragment.setSelectContentList(selectIdsList, selectUserMap);
            selectSupplierFragment.setSelectContentList(selectIdsList, selectUserMap);
            updateSelectedContainer();
        }
    }

    @Override
    public String getPageId() {
        return null;
    }

    /**
     * 提交数据
     */
    private void submitData() {
        ArrayList<UserBean> personList = new ArrayList<>();
        UserBean newSupplierUserBean = null;
        // An entry with a positive supplier id counts as the supplier and all others as staff; if
        // more than one supplier entry exists, the last one in map order is the one returned.
        for (Map.Entry<Integer, UserBean> entry : selectUserMap.entrySet()) {//选中服务人员列表(处理选择供应商转化成人员的处理规则)

            if (entry.getValue().getSupplier_id() > 0) {
                newSupplierUserBean = entry.getValue();
            } else {
                personList.add(entry.getValue());
            }
        }
        // Emptiness is judged by selectIdsList; on success an OnSubmitSuccessEvent with an empty
        // message is posted before the result is set and the screen closes.
        if (selectIdsList != null && selectIdsList.size() != 0) {
            EventBus.getDefault().post(new OnSubmitSuccessEvent(""));
            Intent intent = new Intent();
            // Staff go back as a serializable list under "PERSON_IDS", and the supplier as a JSON
            // string under "supplier_data", built from a null bean when no supplier was chosen.
            intent.putExtra("PERSON_IDS", personList);
            intent.putExtra("supplier_data", JsonConverter.toJsonString(newSupplierUserBean));
            setResult(Constants.RESULT_SELECT_PERSON, intent);
            finish();
        } else {
            ToastView.showAutoDismiss(mActivity, "请选择人员");
            // On an empty selection the same event is posted, but carrying the prompt text instead
            // of an empty string, and the screen stays open.
            EventBus.getDefault().post(new OnSubmitSuccessEvent("请选择人员"));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so another component posting OnOkButtonEvent can confirm the
     * selection just as the header's "确定" button does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSumitSuccessEvent(OnOkButtonEvent onOkButtonEvent) {
        submitData();
    }

}
