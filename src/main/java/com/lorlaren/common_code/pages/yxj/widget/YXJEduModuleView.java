/*
 * Shows a titled section with a "more" link and up to two course cover cards filled from the first
 * two entries of a list. The title comes from the study_module_title XML attribute while the view
 * is built. Taps on the link and on each card go to one OnClickEduModuleListener. getLeftEdu and
 * getRightEdu return the entry behind each card so the listener's handler can fetch it.
 */
package com.lorlaren.common_code.pages.yxj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.EduBean;
import com.lorlaren.common_code.databinding.EduModuleViewBinding;

import java.util.List;

public class YXJEduModuleView extends RelativeLayout {
    private Context mContext;
    private EduModuleViewBinding viewDataBinding;
    private List<EduBean> eduBeanList;
    private String moduleTitle;
    private OnClickEduModuleListener listener;

    public YXJEduModuleView(Context context) {
        this(context, null);
    }

    public YXJEduModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YXJEduModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The title comes from the study_module_title attribute and is null when the attribute is
        // not set; the array is recycled once it has been read.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.YXJEduModuleView, defStyleAttr, 0);
        moduleTitle = array.getString(R.styleable.YXJEduModuleView_study_module_title);
        array.recycle();
        initView();
    }

    private void initView() {
        viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.edu_module_view, this, true);
        viewDataBinding.tvOrderName.setText(moduleTitle);

        // The listener may be absent; taps before setOnClickEduModuleListener is called are
        // ignored.
        viewDataBinding.tvMore.setOnClickListener(v -> {
            if (listener != null) {
                listener.clickMore();
            }
        });
        viewDataBinding.coverImageLeft.setOnClickListener(v -> {
            if (listener != null) {
                listener.clickLeftCover();
            }
        });
        viewDataBinding.coverImageRight.setOnClickListener(v -> {
            if (listener != null) {
                listener.clickRightCover();
            }
        });
    }

    public void setContent(List<EduBean> eduBeanList) {
        this.eduBeanList = eduBeanList;
        // With one entry, the left card is filled and the right is hidden. With two or more, only
        // the first two are used. With an empty list, the cards keep their earlier content.
        if (eduBeanList.size() == 1) {
            viewDataBinding.coverImageLeft.setContent(eduBeanList.get(0));
            viewDataBinding.coverImageRight.setVisibility(GONE);
        } else if (eduBeanList.size() > 1) {
            viewDataBinding.coverImageLeft.setContent(eduBeanList.get(0));
            viewDataBinding.coverImageRight.setContent(eduBeanList.get(1));
            viewDataBinding.coverImageRight.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns null when there is no entry at that position, including before setContent has been
     * called.
     */
    public EduBean getLeftEdu(){
        if (eduBeanList == null || eduBeanList.size() < 1){
            return null;
        }
        return eduBeanList.get(0);
    }

    public EduBean getRightEdu(){
        if (eduBeanList == null || eduBeanList.size() < 2){
            return null;
        }
        return eduBeanList.get(1);
    }

    public void setCategoryName(String s) {
    }

    public void setOnClickEduModuleListener(OnClickEduModuleListener listener) {
        this.listener = listener;
    }

    public interface OnClickEduModuleListener {
        void clickMore();

        void clickLeftCover();

        void clickRightCover();
    }
}
