/*
 * Fills a fixed layout (image, title, text and one button) and shows it through AlertDialogUtil as
 * a custom-view dialog. Every show overload funnels into the five-argument one, which updates the
 * views and passes the inflated layout to the dialog helper. The button closes that dialog and
 * then calls the listener. The same views are reused on every call, so any value a call does not
 * overwrite, such as the image or the button text, keeps what an earlier call set.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetor.base.common.widget.AlertDialogUtil;
import com.lorlaren.common_code.R;

public class WJDialogView extends LinearLayout {
    private View dialogView;
    private Context context;
    private String buttonText;
    private ImageView ivTenderImg;
    private TextView tvDialogTitle;
    private TextView tvDialogContent;
    private TextView tvDialogLeftBtn;

    public WJDialogView(Context context) {
        this(context, null);
    }

    public WJDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WJDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context=context;
        // Inflated with no parent, so the layout never becomes a child of this LinearLayout and
        // appears only inside the dialog.
        dialogView=inflate(context, R.layout.layout_dialog_tender,null);
        ivTenderImg= dialogView.findViewById(R.id.iv_tender_img);
        tvDialogTitle= dialogView.findViewById(R.id.tv_dialog_title);
        tvDialogContent=dialogView.findViewById(R.id.tv_dialog_content);
        tvDialogLeftBtn=dialogView.findViewById(R.id.tv_dialog_left_btn);
        tvDialogLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then notifies mListener if one is set.
                AlertDialogUtil.dismissDialog();
                if (mListener!=null){
                    mListener.clickbtn();
                }

            }
        });
    }



    public void show(String title,String content,String leftButtonText,boolean outsideTouchClose){
        // Passing -1 as the image id leaves the image view as it already is.
        show(-1,title,content,leftButtonText,outsideTouchClose);
    }

    public void show(String title,String content,String leftButtonText){
        show(-1,title,content,leftButtonText,true);
    }

    public void show(int imageId,String title,String content){
        show(imageId,title,content,null,true);
    }

    public void show(int imageId,String title,String content,String leftButtonText,boolean outsideTouchClose){
        // Null or empty text keeps the button's current label.
        if (!TextUtils.isEmpty(leftButtonText)){
            tvDialogLeftBtn.setText(leftButtonText);
        }
        if (imageId!=-1){
            ivTenderImg.setImageResource(imageId);
        }
        tvDialogTitle.setText(title);
        tvDialogContent.setText(content);
        AlertDialogUtil.showCustomViewDialog(context,dialogView,outsideTouchClose);
    }

    public void show(int imageId,String title,int titleColor,String text,String leftButtonText){
        // -1 leaves the title colour unchanged. Any other value is used as a colour int and stays
        // on the title for later show calls.
        if (titleColor!=-1){
            tvDialogTitle.setTextColor(titleColor);
        }
        show(imageId,title,text,leftButtonText,true);
    }

    private OnClickDialogLeftBtnListener mListener;
    public void setOnClickDialogLeftBtnListener(OnClickDialogLeftBtnListener mListener) {
        this.mListener=mListener;
    }

    public interface OnClickDialogLeftBtnListener {
        public void clickbtn();
        public void keyListener();
    }
}
