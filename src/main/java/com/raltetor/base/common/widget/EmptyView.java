package com.raltetor.base.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.R;
import com.raltetor.base.common.utils.DensityUtil;

/**
 * What a list shows when it has nothing: a picture with a title and a subtitle under a spacer.
 * Also used for the failure of the request that should have filled the list.
 */
public class EmptyView extends LinearLayout {

    private ViewGroup.LayoutParams spaceParams;
    private View space;
    private ImageView image;
    private TextView title;
    private TextView subTitle;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.base_empty_view, this, true);
        space = findViewById(R.id.base_empty_space);
        spaceParams = space.getLayoutParams();
        image = findViewById(R.id.base_empty_image);
        title = findViewById(R.id.base_empty_title);
        subTitle = findViewById(R.id.base_empty_subtitle);
    }

    /** Height in dp of the space above the picture. */
    public void setEmptyHeight(int dp) {
        spaceParams.height = DensityUtil.dp2px(getContext(), dp);
        space.setLayoutParams(spaceParams);
    }

    public void setEmptyViewImageResource(int res) {
        image.setImageResource(res);
        image.setVisibility(VISIBLE);
    }

    public void setEmptyViewImageResourceGone() {
        image.setVisibility(GONE);
    }

    public void setEmptyViewTitle(String text) {
        title.setText(text);
        title.setVisibility(VISIBLE);
    }

    public void setEmptyViewSubTitle(String text) {
        subTitle.setText(text);
        subTitle.setVisibility(VISIBLE);
    }

    public void setEmptyViewSubTitleGone() {
        subTitle.setVisibility(GONE);
    }

    /** The request failed on the network: failure picture and the matching network text. */
    public void setNetErrorView(Throwable e) {
        setEmptyViewImageResource(R.mipmap.icon_request_failed);
        setEmptyViewSubTitle(ToastView.getNetErrorMessage(getContext(), e));
    }

    /** The server answered with an error: failure picture and the server's message. */
    public void setApiErrorView(String msg) {
        setEmptyViewImageResource(R.mipmap.icon_request_failed);
        setEmptyViewSubTitle(msg);
    }
}
