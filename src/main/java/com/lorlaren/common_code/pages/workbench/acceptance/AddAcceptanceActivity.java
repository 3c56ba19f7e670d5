/*
 * Runs a form for filing an acceptance report for one site. The site id, the site name, the
 * record-link flag and an optional preselected node arrive as intent extras. The node comes from
 * that extra or from the first item of a node-list request, and its choice fills a report text
 * template. Participants and a different node come back from picker screens through
 * onActivityResult and are kept as JSON strings. submitData checks the fields in order, copies
 * them into the shared request parameters and posts them; on success the screen finishes with
 * result 66 and opens a completion page. Back navigation asks for confirmation whenever the form
 * differs from its prefilled state.
 */
package com.lorlaren.common_code.pages.workbench.acceptance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.FilterItem;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.bean.RolesBean;
import com.lorlaren.common_code.bean.ServiceTeamBean;
import com.lorlaren.common_code.bean.ShareBean;
import com.lorlaren.common_code.bean.UserBean;
import com.lorlaren.common_code.callback.OnSelectDateListener;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.FinishActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.select.SelectAcceptancePersonActivity;
import com.lorlaren.common_code.pages.select.SelectNodeListActivity;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.utils.BackDialogUtil;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.CommonDatePeriodShow;
import com.lorlaren.common_code.widget.WJBlueButton;
import com.lorlaren.common_code.widget.WJDateDialogSimple;
import com.lorlaren.common_code.widget.WJDialogFragmentBottomList;
import com.lorlaren.common_code.widget.WJSingleRowSite;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.lorlaren.common_code.widget.pilelayout.PileLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observer;

public class AddAcceptanceActivity extends AppBaseActivity implements View.OnClickListener {
	private Context mContext;

	private HeadView mHeadView;
	private WJSingleRowSite wjsrsAddAcceptanceSite;
	private WJSingleRowView wjsrvAddAcceptanceNode;
	private PileLayout pileLayoutDetailDoUser;
	private CommonDatePeriodShow cdeAddAcceptanceTime;
	private EditText etAddAcceptanceInput;
	private WJBlueButton wjbbAddAcceptanceBtn;

	/**
	 * Created once in initParams with the paging keys page_size and page. submitData adds its
	 * fields to this same object, so those paging keys are also sent with the create request and
	 * copied into eventData.
	 */
	private RequestParams requestParams;
	private String projectId;
	private String projectName;
	/**
	 * Participant keys, each built by joining user_id and pro_user_id as strings: user 12 with pro
	 * user 7 gives "127". They are sent to the person picker as JSON.
	 */
	private List<String> ids = new ArrayList<>();
	/**
	 * Ids of the selected nodes as strings. They are passed to SelectNodeListActivity as JSON.
	 */
	private List<String> nodeIds = new ArrayList<>();
	/**
	 * Set to 1 when the person picker is opened. A person result is applied only while this is 1.
	 */
	private int currentResultType = 0;

	/**
	 * JSON array of {user_id, is_external} objects. The empty string means no participants:
	 * submitData rejects it and needAlertDialog treats it as unchanged.
	 */
	private String doStrings = "";
	private String endTime = "";
	private String startTime = "";
	private String nodeId = "";

	/**
	 * Name of the prefilled node, kept as the baseline that needAlertDialog compares against.
	 */
	private String nodeName="";
	/**
	 * Report text produced at prefill time. needAlertDialog compares the current input with it.
	 */
	private String format="";
	private WJDialogFragmentBottomList dialogBottomList;//点击筛选弹出的菜单栏

	/**
	 * The node the report is for. submitData requires it to be non-null with a non-zero id.
	 */
	private ProjectNodeInfo projectNodeInfo;
	private boolean isShowRecord;

	/**
	 * Without the NODE extra, initView finds no node in the bundle and loads one from the server
	 * through getProjectNodeList. The request code is 0.
	 */
	public static void startActivity(Activity activity, String siteId, String siteName,boolean showRecord) {
		Intent mIntent = new Intent(activity, AddAcceptanceActivity.class);
		mIntent.putExtra("site_id", siteId);
		mIntent.putExtra("site_name", siteName);
        mIntent.putExtra(Constants.IS_SHOW_RECORD,showRecord);

		activity.startActivityForResult(mIntent, 0);
	}

	/**
	 * Serializes nodeInfo to JSON under "NODE". initParams parses it back, and initView then uses
	 * it directly instead of requesting the node list.
	 */
	public static void startActivity(Activity activity, String siteId, String siteName,boolean showRecord,ProjectNodeInfo nodeInfo) {
		Intent mIntent = new Intent(activity, AddAcceptanceActivity.class);
		mIntent.putExtra("site_id", siteId);
		mIntent.putExtra("site_name", siteName);
		mIntent.putExtra(Constants.IS_SHOW_RECORD,showRecord);
		mIntent.putExtra("NODE", JsonConverter.toJsonString(nodeInfo));


		activity.startActivityForResult(mIntent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_add_acceptance);

		// Must run first: initHead reads isShowRecord, and initView needs projectName,
		// acceptanceContent and bundleNodeData.
		initParams();

		initHead();
		initView();
	}

	/**
	 * Format string from resources. Each call site passes three values in this order: site name,
	 * node name, start time.
	 */
	private String acceptanceContent;
	/**
	 * 参数
	 */
	private void initParams() {
		requestParams = new RequestParams();
		requestParams.put("page_size", "24");
		requestParams.put("page", "1");
		projectId = getIntent().getStringExtra("site_id");
		projectName = getIntent().getStringExtra("site_name");
		isShowRecord=getIntent().getBooleanExtra(Constants.IS_SHOW_RECORD,false);
		// Loaded once here, so later fills of the report text only call String.format.
		acceptanceContent=getResources().getString(R.string.acceptance_content);
		bundleNodeData=JsonConverter.parseObjectFromJsonString(getIntent().getStringExtra("NODE"),ProjectNodeInfo.class);
	}

	/**
	 * 头部控件
	 */
	private void initHead() {
		mHeadView = (HeadView) findViewById(R.id.head_view);
		mHeadView.setTitle("验收提报");
		mHeadView.setTitleColor(R.color.color_text_deep);
		mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow follows the same confirmation rule as onBackPressed.
				if (needAlertDialog()) {
					BackDialogUtil.alertDialog(AddAcceptanceActivity.this);
				} else {
					finish();
				}
			}
		});
		// The "提报记录" link to the report list for this site appears only when the caller passed
		// showRecord true.
		if(!isShowRecord){
			mHeadView.setRightText("");
		}else{
			mHeadView.getRightOneTextView().setTextColor(getResources().getColor(R.color.colorPrimary));
			mHeadView.setRightTextNoBg("提报记录", new HeadView.OnButtonClickListener() {
				@Override
				public void onClick(View v) {
					AcceptanceReportActivity.startActivity(AddAcceptanceActivity.this,projectId,projectName,false,false);
				}
			});
		}
	}

	/**
	 * 初始化筛选弹框的数据
	 *
	 * @return 弹框的数据
	 */
	private ArrayList<FilterItem> initOrderData() {
		// The first item carries this site's id as its value; the "all sites" item carries an
		// empty value.
		ArrayList<FilterItem> listTemps = new ArrayList<>();
		listTemps.add(new FilterItem("当前工地", projectId+"", false));
		listTemps.add(new FilterItem("所有工地", "", false));
		return listTemps;
	}

	private void showSelectDialog(TextView wjtvChoose) {
		// Shows the bottom list built in initView, under the tag "dialog".
		dialogBottomList.show(getSupportFragmentManager(), "dialog");
	}

	/**
	 * 参与人和验收节点选择的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode, because each picker signals its kind through
		// the result code.
		if (resultCode == Constants.RESULT_SELECT_PERSON) {//人员选择回调
			// Cleared before rebuilding, so the keys always match the latest selection.
			ids.clear();
			ArrayList<RolesBean> rolesBeen = (ArrayList<RolesBean>) data.getSerializableExtra("PERSON_IDS");
			if (rolesBeen != null && rolesBeen.size() > 0 && currentResultType == 1) {
				JSONArray jsonArray = new JSONArray();
				for (RolesBean rolesBean : rolesBeen) {
					ids.add(rolesBean.getUser_id() + "" + rolesBean.getPro_user_id());

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("user_id", rolesBean.getUser_id());
					// Owners are marked external with 1; everyone else gets 0.
					jsonObject.put("is_external", rolesBean.isOwner() ? 1 : 0);
					jsonArray.add(jsonObject);
				}
				doStrings = jsonArray.toJSONString();
				initDoUser(rolesBeen);
			}

		}else if(resultCode==Constants.RESULT_SELECT_NODE){
			nodeIds.clear();
			if (data != null) {
				//更新开始时间
				startTime=cdeAddAcceptanceTime.getStartDate();
				// Only the first returned node is used, so the selection is always a single node.
				List<ProjectNodeInfo> listNodeInfo =JsonConverter.parseListFromJsonString(data.getStringExtra("NODE_IDS"),ProjectNodeInfo.class);
				projectNodeInfo = listNodeInfo.get(0);
				nodeId=listNodeInfo.get(0).getId()+"";
				nodeIds.add(nodeId);
				wjsrvAddAcceptanceNode.getRightText().setTextColor(getResources().getColor(R.color.colorPrimary));
				wjsrvAddAcceptanceNode.setRightText(listNodeInfo.get(0).getName());
				// For example, site A, node N and start S give the template filled with A, N and S
				// in that order.
				String content=String.format(acceptanceContent,projectName,listNodeInfo.get(0).getName(),startTime);
				etAddAcceptanceInput.setText(content);
			}

		}
	}

	/**
	 * 初始化出席人数据
	 *
	 * @param roles 参与人列表
	 */
	private void initDoUser(List<RolesBean> roles) {
		// Only the nickname and avatar are copied over, which is all the pile layout gets to
		// display.
		List<UserBean> userBeans = new ArrayList<>();
		for (RolesBean role : roles) {
			UserBean userBean = new UserBean();
			userBean.setNickname(role.getNickname());
			userBean.setAvatar_url(role.getAvatar_url());
			userBeans.add(userBean);
		}
		pileLayoutDetailDoUser.setPileLayoutUserBean(userBeans, Constants.PILE_LAYOUT_NUM_DEATIL);
	}

	private ProjectNodeInfo bundleNodeData;
	/**
	 * 一些控件的初始化
	 */
	private void initView() {
		wjsrsAddAcceptanceSite = (WJSingleRowSite) findViewById(R.id.wjsrs_add_acceptance_site);
		wjsrvAddAcceptanceNode = (WJSingleRowView) findViewById(R.id.wjsrv_add_acceptance_node);
		pileLayoutDetailDoUser = (PileLayout) findViewById(R.id.pile_layout_detail_do_user);
		cdeAddAcceptanceTime = (CommonDatePeriodShow) findViewById(R.id.cde_add_acceptance_time);
		etAddAcceptanceInput = (EditText) findViewById(R.id.et_add_acceptance_input);
		wjbbAddAcceptanceBtn = (WJBlueButton) findViewById(R.id.wjbb_add_acceptance_btn);

		cdeAddAcceptanceTime.setLimitStartDate(true);
		cdeAddAcceptanceTime.setLimitEndDate(true);
		cdeAddAcceptanceTime.setIvSelectEndDateVisible(true);
		cdeAddAcceptanceTime.setIvSelectStartDateVisible(true);
		//创建
		wjbbAddAcceptanceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitData();
			}
		});

		wjsrsAddAcceptanceSite.setText(projectName);

		// The participant row is handled by this activity's onClick.
		findViewById(R.id.rl_work_create_do).setOnClickListener(this);

		//选择验收节点
		wjsrvAddAcceptanceNode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the current node ids so the picker knows the existing selection. Its
				// result comes back with RESULT_SELECT_NODE.
				SelectNodeListActivity.startActivityForResult(AddAcceptanceActivity.this,
						projectId, JsonConverter.toJsonString(nodeIds),0,3,false);
			}
		});

		cdeAddAcceptanceTime.setOnSelectDateListener(new OnSelectDateListener() {
			@Override
			public void selectStart(String strDate) {
				// The text is rebuilt with the new start date only after a node has been chosen,
				// meaning the node row text is not empty.
				if(!TextUtils.isEmpty(wjsrvAddAcceptanceNode.getRightText().getText().toString())){
					String content=String.format(acceptanceContent,projectName,wjsrvAddAcceptanceNode.getRightText().getText().toString(),strDate);
					etAddAcceptanceInput.setText(content);
				}
			}

			@Override
			public void selectEnd(String strDate) {
			}
		});

		//设置验收时间
		startTime = cdeAddAcceptanceTime.getStartDate()+" 09:00";
		cdeAddAcceptanceTime.setShowMinutes(true);
		cdeAddAcceptanceTime.setEndDate(cdeAddAcceptanceTime.getStartDate() + " 12:00");
		cdeAddAcceptanceTime.setStarDate(startTime);

		//初始化选择验收节点
		if(bundleNodeData!=null){
			initNodeView(bundleNodeData);
		}else{
			getProjectNodeList();
		}


		// Three entries: position 0 opens this site's reports, position 1 opens all sites with
		// empty id and name, and position 2 (cancel) only dismisses the list.
		dialogBottomList = new WJDialogFragmentBottomList();
		List<String> listTemp = new ArrayList<>();
		listTemp.add("当前工地");
		listTemp.add("所有工地");
		listTemp.add("取消");
		dialogBottomList.setConfigItems(listTemp);
		dialogBottomList.setOnSelectItemListener(new WJDialogFragmentBottomList.OnSelectItemListener() {
			@Override
			public void onClick(int position) {
				switch (position) {
					case 0://选中当前工地
						AcceptanceReportActivity.startActivity(AddAcceptanceActivity.this,projectId, projectName,false,false);
						break;
					case 1://选中所有
						AcceptanceReportActivity.startActivity(AddAcceptanceActivity.this,"", "",false,false);
						break;
					default:
						break;

				}
				dialogBottomList.dismiss();
			}
		});

		//获取客户编号
		new GetSiteStatus(this, projectId + "", new GetSiteStatus.SiteStatusListener() {
			@Override
			public void siteStatus(ProjectBase projectBas) {
				projectBase = projectBas;
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The date chosen here goes into endTime, but submitData reads endTime from the date
		// widget again before sending.
		if (id == R.id.wjsrv_work_create_date) {
			WJDateDialogSimple dialogSimple = new WJDateDialogSimple(mContext);
			dialogSimple.show(false, new WJDateDialogSimple.WJOnDateCheck() {
				@Override
				public void onSelectItem(String itemName) {
					endTime = itemName;
				}
			});
		} else if (id == R.id.rl_work_create_do) {
			//选择参与人
			SelectAcceptancePersonActivity.startActivity(AddAcceptanceActivity.this, projectId + "", JsonConverter.toJsonString(ids));
			// Set after starting the picker so the returning result is accepted by
			// onActivityResult.
			currentResultType = 1;
		}
	}

	private ProjectBase projectBase;
	/**
	 * 提交数据
	 */
	private void submitData() {
		// The checks run in this order: node, participants, start, end, text. The first one that
		// fails shows a toast and stops the submit.
		if (projectNodeInfo == null || projectNodeInfo.getId() == 0) {
			ToastView.showAutoDismiss(mContext, "请选择验收节点");
			return;
		}

		if (TextUtils.isEmpty(doStrings)) {
			ToastView.showAutoDismiss(mContext, "请选择参与人");
			return;
		}
		// Start and end are taken from the widget at submit time, so the latest edits are what get
		// sent.
		startTime=cdeAddAcceptanceTime.getStartDate();
		if (TextUtils.isEmpty(startTime)) {
			ToastView.showAutoDismiss(mContext, "请选择开始时间");
			return;
		}
		endTime=cdeAddAcceptanceTime.getEndDate();
		if (TextUtils.isEmpty(endTime)) {
			ToastView.showAutoDismiss(mContext, "请选择截止时间");
			return;
		}
		final String changeInput = etAddAcceptanceInput.getText().toString().trim();
		if (TextUtils.isEmpty(changeInput)) {
			ToastView.showAutoDismiss(mContext, "请输入提报内容");
			return;
		}

		requestParams.put("project_id", String.valueOf(projectId));
		requestParams.put("node_id", projectNodeInfo.getId() + "");
		requestParams.put("content", changeInput);
		requestParams.put("start_date", startTime);
		requestParams.put("end_date", endTime);
		requestParams.put("participant", doStrings);
		// Falls back to an empty value while the site status lookup has not returned.
		requestParams.put("csr_customer_id", projectBase != null ? projectBase.getCsr_customer_id() + "" : "");

		// Every parameter, including page and page_size, is mirrored into eventData.
		Iterator<String> iterator = requestParams.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			eventData.put(key, requestParams.get(key));
		}
		// Disabled until the response to block repeated submits. It is enabled again on error, on
		// no-permission and on other failures, but not on the relogin path.
		wjbbAddAcceptanceBtn.setClickEnable(false);

		GeneralServiceBiz.getInstance(mContext).submitProjectInspectCreate(requestParams, new Observer<BaseResponse<ShareBean>>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
				wjbbAddAcceptanceBtn.setClickEnable(true);
			}

			@Override
			public void onNext(BaseResponse<ShareBean> response) {
				if (Constants.RESPONSE_OK.equals(response.getCode())) {
					ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
					//结束提报页面
					setResult(66, new Intent());
					finish();
					FinishActivity.startActivity(AddAcceptanceActivity.this, projectNodeInfo.getName(), changeInput, response.getData().getXcx_url(), "");
				} else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
					ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
					// Starts the forced re-login flow, keeping the submit button disabled.
					LoginActivity.startActivityForceExit(mContext);
				} else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
					ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
					wjbbAddAcceptanceBtn.setClickEnable(true);
				} else {
					ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
					wjbbAddAcceptanceBtn.setClickEnable(true);
				}
			}
		});

	}

	/**
	 * Requests this project's users with is_unique=1 and turns them into the same participant form
	 * that the person picker produces.
	 */
	private void getServiceTeamData() {
		RequestParams params = new RequestParams();
		params.put("project_id", String.valueOf(projectId));
		params.put("is_unique", "1");
		GeneralServiceBiz.getInstance(getApplicationContext()).getProjectUserList(params, new Observer<BaseResponse<ServiceTeamBean>>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
			}

			@Override
			public void onNext(BaseResponse<ServiceTeamBean> response) {
				if (Constants.RESPONSE_OK.equals(response.getCode())) {
					RolesBean rolesBean;
					List<RolesBean> rolesAllBeen = new ArrayList<>();
					for (RolesBean roles : response.getData().getRoles()) {
						// Roles with user_id 0 are skipped.
						if (roles.getUser_id() == 0) {
							continue;
						}
						rolesBean = new RolesBean();
						rolesBean.setUser_id(roles.getUser_id());
						rolesBean.setAvatar_url(roles.getAvatar_url());
						rolesBean.setPro_user_id(roles.getPro_user_id());
						rolesBean.setNickname(roles.getNickname());
						rolesAllBeen.add(rolesBean);
					}
					// The owner is added last, with role name 业主 and flagged as owner, so the
					// owner serializes with is_external 1.
					if (response.getData().getOwner() != null) {
						ServiceTeamBean.OwnerBean owner = response.getData().getOwner();
						rolesBean = new RolesBean();
						rolesBean.setUser_id(owner.getUser_id());
						rolesBean.setAvatar_url(owner.getAvatar_url());
						rolesBean.setPro_user_id(owner.getPro_user_id());
						rolesBean.setNickname(response.getData().getOwner().getNickname());
						rolesBean.setRole_name("业主");
						rolesBean.setOwner(true);
						rolesAllBeen.add(rolesBean);
					}
					initDoUser(rolesAllBeen);
					JSONArray jsonArray = new JSONArray();
					for (RolesBean rolesBean2 : rolesAllBeen) {
						// These keys are added to ids without clearing it first.
						ids.add(rolesBean2.getUser_id() + "" + rolesBean2.getPro_user_id());

						JSONObject jsonObject = new JSONObject();
						jsonObject.put("user_id", rolesBean2.getUser_id());
						jsonObject.put("is_external", rolesBean2.isOwner() ? 1 : 0);
						jsonArray.add(jsonObject);
					}
					doStrings = jsonArray.toJSONString();
				} else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
					ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
					LoginActivity.startActivityForceExit(getApplicationContext());
				} else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
					ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
				} else {
					ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
				}
			}
		});
	}

    /**
     * 获取项目节点列表
     */
    private void getProjectNodeList() {
        // Requests the first page of up to 24 nodes for the site with status 0 and type 3. Only
        // the first node is used.
        RequestParams params = new RequestParams();
        params.put("page_size", "24");
        params.put("page", "1");
        params.put("project_id", projectId + "");
        params.put("status", "0");
        params.put("type", "3");
        GeneralServiceBiz.getInstance(getApplicationContext()).getProjectNodeList(params, new Observer<BaseResponse<BaseListResponseData<ProjectNodeInfo>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResponse<BaseListResponseData<ProjectNodeInfo>> response) {
                if (Constants.RESPONSE_OK.equals(response.getCode())) {
                    // projectNodeInfo becomes a new object even when the list turns out empty. In
                    // that case the node row and the report text stay unfilled.
                    projectNodeInfo = new ProjectNodeInfo();
                    if (response.getData().getList() == null || response.getData().getList().size() <= 0) {
                        return;
                    }
                    List<ProjectNodeInfo> list = response.getData().getList();
                    initNodeView(list.get(0));
                } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                    LoginActivity.startActivityForceExit(getApplicationContext());
                } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), response.getDescription());
                }
            }
        });
    }

    private void initNodeView(ProjectNodeInfo nodeInfo) {
        // Sets nodeName and format as well, so the prefilled state becomes the baseline for
        // needAlertDialog.
        projectNodeInfo=nodeInfo;
		if (projectNodeInfo != null) {
			nodeName=projectNodeInfo.getName();
		}
        nodeId = projectNodeInfo.getId() + "";
        nodeIds.add(nodeId);
        wjsrvAddAcceptanceNode.getRightText().setTextColor(getResources().getColor(R.color.colorPrimary));
        wjsrvAddAcceptanceNode.setRightText(projectNodeInfo.getName());
		// Uses startTime as it stands at call time, for example "D 09:00" when called from
		// initView.
		format=String.format(acceptanceContent,projectName,projectNodeInfo.getName(),startTime);
        etAddAcceptanceInput.setText(format);
    }

	@Override
	public void onBackPressed() {
		// When the form is unchanged, the default back behavior runs without a dialog.
		if (needAlertDialog()) {
			BackDialogUtil.alertDialog(AddAcceptanceActivity.this);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 是否显示提示
	 */
	private boolean needAlertDialog() {
		// Returns true if any one part changed: the node text differs from nodeName, participants
		// were chosen, the start is not tomorrow at 09:00, the end is not tomorrow at 12:00, or
		// the text differs from format. Editing only the report text therefore still triggers the
		// dialog.
		return !(wjsrvAddAcceptanceNode.getRightText().getText().toString().equals(nodeName)) ||
				!(TextUtils.isEmpty(doStrings)) ||
				!(cdeAddAcceptanceTime.getStartDate().equals(DateTimeUtils.getTomorrowDate()+" 09:00")) ||
				!(cdeAddAcceptanceTime.getEndDate().equals(DateTimeUtils.getTomorrowDate()+" 12:00")) ||
				!(etAddAcceptanceInput.getText().toString().equals(format));
	}

	/**
	 * 获取当前PageId
	 */
	@Override
	public String getPageId() {
		// Fixed page identifier that this screen reports through getPageId.
		return "page_inspect_report_add";
	}
}
