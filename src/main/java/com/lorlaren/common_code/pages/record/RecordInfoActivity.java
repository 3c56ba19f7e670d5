/*
 * Fetches a form description from the server, builds one row per form element in a vertical
 * container, and sends the entered values back. onCreate reads the intent extras and calls
 * getFormInfo, whose observer passes the data to showForm. showForm rebuilds the container and
 * fills three lists: picViews, textViews and textElements. submitForm walks those lists in order,
 * text fields first and then pictures, so textViews and textElements must stay index-aligned. The
 * activity stays registered on EventBus from onCreate to onDestroy, so watermark photos reach the
 * picture views, and activity results are passed on to them as well.
 */
package com.lorlaren.common_code.pages.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.FormInfoBean;
import com.lorlaren.common_code.bean.FormSubmitBean;
import com.lorlaren.common_code.callback.AddFormEvent;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.form.FormUploadPicView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * One record sheet (a form of the site). "from_project" opens a blank sheet from the template
 * {@code formId} (a snap_id) and saves it as a new sheet of the site (submitProjectForm);
 * "from_node" opens the filled sheet {@code formId} (getNodeFormInfoData) and saves its values
 * (submitNodeForm). Picture elements use {@link FormUploadPicView}; the others are text fields.
 * Without edit permission the sheet is read-only.
 */
public class RecordInfoActivity extends AppBaseActivity {

    /**
     * Values for the "from" extra. getFormInfo and submitForm test only FROM_PROJECT, so any other
     * value, including null, takes the node path.
     */
    public static final String FROM_PROJECT = "from_project";
    public static final String FROM_NODE = "from_node";

    /**
     * formId is sent as "snap_id" or "id" depending on from. projectId is sent only on submit, as
     * "project_id".
     */
    private String formId, projectId, from;
    /**
     * Comes from the "is_can_edit" extra and defaults to false when the extra is absent, which
     * makes the sheet read-only.
     */
    private boolean isCanEdit;
    private LinearLayout llFormContainer;
    private HeadView headView;
    /**
     * Picture views in display order. submitForm appends their values after every text value.
     */
    private final List<FormUploadPicView> picViews = new ArrayList<>();
    /** The text fields with the element each belongs to. */
    private final List<EditText> textViews = new ArrayList<>();
    /**
     * textElements.get(i) is the element behind textViews.get(i). Both lists are cleared and
     * filled together in showForm, which lets submitForm pair each field with its label, id and
     * required flag by index.
     */
    private final List<FormInfoBean.ElementBean> textElements = new ArrayList<>();

    /**
     * The extra keys must match the ones read in onCreate; projectId travels under "site_id".
     */
    public static void startActivity(Context context, String formId, String projectId, String from, boolean isCanEdit) {
        Intent intent = new Intent(context, RecordInfoActivity.class);
        intent.putExtra("form_id", formId);
        intent.putExtra("site_id", projectId);
        intent.putExtra("from", from);
        intent.putExtra("is_can_edit", isCanEdit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_info);
        // Registration lasts until onDestroy, so onSetPhotoEvent still receives photos posted
        // while another screen is in front.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        formId = intent.getStringExtra("form_id");
        projectId = intent.getStringExtra("site_id");
        from = intent.getStringExtra("from");
        isCanEdit = intent.getBooleanExtra("is_can_edit", false);

        headView = findViewById(R.id.head_view);
        headView.setTitle("记录表");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llFormContainer = findViewById(R.id.ll_form_container);
        // Runs after headView and llFormContainer are bound, because showForm writes into both.
        getFormInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getFormInfo() {
        // Either onCompleted or onError dismisses this dialog, so the dialog closes however the
        // request ends.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        RequestParams params = new RequestParams();
        Observer<BaseResponse<FormInfoBean>> observer = new Observer<BaseResponse<FormInfoBean>>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNext(BaseResponse<FormInfoBean> response) {
                // Only RESPONSE_OK builds the form. A re-login code shows the message and forces a
                // return to login; any other code only shows the description and leaves the
                // container empty.
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    showForm(response.getData());
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(RecordInfoActivity.this);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        };
        // The project path looks up a template by snap_id; the node path loads an existing sheet
        // by id.
        if (FROM_PROJECT.equals(from)) {
            params.put("snap_id", formId);
            GeneralServiceBiz.getInstance(this).getFormInfoData(params, observer);
        } else {
            params.put("id", formId);
            GeneralServiceBiz.getInstance(this).getNodeFormInfoData(params, observer);
        }
    }

    private void showForm(FormInfoBean form) {
        if (!TextUtils.isEmpty(form.getName())) {
            headView.setTitle(form.getName());
        }
        // The save button exists only when editing is allowed, so a read-only sheet never reaches
        // submitForm.
        if (isCanEdit) {
            headView.setRightText("保存", new HeadView.OnButtonClickListener() {
                @Override
                public void onClick(View v) {
                    submitForm();
                }
            });
        }
        // Views and all three lists are cleared together before rebuilding; otherwise rows from an
        // earlier load would linger and be submitted again.
        llFormContainer.removeAllViews();
        picViews.clear();
        textViews.clear();
        textElements.clear();
        // With no element list, only the title and save button appear, and a save sends an empty
        // value list.
        if (form.getElement() == null) {
            return;
        }
        for (FormInfoBean.ElementBean element : form.getElement()) {
            // Only type "image" becomes a picture view. Every other type, including an unknown or
            // null one, becomes a text row.
            if ("image".equals(element.getType())) {
                FormUploadPicView picView = new FormUploadPicView(this);
                picView.setElementData(element);
                picView.setCanEdit(isCanEdit);
                picViews.add(picView);
                llFormContainer.addView(picView);
            } else {
                View row = LayoutInflater.from(this).inflate(R.layout.item_record_text_element, llFormContainer, false);
                ((TextView) row.findViewById(R.id.tv_title)).setText(element.getLabel());
                // The required marker shows only while editing, since a read-only sheet cannot be
                // submitted.
                row.findViewById(R.id.ll_must_input).setVisibility(isRequired(element) && isCanEdit ? View.VISIBLE : View.GONE);
                EditText etValue = row.findViewById(R.id.et_value);
                etValue.setText(element.getValue());
                etValue.setEnabled(isCanEdit);
                // A "textarea" gets multi-line text input at least three lines tall; other types
                // keep the input type from the row layout.
                if ("textarea".equals(element.getType())) {
                    etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    etValue.setMinLines(3);
                }
                // The field and its element are added in the same step to keep the two lists
                // index-aligned.
                textViews.add(etValue);
                textElements.add(element);
                llFormContainer.addView(row);
            }
        }
    }

    /**
     * Only the first attr named "required" decides: value "1" means required and anything else
     * means optional. For example, [required="0", required="1"] gives false. A null attr list or
     * no such attr also gives false.
     */
    private static boolean isRequired(FormInfoBean.ElementBean element) {
        if (element.getAttr() != null) {
            for (FormInfoBean.ElementBean.AttrBean attr : element.getAttr()) {
                if ("required".equals(attr.getName())) {
                    return "1".equals(attr.getValue());
                }
            }
        }
        return false;
    }

    /**
     * Checks and collects in one pass. The first required text field that is empty stops the save
     * with a toast naming its label, before any request is made. Values are trimmed, so a field
     * holding only spaces counts as empty and is sent as "". Pictures are checked only after every
     * text field passes.
     */
    private void submitForm() {
        List<FormSubmitBean> values = new ArrayList<>();
        for (int i = 0; i < textViews.size(); i++) {
            String value = textViews.get(i).getText().toString().trim();
            if (isRequired(textElements.get(i)) && TextUtils.isEmpty(value)) {
                ToastView.showAutoDismiss(this, "请填写" + textElements.get(i).getLabel());
                return;
            }
            FormSubmitBean bean = new FormSubmitBean();
            bean.setElement_id(textElements.get(i).getId());
            bean.setValue(value);
            values.add(bean);
        }
        for (FormUploadPicView picView : picViews) {
            // It shows its own message when a required picture is missing.
            if (picView.getVerifyEmpty()) {
                return;
            }
            // Each picture view supplies its own FormSubmitBean for its element.
            values.add(picView.getValue());
        }

        RequestParams params = new RequestParams();
        params.put("project_id", projectId);
        // The whole value list goes out as a single JSON string under "data".
        params.put("data", JsonConverter.toJsonString(values));
        Observer<BaseResponse> observer = new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {
                ProgressDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogUtil.dismissLoadingDialog();
                // Only a transport error shows the generic failure text; a non-OK response shows
                // the server's description instead.
                ToastView.showAutoDismiss(getApplicationContext(), "保存失败");
            }

            @Override
            public void onNext(BaseResponse response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), "保存成功");
                    // AddFormEvent is posted before finish so subscribers can refresh their lists.
                    EventBus.getDefault().post(new AddFormEvent());
                    finish();
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(RecordInfoActivity.this);
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        };
        // The dialog appears only after validation passes, so an early return above leaves no
        // dialog open.
        ProgressDialogUtil.showLoadingDialog(this, R.string.submit);
        if (FROM_PROJECT.equals(from)) {
            params.put("snap_id", formId);
            GeneralServiceBiz.getInstance(this).submitProjectForm(params, observer);
        } else {
            params.put("id", formId);
            GeneralServiceBiz.getInstance(this).submitNodeForm(params, observer);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is handed to every picture view, with no filtering on requestCode here.
        for (FormUploadPicView picView : picViews) {
            picView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** A photo from the watermark camera goes to the picture fields. */
    @Subscribe
    public void onSetPhotoEvent(OnSetWaterPhotoEvent event) {
        // Every picture view receives the photo path.
        for (FormUploadPicView picView : picViews) {
            picView.onSetPhotoEvent(event.getSrcPath());
        }
    }

    @Override
    public String getPageId() {
        return "page_record_sheet_info";
    }
}
