/*
 * Shows a search screen for orders: an OrderListFragment fills the container, and the text of the
 * search field is passed to it as a keyword. The keyword is sent after every edit, trimmed, and
 * again when the keyboard search key is pressed, so the fragment's setKeyword is the only way
 * results change. The back area closes the screen, and other screens open it through the static
 * startActivity helper.
 */
package com.lorlaren.common_code.pages.scm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

public class SearchOrderActivity extends AppBaseActivity {

    private Context mContext;
    private EditText etSelectProject;
    private View rlBack;
    /**
     * Shows the results; it is created at the end of initView, and both field listeners skip it
     * while it is still null.
     */
    private OrderListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_arrival_accept_search);
        initView();
    }

    private void initView() {
        etSelectProject = (EditText) findViewById(R.id.et_select_project);
        etSelectProject.setHint(R.string.select_order_hint_string);
        rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The keyboard search key hides the soft keyboard and passes the untrimmed text; an empty
        // field shows a toast instead and returns true so the action is consumed, while every
        // other case returns false to keep default handling.
        etSelectProject.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etSelectProject.getText().toString())) {
                        //搜索
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSelectProject.getWindowToken(), 0);
                        if (fragment != null) {
                            fragment.setKeyword(etSelectProject.getText().toString());
                        }
                    } else {
                        ToastView.showAutoDismiss(SearchOrderActivity.this, "搜索内容不能为空");
                        return true;
                    }
                }
                return false;
            }
        });
        etSelectProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends the trimmed text, or an empty keyword once the field is cleared,
                // so the list follows typing without pressing search.
                String keyStr = !TextUtils.isEmpty(etSelectProject.getText().toString()) ? etSelectProject.getText().toString().trim() : "";
                if (fragment != null) {
                    fragment.setKeyword(keyStr);
                }
            }
        });
        IBinder windowToken = etSelectProject.getWindowToken();
        Bundle bundle = new Bundle();
        fragment = new OrderListFragment();
        // The edit field's window token, read just before, is handed to the fragment in its
        // arguments under the key windowToken.
        bundle.putBinder("windowToken", windowToken);
        fragment.setArguments(bundle);
        // commitNow runs the replace synchronously, so the fragment is attached before initView
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    public String getPageId() {
        return "";
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchOrderActivity.class);
        context.startActivity(intent);
    }
}
