/*
 * Read-only row that shows a title and some content, filled in one call by setFormData, with an
 * optional drawable placed left of the content.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorlaren.common_code.R;

public class FormClueSingleLineText extends LinearLayout {


    private TextView tvSingleTextTitle;
    private TextView tvSingleTextContent;

    public FormClueSingleLineText(Context context) {
        super(context);
        init(context, null);
    }

    public FormClueSingleLineText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FormClueSingleLineText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_form_clue_singleline_text, this);

        tvSingleTextTitle = findViewById(R.id.tv_single_text_title);
        tvSingleTextContent = findViewById(R.id.tv_single_text_content);

    }

    public void setFormData(String title, String content, int drawable) {
        tvSingleTextTitle.setText(title);
        tvSingleTextContent.setText(content);
        // A drawable id of 0 means no icon, and any compound drawables already set are left
        // unchanged.
        if (drawable != 0) {
            tvSingleTextContent.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(drawable), null, null, null);
        }
    }
}
