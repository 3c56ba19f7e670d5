/*
 * Backs a grid of photos being uploaded, plus one trailing cell that acts as an add button until
 * the photo count reaches maximage. The caller owns the list of photo paths and one click
 * listener; getView tags each cell's image, delete and retry icons with its position so that
 * listener can tell cells apart. Upload state per path comes in through uploadSuccess, uploadFail
 * and reload, and getView both draws it and records still-pending paths in upLoadings. When a
 * cover listener is set, each photo cell shows a cover label, and the first photo is the cover
 * until the user picks another.
 */
package com.lorlaren.common_code.widget.gridimage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetor.base.common.utils.AppUtils;
import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.widget.NoScrollGridView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.UploadPhotoBean;
import com.lorlaren.common_code.utils.image.ImageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddImageGridLastButtonAdapter extends BaseAdapter {


    private final Context context;
    private final List<String> mData;
    private View.OnClickListener listener;
    private final LayoutInflater layoutInflater;
    /**
     * Status per photo path: 1 after uploadSuccess, 2 after uploadFail; a path with no entry is
     * drawn as still uploading.
     */
    private Map<String, Integer> upLoadStatue = new HashMap<>();
    /**
     * Paths that getView drew with no status yet, removed again when drawn as uploaded;
     * getUpLoadings returns its size, so it only reflects cells that have been bound.
     */
    private Set<String> upLoadings = new HashSet<>();

    private boolean isCanDelete = true;


    /**
     * Once the list holds this many photos the add cell is dropped; the default keeps it always
     * shown.
     */
    private int maximage = Integer.MAX_VALUE;


    public void setMaximage(int maximage) {
        this.maximage = maximage;
    }

    //设置封面
    private String isCoverUrl = "";

    //当已经点击过某张照片为封面时需要重置；
    private boolean isClickCover;

    //设置封面的接口
    private ISetCoverListener coverListener;

    /**
     * Maps a local photo path to its uploaded record; a non-empty file path there is shown instead
     * of the local file. May stay null.
     */
    private Map<String, UploadPhotoBean> serviceUrl;

    /**
     * A non-null listener makes getView show the cover label on photo cells and report each cover
     * choice to it.
     */
    public void setBtnVisiable(ISetCoverListener coverListener) {
        this.coverListener = coverListener;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    /**
     * The list is held by reference, so the caller edits it and then calls notifyDataSetChanged.
     */
    public AddImageGridLastButtonAdapter(Context context, List<String> data, View.OnClickListener listener) {
        this.context = context;
        this.mData = data;
        this.listener = listener;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Tells the cover listener at once; a later bind of position 0 reassigns the cover while
     * isClickCover is false.
     */
    public void setMainUrl(String url) {
        isCoverUrl = url;
        if (coverListener != null) {
            coverListener.onSetCover(url);
        }
    }


    public String getMainUrl() {
        return isCoverUrl;
    }

    @Override
    public int getCount() {
        // One cell per photo plus the add cell, which vanishes at the limit: with maximage 9,
        // three photos give 4 cells and nine give 9; a null list gives only the add cell.
        int count = 1;


        if (mData != null) {
            count = 1 + mData.size();
        }
        if (mData != null && mData.size() >= maximage) {
            count = mData.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_add_photo, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.iv_up_fail = (ImageView) convertView.findViewById(R.id.iv_up_fail);
            holder.tvAddPhotoBtn = (TextView) convertView.findViewById(R.id.tv_add_photo_btn);
            // Square cells, a third of the screen width after 50dp is set aside, sized once at
            // inflation and kept on reuse.
            int width = (AppUtils.getScreenWidth(context) - DensityUtil.dp2px(context, 50)) / 3;
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The parent must be a NoScrollGridView; during its measure pass the view is returned
        // unbound, so the cover and upLoadings side effects below run only on real layout passes.
        if (((NoScrollGridView) parent).isOnMeasure()) {
            return convertView;
        }
        if (mData != null && position < mData.size()) {
            holder.iv_up_fail.setVisibility(View.GONE);
            final String photoUrl = mData.get(position);
            // Network URLs load directly; local paths prefer the uploaded file path from
            // serviceUrl when one is known.
            if (URLUtil.isNetworkUrl(photoUrl)) {
                ImageManager.getInstance().showImage(context, photoUrl, holder.imageView);
            } else {
                if (serviceUrl != null && (serviceUrl.get(photoUrl) != null) && (!TextUtils.isEmpty(serviceUrl.get
                        (photoUrl)
                        .getFile_path()))) {
                    ImageManager.getInstance().showImage(context, serviceUrl.get(photoUrl).getFile_path(), holder
                            .imageView);
                } else {
                    ImageManager.getInstance().showImage(context, photoUrl, holder.imageView);
                }
            }

            if (coverListener != null) {

                holder.tvAddPhotoBtn.setVisibility(View.VISIBLE);
                // Until the user picks a cover, the first photo is the cover: its label is not
                // clickable and the listener is told again on each bind of position 0.
                if (position == 0 && !isClickCover) {
                    holder.tvAddPhotoBtn.setOnClickListener(null);
                    holder.tvAddPhotoBtn.setClickable(false);
                    isCoverUrl = photoUrl;
                    coverListener.onSetCover(isCoverUrl);
                    holder.tvAddPhotoBtn.setText("封面");
                    holder.tvAddPhotoBtn.setBackgroundColor(Color.parseColor("#99FF5355"));
                } else {
                    // Picking a cover sets isClickCover so position 0 stops claiming it, then
                    // rebinds every cell so the previous cover's label reverts.
                    holder.tvAddPhotoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isCoverUrl = photoUrl;
                            coverListener.onSetCover(isCoverUrl);
                            isClickCover = true;
                            AddImageGridLastButtonAdapter.this.notifyDataSetChanged();
                        }
                    });

                    if (photoUrl.equals(isCoverUrl)) {
                        holder.tvAddPhotoBtn.setText("封面");
                        holder.tvAddPhotoBtn.setBackgroundColor(Color.parseColor("#99FF5355"));
                    } else {
                        holder.tvAddPhotoBtn.setText("设为封面");
                        holder.tvAddPhotoBtn.setBackgroundColor(Color.parseColor("#99000000"));
                    }
                }
            }

            //显示上传状态
            if (upLoadStatue.containsKey(photoUrl) && upLoadStatue.get(photoUrl) == 1) {
                // Status 1: hide the spinner and stop counting the path as pending.
                holder.progressBar.setVisibility(View.GONE);
                if (upLoadings.contains(photoUrl)) {
                    upLoadings.remove(photoUrl);
                }
            } else if (upLoadStatue.containsKey(photoUrl) && upLoadStatue.get(photoUrl) == 2) {
                // Status 2: show the retry icon; upLoadings is not touched here.
                holder.iv_up_fail.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                // No status yet: show the spinner and count the path as pending.
                holder.progressBar.setVisibility(View.VISIBLE);
                upLoadings.add(photoUrl);
            }

            if (isCanDelete) {
                holder.iv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.iv_delete.setVisibility(View.GONE);
            }
        } else {
            // Add cell: photo controls are hidden because the view may be a recycled photo cell.
            holder.iv_up_fail.setVisibility(View.GONE);
            holder.tvAddPhotoBtn.setVisibility(View.GONE);
            ImageManager.getInstance().showImage(context, R.mipmap.ic_add_photo, holder.imageView);
            holder.iv_delete.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        // Tags are reset on each bind because recycled views carry an old position; the add cell's
        // image gets the list size, e.g. 3 with three photos, which is how the listener recognises
        // it.
        holder.imageView.setTag(R.id.tag_first, position);
        holder.imageView.setOnClickListener(listener);
        holder.iv_delete.setTag(R.id.tag_first, position);
        holder.iv_delete.setOnClickListener(listener);
        holder.iv_up_fail.setTag(R.id.tag_first, position);
        holder.iv_up_fail.setOnClickListener(listener);
        return convertView;
    }

    public void uploadSuccess(String url) {
        upLoadStatue.put(url, 1);
        notifyDataSetChanged();
    }

    public void uploadFail(String url) {
        upLoadStatue.put(url, 2);
        notifyDataSetChanged();
    }

    /**
     * Clearing the status makes the next bind show the spinner and count the path as pending
     * again.
     */
    public void reload(String url) {
        upLoadStatue.remove(url);
        notifyDataSetChanged();
    }


    /**
     * If the deleted path was the cover, the first photo becomes cover again on the next bind;
     * removing the path from the list and refreshing are left to the caller.
     */
    public void deletePhoto(String url) {
        upLoadStatue.remove(url);
        upLoadings.remove(url);
        if (TextUtils.equals(url, isCoverUrl)) {
            isClickCover = false;
        }
    }

    public int getUpLoadings() {
        return upLoadings.size();
    }

    public List<String> getFail() {
        List<String> fails = new ArrayList<>();
        for (String photo : upLoadStatue.keySet()) {
            if (upLoadStatue.get(photo) == 2) {
                fails.add(photo);
            }
        }
        return fails;
    }

    public List<String> getSuccess() {
        List<String> success = new ArrayList<>();
        for (String photo : upLoadStatue.keySet()) {
            if (upLoadStatue.get(photo) == 1) {
                success.add(photo);
            }
        }
        return success;
    }

    class ViewHolder {
        ImageView imageView;
        ImageView iv_delete;
        ProgressBar progressBar;
        ImageView iv_up_fail;
        TextView tvAddPhotoBtn;
    }

    /**
     * Every photo cell goes back to the uploading look.
     */
    public void clearUpLoadStatueMap() {
        upLoadStatue.clear();
        notifyDataSetChanged();
    }

    public void setServiceUrlMap(Map<String, UploadPhotoBean> serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
