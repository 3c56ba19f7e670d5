/*
 * Collects material-arrival records for one site and posts them to the server. It reads the site
 * and a flag from the launching intent, then builds editable record rows, a draft text field and a
 * photo grid. Each row's text is kept in etMaps under a view id taken from a static counter. A
 * text watcher keeps each entry current, and the row's delete button removes both the view and the
 * entry. Submitting and leaving the screen both gather the non-empty texts into materials the same
 * way. The activity is registered with EventBus between onCreate and onDestroy so that photo paths
 * reach the grid.
 */
package com.lorlaren.common_code.pages.site.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.FilterItem;
import com.lorlaren.common_code.bean.ProjectInfoBean;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.BackDialogUtil;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomList;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.lorlaren.common_code.widget.gridimage.AddImageGridLastButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

public class AddMaterialApproachActivity extends AppBaseActivity {
    /**
     * Shared buffer that sumitRecord and needAlertDialog clear and rebuild on every call, so it
     * holds only the result of the most recent call.
     */
    List<String> materials = new ArrayList<>();
    WJBlueButton wjSubmit;
    private LinearLayout llContainer;
    private HeadView headView;
    private ImageView ivAddRecord;
    private WJSingleRowSite rowSite;
    private EditText etRecordContent;
    private AddImageGridLastButton addImageBtn;
    private ProjectInfoBean siteBean;
    private WJDialogFragmentBottomList dialogBottomList;
    private boolean isShowRecord;
    /**
     * Static counter shared by every instance for the life of the process, so each addRecord call
     * hands out a new id (1 on the very first call).
     */
    private static int ID;
    /**
     * Maps a row's EditText id to its current text; HashMap iteration order is not row order, so
     * materials are gathered in map order.
     */
    private Map<Integer,String> etMaps = new HashMap<>();

    /**
     * Used to open activity.
     * @param context Context
     * @param site ProjectInfoBean project_id
     */
    public static void startActivity(Context context,ProjectInfoBean site,boolean showRecord){
        // The site travels as JSON under the "project_id" key, and initParams parses it back into
        // a ProjectInfoBean.
        Intent mity = new Intent(context,AddMaterialApproachActivity.class);
        mity.putExtra("project_id", JsonConverter.toJsonString(site));
        mity.putExtra(Constants.IS_SHOW_RECORD, showRecord);
        context.startActivity(mity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_material_approach);
        EventBus.getDefault().register(this);
        // Must run before initViews, which reads siteBean and isShowRecord.
        initParams ();
        initViews();
    }

    private void initParams() {
        Intent intent = getIntent();
        if(intent != null){
            // initViews and sumitRecord call methods on siteBean, so this screen needs a site in
            // the intent.
            siteBean = JsonConverter.parseObjectFromJsonString(intent.getStringExtra("project_id"),ProjectInfoBean.class);
            isShowRecord = intent.getBooleanExtra(Constants.IS_SHOW_RECORD, false);
        }
    }

    private void initViews() {

        initHeadView();
        rowSite = (WJSingleRowSite) findViewById(R.id.row_site);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        etRecordContent = (EditText) findViewById(R.id.et_record_content);
        ivAddRecord = (ImageView) findViewById(R.id.iv_add_record);
        addImageBtn = (AddImageGridLastButton) findViewById(R.id.add_image_btn);
        // The grid's catalog is the site id as text, or null when there is no site.
        addImageBtn.setCatalog((siteBean != null) ? siteBean.getId()+"" : null);
        wjSubmit = (WJBlueButton) findViewById(R.id.wj_submit);
        wjSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sumitRecord();
            }
        });
        //初始化layout
        addRecord();
        // Two rows start on screen; each call copies and then clears the draft field, which is
        // still empty here, so both rows start blank.
        addRecord();
        ivAddRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRecord();
            }
        });
        rowSite.setText(siteBean.getName());
        dialogBottomList = new WJDialogFragmentBottomList();
        List<String> list = new ArrayList<>();
        list.add("当前工地");
        list.add("所有工地");
        list.add("取消");
        dialogBottomList.setConfigItems(list);
        dialogBottomList.setOnSelectItemListener(new WJDialogFragmentBottomList.OnSelectItemListener() {

            @Override
            public void onClick(int position) {
                // Position 0 opens the records of this site, 1 opens all sites by passing a null
                // site, and 2 only dismisses.
                switch (position) {
                    case 0:
                        MaterialApproachRecordsActivity.startActivity(AddMaterialApproachActivity.this, siteBean,false,false);
                        break;
                    case 1:
                        MaterialApproachRecordsActivity.startActivity(AddMaterialApproachActivity.this, null, false,false);
                        break;
                    case 2:
                        break;
                }
                dialogBottomList.dismiss();
            }

        });
    }

    private void initHeadView(){
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle("材料记录");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                //如果有记录，弹出取消对话框
                if (needAlertDialog()) {
                    BackDialogUtil.alertDialog(AddMaterialApproachActivity.this);
                } else {
                    finish();
                }
            }
        });
        // The right-hand header link to the record list appears only when the launching intent set
        // the flag.
        if(!isShowRecord){

            headView.setRightText("");
        }else{

            headView.setRightTextNoBg("材料进场记录", new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialApproachRecordsActivity.startActivity(AddMaterialApproachActivity.this, siteBean,false,false);
                }
            });
        }
    }

    private ArrayList<FilterItem> initOrderData() {
        ArrayList<FilterItem> list = new ArrayList<>();
        // Two filter choices: the current site with its id as the value, and all sites.
        list.add(new FilterItem("当前工地", "" + siteBean.getId(), false));
        list.add(new FilterItem("所有工地", "", false));
        return list;
    }

    private void showSelectDialog(TextView mTvType){

        dialogBottomList.show(getSupportFragmentManager(), "dialog");
    }


    /**
     * 添加一条材料记录，内容变化时保存到etMaps
     */
    private void addRecord() {
        // Inflated without a parent; the row is attached to llContainer at the end of this method.
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_add_material_record, null);
        final EditText tvRecordContent = (EditText) view.findViewById(R.id.et_record_content);
        ImageView ivDeleteRecord = (ImageView) view.findViewById(R.id.iv_delect_record);
        // Moves any draft text into the new row; the draft field is cleared at the end, so tapping
        // the add icon turns the draft into a row.
        tvRecordContent.setText(etRecordContent.getText().toString());
        ID++;
        tvRecordContent.setId(ID);
        // Registered at once, so an untouched row still has a key that holds its starting text.
        etMaps.put(tvRecordContent.getId(), tvRecordContent.getText().toString());
        ivDeleteRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing both the view and its map entry keeps deleted text out of submission
                // and out of the back-press check.
                llContainer.removeView(view);
                //删除id和内容的对应关系
                etMaps.keySet().remove(tvRecordContent.getId());

            }
        });
        tvRecordContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the entry on every edit, keyed by the id assigned above.
                etMaps.put(tvRecordContent.getId(), s.toString());
            }
        });
        llContainer.addView(view);
        etRecordContent.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker results so the grid can add the chosen images.
        addImageBtn.setActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent event) {
        addImageBtn.setPhoto(event.getSrcPath());
    }

    private void sumitRecord() {
        // Example: rows "A" and "" plus draft "B" give materials ["A", "B"] (row order as the map
        // yields it); when every text is empty, a toast is shown and no request is sent.
        materials.clear();
        for (Integer id : etMaps.keySet()) {
            if (!TextUtils.isEmpty(etMaps.get(id))) {
                materials.add(etMaps.get(id));
            }
        }
        if (!TextUtils.isEmpty(etRecordContent.getText().toString())) {
            //如果为空不添加
            materials.add(etRecordContent.getText().toString());
        }
        if (materials.size() == 0) {
            ToastView.showAutoDismiss(getApplicationContext(), "请添加材料");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("project_id",siteBean.getId()+"");
        params.put("material", JsonConverter.toJsonString(materials));
        // Attachments come from the photo grid; photos alone do not allow submission, since the
        // empty check above counts only texts.
        params.put("attach", addImageBtn.getPicsObj());
        params.put("csr_customer_id", siteBean.getCsr_customer_id()+"");
        // Copies each request parameter into eventData under the same key.
        for(String key:params.keySet()){
            eventData.put(key,params.get(key));
        }
        // Disabled until an error or a non-OK reply turns it back on, so a second tap cannot send
        // a duplicate; on success the screen finishes instead.
        wjSubmit.setClickEnable(false);
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);

        GeneralServiceBiz.getInstance(this).projectMatrialAdd(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                // Only the loading dialog is closed here; the button is re-enabled by the error
                // and reply branches.
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                wjSubmit.setClickEnable(true);
                ProgressDialogUtil.dismissLoadingDialog();
                ToastView.showNetWorkExceptionAutoDissmiss(AddMaterialApproachActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // OK finishes the screen, RELOGIN forces a return to login without re-enabling the
                // button, and every other code shows the message and re-enables it.
                if (Constants.RESPONSE_OK.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(),baseResponse.getDescription());
                    LoginActivity.startActivityForceExit(AddMaterialApproachActivity.this);
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(baseResponse.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    wjSubmit.setClickEnable(true);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), baseResponse.getDescription());
                    wjSubmit.setClickEnable(true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        //如果有记录，弹出取消对话框
        if (needAlertDialog()) {
            // Leaving with unsaved text or photos asks for confirmation first.
            BackDialogUtil.alertDialog(AddMaterialApproachActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when any row text, the draft, or at least one photo exists; as a side effect it
     * overwrites materials.
     */
    private boolean needAlertDialog() {
        //如果有记录，弹出取消对话框
        materials.clear();
        for (Integer id : etMaps.keySet()) {
            if (!TextUtils.isEmpty(etMaps.get(id))) {
                materials.add(etMaps.get(id));
            }
        }
        if (!TextUtils.isEmpty(etRecordContent.getText().toString())) {
            //如果为空不添加
            materials.add(etRecordContent.getText().toString());
        }
        if (materials.size() > 0 || addImageBtn.getPicsSize() > 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity stops receiving photo
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageId() {
        // Fixed identifier for this screen.
        return "page_material_add";
    }
}
