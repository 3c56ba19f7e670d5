/*
 * Backs a grid where each cell is one attachment slot from an AttachListBean, showing its sample
 * image and description until the user's own picture fills it. setNewData supplies the slots and
 * setAttachContentMap supplies user picture paths keyed by the slot's sample image id;
 * uploadSuccess, uploadFail and reload key upload status by that same id. getView chooses among
 * the sample, uploading, uploaded and failed looks from these maps. Clicks on five child views go
 * to one OnItemChildClickListener together with the cell position.
 */
package com.lorlaren.common_code.widget.gridimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.NoScrollGridView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachListBean;
import com.lorlaren.common_code.bean.ImgBean;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.utils.image.ImageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddImageGridWithSampleAdapter extends BaseAdapter {


    /**
     * Starts empty so getCount is 0 before setNewData.
     */
    private List<AttachListBean> mAttachList = new ArrayList<>();
    /**
     * User picture path per slot, keyed by sample image id; an empty or absent value means the
     * slot shows its sample. Must not be null, since getView reads it on every bind.
     */
    private LinkedHashMap<Integer, String> mAttachUrlMap = new LinkedHashMap<>();
    private Context mContext;
    private LayoutInflater layoutInflater;
    private boolean hideUploadPhoto;
    /**
     * Status keyed by sample image id: 1 for success, 2 for failure, absent while uploading.
     */
    private Map<Integer, Integer> upLoadStatue = new HashMap<>();
    /**
     * Picture paths recorded during binding as uploading or failed; getUpLoadings returns its
     * size.
     */
    private Set<String> upLoadings = new HashSet<>();
    private OnItemChildClickListener onItemChildClickListener;
    private boolean canDelete = true;

    /**
     * Maps a user picture path to its uploaded record, whose non-empty file path is shown in place
     * of that path.
     */
    private Map<String, UploadPhotoBean> serviceSrcUrl;

    public AddImageGridWithSampleAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }


    class ViewHolder {
        RelativeLayout rl_container; // 全部容器
        ImageView imageView;  // 图片
        ImageView iv_up_fail; //上传失败
        TextView tv_sample_text; // 文字描述
        ProgressBar progressBar;  // 进度条
        LinearLayout ll_upload_picture; // 上传图片
        ImageView iv_delete; // 删除图片
        ImageView iv_must_input; // 必填图标
    }


    public void uploadSuccess(int id) {
        upLoadStatue.put(id, 1);
        notifyDataSetChanged();
    }

    public void uploadFail(int id) {
        upLoadStatue.put(id, 2);
        notifyDataSetChanged();
    }

    public void reload(int id) {
        upLoadStatue.remove(id);
        notifyDataSetChanged();
    }


    /**
     * Finds the pending path through mAttachUrlMap, so call this before that entry is removed from
     * the map; otherwise the path stays in upLoadings. Refreshing is left to the caller.
     */
    public void deletePhoto(int id) {
        upLoadStatue.remove(id);
        upLoadings.remove(mAttachUrlMap.get(id));
    }

    public void setCanDelete(boolean b) {
        canDelete = b;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAttachList.size();
    }

    @Override
    public AttachListBean getItem(int position) {
        return mAttachList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.add_image_with_sample_graph, null);
            holder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.iv_up_fail = (ImageView) convertView.findViewById(R.id.iv_up_fail);
            holder.tv_sample_text = (TextView) convertView.findViewById(R.id.tv_sample_text);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.ll_upload_picture = (LinearLayout) convertView.findViewById(R.id.ll_upload_picture);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.iv_must_input = (ImageView) convertView.findViewById(R.id.iv_must_input);
            // Cells are a third of the screen width after 50dp is set aside, and the height adds
            // 40dp for the description: a 300px width on a 3x screen is 100dp, so the height is
            // 140dp, which is 420px.
            int width = (AppUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 50)) / 3;


            // 图片为正方形，下方再留出文字描述的高度
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, DensityUtil.dp2px(mContext,
                    DensityUtil.px2dp(mContext, width) + 40));
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // During the NoScrollGridView parent's measure pass the view is returned unbound, so
        // upLoadings only changes on real layout passes.
        if (((NoScrollGridView) parent).isOnMeasure()) {
            return convertView;
        }

        ImgBean demo_img = mAttachList.get(position).getDemo_img();
        // A slot without a sample image is left unbound.
        if (demo_img == null) {
            return convertView;
        }


        // A user picture exists for this slot: resolve the path to show, then pick the look by
        // upload status.
        if (!TextUtils.isEmpty(mAttachUrlMap.get(demo_img.getId()))) {
            String s = mAttachUrlMap.get(demo_img.getId());
            if (serviceSrcUrl != null && (serviceSrcUrl.get(s) != null) && (!TextUtils.isEmpty(serviceSrcUrl.get(s)
                    .getFile_path()))) {
                s = serviceSrcUrl.get(s).getFile_path();

            }

            int imageId = demo_img.getId();


            // Uploaded: show the picture, allow deletion when enabled, and stop counting the path
            // as pending.
            if (upLoadStatue.containsKey(imageId) && upLoadStatue.get(imageId) == 1) {
                holder.progressBar.setVisibility(View.GONE);
                holder.iv_delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
                holder.ll_upload_picture.setVisibility(View.GONE);
                holder.iv_up_fail.setVisibility(View.GONE);
                ImageManager.getInstance().showImage(mContext, s, holder.imageView);
                upLoadings.remove(mAttachUrlMap.get(demo_img.getId()));
            } else if (upLoadStatue.containsKey(imageId) && upLoadStatue.get(imageId) == 2) {
                // Failed: show the retry icon and keep the path in upLoadings, so failed slots
                // also count in getUpLoadings.
                holder.progressBar.setVisibility(View.GONE);
                holder.iv_delete.setVisibility(canDelete ? View.VISIBLE : View.GONE);
                holder.ll_upload_picture.setVisibility(View.GONE);
                holder.iv_up_fail.setVisibility(View.VISIBLE);
                ImageManager.getInstance().showImage(mContext, s, holder.imageView);
                if (!upLoadings.contains(mAttachUrlMap.get(demo_img.getId()))) {
                    upLoadings.add(mAttachUrlMap.get(demo_img.getId()));
                }
            } else {
                // No status yet: spinner on, delete hidden, path counted as pending.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.iv_delete.setVisibility(View.GONE);
                holder.ll_upload_picture.setVisibility(View.GONE);
                holder.iv_up_fail.setVisibility(View.GONE);
                ImageManager.getInstance().showImage(mContext, s, holder.imageView);
                upLoadings.add(mAttachUrlMap.get(demo_img.getId()));
            }

        } else {
            // Empty slot: show the sample image with the suffix appended to its file path, plus
            // the upload prompt unless hideUploadPhoto is set.
            holder.iv_delete.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.iv_up_fail.setVisibility(View.GONE);
            if (hideUploadPhoto) {
                holder.ll_upload_picture.setVisibility(View.GONE);
            } else {
                holder.ll_upload_picture.setVisibility(View.VISIBLE);
            }
            ImageManager.getInstance().showImage(mContext, demo_img.getFile_path() + "!m",
                    holder.imageView);
        }
        holder.tv_sample_text.setText(demo_img.getDes());
        // showColor 2 selects the color_FE6012 resource for the description; any other value uses
        // color_click.
        if (demo_img.getShowColor() == 2) {
            holder.tv_sample_text.setTextColor(mContext.getResources().getColor(R.color.color_FE6012));
        } else {
            holder.tv_sample_text.setTextColor(mContext.getResources().getColor(R.color.color_click));
        }
        // Only a required value of 1 shows the must-input icon.
        if (demo_img.getRequired() == 1) {
            holder.iv_must_input.setVisibility(View.VISIBLE);
        } else {
            holder.iv_must_input.setVisibility(View.GONE);
        }

        // Listeners are set anew on every bind so each captures the current position and holder;
        // the receiver tells the actions apart by the child view passed in, and a listener set
        // later still applies because it is read at click time.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(holder.iv_delete, position);
                }
            }
        });

        holder.tv_sample_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(holder.tv_sample_text, position);
                }
            }
        });

        holder.ll_upload_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(holder.ll_upload_picture, position);
                }
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(holder.imageView, position);
                }
            }
        });

        holder.iv_up_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(holder.iv_up_fail, position);
                }
            }
        });


        return convertView;
    }


    /**
     * The list must be non-null, since getCount reads its size; it is held by reference, not
     * copied.
     */
    public void setNewData(List<AttachListBean> childList) {
        mAttachList = childList;
        notifyDataSetChanged();
    }

    public void setAttachContentMap(LinkedHashMap<Integer, String> content) {
        mAttachUrlMap = content;
        notifyDataSetChanged();
    }

    public void setHideUploadPhoto(boolean hideUploadPhoto) {
        this.hideUploadPhoto = hideUploadPhoto;
        notifyDataSetChanged();
    }

    /**
     * No rebind here; the new map applies from the next getView.
     */
    public void setServiceSrcUrlMap(Map<String, UploadPhotoBean> serviceSrcUrl) {
        this.serviceSrcUrl = serviceSrcUrl;
    }

    public List<AttachListBean> getData() {
        return mAttachList;
    }

    /**
     * Counts distinct paths, so a path bound several times counts once.
     */
    public int getUpLoadings() {
        return upLoadings.size();
    }


    public interface OnItemChildClickListener {
        void onItemChildClick(View childView, int position);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

}
