/*
 * Shows a title over a grid of network photos, with a bold divider that can be shown or hidden.
 * setFormData reads the model's value as a JSON list of PhotoQualityBean, builds a small and a
 * large image path from each file path, and hands the list to an AddImageGrid whose spacing is set
 * to 45 when the view is built.
 */
package com.lorlaren.common_code.widget.form_clue;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.CustomerFormBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.widget.AddImageGrid;

import java.util.ArrayList;
import java.util.List;

public class FormCluePhotoAndTitleView extends LinearLayout {
    private TextView tvTitle;
    private AddImageGrid imageGride;
    private View view_line_bold;

    public FormCluePhotoAndTitleView(Context context) {
        super(context);
        init(context, null);
    }

    public FormCluePhotoAndTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.form_clue_photo_and_title_view, this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        imageGride = (AddImageGrid) findViewById(R.id.add_image_grid);
        imageGride.setSpacing(45);
        view_line_bold = view.findViewById(R.id.view_line_bold);
    }

    public void setFormData(CustomerFormBean model) {
        // A null model returns early. An empty value or a null or empty parsed list skips
        // setNetPhotoData, so the grid keeps whatever an earlier call put there.
        if (model == null) return;
        tvTitle.setText(model.getLabel());
        if (!TextUtils.isEmpty(model.getValue())) {
            List<PhotoQualityBean> photoSrcList = JsonConverter.parseListFromJsonString(model.getValue(), PhotoQualityBean.class);
            List<PhotoQualityBean> photoDisPlyList = new ArrayList<>();
            if (photoSrcList != null && photoSrcList.size() > 0) {
                for (PhotoQualityBean photoModel : photoSrcList) {
                    // Both paths are made by adding fixed suffixes to file_path, so "a.jpg" gives
                    // "a.jpg!m" and "a.jpg!l". The parsed beans are changed in place before they
                    // are added to the display list.
                    photoModel.setPath_small(photoModel.getFile_path()+"!m");
                    photoModel.setPath_big(photoModel.getFile_path()+"!l");
                    photoDisPlyList.add(photoModel);
                }
                imageGride.setNetPhotoData(photoDisPlyList);
            }
        }
    }

    private boolean isshowLine;

    public void setIsshowLine(boolean isshowLine) {
        this.isshowLine = isshowLine;
        if (isshowLine) {
            view_line_bold.setVisibility(View.VISIBLE);
        } else {
            view_line_bold.setVisibility(View.GONE);
        }
    }
}
