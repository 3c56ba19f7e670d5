/*
 * Lets the user pick staff through a SelectStaffWithSelectAllFragment while a strip above it shows
 * avatars of those already chosen. The selection lives in two structures: a list of user ids and
 * an insertion-ordered map from id to UserBean. Both are seeded from the WeakDataHolder entry
 * "select_staff" and replaced whenever the fragment reports a change. Before opening the search or
 * selected-personnel screens, both are saved under "select_ids_list" and "select_user_map", then
 * reloaded in onActivityResult. Submitting writes the chosen users back under "select_staff", sets
 * a result and finishes; the header button and an EventBus OnOkButtonEvent both lead there.
 */
package com.lorlaren.common_code.pages.select.servicestaff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 选择员工（选择部门的时候带有全选,带有搜索功能）
 */

public class SelectStaffWithSelectAllActivity extends AppBaseActivity{
    /**
     * Holds this activity, used as the context for inflating avatar items and launching the
     * selected-personnel screen.
     */
    private Activity mActivity;
    /**
     * Created in initViews; onActivityResult calls into it, so it must exist before any child
     * screen returns.
     */
    private SelectStaffWithSelectAllFragment fragment;
    //页面类型
    private String pageType;
    //已选用户id列表
    private List<Integer> selectIdsList;
    //已选用户对象
    private LinkedHashMap<Integer, UserBean> selectUserMap;

    /**
     * Shared keyed store used in place of intent extras to hand the selection lists between this
     * screen and the screens it opens.
     */
    private WeakDataHolder weakDataHolder;

    //显示已选头像
    private LinearLayout llShowPerson, llHeaderContainer;
    private TextView tvSelectedNum;
    private ImageView ivClear;

    /**
     * Launches with request code 0 and passes pageType as the "pageType" extra, which initParams
     * reads back.
     */
    public static void startActivityForResult(Activity activity,String pageType){
        Intent intent = new Intent(activity,SelectStaffWithSelectAllActivity.class);
        intent.putExtra("pageType",pageType);
        activity.startActivityForResult(intent,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_staff_by_department);
        // Registration lets onSumitSuccessEvent receive OnOkButtonEvent; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        mActivity = this;
        // Must run before initViews, because the views and the fragment read pageType and the
        // seeded selection.
        initParams();
        initViews();
    }

    /**
     * 初始化参数信息
     */
    private void initParams(){
        selectIdsList = new ArrayList<>();
        selectUserMap = new LinkedHashMap<>();
        weakDataHolder = WeakDataHolder.getInstance();
        // The cast is unchecked and the result may be null; initSelectUsers skips a null list.
        List<UserBean> datas = (List<UserBean>) weakDataHolder.getData("select_staff");
        Intent intent = getIntent();
        if (intent!=null){
            pageType = intent.getStringExtra("pageType");
        }
        initSelectUsers(datas);
    }

    /**
     * 初始化已选用户信息
     * @param datas
     */
    private void initSelectUsers(List<UserBean> datas){
        if (datas!=null){
            for (UserBean userBean: datas){
                // Only beans whose childType is 0 enter the selection; all others are dropped.
                if (userBean.getChildType()==0){
                    selectUserMap.put(userBean.getUser_id(), userBean);
                    // A repeated id is kept once in the list, while the map keeps the later bean;
                    // two beans with id 7 give one list entry.
                    if (!selectIdsList.contains(userBean.getUser_id())){
                        selectIdsList.add(userBean.getUser_id());
                    }
                }
            }
        }
    }

    private void initHeadView() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("选择人员");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right header text submits the current selection, the same path as OnOkButtonEvent.
        headView.setRightText("确定", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });
    }

    /**
     * 初始化控件信息
     */
    private void initViews(){
        initHeadView();

        findViewById(R.id.ll_search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存数据
                weakDataHolder.saveData("select_ids_list",selectIdsList);
                weakDataHolder.saveData("select_user_map",selectUserMap);
                SearchServiceStaffActivity.startActivityForResult(SelectStaffWithSelectAllActivity.this,pageType);
            }
        });

        //已选用户容器
        llShowPerson = (LinearLayout)findViewById(R.id.ll_show_person);
        llHeaderContainer = (LinearLayout)findViewById(R.id.ll_header_container);
        tvSelectedNum = (TextView)findViewById(R.id.tv_selected_num);
        ivClear = (ImageView)findViewById(R.id.iv_clear);
        // Draws the strip from the seeded selection before the fragment exists.
        updateSelectedContainer();

        fragment = new SelectStaffWithSelectAllFragment();
        fragment.setPageType(pageType);
        // The selection is handed over before the fragment is committed; the change listener is
        // attached only afterwards.
        fragment.setSelectContentList(selectIdsList,selectUserMap);

        // commitNow attaches the fragment synchronously, before this method continues.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .commitNow();
        fragment.setOnSelectPeopleListener(new OnSelectPeopleListener() {
            @Override
            public void getSelectContentList(List<Integer> selectIdsList, LinkedHashMap<Integer, UserBean> selectUserMap) {
                // The fragment's reported list and map replace this activity's references, so
                // later saves and submitData use the fragment's current selection.
                SelectStaffWithSelectAllActivity.this.selectIdsList = selectIdsList;
                SelectStaffWithSelectAllActivity.this.selectUserMap = selectUserMap;

                updateSelectedContainer();
            }
        });
    }

    /**
     * 更新已选用户信息
     */
    public void updateSelectedContainer() {
        //更新已选
        if (llHeaderContainer==null||tvSelectedNum==null)
            return;
        // The guard above skips calls made before the views are found; otherwise the strip is
        // rebuilt from scratch on every call.
        llHeaderContainer.removeAllViews();
        tvSelectedNum.setVisibility(View.VISIBLE);
        // There are three layouts: an empty selection shows a placeholder and no click action; 1
        // to 4 users show one avatar each; 5 or more show the first four in insertion order plus a
        // "more" icon. For example, 6 selected gives 4 avatars, the more icon and "已选6人".
        if (selectUserMap.size()==0){  // 无选择
            View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item, null);
            WJNameAvaterView ivPerson = (WJNameAvaterView) view.findViewById(R.id.iv_person);
            ivPerson.setIvImage(R.mipmap.ic_no_person);
            llHeaderContainer.addView(view);
            tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_light));
            tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            // Clearing the listener stops an empty strip from opening the selected-personnel list.
            llShowPerson.setOnClickListener(null);

        } else if (selectUserMap.size()>0&&selectUserMap.size()<5) { // 添加 不超过4个
            for (Map.Entry<Integer, UserBean> entry : selectUserMap.entrySet()) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item,null);
                WJNameAvaterView ivPerson = (WJNameAvaterView) view.findViewById(R.id.iv_person);
                ivPerson.setImageAvater(mActivity,entry.getValue().getAvatar_url(), entry.getValue().getNickname());
                llHeaderContainer.addView(view);
            }

            tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_deep));
            tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.arrow_right),null);
            llShowPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //保存数据
                    weakDataHolder.saveData("select_ids_list",selectIdsList);
                    weakDataHolder.saveData("select_user_map",selectUserMap);
                    SelectedPersonnelActivity.startActivityForResult(mActivity,pageType);
                }
            });

        }else {  // 超出4个的情况
            // Caps the avatars at four; the remaining users are represented only by the more icon
            // added below.
            int count = 0;
            for (Map.Entry<Integer, UserBean> entry : selectUserMap.entrySet()) {
                if (count==4)
                    break;
                UserBean userBean = entry.getValue();
                View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item,null);
                WJNameAvaterView ivPerson = (WJNameAvaterView) view.findViewById(R.id.iv_person);
                ivPerson.setImageAvater(mActivity,userBean.getAvatar_url(), userBean.getNickname());
                llHeaderContainer.addView(view);
                count++;
            }
            llShowPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //保存数据
                    weakDataHolder.saveData("select_ids_list",selectIdsList);
                    weakDataHolder.saveData("select_user_map",selectUserMap);
                    SelectedPersonnelActivity.startActivityForResult(mActivity,pageType);
                }
            });

            View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_person_header_item,null);
            WJNameAvaterView ivPerson = (WJNameAvaterView) view.findViewById(R.id.iv_person);
            ivPerson.setIvImage(R.mipmap.ic_more_node);
            llHeaderContainer.addView(view);

            tvSelectedNum.setTextColor(getResources().getColor(R.color.color_text_deep));
            tvSelectedNum.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.arrow_right),null);

        }
        // The count uses the full map size, not the number of avatars shown.
        tvSelectedNum.setText("已选" + selectUserMap.size() + "人");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens return the selection through the holder, so it is reloaded, pushed to
        // the fragment and redrawn. resultCode is not checked, and other request codes are
        // ignored.
        if (requestCode== Constants.SELECTED_STAFF_REQUEST_CODE || requestCode== Constants.SEARCH_STAFF_REQUEST_CODE){
            selectIdsList = (List<Integer>) weakDataHolder.getData("select_ids_list");
            selectUserMap = (LinkedHashMap<Integer, UserBean>) weakDataHolder.getData("select_user_map");
            fragment.setSelectContentList(selectIdsList,selectUserMap);
            updateSelectedContainer();
        }
    }

    private void submitData() {
        // An empty selection is refused unless pageType is "repeat_customers"; the event carries
        // the prompt text in that case and an empty string on success.
        if (selectUserMap.size()==0&&!pageType.equals("repeat_customers")){
            ToastView.showAutoDismiss(mActivity, "请选择人员");
            EventBus.getDefault().post(new OnSubmitSuccessEvent("请选择人员"));
        }else {
            // Copies the map values into a list, keeping selection order.
            List<UserBean> uList = new ArrayList<>();
            for (Map.Entry<Integer, UserBean> users : selectUserMap.entrySet()) {
                uList.add(users.getValue());
            }
            Intent intent1 = new Intent();
            // The result travels through the holder under "select_staff", the key initParams seeds
            // from; the intent itself carries no extras.
            weakDataHolder.saveData("select_staff", uList);
            setResult(Constants.RESULT_SELECT_PERSON, intent1);
            EventBus.getDefault().post(new OnSubmitSuccessEvent(""));
            finish();
        }

    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so submitData can safely touch views and finish the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSumitSuccessEvent(OnOkButtonEvent event) {
        submitData();
    }
}
