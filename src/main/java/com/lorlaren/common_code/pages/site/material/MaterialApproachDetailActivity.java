/*
 * Shows the detail page for one material delivery: a list header with the site, creator and time,
 * material names and photos, above a paged list of the users who have read it. Every pull, top or
 * bottom, first reloads the detail via getMaterialDetailInfo, and only a successful reply starts
 * fetchReaderList with the same direction and fills the header. The shared requestParams holds the
 * reader-list page number between requests, so a top pull resets it and a bottom pull advances it.
 * On opening, the first load is posted to the refresh layout and a read event is sent for this id.
 */
package com.lorlaren.common_code.pages.site.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseListResponseData;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.MaterialBean;
import com.lorlaren.common_code.bean.MaterialDetailInfo;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.bean.Reader;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.PersonnelCardActivity;
import com.lorlaren.common_code.pages.adapter.ChangeDetailAdapter;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.pages.site.SiteDetailActivity;
import com.lorlaren.common_code.service.SendReadEvent;
import com.lorlaren.common_code.utils.Constants;
import com.lorlaren.common_code.utils.DateTimeUtils;
import com.lorlaren.common_code.widget.WJSingleRowView;
import com.lorlaren.common_code.widget.gridimage.GridImageView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * 材料进场详情
 */

public class MaterialApproachDetailActivity extends AppBaseActivity {

    /**
     * Read from the launching intent; stays null if the extra is absent, and is then sent as-is in
     * both requests.
     */
    private String material_id;
    /**
     * Persists across reader-list requests so the page number can be advanced or reset; the detail
     * request builds its own params instead.
     */
    private RequestParams requestParams;//临时存储请求参数
    private SwipyRefreshLayout mSwipeRefreshLayout;
    private View listViewHeader;
    private ChangeDetailAdapter changeDetailAdapter;
    private EmptyView emptyView;

    private WJSingleRowView wjMaterialSite;//所属工地
    private TextView tvApproachTime;//进场时间
    private LinearLayout llMaterials;//材料名称及规格
    private GridImageView gridImage;
    /**
     * Set only after a successful detail response; the site row click reads it.
     */
    private MaterialDetailInfo materialInfo;

    /**
     * Puts the id under the key "material_id", which initParams reads back.
     */
    public static void startActivity(Context context, String material_id) {
        Intent intent = new Intent(context, MaterialApproachDetailActivity.class);
        intent.putExtra("material_id", material_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_approach_detail);
        // Must run before initViews, which uses material_id for the read event and for the first
        // request.
        initParams();
        initViews();
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            material_id = intent.getStringExtra("material_id");
        }
        // Starts at page 1 with 24 readers per page; fetchReaderList rewrites the page on every
        // call.
        requestParams = new RequestParams();
        requestParams.put("page", "1");
        requestParams.put("page_size", "24");
    }

    private void initHeadView() {
        HeadView mHeadView = findViewById(R.id.head_view);
        mHeadView.setTitle("材料详情");
        mHeadView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initHeadView();
        // The header is built before the adapter exists; it is attached only once detail data
        // arrives.
        initRecyclerHeader();
        mSwipeRefreshLayout = findViewById(R.id.swipy_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_theme, R.color.color_theme);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                mSwipeRefreshLayout.setRefreshing(true);
                // A bottom pull also reloads the detail first; the direction is passed through to
                // choose the reader page.
                getMaterialDetailInfo(direction);
            }
        });


        RecyclerView mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setHasFixedSize(true);
        changeDetailAdapter = new ChangeDetailAdapter();
        mRvList.setAdapter(changeDetailAdapter);
        emptyView = new EmptyView(this);
        changeDetailAdapter.setEmptyView(emptyView);
        changeDetailAdapter.disableLoadMoreIfNotFullPage(mRvList);
        changeDetailAdapter.setOnClickHeaderImgListener(
                new OnClickHeaderImgListener() {
                    @Override
                    public void clickImg(int position) {
                        Reader info = changeDetailAdapter.getItem(position);
                        PersonnelCardActivity.startActivity(MaterialApproachDetailActivity.this, info.getUser_id(),
                                0);
                    }
                }
        );

        // Posting defers the first load until the layout is attached, so the spinner can be shown;
        // it loads as a top pull, i.e. page 1.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                getMaterialDetailInfo(SwipyRefreshLayoutDirection.TOP);
            }
        });

        //阅读
        Map<String, List<String>> hashMap = new HashMap<>();
        List<String> list = new ArrayList<>();
        // Concatenating with "" turns a null id into the text "null" rather than adding a null
        // element.
        list.add(material_id + "");
        hashMap.put("1", list);
        new SendReadEvent(MaterialApproachDetailActivity.this, hashMap, "DETAIL_PAGE", material_id);
    }

    private void initRecyclerHeader() {
        // Inflated with no parent, so no root layout params apply; the same view is reused on
        // every refresh.
        listViewHeader = LayoutInflater.from(this).inflate(R.layout.layout_header_material_detail, null);

        wjMaterialSite = listViewHeader.findViewById(R.id.wj_single_row_site);
        tvApproachTime = listViewHeader.findViewById(R.id.tv_approach_time);
        llMaterials = listViewHeader.findViewById(R.id.ll_materials);
        gridImage = listViewHeader.findViewById(R.id.grid_image);
        // Offset of 40dp converted to pixels for this screen's density.
        gridImage.setOffset(DensityUtil.dp2px(this, 40));


        wjMaterialSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SiteDetailActivity.startActivity(MaterialApproachDetailActivity.this, materialInfo.getProject_id());
            }
        });

        // INVISIBLE keeps its space but blocks clicks, so the listener cannot read a null
        // materialInfo before initListHeaderData shows the row.
        wjMaterialSite.setVisibility(View.INVISIBLE);
    }

    private void getMaterialDetailInfo(final SwipyRefreshLayoutDirection direction) {
        RequestParams params = new RequestParams();
        params.put("id", material_id);

        // A refresh listener already set refreshing; this covers the posted first load, which does
        // not come through the listener.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        //埋点
        for (String key : params.keySet()) {
            // eventData is inherited from the base activity; each request param is copied into it
            // under the same key.
            eventData.put(key, params.get(key));
        }

        GeneralServiceBiz.getInstance(this).getProjectMaterialInfo(params,
                new Observer<BaseResponse<MaterialDetailInfo>>() {
                    @Override
                    public void onCompleted() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Dropping the header lets the empty view with the error take the whole
                        // list area.
                        changeDetailAdapter.removeAllHeaderView();
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(BaseResponse<MaterialDetailInfo> response) {
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            // The reader fetch starts before the header is filled; both use this
                            // same response.
                            materialInfo = response.getData();
                            fetchReaderList(direction);
                            initListHeaderData(response.getData());
                            // The header is attached only after it is filled, so stale or empty
                            // header content is not shown on first load.
                            changeDetailAdapter.setHeaderView(listViewHeader);
                            changeDetailAdapter.setHeaderAndEmpty(true);
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            ToastView.showAutoDismiss(MaterialApproachDetailActivity.this.getApplicationContext(), response.getDescription());
                            LoginActivity.startActivityForceExit(MaterialApproachDetailActivity.this);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                            // The no-permission reply is handled like any other failure code:
                            // header removed, server description shown.
                            changeDetailAdapter.removeAllHeaderView();
                            emptyView.setApiErrorView(response.getDescription());
                        } else {
                            changeDetailAdapter.removeAllHeaderView();
                            emptyView.setApiErrorView(response.getDescription());
                        }
                    }
                });
    }

    private void initListHeaderData(MaterialDetailInfo changeDetailInfo) {
        // Clears rows from an earlier refresh so material names are not appended twice.
        llMaterials.removeAllViews();
        wjMaterialSite.setLeftText(changeDetailInfo.getProject_name());
        wjMaterialSite.setVisibility(View.VISIBLE);

        List<String> names = new ArrayList<>();
        if (changeDetailInfo.getUser() != null) {
            names.add(changeDetailInfo.getUser().getNickname());
        }
        // Example: with a user, the text reads "<nickname> | <date without seconds> 创建"; with no
        // user, only the date part.
        names.add(DateTimeUtils.getRemoveSecond(changeDetailInfo.getAdd_date()) + " 创建");
        tvApproachTime.setText(TextUtils.join(" | ", names));


        // 材料名称列表
        for (int i = 0; i < changeDetailInfo.getMaterial().size(); i++) {
            MaterialBean materialBean = changeDetailInfo.getMaterial().get(i);

            View view = LayoutInflater.from(this).inflate(R.layout.layout_textview, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            View viewBottomDivider = view.findViewById(R.id.view_bottom_divider);
            // Hides the divider on the last row only; with 3 materials, i == 2 hides it.
            if (i == changeDetailInfo.getMaterial().size() - 1) {
                viewBottomDivider.setVisibility(View.GONE);
            }
            tvName.setText(materialBean.getName());
            llMaterials.addView(view);
        }

        initBanner(changeDetailInfo.getAttachment());
    }

    private void fetchReaderList(final SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            // A top pull always restarts at page 1, so setNewData below replaces the whole list.
            requestParams.put("page", "1");
        } else {
            // Example: after page "1", a bottom pull asks for "2"; the stored value must parse as
            // an integer.
            int page = Integer.parseInt(requestParams.get("page"));
            requestParams.put("page", String.valueOf(page + 1));
        }
        requestParams.put("object_type", "1");
        requestParams.put("object_id", material_id);

        GeneralServiceBiz.getInstance(this).getReadListData(requestParams,
                new Observer<BaseResponse<BaseListResponseData<Reader>>>() {
                    @Override
                    public void onCompleted() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Only non-TOP pulls advanced the page, so only they step it back through
                        // previousPage; a TOP pull had set it to 1.
                        if (direction != SwipyRefreshLayoutDirection.TOP) {
                            requestParams.previousPage();
                        }
                        emptyView.setNetErrorView(e);
                    }

                    @Override
                    public void onNext(BaseResponse<BaseListResponseData<Reader>> response) {
                        if (Constants.RESPONSE_OK.equals(response.getCode())) {
                            if (direction == SwipyRefreshLayoutDirection.TOP) {
                                // Replaces the list on a top pull; a bottom pull appends and ends
                                // the load-more state instead.
                                changeDetailAdapter.setNewData(response.getData().getList());
                            } else {
                                changeDetailAdapter.addData(response.getData().getList());
                                changeDetailAdapter.loadMoreComplete();
                            }

                            // When all readers are loaded, only top pulls remain allowed. Example:
                            // total 30, 24 per page: after page 1 the size is 24, so BOTH; page 2
                            // adds 6, size 30, so TOP.
                            if (changeDetailAdapter.getData().size() == response.getData().getTotal()) {
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                            } else {
                                mSwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                            }
                            // The empty view is shown only when no readers exist at all, with a
                            // "no readers" message.
                            if (changeDetailAdapter.getData().size() == 0) {
                                emptyView.setEmptyViewImageResource(R.mipmap.icon_empty_data);
                                emptyView.setEmptyViewSubTitle("暂无已读人员");
                            }
                        } else if (Constants.RESPONSE_RELOGIN.equals(response.getCode())) {
                            ToastView.showAutoDismiss(MaterialApproachDetailActivity.this.getApplicationContext(), response.getDescription());
                            LoginActivity.startActivityForceExit(MaterialApproachDetailActivity.this);
                        } else if (Constants.RESPONSE_NO_PERMISSIONS.equals(response.getCode())) {
                            // Same rollback as on network error, so a failed bottom pull can
                            // request the same page again.
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                requestParams.previousPage();
                            }
                            emptyView.setApiErrorView(response.getDescription());
                        } else {
                            if (direction != SwipyRefreshLayoutDirection.TOP) {
                                requestParams.previousPage();
                            }
                            emptyView.setApiErrorView(response.getDescription());
                        }
                    }
                });
    }

    /**
     * Hides the photo grid for a null or empty list; otherwise shows it and hands it the photo
     * list.
     */
    public void initBanner(final List<PhotoQualityBean> bannerList) {
        if (bannerList != null && bannerList.size() > 0) {
            gridImage.setVisibility(View.VISIBLE);
        } else {
            gridImage.setVisibility(View.GONE);
        }

        if (bannerList == null || bannerList.size() == 0) {
            gridImage.setVisibility(View.GONE);
        } else {
            gridImage.setVisibility(View.VISIBLE);
            gridImage.setUrlList(bannerList);
        }
    }

    @Override
    public String getPageId() {
        // Page id string used by the base activity for this screen.
        return "page_material_detail";
    }
}
