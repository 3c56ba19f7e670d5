/*
 * Shows a card whose title, content and button text come from the WJNoProgressItem XML attributes,
 * read once at construction. The text button and the close icon forward clicks to one
 * OnClickBtnListener, which may be set at any time because it is checked on each click.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlaren.common_code.R;

public class WJNoProgressItemView extends RelativeLayout {
    private OnClickBtnListener mListener;
    private TextView tvBtn;

    public WJNoProgressItemView(Context context) {
        // Code-built instances pass null attrs, so the attribute lookup finds no values and the
        // three texts stay empty.
        this(context, null);
    }


    public WJNoProgressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_site_no_progress, this, true);
        TextView tvTitle = view.findViewById(R.id.tv_item_title);
        TextView tvContent = view.findViewById(R.id.tv_item_content);
        tvBtn = view.findViewById(R.id.tv_btn);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        // Default style attribute and resource are both 0, so only values written on the XML
        // element are used.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WJNoProgressItem, 0, 0);
        String title = typedArray.getString(R.styleable.WJNoProgressItem_itemTitle);
        String content = typedArray.getString(R.styleable.WJNoProgressItem_itemContent);
        String btn = typedArray.getString(R.styleable.WJNoProgressItem_btnText);
        // Recycled once the three strings are copied out; the TypedArray must not be read after
        // this point.
        typedArray.recycle();

        tvTitle.setText(title);
        tvContent.setText(content);
        tvBtn.setText(btn);

        tvBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked on each click rather than captured, so setting it after
                // construction works.
                if (mListener != null) {
                    mListener.clickBlueBtn();
                }
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickCloseBtn();
                }
            }
        });
    }

    /**
     * clickBlueBtn is triggered by the text button tv_btn and clickCloseBtn by the iv_close icon.
     */
    public interface OnClickBtnListener {
        void clickBlueBtn();

        void clickCloseBtn();
    }

    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        mListener = onClickBtnListener;
    }
}
