/*
 * Renders a task's progress entries in two layouts: type 1 entries become one-line notices built
 * from user name, content and date, while every other type is a full post with an avatar header,
 * poster or supplier name, a date trimmed of seconds, content text and an image grid. Taps on a
 * post's avatar report the entry's data index to the OnClickHeaderImgListener set through
 * setOnClickHeaderImgListener. The listener field is read at click time, so it can be set or
 * replaced after rows are bound.
 */
package com.lorlaren.common_code.pages.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.raltetor.base.common.utils.DateUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.TaskProgress;
import com.lorlaren.common_code.callback.OnClickHeaderImgListener;
import com.lorlaren.common_code.widget.WJUserHeadImage;
import com.lorlaren.common_code.widget.gridimage.GridImageView;

public class WorkDetailAdapter extends BaseQuickAdapter<TaskProgress, BaseViewHolder> {
    private static final int TYPE_SYSYTEM = 1;
    private static final int TYPE_NOT_SYSYTEM = 0;

    private OnClickHeaderImgListener imgListener;
    public WorkDetailAdapter(){
        super(R.layout.item_work_detail);
        setMultiTypeDelegate(new MultiTypeDelegate<TaskProgress>() {
            @Override
            protected int getItemType(TaskProgress taskProgress) {
                // Type 1 selects the notice layout; 0 and every other value fall back to the
                // standard post layout.
                switch (taskProgress.getType()) {
                    case 0:
                        return TYPE_NOT_SYSYTEM;
                    case 1:
                        return TYPE_SYSYTEM;
                    default:
                       return TYPE_NOT_SYSYTEM;
                }
            }
        });
        getMultiTypeDelegate()
                .registerItemType(TYPE_NOT_SYSYTEM, R.layout.item_work_detail)
                .registerItemType(TYPE_SYSYTEM, R.layout.item_work_detail_notice)
                .registerItemType(TYPE_NOT_SYSYTEM, R.layout.item_work_detail);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskProgress taskProgress) {
        // convert switches on the entry's type rather than the view type; the two agree because
        // getItemType uses the same mapping.
        switch (taskProgress.getType()) {
            case 1:
                baseViewHolder.setText(R.id.tv_content,taskProgress.getAdd_user_name()+" "+taskProgress.getContent()+" "+taskProgress.getAdd_date());
                break;
            default:
                // Subtracting the header count turns the adapter position into an index into the
                // data list; it is captured as final for the click listener below.
                final int position = baseViewHolder.getAdapterPosition() - getHeaderLayoutCount();
                WJUserHeadImage userHeadImage = baseViewHolder.getView(R.id.user_header_view);
                String addDate = "";
                if (!TextUtils.isEmpty(taskProgress.getAdd_date())) {
                    // An empty add date stays "" instead of being passed to getRemoveSecond.
                    addDate = DateUtils.getRemoveSecond(taskProgress.getAdd_date());
                }
                String post = taskProgress.getAdd_user_position();
                // A non-empty position is wrapped in full-width parentheses, e.g. "Manager"
                // becomes "（Manager）"; an empty or null one becomes "".
                if (!TextUtils.isEmpty(post)) {
                    post = "（" + post + "）";
                } else {
                    post = "";
                }
                CharSequence username;
                //是供应商，显示供应商的信息
                if (taskProgress.getIs_supplier() == 1) {
                    username = new SpannableString(taskProgress.getSupplier().getName());
                    post = "";
                    userHeadImage.setSupplier(View.VISIBLE);
                } else {
                    username = taskProgress.getAdd_user_name();
                    userHeadImage.setSupplier(View.GONE);
                }
                userHeadImage.setUserInfo(taskProgress.getAdd_user_avatar_url(), username, post, addDate);
                userHeadImage.setSubTitleTextColor(Color.parseColor("#999999"));
                baseViewHolder.setText(R.id.tv_content, taskProgress.getContent());
                GridImageView gridImage = baseViewHolder.getView(R.id.grid_image);
                // The grid is made non-focusable so it does not take focus inside the list row.
                gridImage.setFocusable(false);
                gridImage.setFocusableInTouchMode(false);
                // Offsets the grid by 40dp converted to pixels for this context's density.
                gridImage.setOffset(DensityUtil.dp2px(mContext, 40));
                // The file list must be non-null; an empty list hides the grid, otherwise its URLs
                // are handed to the grid.
                if (taskProgress.getFile_list().size() == 0) {
                    gridImage.setVisibility(View.GONE);
                } else {
                    gridImage.setVisibility(View.VISIBLE);
                    gridImage.setUrlList(taskProgress.getFile_list());
                }
                // A new listener is set on every bind, replacing the one left on a recycled view,
                // so the reported position always belongs to the current entry.
                userHeadImage.getIvHeadImg().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imgListener != null) {
                            imgListener.clickImg(position);
                        }
                    }
                });
                break;

        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Only delegates to the base adapter's binding.
        super.onBindViewHolder(holder, position);

    }
    public void setOnClickHeaderImgListener(OnClickHeaderImgListener imgListener) {
        this.imgListener = imgListener;
    }
}
