/*
 * Lists case label ids in a plain ListView-style adapter and shows each id's name from the
 * "subject_label" config. The config loads asynchronously in the constructor. Its callback stores
 * the config and refreshes the list. Until then, getView leaves the label text untouched. Callers
 * fill the id list through onlyAddAll or clearAndAddAll, and both refresh the view.
 */
package com.lorlaren.common_code.pages.yxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseLabelAdapter  extends BaseAdapter {

    /**
     * Label ids to display, in order, owned by the adapter. Callers' lists are copied in with
     * addAll.
     */
    private List<Integer> mDataList;
    /**
     * Null until the config callback runs. getView checks it before resolving names.
     */
    private ClueConfig clueConfig;
    private Context mContext;

    public CaseLabelAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();

        ConfigUtils.getInstance().getConfigByColumn(context, "subject_label", new ICallBack() {
            @Override
            public void asyncConfig(ClueConfig clueConfig) {
                CaseLabelAdapter.this.clueConfig = clueConfig;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Integer getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The holder caches the TextView on the recycled row via setTag, so findViewById runs once
        // per inflated view.
        ViewHodler viewHodler;
        if (view == null) {
            viewHodler = new ViewHodler();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_case_label, null);
            viewHodler.tv_label_name = (TextView) view.findViewById(R.id.tv_label_name);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) view.getTag();
        }
        // Before the config arrives a recycled row keeps its previous text, and a new row keeps
        // the layout's default.
        if (clueConfig != null) {
            viewHodler.tv_label_name.setText(clueConfig.getNameById(mDataList.get(position)));
        }

        return view;
    }

    /**
     * Appends to the current ids without clearing them. A null list is ignored and causes no
     * refresh.
     */
    public void onlyAddAll(List<Integer> data) {
        if (data != null) {
            mDataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clearAndAddAll(List<Integer> data) {
        // The list is cleared even when data is null, and the view is refreshed either way.
        mDataList.clear();
        if (data == null) {
            notifyDataSetChanged();
        }
        // For non-null data the refresh comes from onlyAddAll, so one notify happens per call.
        onlyAddAll(data);
    }


    class ViewHodler {
        TextView tv_label_name;
    }
}
