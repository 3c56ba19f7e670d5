/*
 * Android screen for posting one construction-progress entry for a project node. The entry has a
 * date, a node status, a description, photos, voice clips and an owner-visibility flag; the
 * description can come from server text templates, typing or speech. Launch extras carry a site
 * id, a node as JSON and two JSON photo lists, which initParams decodes into fields before
 * initViews wires the widgets. checkInputValue then offers to restore a draft saved in
 * preferences, and afterwards loads the templates through getSummaryData. publishProgress
 * validates the form, fills the shared RequestParams and posts it; on success it broadcasts an
 * EventBus update, clears the draft and finishes. onPause and both back paths use needAlertDialog
 * to compare the form with its defaults, and from that decide whether to keep a draft or warn
 * before leaving.
 */
package com.lorlaren.common_code.pages.simple;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachListBean;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.ProjectBase;
import com.lorlaren.common_code.bean.ProjectNodeInfo;
import com.lorlaren.common_code.bean.PutDataAddProgress;
import com.lorlaren.common_code.bean.ShareBean;
import com.lorlaren.common_code.bean.SubmitAttachBean;
import com.lorlaren.common_code.bean.Summary;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.callback.OnAlertDialogFragmentEvent;
import com.lorlaren.common_code.callback.OnSetWaterPhotoEvent;
import com.lorlaren.common_code.callback.OnUpdateListEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.FinishActivity;
import com.lorlaren.common_code.pages.adapter.SpeechHorizontalAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.voice.IVoiceCallBack;
import com.lorlaren.common_code.service.GetSiteStatus;
import com.lorlaren.common_code.utils.BackDialogUtil;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.sputil.AppInfoSPUtil;
import com.lorlaren.common_code.utils.sputil.LoginUtil;
import com.lorlaren.common_code.widget.PlayVoiceButton;
import com.lorlaren.common_code.widget.WJDateDialogSimple;
import com.lorlaren.common_code.widget.WJDialogFragmentPlayVoice;
import com.lorlaren.common_code.widget.WJSelectStatusBtn;
import com.lorlaren.common_code.widget.WJSingleRowSiteWhite;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.lorlaren.common_code.widget.WJVoiceInputView;
import com.lorlaren.common_code.widget.gridimage.AddImageButtonWithSampleView;
import com.lorlaren.common_code.widget.gridimage.AddWaterMarkImageGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

public class EasyAddBuildProgressActivity extends AppBaseActivity implements View.OnClickListener {

  /**
   * Intent extra key for demo mode. When it is true, the sample-backed picker add_image_with_demo
   * replaces the watermark grid mAigb, and the node's attach_list decides which photos are
   * required.
   */
  private static final String DEMO_SWITCH = "demo_switch";
  /**
   * Stored as is_show_owner in the saved draft; putInputValue reads only the value 1 as visible.
   */
  public static final int NO_VISIBLE = 0;
  public static final int YES_VISIBLE = 1;
  private boolean isDemoSwitch;

  /**
   * Lists travel as JSON strings and NODE is a ProjectNodeInfo serialized as JSON. initViews calls
   * methods on the parsed node without a null check, so callers are expected to pass a non-empty
   * NODE.
   */
  public static void startActivity(Context context, String siteId, String NODE,
      List<String> photoArr, List<String> photoWaterpath, boolean isDemoSwitch) {
    Intent intent = new Intent(context, EasyAddBuildProgressActivity.class);
    intent.putExtra("site_id", siteId);
    intent.putExtra("NODE", NODE);
    intent.putExtra("photo_path", JsonConverter.toJsonString(photoArr));
    intent.putExtra("photo_water_path", JsonConverter.toJsonString(photoWaterpath));
    intent.putExtra(DEMO_SWITCH, isDemoSwitch);
    context.startActivity(intent);
  }



  /**
   * Sends only the two photo lists. onNewIntent reads them and replaces the grid contents; it
   * keeps the current node unless a NODE extra is also present.
   */
  public static void startNewIntentActivity(Context context, List<String> photoArr,
      List<String> photoWaterpath) {
    Intent intent = new Intent(context, EasyAddBuildProgressActivity.class);
    intent.putExtra("photo_path", JsonConverter.toJsonString(photoArr));
    intent.putExtra("photo_water_path", JsonConverter.toJsonString(photoWaterpath));
    context.startActivity(intent);
  }

  private PlayVoiceButton play_voice_button;
  private NestedScrollView svHasVoiceInputPanel;
  private WJVoiceInputView wjvivVoiceBottomPanel;
  private ImageView iv_visible;
  private TextView tv_visible;
  private WJSingleRowView wjDate;

  private LinearLayoutManager layoutManager;
  private SpeechHorizontalAdapter horizontalAdapter;
  private EditText et_edit_des;

  private RecyclerView rvAcceptanceStepSpeechCraft;
  private AddWaterMarkImageGridView mAigb;
  AddImageButtonWithSampleView add_image_with_demo;
  private LinearLayout llBack;
  private TextView tvNextStep;

  private WJSingleRowView wjStage;
  private WJSingleRowSiteWhite rowSite;
  private WJSelectStatusBtn wjSelectStatus;
  private View llStatus;

  /**
   * Name of the node, shown in the stage row and passed to FinishActivity after a successful post.
   */
  private String nodeInfoName;
  /**
   * Status sent as node_status: 0 until chosen, 1 in progress, 2 completed. It also selects which
   * label replaces the template placeholder.
   */
  private int node_status = 0;
  private int type = -1;
  private boolean isVisible = false;
  private ProjectNodeInfo projectNodeInfo;
  private String projectId;
  private ProjectBase projectBase;
  /**
   * Stays -1 when no node was passed; publishProgress refuses to submit in that case.
   */
  private int node_id = -1;
  private List<String> photoPath = new ArrayList<>();
  private List<String> waterphotoPath = new ArrayList<>();
  /**
   * Number of photos handed in at launch. isPhotoChanged compares the current grid count against
   * it to detect edits.
   */
  private int attachmentSize = 0;
  /**
   * Set after a successful post so that the onPause that follows finish() does not write a draft
   * again.
   */
  private boolean isSubSuccse = false;
  /**
   * Created once in initParams with project_id. publishProgress adds every other field to this
   * same instance, so values from a failed attempt remain until they are overwritten or removed.
   */
  private RequestParams params;
  /**
   * Node status as received from the server. A value of 2 locks the entry to completed in
   * initViews.
   */
  private int status;
  /**
   * Preferences key for the draft, scoped to user, project and node.
   */
  private String inputSpKey;
  /**
   * True while restored draft text is on screen, so that the first template load does not
   * overwrite it.
   */
  private boolean isInputCache = false;
  /**
   * Server templates; null until getSummaryData succeeds, and every template-related method checks
   * for that.
   */
  private Summary summary;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // initParams must run before initViews because the view setup reads projectNodeInfo, projectId
    // and status.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_record_easy);
    setStatusBar(R.color.color_EFF3F6);
    EventBus.getDefault().register(this);
    initParams();
    initViews();

  }

  private void initParams() {
    Bundle bundle = getIntent().getExtras();
    // Without extras, every node-derived field keeps its default, including node_id of -1.
    if (null != bundle) {
      isDemoSwitch = bundle.getBoolean(DEMO_SWITCH, false);
      photoPath = JsonConverter.
          parseListFromJsonString(getIntent().getExtras().getString("photo_path"), String.class);
      waterphotoPath = JsonConverter.
          parseListFromJsonString(getIntent().getExtras().getString("photo_water_path"),
              String.class);
      // Missing lists become empty lists so later size checks never see null; attachmentSize stays
      // 0 when no photos came in.
      if (photoPath != null) {
        attachmentSize = photoPath.size();
      } else {
        photoPath = new ArrayList<>();
      }
      if (waterphotoPath == null) {
        waterphotoPath = new ArrayList<>();
      }
      projectId = bundle.getString("site_id");
      String NODE = bundle.getString("NODE");
      if (!TextUtils.isEmpty(NODE)) {
        projectNodeInfo = JsonConverter.parseObjectFromJsonString(NODE, ProjectNodeInfo.class);
      }
    }

    params = new RequestParams();
    // Prefers the node's project id over the site_id extra. The node value is turned into a string
    // by concatenation.
    params.put("project_id", projectNodeInfo == null ? projectId : projectNodeInfo.getProject_id() + "");
    if (null != projectNodeInfo) {
      status = this.projectNodeInfo.getStatus();
      type = this.projectNodeInfo.getType();
      node_id = projectNodeInfo.getId();
      nodeInfoName = projectNodeInfo.getName();
    }

    // Parts are joined with no separator. For example, user 7, project 12 and node 5 give the key
    // add_simple_dynamic_input_sp_key7125, and with no node the key ends in 12-1.
    inputSpKey = "add_simple_dynamic_input_sp_key" + LoginUtil
          .getUserId(EasyAddBuildProgressActivity.this) + projectId + node_id;
  }


  /**
   * Index of the template chosen in the horizontal list; replaceSummary reads it.
   */
  int positionIndex = 0;
  /**
   * Template index restored from a draft. needAlertDialog also uses it as the baseline text for
   * detecting edits.
   */
  int savePositionIndex = 0;
  /**
   * True while a restored template selection still waits for the template list to arrive.
   */
  boolean isFirstPosition = false;
  /**
   * Text present before the current voice session started; recognized speech is appended to it.
   */
  private String inputString = "";

  private void initViews() {
    tv_visible = (TextView) findViewById(R.id.tv_visible);
    iv_visible = (ImageView) findViewById(R.id.iv_visible);

    wjDate = (WJSingleRowView) findViewById(R.id.wj_date);
    // Defaults to today in yyyy-MM-dd. needAlertDialog compares against the same format, so an
    // unchanged date does not count as an edit.
    wjDate.setRightText(DateUtils.getNowTime("yyyy-MM-dd"));
    wjDate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WJDateDialogSimple wjDateDialogSimple = new WJDateDialogSimple(
            EasyAddBuildProgressActivity.this);
        wjDateDialogSimple.show(false, new WJDateDialogSimple.WJOnDateCheck() {
          @Override
          public void onSelectItem(String selectedDate) {
            wjDate.setRightText(selectedDate);
          }
        });
      }
    });

    mAigb = (AddWaterMarkImageGridView) findViewById(R.id.aigb);
    add_image_with_demo = (AddImageButtonWithSampleView) findViewById(R.id.add_image_with_demo);

    mAigb.setCatalog(projectId);
    add_image_with_demo.setCatalog(projectId);
    mAigb.setAutoCleanPic(false);
    add_image_with_demo.setAutoCleanPic(false);
    //根据上传通用配置必填请求获取
    ConfigUtils.getInstance()
        .getConfigByColumn(this, "self_config", new ICallBack() {
          @Override
          public void asyncConfig(ClueConfig config) {
            // diary_photo arrives as an escaped JSON list of integers. It is unescaped, parsed and
            // handed to both image widgets, because either one may be the visible picker.
            if (config != null) {
              if (config.getDict() != null) {
                List<Integer> mLists = JsonConverter.parseListFromJsonString(
                    StringEscapeUtils.unescapeJava(config.getDict().getDiary_photo()),
                    Integer.class);
                mAigb.setInspectPhoto(mLists);
                add_image_with_demo.setInspectPhoto(mLists);
              }
            }
          }
        });

    View ll_must_input = findViewById(R.id.ll_must_input);

    // In demo mode the must-upload hint is hidden and the node's samples drive the picker.
    // Otherwise the hint shows for photo_type 2, the same value that makes publishProgress require
    // at least one photo.
    if (isDemoSwitch) {
      mAigb.setVisibility(View.GONE);
      add_image_with_demo.setVisibility(View.VISIBLE);
      add_image_with_demo.setSourceData(projectNodeInfo.getAttach_list());
      ll_must_input.setVisibility(View.GONE);
    }else {
      mAigb.setVisibility(View.VISIBLE);
      add_image_with_demo.setVisibility(View.GONE);
      if (projectNodeInfo.getPhoto_type() == 2) {
        ll_must_input.setVisibility(View.VISIBLE);
      } else {
        ll_must_input.setVisibility(View.GONE);
      }
    }

    et_edit_des = (EditText) findViewById(R.id.et_edit_des);
    rvAcceptanceStepSpeechCraft = (RecyclerView) findViewById(R.id.rv_acceptance_step_speechcraft);
    // Horizontal strip of template chips, filled by setSpeechChoiceData once templates load.
    layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    rvAcceptanceStepSpeechCraft.setLayoutManager(layoutManager);
    horizontalAdapter = new SpeechHorizontalAdapter();
    rvAcceptanceStepSpeechCraft.setAdapter(horizontalAdapter);

    play_voice_button = (PlayVoiceButton) findViewById(R.id.play_voice_button);
    play_voice_button.setDeleteListener(new WJDialogFragmentPlayVoice.DeleteListener() {
      @Override
      public void viewCount(int visibale) {
        // A count of 0 after deleting a clip hides the play button.
        if (visibale == 0) {
          play_voice_button.setVisibility(View.GONE);
        } else {
          play_voice_button.setVisibility(View.VISIBLE);
        }
      }
    });

    llBack = (LinearLayout) findViewById(R.id.ll_back);
    tvNextStep = (TextView) findViewById(R.id.tv_next_step);
    llBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Same check as onBackPressed: confirm only when the form differs from its defaults.
        if (needAlertDialog()) {
          BackDialogUtil.alertDialog(EasyAddBuildProgressActivity.this);
        } else {
          finish();
        }
      }
    });
    tvNextStep.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only uploads pending in mAigb are counted here. The voice upload is checked separately
        // inside publishProgress.
        if (isUploading()) {
          ToastView.showAutoDismiss(EasyAddBuildProgressActivity.this, "图片正在上传，请稍后");
        } else {
          publishProgress();
        }
      }
    });

    tv_visible.setOnClickListener(this);
    iv_visible.setOnClickListener(this);


    rowSite = (WJSingleRowSiteWhite) findViewById(R.id.row_site);
    wjStage = (WJSingleRowView) findViewById(R.id.wj_stage);
    wjSelectStatus = (WJSelectStatusBtn) findViewById(R.id.wj_select_status);
    llStatus = findViewById(R.id.ll_status);
    // A node already completed (status 2) hides the selector and fixes node_status at 2. Otherwise
    // the starting value comes from the selector widget.
    if (status == 2) {
      llStatus.setVisibility(View.GONE);
      node_status = status;
    } else {
      llStatus.setVisibility(View.VISIBLE);
      node_status = wjSelectStatus.getNodeStatus();
    }
    wjStage.setRightText(nodeInfoName);
    // Changing the status rewrites the description from the current template, so the placeholder
    // shows the new status label.
    wjSelectStatus.setOnCheckStatusListener("进行中", "已完成", new WJSelectStatusBtn.OnCheckStatusListener() {
      @Override
      public void onCheckLeftItem() {
        node_status = 1;
        replaceSummary();
      }

      @Override
      public void onCheckRightItem() {
        node_status = 2;
        replaceSummary();
      }
    });

    // Loads the site asynchronously. projectBase stays null until it answers, and publishProgress
    // then sends an empty csr_customer_id.
    new GetSiteStatus(this, "" + projectId, new GetSiteStatus.SiteStatusListener() {
      @Override
      public void siteStatus(ProjectBase projectBase) {
        EasyAddBuildProgressActivity.this.projectBase = projectBase;
        rowSite.setText("" + EasyAddBuildProgressActivity.this.projectBase.getName());
      }
    });


    svHasVoiceInputPanel = (NestedScrollView) findViewById(R.id.sv_has_voice_input_panel);
    wjvivVoiceBottomPanel = (WJVoiceInputView) findViewById(R.id.wjviv_voice_bottom_panel);

    svHasVoiceInputPanel.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // Acts only while the description field has focus.
            if (!et_edit_des.hasFocus()) {
              return;
            }
            Rect r = new Rect();
            svHasVoiceInputPanel.getWindowVisibleDisplayFrame(r);
            int screenHeight = svHasVoiceInputPanel.getRootView().getHeight();
            // Treats a gap above 220 px as an open keyboard. For example, a root height of 2000
            // and a visible bottom of 1200 give 800, so the voice panel shows; with the keyboard
            // closed, the gap is near 0 and the panel hides.
            int heightDifference = screenHeight - r.bottom;
            if (heightDifference > 220) {
              wjvivVoiceBottomPanel.setVisibility(View.VISIBLE);
            } else {
              wjvivVoiceBottomPanel.setVisibility(View.GONE);
            }
          }
        });
    wjvivVoiceBottomPanel.setCallBack(new IVoiceCallBack() {
      @Override
      public void voiceInputStart() {
        // Snapshots the current text so each partial result replaces the previous partial instead
        // of piling up.
        inputString = et_edit_des.getText().toString();
      }

      @Override
      public void sentPartialText(String content) {
        // For example, with a snapshot of "abc", partial results "he" and then "hello" show
        // "abche" and then "abchello".
        et_edit_des.setText(inputString + content);
        et_edit_des.setSelection(et_edit_des.getText().toString().length());
      }

      @Override
      public void sentFinishText(String content) {
        et_edit_des.setText(inputString + content);
        et_edit_des.setSelection(et_edit_des.getText().toString().length());
        // Moves the snapshot forward so that the next finished phrase appends after this one.
        inputString = et_edit_des.getText().toString();
      }

      @Override
      public void voiceInputEnd() {

      }

      @Override
      public void convertFile(String path, int time) {
        // Receives the recorded file and its duration and makes the play button visible.
        play_voice_button.setLocalPath(path, time + "");
        play_voice_button.setVisibility(View.VISIBLE);
      }
    });
    et_edit_des.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          wjvivVoiceBottomPanel.setVisibility(View.VISIBLE);
        } else {
          wjvivVoiceBottomPanel.setVisibility(View.GONE);
        }
      }
    });

    mAigb.setCatalog(projectId);
    // Lifting a finger on the scroll area hides the keyboard. Returning false lets the scroll view
    // still handle the touch.
    svHasVoiceInputPanel.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_UP:
            InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_edit_des.getWindowToken(), 0);
            break;
        }
        return false;
      }
    });

    // Gives focus to the scroll view so the description field does not start focused, which would
    // show the keyboard and the voice panel on open.
    svHasVoiceInputPanel.setFocusable(true);
    svHasVoiceInputPanel.setFocusableInTouchMode(true);
    svHasVoiceInputPanel.requestFocus();

    // Source and watermark paths are paired by index, so the grid is filled only when both lists
    // have the same length.
    if (photoPath != null && waterphotoPath != null && photoPath.size() == waterphotoPath.size()) {
      mAigb.setPhotoList(photoPath, waterphotoPath);
    }

    // Restores the visibility flag from preferences; onClick toggles it, and the change is not
    // written back to preferences there.
    isVisible = AppInfoSPUtil.getOwnerVisible(this);
    if (isVisible) {
      tv_visible.setText("可见");
      iv_visible.setImageResource(R.mipmap.eye_open_easy);
    } else {
      tv_visible.setText("不可见");
      iv_visible.setImageResource(R.mipmap.eye_hide_easy);
    }

    // Runs last because restoring a draft writes into the views set up above.
    checkInputValue();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Only the photo lists and projectNodeInfo are replaced. node_id, type, status, attachmentSize
    // and params keep the values initParams gave them.
    super.onNewIntent(intent);
    //获取从外面传进来的值
    Bundle bundle = intent.getExtras();
    if (null != bundle) {
      photoPath = JsonConverter.
          parseListFromJsonString(bundle.getString("photo_path"), String.class);
      waterphotoPath = JsonConverter.
          parseListFromJsonString(bundle.getString("photo_water_path"),
              String.class);

      if (photoPath != null && waterphotoPath != null
          && photoPath.size() == waterphotoPath.size()) {
        mAigb.setPhotoList(photoPath, waterphotoPath);
      }
      String NODE = intent.getStringExtra("NODE");
      if (!TextUtils.isEmpty(NODE)) {
        projectNodeInfo = JsonConverter.parseObjectFromJsonString(NODE, ProjectNodeInfo.class);
      }
    }
  }

  /**
   * 话术选择
   */
  private void setSpeechChoiceData() {
    // Builds one chip per template, labelled with a two-digit number: index 0 gives 话术01, index 8
    // gives 话术09 and index 9 gives 话术10.
    if (summary != null) {
      List<Summary.SummaryListBean> summary_list = summary.getSummary_list();
      List<Item> datas = new ArrayList<>();
      for (int i = 0; i < summary_list.size(); i++) {
        Item item = new Item();
        String tempName = String.valueOf(i + 1);
        if (i + 1 < 10) {
          tempName = "0" + (i + 1);
        }
        item.setName("话术" + tempName);
        datas.add(item);
      }
      horizontalAdapter.setNewData(datas);
      horizontalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          positionIndex = position;
          int firstVisibleposition = layoutManager.findFirstVisibleItemPosition();
          int lastVisibelPosition = layoutManager.findLastVisibleItemPosition();
          // Reads the left edge of the tapped child and of the child at the mirrored offset from
          // the last visible item, then scrolls by half their difference.
          int left = rvAcceptanceStepSpeechCraft.getChildAt(position - firstVisibleposition).getLeft();
          int right = rvAcceptanceStepSpeechCraft.getChildAt(lastVisibelPosition - position).getLeft();
          rvAcceptanceStepSpeechCraft.smoothScrollBy((left - right) / 2, 0);
          horizontalAdapter.setPosition(position);
          replaceSummary();
        }
      });


      // Applies a restored selection once, and only if it is within range. Otherwise it stays
      // pending and positionIndex keeps its value.
      if (isFirstPosition) {
        if (savePositionIndex < horizontalAdapter.getData().size()) {
          horizontalAdapter.setPosition(savePositionIndex);
          positionIndex = savePositionIndex;
          isFirstPosition = false;
        }
      }

    }
  }

  private void replaceSummary() {
    // Requires positionIndex to be within the template list. An empty template leaves the current
    // text untouched.
    if (summary != null && summary.getSummary_list().size() > 0) {
      String summaryText = summary.getSummary_list().get(positionIndex).getSummary();
      if (!TextUtils.isEmpty(summaryText)) {
        if (node_status == 1){
          summaryText = summaryText.replace("{节点状态名称}", "进行中");
        }else if (node_status == 2){
          summaryText = summaryText.replace("{节点状态名称}", "已完成");
        }else {
          // Status 0 removes the placeholder entirely.
          summaryText = summaryText.replace("{节点状态名称}", "");
        }
        et_edit_des.setText(summaryText);
        et_edit_des.setSelection(et_edit_des.getText().length());
      }
    }
  }


  private void getSummaryData() {
    // The dialog closes on onCompleted or onError, whichever the Observer receives.
    ProgressDialogUtil.showLoadingDialog(EasyAddBuildProgressActivity.this, R.string.loading);
    RequestParams params = new RequestParams();
    params.put("node_id", "" + node_id);
    params.put("project_id", "" + projectId);
    GeneralServiceBiz.getInstance(EasyAddBuildProgressActivity.this)
        .getInspectSummary(params, new Observer<BaseResponse<Summary>>() {
          @Override
          public void onCompleted() {
            ProgressDialogUtil.dismissLoadingDialog();
          }

          @Override
          public void onError(Throwable e) {
            ProgressDialogUtil.dismissLoadingDialog();
          }

          @Override
          public void onNext(BaseResponse<Summary> summaryBaseResponse) {
            if (Constants.RESPONSE_OK.equals(summaryBaseResponse.getCode())) {
              if (null != summaryBaseResponse.getData()) {
                summary = summaryBaseResponse.getData();
                // Skips the overwrite only once, so the restored draft text survives this load
                // while later status changes still apply templates.
                if (isInputCache) {
                  isInputCache = false;
                } else {
                  replaceSummary();
                }
                setSpeechChoiceData();
                // Hands the node's existing server attachments and their watermarked versions to
                // the grid.
                mAigb.setAcceptanceUrl(summaryBaseResponse.getData().getAll_attachment().getAttachment(),
                    summaryBaseResponse.getData().getAll_attachment().getAttachment_watermark());
                inputString = summaryBaseResponse.getData().getSummary();
                et_edit_des.setSelection(et_edit_des.getText().toString().length());
              }

            } else if (Constants.RESPONSE_RELOGIN.equals(summaryBaseResponse.getCode())) {
              ToastView.showAutoDismiss(getApplicationContext(), summaryBaseResponse.getDescription());
              // A relogin code shows the message and forces the user back to login. Any other
              // non-OK code only shows the message.
              LoginActivity.startActivityForceExit(EasyAddBuildProgressActivity.this);
            } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(summaryBaseResponse.getCode())) {
              ToastView.showAutoDismiss(getApplicationContext(), summaryBaseResponse.getDescription());
            } else {
              ToastView.showAutoDismiss(getApplicationContext(), summaryBaseResponse.getDescription());
            }
          }
        });
  }

  /**
   * 发布施工进度
   */
  private void publishProgress() {
    // Checks run in this order: node, date, text, photos and pending voice. The first failure
    // shows a toast and aborts.
    if (node_id == -1) {
      ToastView.showAutoDismiss(this, "当前阶段不能为空");
      return;
    }

    if (TextUtils.isEmpty(wjDate.getRightText().getText().toString())) {
      ToastView.showAutoDismiss(this, "日期不能为空");
      return;
    }

    if (TextUtils.isEmpty(et_edit_des.getText().toString())) {
      ToastView.showAutoDismiss(this, "请填写内容");
      return;
    }

    if (isDemoSwitch) {
      // A single required sample is enough to demand photos, but the check looks at the whole
      // submit list rather than at each sample.
      for (AttachListBean attachListBean : projectNodeInfo.getAttach_list()) {
        if (attachListBean.getDemo_img() != null) {
          if (attachListBean.getDemo_img().getRequired() == 1) {
            // 必填
            if (add_image_with_demo.getSumitList().size() == 0) {
              ToastView
                  .showAutoDismiss(EasyAddBuildProgressActivity.this,
                      getResources().getString(R.string.confirm_upload_demo_photo));
              return;
            }
          }
        }
      }
    }else {
      if (projectNodeInfo.getPhoto_type() == 2) {
        if (mAigb.getPicsSize() == 0) {// 必填
          ToastView.showAutoDismiss(this,
              getResources().getString(R.string.least_load_one_photo));
          return;
        }
      }
    }

    final String voiceJson = play_voice_button.getVoiceJson();
    // getVoiceJson returns "-1" while a clip is still uploading.
    if (voiceJson.equals("-1")) {
      ToastView.showAutoDismiss(this, "请等待语音上传完成");
      return;
    }

    // Prevents double submission. Every failure path re-enables the button, and success finishes
    // the screen instead.
    tvNextStep.setEnabled(false);
    ProgressDialogUtil.showLoadingDialog(EasyAddBuildProgressActivity.this, R.string.loading);

    if (isDemoSwitch) {
      params.put("attachment", JsonConverter.toJsonString(add_image_with_demo.getSumitList()));
    }else {
      params.put("attachment", JsonConverter.toJsonString(mAigb.getSumitList()));
    }
    params.put("content", et_edit_des.getText().toString());
    params.put("node_id", node_id + "");
    params.put("type", type + "");
    //0=默认页面进来的状态，1=进行中，2=已完成
    params.put("node_status", node_status + "");
    params.put("is_show_owner", isVisible ? "1" : "0");
    params.put("create_time", wjDate.getRightText().getText().toString());
    params.put("csr_customer_id", projectBase != null ? projectBase.getCsr_customer_id() + "" : "");
    if (!TextUtils.isEmpty(voiceJson)) {
      params.put("audio_attach", voiceJson);
    } else {
      // Needed because params is reused: an earlier attempt may have left audio_attach in it.
      params.remove("audio_attach");
    }

    // Copies every request field into eventData.
    for (String key : params.keySet()) {
      eventData.put(key, params.get(key));
    }
    GeneralServiceBiz.getInstance(EasyAddBuildProgressActivity.this)
        .projectDiarySave(params, new Observer<BaseResponse<ShareBean>>() {
          @Override
          public void onCompleted() {
            ProgressDialogUtil.dismissLoadingDialog();
          }

          @Override
          public void onError(Throwable e) {
            tvNextStep.setEnabled(true);
            ProgressDialogUtil.dismissLoadingDialog();
            ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
          }

          @Override
          public void onNext(BaseResponse<ShareBean> myFollowDataBeanBaseResponse) {
            if (Constants.RESPONSE_OK.equals(myFollowDataBeanBaseResponse.getCode())) {
              //通日程知项目详情更新列表
              EventBus.getDefault().post(new OnUpdateListEvent(
                  2,
                  node_id, Integer.parseInt(params.get("node_status") + "")));

              // Clears the draft and sets isSubSuccse before finish(), because the onPause that
              // follows would otherwise save the submitted form again.
              AppInfoSPUtil.clearProgressInput(EasyAddBuildProgressActivity.this, inputSpKey);
              isSubSuccse = true;
              mAigb.cleanLocalPic();
              add_image_with_demo.cleanLocalPic();
              // finish() does not stop this method, so the cover image lookup and the
              // FinishActivity launch below still run.
              finish();
              //跳转到FinishActivity
              String cover_img = null;
              List<UploadPhotoBean> srcPic =
                  JsonConverter
                      .parseListFromJsonString(mAigb.getSrcPicsObj(), UploadPhotoBean.class);
              // Cover is the first source photo of mAigb, or an empty string when there are none.
              cover_img = srcPic != null && srcPic.size() > 0 ? srcPic.get(0).getFile_path() : "";
              // The share screen opens only for entries visible to the owner.
              if (isVisible) {
                FinishActivity.startActivity(EasyAddBuildProgressActivity.this,
                    nodeInfoName, et_edit_des.getText().toString(),
                    myFollowDataBeanBaseResponse.getData().getXcx_url(),
                    cover_img);
              }

            } else if (Constants.RESPONSE_RELOGIN.equals(myFollowDataBeanBaseResponse.getCode())) {
              ToastView.showAutoDismiss(getApplicationContext(),
                  myFollowDataBeanBaseResponse.getDescription());
              LoginActivity.startActivityForceExit(EasyAddBuildProgressActivity.this);
            } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(myFollowDataBeanBaseResponse.getCode())) {
              ToastView.showAutoDismiss(getApplicationContext(),
                  myFollowDataBeanBaseResponse.getDescription());
              tvNextStep.setEnabled(true);
            } else {
              ToastView.showAutoDismiss(getApplicationContext(),
                  myFollowDataBeanBaseResponse.getDescription());
              tvNextStep.setEnabled(true);
            }
          }
        });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only mAigb receives picker results here; the demo picker gets its photos through
    // onSetPhotoEvent.
    mAigb.setActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Balances the registration in onCreate so EventBus does not keep this destroyed screen.
    EventBus.getDefault().unregister(this);
    if (wjvivVoiceBottomPanel != null) {
      wjvivVoiceBottomPanel.onDestroy();
    }
  }


  @Subscribe
  public void onSetPhotoEvent(OnSetWaterPhotoEvent o) {
    // Sends a watermarked photo to whichever picker isDemoSwitch made visible.
    if (isDemoSwitch){
      add_image_with_demo.setPhoto(o.getSrcPath(), o.getWaterMarkPath());
    }else {
      mAigb.setPhoto(o.getSrcPath(), o.getWaterMarkPath());
    }
  }

  @Subscribe
  public void onShowDialogFragment(OnAlertDialogFragmentEvent o) {
    // Opens the demo picker's selection dialog in response to the event.
    add_image_with_demo.showSelectDialog();
  }

  public boolean isUploading() {
    if (mAigb.getUpLoadings() > 0) {

      return true;
    } else {
      return false;
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Both the label and the icon toggle the same flag and keep their text and image in sync.
    if (id == R.id.tv_visible || id == R.id.iv_visible) {
      isVisible = !isVisible;
      if (isVisible) {
        tv_visible.setText("可见");
        iv_visible.setImageResource(R.mipmap.eye_open_easy);
      } else {
        tv_visible.setText("不可见");
        iv_visible.setImageResource(R.mipmap.eye_hide_easy);
      }
    }

  }

  @Override
  public void onBackPressed() {
    if (needAlertDialog()) {
      BackDialogUtil.alertDialog(this);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Returns true when any field differs from its default. Defaults are: selector status, today's
   * date, text equal to the template at savePositionIndex with its placeholder filled, unchanged
   * photos, visible to owner, and no voice clips. An untouched screen returns false.
   */
  private boolean needAlertDialog() {
    String summaryText = "";
    if (summary != null && savePositionIndex < summary.getSummary_list().size()) {
      summaryText = summary.getSummary_list().get(savePositionIndex).getSummary();
      if (!TextUtils.isEmpty(summaryText)) {
        if (node_status == 1){
          summaryText = summaryText.replace("{节点状态名称}", "进行中");
        }else if (node_status == 2){
          summaryText = summaryText.replace("{节点状态名称}", "已完成");
        }else {
          summaryText = summaryText.replace("{节点状态名称}", "");
        }
      }
    }

    // Turning visibility off, choosing a different template or changing the status all count as
    // edits.
    return !(node_status == wjSelectStatus.getNodeStatus()
        && wjDate.getRightText().getText().toString().equals(DateUtils.getNowTime("yyyy-MM-dd"))
        && et_edit_des.getText().toString().equals(summaryText)
        && !isPhotoChanged()
        && isVisible
        && play_voice_button.getAllVoiceList().size() <= 0);
  }

  private boolean isPhotoChanged() {
    // Demo mode counts any submitted photo as a change. Otherwise the count is compared: for
    // example, a launch with 2 photos followed by adding one gives 3 against 2, which is changed.
    return isDemoSwitch ? add_image_with_demo.getSumitList().size() > 0 : mAigb.getPicsSize() != attachmentSize;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Keeps a draft whenever the form was edited and deletes any old draft otherwise. This runs on
    // every pause, not only when leaving.
    if (needAlertDialog()) {
      saveInputData();
    } else {
      AppInfoSPUtil.clearProgressInput(this, inputSpKey);
    }

  }


  /**
   * 检查是否保存过输入内容
   */
  private void checkInputValue() {
    final PutDataAddProgress progressInput = AppInfoSPUtil
        .getProgressInput(EasyAddBuildProgressActivity.this, inputSpKey);
    // The prompt cannot be dismissed. Both buttons then load templates, and restoring first sets
    // isInputCache before the response arrives.
    if (progressInput != null) {
      new AlertDialogUtil.AlertDialogBuilder()
          .setContent("是否导入上次编辑内容？")
          .setLeftBtnStr("放弃")
          .setRightBtnStr("导入")
          .setCancelable(false).showAlertDialog(EasyAddBuildProgressActivity.this,
          new AlertDialogUtil.OnClickListener() {
            @Override
            public void onLeftButtonClickListener() {
              AppInfoSPUtil
                  .clearProgressInput(EasyAddBuildProgressActivity.this, inputSpKey);
              getSummaryData();
            }

            @Override
            public void onRightButtonClickListener() {
              putInputValue(progressInput);
              getSummaryData();
            }
          });
    } else {
      getSummaryData();
    }
  }

  /**
   * 保存界面临时输入内容
   */
  private void saveInputData() {
    // onPause also runs after a successful post; this guard stops the submitted form from becoming
    // a draft again.
    if (isSubSuccse) {
      //已提交成功，不再保存
      return;
    }
    PutDataAddProgress progressInput = new PutDataAddProgress();

    if (isDemoSwitch){
      // Stores every selected image, not only the ones already submitted, so a restore can show
      // the full selection.
      progressInput.setAttachment(JsonConverter.toJsonString(add_image_with_demo.getAllSelectList()));
    }else{
      progressInput.setAttachment(JsonConverter.toJsonString(mAigb.getAllSelectList()));
    }
    progressInput.setContent(et_edit_des.getText().toString());
    progressInput.setNode_status(node_status);
    progressInput.setIs_show_owner(isVisible ? YES_VISIBLE : NO_VISIBLE);
    progressInput.setCreate_time(wjDate.getRightText().getText().toString());
    progressInput
        .setAudio_attach(JsonConverter.toJsonString(play_voice_button.getAllVoiceList()));
    // Saved so that putInputValue can reselect the same template chip once templates load.
    progressInput.setPositionIndex(positionIndex);

    AppInfoSPUtil.saveProgressInput(EasyAddBuildProgressActivity.this, inputSpKey, progressInput);
  }

  /**
   * 界面赋值
   */
  private void putInputValue(PutDataAddProgress progressInput) {
    if (progressInput == null) {
      return;
    }
    // The chip is reselected later in setSpeechChoiceData, because the template list does not
    // exist yet at this point.
    savePositionIndex = progressInput.getPositionIndex();
    isFirstPosition = true;
    // A saved status of 0 leaves the selector as it is.
    if (progressInput.getNode_status() == 1) {
      wjSelectStatus.setCheckLeft(true);
    } else if (progressInput.getNode_status() == 2) {
      wjSelectStatus.setCheckRight(true);
    }
    if (!TextUtils.isEmpty(progressInput.getCreate_time())) {
      wjDate.setRightText(progressInput.getCreate_time());
    }
    if (!TextUtils.isEmpty(progressInput.getContent())) {
      // Marks the text as restored so that getSummaryData does not replace it with a template.
      isInputCache = true;
      et_edit_des.setText(progressInput.getContent());
    }
    if (!TextUtils.isEmpty(progressInput.getAttachment())) {
      if (isDemoSwitch){
        add_image_with_demo.setSubmitDynamicData(
            JsonConverter.parseListFromJsonString(progressInput.getAttachment(), SubmitAttachBean.class));
      }else{
        mAigb.setSubmitAttachdatas(
            JsonConverter.parseListFromJsonString(progressInput.getAttachment(), SubmitAttachBean.class));
      }
    }
    if (!TextUtils.isEmpty(progressInput.getAudio_attach())) {
      List<UploadPhotoBean> lstUpload = JsonConverter
          .parseListFromJsonString(progressInput.getAudio_attach(), UploadPhotoBean.class);
      // Shows the play button only when at least one saved clip was parsed.
      if (lstUpload != null && lstUpload.size()>0) {
        play_voice_button.setVisibility(View.VISIBLE);
        play_voice_button.setAllVoiceList(lstUpload);
      }
    }

    // Any stored value other than 1 restores as hidden.
    isVisible = progressInput.getIs_show_owner() == 1;
    if (isVisible) {
      tv_visible.setText("可见");
      iv_visible.setImageResource(R.mipmap.eye_open_easy);
    } else {
      tv_visible.setText("不可见");
      iv_visible.setImageResource(R.mipmap.eye_hide_easy);
    }
  }

  @Override
  public String getPageId() {
    // Fixed identifier that this screen reports for itself.
    return "page_easy_ui_add_project_node";
  }
}
