/*
 * A single labelled form row: a left icon, a title, a required mark, a CustomEditTextView, unit
 * text and a right arrow, all inflated into this RelativeLayout and set up from the WJEditRowView
 * attributes in init. After construction, the public setters change each part directly. The text
 * watcher added in init forwards edits to editorListener, and it reads that field on each event,
 * so the listener can be set at any time. setDecimalNum and setMaxLength each replace the box's
 * whole filter array, so whichever is called last wins. Clicks are wired only through
 * setRightClickListener, which gives the arrow and the box the same listener.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.callback.OnTextWatcherListener;

public class WJEditRowView extends RelativeLayout {

    TextView tvInfoName;
    private OnTextWatcherListener editorListener;
    private CustomEditTextView etInfoContent;
    private ImageView ivArrowRight;
    private TextView tvUnit;
    ImageView ivNameRight;//在itemName右边的图标
    private View rl_item_container;//条目容器
    ImageView ivMustInput;

    public WJEditRowView(Context context) {
        this(context, null);
    }

    public WJEditRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_edit_row_view, this, true);
        tvInfoName = view.findViewById(R.id.tv_info_name);
        ivMustInput = view.findViewById(R.id.iv_must_input);
        etInfoContent = view.findViewById(R.id.et_info_content);
        ivArrowRight = view.findViewById(R.id.iv_arrow_right);
        tvUnit = view.findViewById(R.id.tv_unit);
        ivNameRight = view.findViewById(R.id.iv_name_right);
        rl_item_container = view.findViewById(R.id.rl_item_container);

        ImageView ivLeftIcon = view.findViewById(R.id.iv_left_icon);

        // No default style is passed, so any attribute not set in XML falls back to the defaults
        // given in the calls below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WJEditRowView);
        String itemName = typedArray.getString(R.styleable.WJEditRowView_itemName);
        int leftIcon = typedArray.getResourceId(R.styleable.WJEditRowView_leftTextIcon, 0);//左侧图标
        boolean mustInputIsVisible = typedArray.getBoolean(R.styleable.WJEditRowView_mustInputIsVisible, false);//是否需要必填
        boolean arrowIsVisable = typedArray.getBoolean(R.styleable.WJEditRowView_arrowIsVisible, false);//右侧箭头是否可见
        // When the attribute is absent, contentEnable is false, so a row is read-only unless the
        // layout enables it.
        boolean contentEnable = typedArray.getBoolean(R.styleable.WJEditRowView_itemContentEnable, false);//是否可编辑
        String infoHint = typedArray.getString(R.styleable.WJEditRowView_infoHint);
        boolean rightTextVisible = typedArray.getBoolean(R.styleable.WJEditRowView_rightTextVisible, false);
        // The default of 0 is InputType.TYPE_NULL, so without the attribute the box requests no
        // particular keyboard input class.
        int inputType = typedArray.getInteger(R.styleable.WJEditRowView_inputType, 0);
        int rightTextColor = typedArray.getColor(R.styleable.WJEditRowView_rigth_text_color, context.getResources().getColor(R.color.color_text_deep));
        int leftTextColor = typedArray.getColor(R.styleable.WJEditRowView_left_text_color, context.getResources().getColor(R.color.color_text_middle));
        // The default is R.mipmap.arrow_right, so the value is 0 only when the attribute itself
        // resolves to no resource.
        int rightArrow = typedArray.getResourceId(R.styleable.WJEditRowView_rightArrow, R.mipmap.arrow_right);
        String rightTextContent = typedArray.getString(R.styleable.WJEditRowView_rightTextContent);
        typedArray.recycle();


        tvInfoName.setText(itemName);
        tvInfoName.setTextColor(leftTextColor);
        ivMustInput.setVisibility(mustInputIsVisible ? View.VISIBLE : View.GONE);
        // Editing and cursor visibility follow the same attribute, so a read-only row also shows
        // no cursor.
        etInfoContent.setEnable(contentEnable);
        etInfoContent.setCursorVisible(contentEnable);
        etInfoContent.setHint(infoHint);
        etInfoContent.setInputType(inputType);
        etInfoContent.setTextColor(rightTextColor);
        tvUnit.setVisibility(rightTextVisible ? View.VISIBLE : View.GONE);
        ivArrowRight.setImageResource(rightArrow);
        tvUnit.setVisibility(rightTextVisible ? View.VISIBLE : View.GONE);
        tvUnit.setText(rightTextContent);
        //默认为0时，不显示左侧icon
        if (leftIcon == 0) {
            ivLeftIcon.setVisibility(View.GONE);
        } else {
            ivLeftIcon.setVisibility(VISIBLE);
            ivLeftIcon.setImageResource(leftIcon);
        }
        //默认为0时，不显示右侧箭头
        if(rightArrow==0){
            ivArrowRight.setVisibility(View.GONE);
        }else{
            ivArrowRight.setVisibility(VISIBLE);
            ivArrowRight.setImageResource(rightArrow);
        }
        // This runs after the resource check above, so the arrow's final visibility comes from
        // arrowIsVisible alone. With the default of false, the arrow is hidden even though an
        // image was set.
        ivArrowRight.setVisibility(arrowIsVisable ? View.VISIBLE : View.GONE);
        // editorListener is read when each event happens, so a null listener just drops the event.
        etInfoContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (editorListener != null) {
                    editorListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editorListener != null) {
                    editorListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editorListener != null) {
                    editorListener.afterTextChanged(s);
                }
            }
        });

    }

    /**
     * 设置右侧箭头图标是否可见
     */
    public void setRightArrowIsVisible(boolean value) {
        ivArrowRight.setVisibility(value ? VISIBLE : GONE);
    }

    /**
     * 设置右侧箭头和输入框的点击监听
     */
    public void setRightClickListener(OnClickListener onClickListener) {
        //点击右侧箭头图标
        if (ivArrowRight != null && onClickListener != null) {
            // A null listener is ignored rather than clearing an existing one, so this method
            // cannot remove click handling.
            ivArrowRight.setOnClickListener(onClickListener);
        }
        if (etInfoContent != null && onClickListener != null) {
            etInfoContent.setOnClickListener(onClickListener);
        }
    }

    //设置输入框是否可用
    public void setEtEnabled(boolean value) {
        // Only the enabled state changes here. Cursor visibility, which init ties to the same
        // flag, is left as it was.
        etInfoContent.setEnable(value);
    }

    public String getInfoContent() {
        return etInfoContent.getText().toString();
    }

    public void setEtInfoContent(String content) {
        // A null content leaves the current text unchanged, while an empty string clears it.
        if (content != null) {
            etInfoContent.setText(content);
        }
    }

    public void setEtInfoTextColor(int color) {
        etInfoContent.setTextColor(color);
    }

    public void setCursorVisible(boolean isVisible) {
        etInfoContent.setCursorVisible(isVisible);
    }

    /**
     * 设置小数输入过滤
     */
    public void setDecimalNum(int num, String toastStr) {
        // Replaces every filter on the box, including a length limit from setMaxLength. The filter
        // receives the context, the digit count and toastStr.
        etInfoContent.setFilters(new InputFilter[]{new NumberDecimalInputFilter(getContext(), num, toastStr)});
    }

    public void setMaxLength(int maxLength) {
        // Also replaces the whole filter array, so any decimal filter from setDecimalNum is
        // dropped.
        etInfoContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    //设置editText的输入类型
    public void setInputType(int inputType) {
        etInfoContent.setInputType(inputType);
    }

    public void setSelection(int startSelection) {
        etInfoContent.setSelection(startSelection);
    }

    public void setOnTextWatcherListener(OnTextWatcherListener onTextWatcherListener) {
        // The watcher added in init forwards to this field, so passing null stops forwarding.
        this.editorListener = onTextWatcherListener;
    }

    public void setInfoTitle(String infoTitle) {
        // Sets the same title text as setTitle.
        tvInfoName.setText(infoTitle);
    }

    //设置mustInput是否可见
    public void setMustInputVisible(boolean value) {
        ivMustInput.setVisibility(value ? View.VISIBLE : GONE);
    }

    //设置标题
    public void setTitle(String title) {
        tvInfoName.setText(title);
    }

    public void setHint(String hint) {
        etInfoContent.setHint(hint);
    }

    public String getInfoTitle() {
        return tvInfoName.getText().toString();
    }

    /**
     * 设置单位
     */
    public void setUnit(String unit) {
        // A null or empty unit hides the unit text. Any other value, for example "kg", is shown.
        if (!TextUtils.isEmpty(unit)) {
            tvUnit.setVisibility(VISIBLE);
            tvUnit.setText(unit);
        } else {
            tvUnit.setVisibility(GONE);
        }

    }

    public void setNameRightIcon(int drawable, OnClickListener listener) {
        // The icon is made visible and its click listener replaced on every call, and nothing here
        // hides it again.
        ivNameRight.setVisibility(VISIBLE);
        ivNameRight.setImageResource(drawable);
        ivNameRight.setOnClickListener(listener);
    }

    /**
     * 隐藏底部分割线
     */
    public void hideBottomLine() {
        // Setting the container background to null drops whatever drawable it had, including the
        // line.
        rl_item_container.setBackground(null);
    }


}
