/*
 * Shows work forms on two pages, one InnerWorkFormFragment for each "work_from_type", with a
 * ViewPager and a RadioGroup kept in step. Once the layout is posted, it loads the users the
 * account may see, removes repeated user ids, and stores them in three parallel fields:
 * follow_list drives the avatar badge, selectIds seeds the staff picker, and usersList is handed
 * to fragments. The first page then refreshes from the top. Results from the staff picker and the
 * site picker come back through onActivityResult and EventBus. These replace the selection or open
 * CreateWorkFormActivity. The back key first closes any open filter popup before leaving.
 */
package com.lorlaren.common_code.pages.workform.allworkform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.DepartmentUserBean;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.bean.User;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.SiteSelectEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.servicestaff.SelectStaffJumpUtil;
import com.lorlaren.common_code.pages.workform.CreateWorkFormActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.WeakDataHolder;
import com.lorlaren.common_code.utils.image.ImageManager;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class AllWorkFormActivity extends AppBaseActivity {
    /**
     * Only a SiteSelectEvent whose flag equals this value opens the create-form screen; events
     * from other pages are ignored.
     */
    private static final String PAGE_WORK_FORM = "all_work_form";
    private View ivPlusUnit;
    private RadioGroup rgTab;
    private ViewPager vpContainer;
    /**
     * Index 0 is the type-1 page and index 1 the type-2 page; entries are overwritten by
     * instantiateItem, so they can differ from the instances built in initView.
     */
    private Fragment[] fragments;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Holds the same users as selectIds; setAvatar reads only this list.
     */
    private List<UserBean> follow_list = new ArrayList<>();
    private ImageView ivImage;
    private TextView tvNameImg;
    private User userInfo;
    private View rlNamePlugPanel;
    private WeakDataHolder weakDataHolder;
    private List<UserBean> selectIds;//调用查询接口后，默认选中全部状态
    /**
     * The same list object is cleared and refilled on each selection change, then passed to
     * fragments through setUsersList.
     */
    private List<Integer> usersList = new ArrayList<>();
    private View flContainer;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AllWorkFormActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_workform_activity);

        initView();
        // Registered after the views exist so eventSelectSite can rely on them; paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        weakDataHolder = null;
        EventBus.getDefault().unregister(this);
    }

    protected void initView() {
        weakDataHolder = WeakDataHolder.getInstance();
        selectIds = new ArrayList<>();
        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        vpContainer = (ViewPager) findViewById(R.id.vp_container);
        Fragment orderFragment = new InnerWorkFormFragment();
        Fragment commonWorkFormFragment = new InnerWorkFormFragment();

        // Page 0 gets type 1 and page 1 gets type 2; tabs rb_1 and rb_2 map to these positions in
        // onCheckedChanged.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("work_from_type", 1);
        orderFragment.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("work_from_type", 2);
        commonWorkFormFragment.setArguments(bundle2);

        fragments = new Fragment[]{orderFragment, commonWorkFormFragment};
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After state restore the fragment manager may return an existing fragment instead
                // of calling getItem, so storing it keeps later casts and calls on fragments[i]
                // aimed at the attached instance.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        };
        vpContainer.setAdapter(fragmentPagerAdapter);
        // With only two pages, a limit of 1 keeps both fragments alive, so the loops calling
        // closePopWindow on every entry reach created fragments.
        vpContainer.setOffscreenPageLimit(1);
        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Assumes the radio buttons are the group's children in page order; checking one
                // fires the checked listener, which sets the already-current item again.
                View radioButton = rgTab.getChildAt(position);
                rgTab.check(radioButton.getId());
            }
        });
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the first tab shows the name panel. Switching tabs in either direction
                // closes the filter popups on both pages.
                if (checkedId == R.id.rb_1) {
                    vpContainer.setCurrentItem(0);
                    rlNamePlugPanel.setVisibility(View.VISIBLE);
                    for (Fragment f : fragments) {//收起筛选框
                        ((InnerWorkFormFragment) f).closePopWindow();
                    }
                } else if (checkedId == R.id.rb_2) {
                    vpContainer.setCurrentItem(1);
                    rlNamePlugPanel.setVisibility(View.GONE);
                    for (Fragment f : fragments) {//收起筛选框
                        ((InnerWorkFormFragment) f).closePopWindow();
                    }
                }
            }
        });

        userInfo = LoginUtil.getUserInfo(this);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        tvNameImg = (TextView) findViewById(R.id.tv_name_img);
        rlNamePlugPanel = findViewById(R.id.rl_name_plug_panel);
        flContainer = findViewById(R.id.fl_container);
        ivPlusUnit = findViewById(R.id.iv_plus_unit);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        flContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current selection so the picker starts with it checked. The
                // RESULT_SELECT_PERSON branch of onActivityResult reads the picked users from
                // WeakDataHolder.
                SelectStaffJumpUtil.modularJump(AllWorkFormActivity.this, "modify_task_staff", selectIds);
            }
        });
        ivPlusUnit.setVisibility(View.VISIBLE);
        // Deferred until after onCreate returns, so the pager has had a chance to instantiate
        // fragments before getPermUser's response uses fragments[0].
        rgTab.post(new Runnable() {
            @Override
            public void run() {
                getPermUser();
            }
        });
    }

    /**
     * Fetches department user lists and turns them into the default "everyone selected" filter for
     * page 0; error codes route to re-login or a toast.
     */
    private void getPermUser() {
        GeneralServiceBiz.getInstance(this).getPermDepUserList(new RequestParams(), new Observer<BaseResponse<List<DepartmentUserBean>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(AllWorkFormActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse<List<DepartmentUserBean>> listBaseResponse) {
                if (Constants.RESPONSE_OK.equals(listBaseResponse.getCode())) {
                    List<UserBean> selectAll = new ArrayList<>();//保存所有的人
                    // Departments with null or empty user lists are skipped.
                    for (DepartmentUserBean recordsBean : listBaseResponse.getData()) {
                        if (recordsBean.getUsers() != null && recordsBean.getUsers().size() > 0) {
                            for (UserBean bean : recordsBean.getUsers()) {
                                // Linear scan of what has already been collected, e.g. a user in
                                // departments A and B with id 12 is kept once, from A, the first
                                // department listed.
                                boolean hasPushId = false;
                                for (UserBean bean1 : selectAll) {
                                    if (bean1.getUser_id() == bean.getUser_id()) {
                                        hasPushId = true;
                                        break;
                                    }
                                }
                                if (!hasPushId) {
                                    selectAll.add(bean);
                                }
                            }
                        }
                    }
                    // follow_list must be refilled before setAvatar, which reads it to decide
                    // between the count badge and a single avatar.
                    follow_list.clear();
                    follow_list.addAll(selectAll);
                    setAvatar();

                    // All collected users become the selection, and their ids go to the first page
                    // only, which then reloads from the top.
                    selectIds.clear();
                    usersList.clear();
                    for (UserBean bean : selectAll) {
                        selectIds.add(bean);
                        usersList.add(bean.getUser_id());
                    }
                    ((InnerWorkFormFragment) fragments[0]).setUsersList(usersList);
                    ((InnerWorkFormFragment) fragments[0]).fetchData(SwipyRefreshLayoutDirection.TOP);
                } else if (Constants.RESPONSE_RELOGIN.equals(listBaseResponse.getCode())) {
                    // A re-login code ends this screen through LoginActivity instead of showing a
                    // toast.
                    LoginActivity.startActivityForceExit(AllWorkFormActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(listBaseResponse.getCode())) {
                    ToastView.showAutoDismiss(AllWorkFormActivity.this, listBaseResponse.getDescription());
                } else {
                    ToastView.showAutoDismiss(AllWorkFormActivity.this, listBaseResponse.getDescription());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSelectSite(SiteSelectEvent event) {
        if (event != null) {
            // getFlag is dereferenced directly, so the event must carry a non-null flag.
            if (event.getFlag().equals(PAGE_WORK_FORM)) {
                ProjectInfoBean bean = event.getSiteBean();
                CreateWorkFormActivity.startActivity(this, bean.getId(), bean.getName(), "", false);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Waits 1000 ms before reloading the visible page with the current usersList; the reload
        // runs on a Handler tied to the main looper.
        if (resultCode == 66) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InnerWorkFormFragment fragment = ((InnerWorkFormFragment) fragments[vpContainer.getCurrentItem()]);
                    fragment.setUsersList(usersList);
                    fragment.fetchData(SwipyRefreshLayoutDirection.TOP);
                }
            }, 1000);
        } else if (resultCode == 67) {
            if (data != null) {
                // The project is read from the extra keyed by the string "67"; a null data intent
                // skips opening the create screen.
                ProjectInfoBean bean = (ProjectInfoBean) data.getSerializableExtra(67 + "");
                CreateWorkFormActivity.startActivity(this, bean.getId(), bean.getName(), "", false);
            }
        } else if (resultCode == Constants.RESULT_SELECT_PERSON) {//选人结果
            // An empty or missing picker result leaves the previous selection and all three lists
            // unchanged.
            ArrayList<UserBean> mDatas = (ArrayList<UserBean>) weakDataHolder.getData("select_staff");
            if (mDatas != null && mDatas.size() > 0) {
                selectIds.clear();
                follow_list.clear();
                follow_list.addAll(mDatas);
                setAvatar();
                usersList.clear();
                for (UserBean bean : mDatas) {
                    usersList.add(bean.getUser_id());
                    selectIds.add(bean);
                }
                ((InnerWorkFormFragment) fragments[vpContainer.getCurrentItem()]).setUsersList(usersList);
                ((InnerWorkFormFragment) fragments[vpContainer.getCurrentItem()]).fetchData(SwipyRefreshLayoutDirection.TOP);
            }
        }
    }

    /**
     * Renders the selection summary: the panel is hidden when no one is selected. Several users
     * show a count badge, and one user shows an avatar image or, without one, a nickname initial.
     */
    private void setAvatar() {
        int padding = DensityUtil.dp2px(this, 5);
        int padding10Px = DensityUtil.dp2px(this, 15);

        if (follow_list == null || follow_list.size() <= 0) {
            rlNamePlugPanel.setVisibility(View.GONE);
        } else {
            rlNamePlugPanel.setVisibility(View.VISIBLE);
            if (follow_list.size() > 1) {//多个
                ivImage.setVisibility(View.GONE);
                tvNameImg.setVisibility(View.VISIBLE);
                tvNameImg.setBackgroundResource(R.drawable.shape_stoke_muti_user_13dp);
                // Counts above 99 produce three digits, e.g. "100人", which get 5dp of horizontal
                // padding; smaller counts have none.
                if (follow_list.size() > 99) {//设置边距
                    tvNameImg.setPadding(padding, 0, padding, 0);
                } else {
                    tvNameImg.setPadding(0, 0, 0, 0);
                }
                tvNameImg.setText(follow_list.size() + "人");
            } else {//只有一个时
                UserBean itemBean = follow_list.get(0);
                if (TextUtils.isEmpty(itemBean.getAvatar_url_small())) {
                    ivImage.setVisibility(View.GONE);
                    tvNameImg.setVisibility(View.VISIBLE);
                    tvNameImg.setBackgroundResource(R.drawable.shape_stoke_primary_13dp);
                    tvNameImg.setPadding(0, 0, 0, 0);
                    // Shows only the first character of the nickname; a null or empty nickname
                    // leaves the text blank.
                    tvNameImg.setText(!TextUtils.isEmpty(itemBean.getNickname()) ? itemBean.getNickname().substring(0, 1) : "");
                } else {
                    ivImage.setVisibility(View.VISIBLE);
                    tvNameImg.setVisibility(View.GONE);
                    // Loaded with ImageManager only when a small avatar URL exists.
                    ImageManager.getInstance().showImage(this, itemBean.getAvatar_url_small(), ivImage);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragments != null && fragments.length > 0) {
                // closePopWindow returns true when it closed a popup. In that case the press is
                // not passed to super, so the activity stays open and a later back press leaves.
                if (((InnerWorkFormFragment) fragments[vpContainer.getCurrentItem()]).closePopWindow()) {
                    return false;//表示收起PopWindow
                }
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public String getPageId() {
        return "page_sheet_all_user";
    }
}
