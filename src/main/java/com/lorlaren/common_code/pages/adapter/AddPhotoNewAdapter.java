/*
 * Feeds a grid of photo thumbnails that also shows each photo's upload state. Upload outcomes are
 * recorded in a map keyed by the photo's small path, where 1 marks success, 2 marks failure and no
 * entry means still uploading. The upload methods update that map, and all of them except
 * deletePhoto refresh the grid. Each cell tags its image, delete and retry views with its position
 * and hands them one shared click listener, so the caller tells cells and views apart by tag and
 * view id. The visible count is capped by max_image.
 */
package com.lorlaren.common_code.pages.adapter;

import android.content.Context;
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
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.utils.image.ImageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddPhotoNewAdapter extends BaseAdapter {
    private final Context context;
    private final List<PhotoQualityBean> mData;
    private final LayoutInflater layoutInflater;

    /**
     * Maps path to upload state: 1 success, 2 failure; a missing key is shown as in progress.
     */
    private Map<String, Integer> upLoadStatue = new HashMap<>();

    private View.OnClickListener listener;

    public int getMax_image() {
        return max_image;
    }

    public void setMax_image(int max_image) {
        this.max_image = max_image;
    }

    // 默认最大显示图片，多于此数则只显示此数图片
    private int max_image = Integer.MAX_VALUE;

    public AddPhotoNewAdapter(Context context, List<PhotoQualityBean> list, View.OnClickListener listener) {
        this.context = context;
        mData = list;
        this.listener = listener;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Example: 12 photos with max_image 9 yields 9 cells; with the default Integer.MAX_VALUE
        // every photo gets a cell.
        return mData.size() < max_image ? mData.size() : max_image;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void uploadSuccess(String url) {
        upLoadStatue.put(url, 1);
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView imageView;
        ImageView iv_delete;
        ImageView iv_up_fail;
        public TextView photoCover;
        ProgressBar progressBar;
    }

    public void uploadFail(String url) {

        upLoadStatue.put(url, 2);
        notifyDataSetChanged();
    }

    /**
     * Removing the entry puts the cell back into the in-progress look with its progress bar.
     */
    public void reload(String url) {
        upLoadStatue.remove(url);
        notifyDataSetChanged();
    }

    /**
     * Unlike reload, no refresh is triggered here.
     */
    public void deletePhoto(String url) {
        upLoadStatue.remove(url);
    }

    /**
     * Collects every path whose state is 2; the order follows the HashMap's key set and is not
     * defined.
     */
    public List<String> getFail() {
        List<String> urlList = new ArrayList<>();
        for (String url : upLoadStatue.keySet()) {
            if (upLoadStatue.get(url) == 2) {
                urlList.add(url);
            }
        }
        return urlList;
    }

    /**
     * Same as getFail, but for state 1.
     */
    public List<String> getSuccess() {
        List<String> urlList = new ArrayList<>();
        for (String url : upLoadStatue.keySet()) {
            if (upLoadStatue.get(url) == 1) {
                urlList.add(url);
            }
        }
        return urlList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_add_photo, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.iv_up_fail = (ImageView) convertView.findViewById(R.id.iv_up_fail);
            holder.photoCover = (TextView) convertView.findViewById(R.id.photo_cover);
            // Cells are square, a third of the screen width after subtracting spacing dp; for
            // example, a 1080px screen at density 3 with the default 80dp gives (1080 - 240) / 3 =
            // 280px. The size is fixed when a cell is inflated, so setSpacing only affects cells
            // inflated later.
            int width = (AppUtils.getScreenWidth(context) - DensityUtil.dp2px(context,spacing)) / 3;
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.iv_up_fail.setVisibility(View.GONE);
        String path = mData.get(position).getPath_small();
        String url = !URLUtil.isNetworkUrl(path) ? "file://" + path : path;
        ImageManager.getInstance().showImage(context, url, holder.imageView);
        holder.iv_delete.setVisibility(View.VISIBLE);
        // State is looked up by the unprefixed path, so uploads must be reported with the same
        // string returned by getPath_small.
        if (upLoadStatue.containsKey(path) && upLoadStatue.get(path) == 1) {
            holder.progressBar.setVisibility(View.GONE);
        } else if (upLoadStatue.containsKey(path) && upLoadStatue.get(path) == 2) {
            holder.iv_up_fail.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
        }
        // 只处理最后一张照片
        if (mData.size() > max_image && position == max_image - 1) {
            ViewGroup.LayoutParams para = holder.photoCover.getLayoutParams();
            holder.photoCover.setLayoutParams(para);
            // The cover appears only when there are more photos than cells, and only on the last
            // cell, at position max_image - 1 (for example 8 for a cap of 9).
            holder.photoCover.setVisibility(View.VISIBLE);
        } else {
            holder.photoCover.setVisibility(View.GONE);
        }

        // Each clickable view carries its position as a tag, so the one shared listener can tell
        // which photo was tapped.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(listener);
        holder.iv_delete.setTag(position);
        holder.iv_delete.setOnClickListener(listener);
        holder.iv_up_fail.setTag(position);
        holder.iv_up_fail.setOnClickListener(listener);
        holder.iv_delete.setVisibility(View.GONE);
        return convertView;
    }

    private int spacing = 80;

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
