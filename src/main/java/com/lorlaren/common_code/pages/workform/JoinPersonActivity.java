/*
 * Shows the people attached to a task: the cc recipients when type is 1, the executors when type
 * is 2. It fetches the task's info and gives the matching user list to the adapter. initParams
 * reads type and taskId from the intent before initViews, which uses type for the title, shows a
 * loading dialog and starts the fetch. Tapping a person's avatar opens their personnel card, with
 * the supplier id included when the entry is flagged as a supplier.
 */
package com.lorlaren.common_code.pages.workform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.TaskInfo;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.JoinPersonAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;

import rx.Observer;

/**
 * Description:参与人
 * <p>
 */
public class JoinPersonActivity extends AppBaseActivity {

    private Context mContext;
    private JoinPersonAdapter joinPersonAdapter;
    /**
     * 1 selects cc users and 2 selects executors; any other value leaves the title unset and the
     * list unfilled.
     */
    private int type;
    private int taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_join_person);
        initParams();
        initViews();
    }

    private void initParams() {
        Intent intent = getIntent();
        // Without an intent, type and taskId stay at 0.
        if (intent != null) {
            type = intent.getIntExtra("work_from_person_type", 0);
            taskId = intent.getIntExtra("taskId", 0);
        }
    }

    private void initViews() {
        initHead();

        RecyclerView rvPersonList = (RecyclerView) findViewById(R.id.rv_person_list);
        rvPersonList.setLayoutManager(new LinearLayoutManager(this));

        joinPersonAdapter = new JoinPersonAdapter();
        rvPersonList.setAdapter(joinPersonAdapter);

        joinPersonAdapter.setOnClickHeaderImgListener(new OnClickHeaderImgListener() {
            @Override
            public void clickImg(int position) {
                // is_supplier equal to 1 uses the four-argument overload with mode 1 and the
                // supplier id; every other value uses mode 0 without it.
                if (joinPersonAdapter.getItem(position).getIs_supplier() == 1) {
                    PersonnelCardActivity.startActivity(
                            JoinPersonActivity.this,
                            joinPersonAdapter.getItem(position).getUser_id(),
                            1,
                            joinPersonAdapter.getItem(position).getSupplier_id());
                } else {
                    PersonnelCardActivity.startActivity(
                            JoinPersonActivity.this,
                            joinPersonAdapter.getItem(position).getUser_id(),
                            0);
                }

            }
        });

        // The dialog is closed in fetchData's onCompleted or onError.
        ProgressDialogUtil.showLoadingDialog(this, R.string.loading);
        fetchData();
    }

    private void initHead() {
        HeadView mHeadView = (HeadView) findViewById(R.id.head_view);
        if (type == 1) {
            mHeadView.setTitle("抄送人列表");
        } else if (type == 2) {
            mHeadView.setTitle("执行人列表");
        }
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void fetchData() {
        RequestParams requestParams = new RequestParams();
        // Only the task id is sent; the whole task info comes back, and just one of its user lists
        // is used.
        requestParams.put("tid", String.valueOf(taskId));

        GeneralServiceBiz.getInstance(mContext)
                .getAppTaskInfo(requestParams, new Observer<BaseResponse<TaskInfo>>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
                        ProgressDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseResponse<TaskInfo> taskInfoBaseResponse) {
                        // Codes other than OK and relogin leave the list empty and show no
                        // message.
                        if (Constants.RESPONSE_OK.equals(taskInfoBaseResponse.getCode())) {
                            if (type == 1) {
                                joinPersonAdapter.setNewData(taskInfoBaseResponse.getData().getCc_users());
                            } else if (type == 2) {
                                joinPersonAdapter.setNewData(taskInfoBaseResponse.getData().getExecutive_users());
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(taskInfoBaseResponse.getCode())) {
                            ToastView.showAutoDismiss(getApplicationContext(), taskInfoBaseResponse.getDescription());
                            LoginActivity.startActivityForceExit(mContext);
                        }
                    }
                });
    }

    /**
     * type must be 1 or 2 for a title and a list to appear.
     */
    public static void startActivity(Context context, int type, int taskId) {
        Intent intent = new Intent(context, JoinPersonActivity.class);
        intent.putExtra("work_from_person_type", type);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }


    @Override
    public String getPageId() {
        return "page_sheet_join_persion";
    }
}
