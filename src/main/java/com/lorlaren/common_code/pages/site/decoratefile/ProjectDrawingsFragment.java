/*
 * Shows one project's drawings page: a picture set of object type 20, labelled 效果图, in
 * ProjectInfoPicView, and a paged list of object type 21 files in a RecyclerView with a
 * tap-to-load-more footer. After a 500 ms delay, and on each swipe, three requests run: the
 * picture set, the file list, and the page's permission buttons. The button result decides whether
 * the content or the full-page empty view shows, and whether photos may be uploaded. The file list
 * keeps its paging state in the shared params field and puts the page back when a load-more fails.
 * Activity results and photo-delete events, received while registered with EventBus from onCreate
 * to onDestroy, are passed on to the picture view.
 */
package com.lorlaren.common_code.pages.site.decoratefile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.DecorationFileBean;
import com.lorlaren.common_code.bean.PageButtonBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.callback.DeletePhotoEvent;
import com.lorlaren.common_code.filereader.FileDisplayActivity;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseFragment;
import com.lorlaren.common_code.pages.adapter.ConstructionFileListAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.service.PagePermButton;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

public class ProjectDrawingsFragment extends AppBaseFragment {
  private ProjectInfoPicView projectInfoPic;
  private SwipyRefreshLayout mSwipeRefreshLayout;
  private ConstructionFileListAdapter fileListAdapter;
  private EmptyView pageEmptyView;
  /**
   * Read from the fragment arguments; if they are absent they stay null and the requests send the
   * text "null", because each is joined with "".
   */
  private String siteId, csr_customer_id;
  private TextView tvItemName;
  /**
   * Paging state for the file list only: "page" is rewritten by getAttachmentFilesData, and
   * "object_type" is added on every call.
   */
  private RequestParams params;
  private View viewDivider;
  private TextView emptyInfoViewText;
  /**
   * Inflated once and reused; it is attached only while fewer rows are shown than the server
   * total.
   */
  private View footerView;
  private LinearLayout llFileContainer;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_drawings;
  }

  @Override
  protected void initView(View view) {
    // Must run before any request, because params is created here and every file-list call reads
    // its "page" entry.
    initparams();
    initFooterView();//初始化加载更多
    llFileContainer = view.findViewById(R.id.ll_file_container);
    pageEmptyView = (EmptyView) view.findViewById(R.id.page_empty_view);
    projectInfoPic = (ProjectInfoPicView) view.findViewById(R.id.project_info_pic);
    tvItemName = (TextView) view.findViewById(R.id.tv_item_name);
    viewDivider = view.findViewById(R.id.view_divider);
    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    fileListAdapter = new ConstructionFileListAdapter();
    recyclerView.setAdapter(fileListAdapter);
    // Shown by the adapter when it has no rows; its second title is changed after a successful
    // load that returns no files.
    RelativeLayout layoutEmptyView = (RelativeLayout) RelativeLayout.inflate(mContext, R.layout.layout_empty_view_project_info, null);
    emptyInfoViewText = layoutEmptyView.findViewById(R.id.tv_second_title);
    fileListAdapter.setEmptyView(layoutEmptyView);
    ViewGroup.LayoutParams layoutParams = pageEmptyView.getLayoutParams();
    // The full-page empty view fills the screen height less 125 dp converted to pixels.
    layoutParams.height = AppUtils.getScreenHeight(mContext) - DensityUtil.dp2px(mContext, 125);
    pageEmptyView.setLayoutParams(layoutParams);
    pageEmptyView.setEmptyViewImageResource(R.mipmap.icon_empty_view_detail);
    pageEmptyView.setEmptyViewSubTitle("暂无相关内容");

    // Replaces the layout manager set above; this list never scrolls vertically, so further rows
    // come only from the footer tap or a bottom swipe.
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    });

    fileListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null path becomes the text "null" through the concatenation, and a null resource type
        // falls through to the default case the same way.
        String filePath = fileListAdapter.getData().get(position).getFile_path() + "";
        switch (fileListAdapter.getData().get(position).getResource_type() + "") {
          case "image"://点开图片预览
            List<PhotoQualityBean> imageInfo = new ArrayList<>();
            PhotoQualityBean imageInfoItem = new PhotoQualityBean();
            imageInfoItem.setPath_big(filePath);
            imageInfoItem.setPath_small(filePath);
            imageInfoItem.setPath(filePath);
            imageInfo.add(imageInfoItem);
            // Opens a one-item gallery at index 0, using the same path for the big, small and
            // plain image.
            PhotoPageActivity.startActivity(mContext, imageInfo, 0, false);
            break;
          case "dwg":
            ToastView.showAutoDismiss(mContext, "暂不支持预览该格式的文件");
            break;
          case "pdf"://点开PDf预览
          case "txt"://点开txt预览
          case "doc"://点开word预览
          case "xls"://点开excel预览
          case "ppt"://点开ppt预览
            // Each document type listed above goes to the same viewer with the row's file name.
            FileDisplayActivity.openActivity(mContext, filePath, fileListAdapter.getData().get(position).getFile_name());
            break;
          default:
            ToastView.showAutoDismiss(mContext, "暂不支持预览该格式的文件");
            break;
        }
      }
    });


    mSwipeRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipy_container);
    mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
    mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe direction is passed through: TOP reloads page 1, BOTTOM asks for the next
        // page.
        getAttachmentSketch();
        getAttachmentFilesData(direction);
        getButtonList();
      }
    });
    // The first load runs 500 ms after the view is set up, as a top refresh.
    mSwipeRefreshLayout.postDelayed(new Runnable() {
      @Override
      public void run() {
        getAttachmentSketch();
        getAttachmentFilesData(SwipyRefreshLayoutDirection.TOP);
        getButtonList();
      }
    }, 500L);
  }
  private void initparams(){
    Bundle mArgument = getArguments();
    if (mArgument != null) {
      siteId = mArgument.getString("site_id");
      csr_customer_id = mArgument.getString("csr_customer_id");
    }
    params = new RequestParams();
    // Paging starts at page "1" with 10 rows per page.
    params.put("page", "1");
    params.put("page_size", "10");
    params.put("project_id", siteId+"");
    params.put("csr_customer_id", csr_customer_id+"");
  }

  private void initFooterView() {
    footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_footer_load_more_file, null);
    footerView.findViewById(R.id.ll_load_more).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the footer loads the next page, like a bottom swipe.
        getAttachmentFilesData(SwipyRefreshLayoutDirection.BOTTOM);
      }
    });
  }

  /**
   * 获取按钮权限
   */
  private void getButtonList() {
    // Each result first hides the content and turns uploads off, then turns them back on for each
    // identifier it finds; an empty list leaves the empty view showing, and repeated identifiers
    // change nothing.
    PagePermButton pagePermButton = new PagePermButton(mContext, "app_construction_paper", csr_customer_id, new PagePermButton.PageButtonListener() {
      @Override
      public void bottonList(List<PageButtonBean.ButtonListBean> butlist) {
        setCanUpImg(false);

        pageEmptyView.setVisibility(View.VISIBLE);
        llFileContainer.setVisibility(View.GONE);
        projectInfoPic.setVisibility(View.GONE);

        for (PageButtonBean.ButtonListBean bean : butlist) {
          switch (bean.getIdentifier()) {
            case "project_info_edit":
              setCanUpImg(true);
              break;
            case "app_construction_map":
              pageEmptyView.setVisibility(View.GONE);
              llFileContainer.setVisibility(View.VISIBLE);
              projectInfoPic.setVisibility(View.VISIBLE);
              break;
          }
        }
      }

      @Override
      public void buttonFailed(String msg) {
        setCanUpImg(false);
        pageEmptyView.setVisibility(View.VISIBLE);
        // The failure message becomes the empty view's title.
        pageEmptyView.setEmptyViewTitle(msg);
        llFileContainer.setVisibility(View.GONE);
        projectInfoPic.setVisibility(View.GONE);
      }
    });
  }

  /**
   * 获取效果图
   */
  private void getAttachmentSketch() {
    // A local params that hides the field, so this request never touches the file list's paging.
    RequestParams params = new RequestParams();
    params.put("project_id", siteId + "");
    params.put("csr_customer_id", csr_customer_id + "");
    params.put("object_type", "20");//效果图
    GeneralServiceBiz.getInstance(mContext).getAttachmentSketch(params, new Observer<BaseResponse<List<PhotoQualityBean>>>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable throwable) {
      }

      @Override
      public void onNext(BaseResponse<List<PhotoQualityBean>> response) {
        if (Constants.RESPONSE_OK.equals(response.getCode())) {
          DecorationFileBean.PhotoBean picInfo = new DecorationFileBean.PhotoBean();
          picInfo.setName("效果图");
          picInfo.setType(20);
          picInfo.setList(response.getData());
          projectInfoPic.setData(picInfo, siteId, csr_customer_id);
          // At most 9 pictures are allowed in this set.
          projectInfoPic.setMaxImageNum(9);//最大限制9张
          projectInfoPic.setFragment(ProjectDrawingsFragment.this);
        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {//未登陆
          LoginActivity.startActivityForceExit(mContext);
        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
          pageEmptyView.setEmptyViewSubTitle(response.getDescription());
          pageEmptyView.setEmptyViewImageResource(R.mipmap.icon_request_failed);
        } else {
          pageEmptyView.setEmptyViewSubTitle(response.getDescription());
          pageEmptyView.setEmptyViewImageResource(R.mipmap.icon_request_failed);
        }
      }
    });
  }

  private void getAttachmentFilesData(final SwipyRefreshLayoutDirection direction) {
    // Saved so a failed load-more can put the page number back.
    final String previousPage = params.get("page");
    if (direction == SwipyRefreshLayoutDirection.TOP) {//刷新,否则加载更多
      if (!mSwipeRefreshLayout.isRefreshing()) {
        mSwipeRefreshLayout.setRefreshing(true);
      }
      params.put("page", "1");
    } else {
      // Load-more steps the page up, e.g. "1" becomes "2".
      Integer pageNum = Integer.parseInt(params.get("page"));
      params.put("page", String.valueOf(pageNum + 1));
    }
    params.put("object_type", "21");//施工图纸
    for (String key : params.keySet()) {
      // Copies every request parameter into the inherited eventData map.
      eventData.put(key, params.get(key));//获取上报数据
    }
    GeneralServiceBiz.getInstance(mContext).getConstructionPhotoList(params, new Observer<BaseResponse<BaseListResponseData<AttachmentFileBean>>>() {
      @Override
      public void onCompleted() {
        // Stops the spinner on success; onError stops it too.
        mSwipeRefreshLayout.setRefreshing(false);
      }

      @Override
      public void onError(Throwable throwable) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (direction != SwipyRefreshLayoutDirection.TOP) {
          // A failed load-more restores the page so the next attempt asks for the same page again.
          params.put("page", previousPage);
        }
      }

      @Override
      public void onNext(BaseResponse<BaseListResponseData<AttachmentFileBean>> response) {
        // Only "1000" changes the list. On other codes a load-more puts the page number back to its
        // previous value.
        if (Constants.RESPONSE_OK.equals(response.getCode())) {
          //添加内容
          if (direction == SwipyRefreshLayoutDirection.TOP) {
            // A top refresh replaces every row with page 1.
            fileListAdapter.setNewData(response.getData().getList());
          } else {
            int previousSize = fileListAdapter.getData().size();
            fileListAdapter.addData(response.getData().getList());
            // Refreshes the last row that was shown before the new rows were added.
            fileListAdapter.notifyItemChanged(previousSize - 1);//刷新前面一个item
            fileListAdapter.loadMoreComplete();
          }
          //设置加载全部按钮
          if (fileListAdapter.getData().size() == response.getData().getTotal()) {
            mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            fileListAdapter.removeAllFooterView();
          } else {
            fileListAdapter.setFooterView(footerView);
          }
          if (fileListAdapter.getData().size() == 0) {
            // Only changes the text of the adapter's empty view; the full-page empty view is
            // managed by getButtonList.
            emptyInfoViewText.setText("暂无施工图纸");
          }

        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {//未登陆
          // Sends the user to the login screen when the server asks for a new login.
          LoginActivity.startActivityForceExit(mContext);
        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
        }
        // Runs for every non-OK code, login included, so the page number goes back as it does in
        // onError.
        if (!Constants.RESPONSE_OK.equals(response.getCode()) && direction != SwipyRefreshLayoutDirection.TOP) {
          params.put("page", previousPage);
        }
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passed on so the picture view can handle results from screens it starts.
    projectInfoPic.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy; onPhotoDelete receives events only between the two.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  public void setCanUpImg(boolean canUpImg) {
    // Assumes initView has run, since projectInfoPic is null before that.
    projectInfoPic.setCanUpImg(canUpImg);
  }

  @Subscribe
  public void onPhotoDelete(DeletePhotoEvent event) {
    // Delete events go straight to the picture view.
    projectInfoPic.onPhotoDelete(event);
  }

  @Override
  public String getPageId() {
    // A fixed page identifier returned to the base fragment.
    return "page_archives_drawings";
  }
}
