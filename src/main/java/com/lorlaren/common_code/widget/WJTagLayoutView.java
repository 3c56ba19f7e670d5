/*
 * Shows a titled group of selectable tags. The title, the required marker, the multi-select label
 * and the dash line are set once from XML attributes in init. setFlowTagLayoutDate later fills the
 * FlowTagLayout through a new ProjectTypeFlowTagAdapter and forwards selection changes to whatever
 * OnSelectTagItemListener is set when a change happens. After the next layout, the list is
 * reordered row by row, written back to the adapter, and the layout listener then removes itself.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.raltetor.base.common.widget.tagflow.OnTagSelectListener;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.adapter.ProjectTypeFlowTagAdapter;

import java.util.Collections;
import java.util.List;

public class WJTagLayoutView extends LinearLayout {

    private FlowTagLayout flowTagLayout;

    private TextView tvItemTitle;

    private View viewDashLine;

    private OnSelectTagItemListener selectTagItemListener;

    private OnSelectChildTagItemListener listener;

    private Context mContext;

    public WJTagLayoutView(Context context) {
        this(context, null);
    }

    public WJTagLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the inflated views become children of this LinearLayout and
        // rootView is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_wj_tag_layout_view, this, true);
        tvItemTitle = rootView.findViewById(R.id.tv_item_title);
        ImageView ivMustInput = rootView.findViewById(R.id.iv_must_input);
        View tvMulti = rootView.findViewById(R.id.tv_multi);
        flowTagLayout = rootView.findViewById(R.id.flow_tag_layout);
        viewDashLine = rootView.findViewById(R.id.view_dash_line);

        // Every attribute is optional: a missing title leaves the text empty, and each flag
        // defaults to false, so the marker, the multi label and the dash line start hidden.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WJTagLayoutView, 0, 0);
        String title = a.getString(R.styleable.WJTagLayoutView_title);
        boolean mustInput = a.getBoolean(R.styleable.WJTagLayoutView_mustInput, false);
        boolean multi = a.getBoolean(R.styleable.WJTagLayoutView_multi, false);
        boolean isDasLineVisibilty = a.getBoolean(R.styleable.WJTagLayoutView_view_dash_line, false);
        a.recycle();

        tvItemTitle.setText(title);
        ivMustInput.setVisibility(mustInput ? View.VISIBLE : View.GONE);
        tvMulti.setVisibility(multi ? View.VISIBLE : View.GONE);
        viewDashLine.setVisibility(isDasLineVisibilty ? View.VISIBLE : View.GONE);
        viewDashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    public void setTitleColor(int resId) {
        tvItemTitle.setTextColor(resId);
    }

    public void setDashLineVisible(boolean isVisible) {
        viewDashLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each call replaces the adapter and registers another one-shot layout listener. data is kept
     * by reference and reordered in place, so it must support set and the caller's list changes
     * too.
     */
    public void setFlowTagLayoutDate(int singleCheck, List<Item> data) {
        ProjectTypeFlowTagAdapter tagAdapter = new ProjectTypeFlowTagAdapter(mContext);
        flowTagLayout.setAdapter(tagAdapter);
        // singleCheck goes to FlowTagLayout unchanged as its check mode.
        flowTagLayout.setTagCheckedMode(singleCheck);
        tagAdapter.clearAndAddAll(data);
        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // The field is read when the event fires, so the listener can be set before or
                // after this call.
                if (selectTagItemListener != null) {
                    selectTagItemListener.onSelectItem(tagAdapter, selectedList);
                }
            }
        });

        // Runs after the next layout pass, when the tag views have their final positions.
        this.flowTagLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean flag = false;
                int i = 0;
                int j = 0 ;
                int n = flowTagLayout.getChildCount()-1;
                // Compares each tag with the next one. When the next tag starts a new row, the
                // items of the row just ended, data[i..j), are reversed in place. For tops
                // 0,0,0,40,40: at j=3 the top changes, data[0..3) is reversed to c,b,a,d,e, and
                // the loop then ends, so the last row keeps its order.
                while(j < n)
                {
                    int currTop = flowTagLayout.getChildAt(j).getTop();
                    int nextTop = flowTagLayout.getChildAt(++j).getTop();
                    if(currTop != nextTop){
                        Collections.reverse(data.subList(i,j));
                        i = j;
                        flag = true;
                    }
                }
                // No change of top means a single row, so the whole list is reversed. With no
                // children, n is -1, the loop never runs and the list stays as it is.
                if(!flag && flowTagLayout.getChildCount() > 0){
                    Collections.reverse(data);
                }
                // The listener is removed right after the refill, so the relayout that the refill
                // causes does not reorder the list again.
                tagAdapter.clearAndAddAll(data);
                flowTagLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });
    }

    public void setCurrentCheck(List<Integer> lists) {
        // An empty list is ignored and the current checks stay; a null list throws.
        if (lists.size() > 0) {
            flowTagLayout.setCurrentCheck(lists);
        }
    }

    public List<Integer> getCurrentCheckIndexs() {
        return flowTagLayout.getCurrentCheckIndexs();
    }

    public void setOnSelectTagItemListener(OnSelectTagItemListener selectTagItemListener) {
        this.selectTagItemListener = selectTagItemListener;
    }

    public void setOnSelectChildTagItemListener(OnSelectChildTagItemListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter that holds the current tag order, together with the selected indexes
     * that FlowTagLayout reports.
     */
    public interface OnSelectTagItemListener {
        void onSelectItem(ProjectTypeFlowTagAdapter adapter, List<Integer> selectedList);
    }

    public interface OnSelectChildTagItemListener {
        void onSelectItem(ProjectTypeFlowTagAdapter adapter, View child, List<Integer> selectedList);
    }
}
