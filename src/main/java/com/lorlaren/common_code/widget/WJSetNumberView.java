/*
 * Quantity stepper: an EditText between subtract and add images, with values kept as decimal
 * strings and handled with BigDecimal. Button taps, the IME Send action and the soft keyboard
 * hiding all put a value into number. They then call callBackListener, which notifies
 * OnChangeNumListener only when number differs from oldNumber, and changeNumberBtn, which enables
 * or disables the buttons against maxInput and minInput. Every text edit also refreshes the
 * buttons. setMaxMinInput must run before setNumber, typing or a tap, because new BigDecimal(null)
 * throws NullPointerException on the min or max value.
 */
package com.lorlaren.common_code.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.raltetor.base.common.utils.DensityUtil;
import com.raltetor.base.common.utils.InputMethodUtils;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.utils.BigDecimalUtils;
import com.lorlaren.common_code.utils.SoftKeyBoardListener;

import java.math.BigDecimal;

public class WJSetNumberView extends LinearLayout {

    private EditText etProductNumber;
    private ImageView ivAdd;
    private ImageView ivSubtract;
    private View root_view;
    /**
     * Latest value taken from the field or set by a handler; it is what callBackListener reports
     * and changeNumberBtn tests.
     */
    private String number;
    /**
     * Set by setNumber and after each report, so a value set in code is not echoed back to the
     * listener.
     */
    private String oldNumber;// 专门用于比较是否相同 同时保存最后一次相同值的结果
    /**
     * Decimal string; it is also the value used for an empty field and the value written back when
     * the keyboard hides on a value below 0.01.
     */
    private String minInput;
    private String maxInput;

    private OnChangeNumListener changeNumListener;


    public WJSetNumberView(Context context) {
        super(context);
        init(context, null);
    }

    public WJSetNumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_set_number_view, this);

        ivSubtract = findViewById(R.id.iv_subtract);
        etProductNumber = findViewById(R.id.et_product_number);
        root_view = findViewById(R.id.root_view);
        ivAdd = findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = etProductNumber.getText().toString();

                // An empty field counts as minInput, so with min "1" tapping add on an empty field
                // gives "2".
                if (TextUtils.isEmpty(etProductNumber.getText().toString())) {
                    num = minInput;
                }

                // Increments only below 99999; at "99999" number is left unchanged, but the
                // listener check and button refresh still run. "99998.5" still passes and becomes
                // "99999.5".
                if ((new BigDecimal(num)).compareTo(new BigDecimal("99999")) < 0) {
                    // BigDecimal keeps the scale, so "2.50" becomes "3.50".
                    number = (new BigDecimal(num)).add(new BigDecimal("1")).toString();
                    etProductNumber.setText(number);
                    etProductNumber.setSelection(number.length());
                }
                // setText above has already fired afterTextChanged, which set number to the same
                // text; the report happens only now.
                callBackListener();
                changeNumberBtn(number);
            }
        });
        ivSubtract.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = etProductNumber.getText().toString();
                if (TextUtils.isEmpty(etProductNumber.getText().toString())) {
                    num = minInput;
                }

                // At or below 1, only number becomes minInput and the field text is left as it is.
                // With min "1" and text "1", number stays "1" and no callback fires if oldNumber
                // is already "1".
                if ((new BigDecimal(num)).compareTo(new BigDecimal("1")) <= 0) {
                    number = minInput;
                } else {
                    // "3.5" becomes "2.5"; the scale is kept.
                    number = (new BigDecimal(num)).subtract(new BigDecimal("1")).toString();
                    etProductNumber.setText(number);
                    etProductNumber.setSelection(number.length());
                }
                callBackListener();
                changeNumberBtn(number);
            }
        });

        etProductNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Send action is handled, and returning true consumes it; other actions
                // return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    number = etProductNumber.getText().toString();
                    callBackListener();
                    changeNumberBtn(number);
                    return true;
                }
                return false;
            }
        });

        etProductNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // number follows every keystroke, but only the buttons are refreshed here; the
                // listener waits for Send, a tap or the keyboard hiding.
                number = etProductNumber.getText().toString();
                changeNumberBtn(number);
            }

        });

        //顺便监听软键盘
        Activity activity = InputMethodUtils.findActivity(context);
        // Registered on the hosting Activity and only when the context resolves to one; without it
        // the keyboard-hide normalisation below never runs.
        if (activity != null) SoftKeyBoardListener.setListener(activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int i) {

                // Leading-dot input such as ".5" is rewritten as "0.5", and the cursor is moved to
                // the end.
                if (etProductNumber.getText().toString().startsWith(".")) {
                    etProductNumber.setText("0" + etProductNumber.getText().toString());
                    etProductNumber.setSelection(etProductNumber.getText().toString().length());
                }

                int compare;
                // An empty field is treated as below the 0.01 threshold.
                if (TextUtils.isEmpty(etProductNumber.getText())) {
                    compare = -1;
                } else {
                    // Text that is not a valid decimal, such as a lone "-", makes this constructor
                    // throw NumberFormatException.
                    BigDecimal bigDecimal = new BigDecimal(etProductNumber.getText().toString());
                    compare = bigDecimal.compareTo(new BigDecimal("0.01"));
                }
                // Anything under 0.01, including 0 and negatives, is reset to minInput; "0.001"
                // becomes minInput.
                if (compare < 0) {
                    //小于0.01，设置为最小输入
                    number = minInput;
                    etProductNumber.setText(minInput);
                    etProductNumber.setSelection(minInput.length());
                } else {
                    //判断是否超过最大可输入数
                    BigDecimal multiply = new BigDecimal(etProductNumber.getText().toString()).multiply(new BigDecimal(1));
                    int compareTo = multiply.compareTo(new BigDecimal("99999.99"));
                }
                // Runs after either branch; number is then minInput or the text captured by the
                // last afterTextChanged.
                callBackListener();
                changeNumberBtn(number);
            }
        });

    }


    private void callBackListener() {
        // Compares strings, not values, so "2" followed by "2.0" is reported as a change.
        if (changeNumListener != null && !TextUtils.isEmpty(number) && !number.equals(oldNumber)) {
            changeNumListener.numChange(number);
            oldNumber = number;
        }
    }


    private void changeNumberBtn(String number) {
        // number is parsed by BigDecimalUtils with "0" passed as its default. Add is disabled once
        // number+1 reaches maxInput: with max "10", "9" gives 10 ≥ 10. This test runs first, so
        // with max "2", min "1" and number "1", add is off and subtract stays on.
        if (BigDecimalUtils.getDecimalByStrWithDefault(number, "0").add(new BigDecimal("1")).compareTo(new BigDecimal(maxInput)) >= 0) {
            ivAdd.setEnabled(false);
            ivSubtract.setEnabled(true);
        } else if (BigDecimalUtils.getDecimalByStrWithDefault(number, "0").subtract(new BigDecimal("1")).compareTo(new BigDecimal(minInput)) < 0) {
            ivAdd.setEnabled(true);
            ivSubtract.setEnabled(false);
        } else {
            ivAdd.setEnabled(true);
            ivSubtract.setEnabled(true);
        }
    }


    /**
     * Writing oldNumber too keeps this value from reaching the listener. setText fires
     * afterTextChanged, which calls changeNumberBtn, so max and min must already be set.
     */
    public void setNumber(String number) {
        this.number = number;
        this.oldNumber = number;
        etProductNumber.setText(number);
        // The filter is built from the current maxInput with two decimal places, so a later
        // setMaxMinInput only reaches it after setNumber runs again.
        etProductNumber.setFilters(new InputFilter[]{new NumberDecimalInputFilter(getContext(), 2, maxInput)});
        if (!TextUtils.isEmpty(etProductNumber.getText())) {
            //防止空指针 crash
            etProductNumber.setSelection(number.length());
        }
        changeNumberBtn(number);
    }

    public void setInputType(int type) {
        etProductNumber.setInputType(type);
    }


    /**
     * 设置最大最小输入
     *
     */
    public void setMaxMinInput(String max, String min) {
        // Kept as strings and parsed again on every use, so both must be valid decimal strings.
        this.maxInput = max;
        this.minInput = min;
    }


    /**
     * 设置editText背景
     *
     */
    public void setEtProductNumberBg(boolean hasBg) {
        etProductNumber.setBackgroundResource(hasBg ? R.drawable.shape_stoke_rectangle_bg : R.drawable.shape_stoke_rectangle_gray_bg);
    }

    /**
     * Returns the live field text, which can differ from number, for example after subtract at the
     * minimum.
     */
    public String getNumber() {
        return etProductNumber.getText().toString();
    }


    /**
     * 设置每次改变的监听
     *
     */
    public void setOnChangeNumListener(OnChangeNumListener changeNumListener) {
        // The listener is only called for values that differ from the last reported or set value.
        this.changeNumListener = changeNumListener;
    }

    /**
     * 设置蓝色款式（专门用于购物车）
     */
    public void setBlueMode() {
        //修改减号按钮图标
        ivSubtract.setImageResource(R.drawable.selector_subtract_blue_number_btn);
        //修改加号按钮图标
        ivAdd.setImageResource(R.drawable.selector_add_blue_number_btn);
        //设置输入框的禁止输入
        etProductNumber.setEnabled(false);
        //修改root view的宽度
        root_view.getLayoutParams().width = DensityUtil.dp2px(getContext(), 100);
        //偷懒，去除他们的背景
        ivSubtract.setBackground(null);
        ivAdd.setBackground(null);
        etProductNumber.setBackground(null);

    }


    /**
     * Receives number exactly as stored, including its scale.
     */
    public interface OnChangeNumListener {
        void numChange(String num);
    }

}
