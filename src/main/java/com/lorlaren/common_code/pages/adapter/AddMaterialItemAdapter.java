/*
 * Lists editable text records, one EditText per string, and relays every text change in any row to
 * a single OnTextChangedListener, adding the row's data index to the after-change callback. Each
 * EditText keeps its current watcher in a view tag, so rebinding a recycled row swaps watchers
 * instead of stacking them.
 */
package com.lorlaren.common_code.pages.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlaren.common_code.R;

public class AddMaterialItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public AddMaterialItemAdapter() {
        super(R.layout.layout_add_material_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        final int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        EditText editText = helper.getView(R.id.et_record_content);
        // The previous watcher must be removed before setText below; otherwise filling in this
        // row's text would fire the old watcher and report the change against the row it was last
        // bound to.
        Object previousWatcher = editText.getTag(R.id.et_record_content);
        if (previousWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) previousWatcher);
        }
        helper.setText(R.id.et_record_content, item);
        // Taps on the delete icon reach the adapter's item child click listener.
        helper.addOnClickListener(R.id.iv_delect_record);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (null != onTextChangedListener) {
                    onTextChangedListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != onTextChangedListener) {
                    onTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != onTextChangedListener) {
                    onTextChangedListener.afterTextChanged(s, position);
                }
            }
        };
        // The new watcher is attached only after the text is set, so binding itself does not
        // trigger callbacks; storing it in the tag lets the next bind remove it.
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.et_record_content, watcher);
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    private OnTextChangedListener onTextChangedListener;

    public interface OnTextChangedListener {
        public void beforeTextChanged(CharSequence s, int start, int count, int after);

        public void onTextChanged(CharSequence s, int start, int before, int count);

        public void afterTextChanged(Editable s, int position);
    }

}
