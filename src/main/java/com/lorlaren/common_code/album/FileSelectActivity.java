/*
 * Lists the documents that MediaHelper finds, lets the user mark one and returns its path to the
 * caller with setResult. The adapter's selection list is the state the code shares: a tap on an
 * item rewrites it, and the header's confirm button reads its first entry. The list stays empty
 * until loadFile calls back.
 */
package com.lorlaren.common_code.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.album.adapter.FileSelectAdapter;
import com.lorlaren.common_code.album.bean.MediaSelectorFolder;
import com.lorlaren.common_code.pages.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the documents on the device (pdf, Word, Excel, PowerPoint, dwg) for the user to pick one.
 * "确定" returns its path as the "intent_file_path" extra with RESULT_OK.
 */
public class FileSelectActivity extends AppBaseActivity {

    private FileSelectAdapter adapter;

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FileSelectActivity.class), requestCode);
    }

    /**
     * The Fragment variant sends the result to the fragment's onActivityResult rather than the
     * host activity's, matched by the same requestCode.
     */
    public static void startActivity(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), FileSelectActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_select);
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle("选择文件");
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setRightText("确定", new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing marked, the screen stays open and shows a toast. Otherwise only the
                // first selected path is returned: a selection of [a.pdf] gives the extra
                // "intent_file_path" = a.pdf.
                if (adapter.getSelectedIds().isEmpty()) {
                    ToastView.showAutoDismiss(FileSelectActivity.this, "请选择文件");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("intent_file_path", adapter.getSelectedIds().get(0));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileSelectAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // One file at a time: picking another replaces the earlier pick.
                String path = adapter.getData().get(position).filePath;
                // A tap on the file already marked skips the reset, so setSelected gets the
                // current selection list unchanged.
                if (!adapter.getSelectedIds().contains(path)) {
                    adapter.setSelectedIds(new ArrayList<String>());
                }
                adapter.setSelected(path);
            }
        });

        new MediaHelper(this).loadFile(new ILoadMediaResult() {
            @Override
            public void mediaResult(List<MediaSelectorFolder> list) {
                // A null or empty result leaves the list empty, and the user is told there are no
                // files.
                if (list == null || list.isEmpty()) {
                    ToastView.showAutoDismiss(FileSelectActivity.this, "没有文件");
                    return;
                }
                // Only the first folder's files are shown, so the order of MediaHelper's folders
                // decides what the user can pick.
                adapter.setNewData(list.get(0).fileData);
            }
        });
    }

    @Override
    public String getPageId() {
        return "page_file_select";
    }
}
