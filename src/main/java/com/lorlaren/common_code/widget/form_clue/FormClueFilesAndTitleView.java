/*
 * Shows a titled list of attachments and opens a preview when one is tapped. setFormData parses
 * the element value, a JSON array of attachment beans, into the adapter. A tap reads the item's
 * path and MIME type, then asks ConfigUtils for the file-type dictionary through a callback. The
 * dictionary entry keyed by that MIME type gives a type name, which picks a document viewer, an
 * image pager or a "preview not supported" toast. setIsshowLine chooses between row dividers with
 * top lines and a single bottom line.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raltetor.base.common.bean.Item;
import com.raltetor.base.common.utils.JsonConverter;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CustomerFormBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.filereader.FileDisplayActivity;
import com.lorlaren.common_code.pages.crm.adapter.ClueFileAdapter;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.widget.SimpleDividerItemDecoration;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 附件
 */

public class FormClueFilesAndTitleView extends LinearLayout {

    private TextView tvTitle;
    private View view_line,view_line_bold,view_line_bottom;
    private boolean isshowLine;
    private ClueFileAdapter fileListAdapter;
    RecyclerView rvFileList;
    /**
     * Built in init, but attached to the list only by setIsshowLine(true).
     */
    SimpleDividerItemDecoration itemDecoration;
    public FormClueFilesAndTitleView(Context context) {
        super(context);
        init(context, null);
    }

    public FormClueFilesAndTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.form_clue_files_and_title_view, this);
        rvFileList = (RecyclerView) view.findViewById(R.id.rv_list);
        tvTitle = (TextView)view.findViewById(R.id.tv_title);
        view_line = view.findViewById(R.id.view_line);
        view_line_bold = view.findViewById(R.id.view_line_bold);
        view_line_bottom = view.findViewById(R.id.view_line_bottom);
        rvFileList.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is turned off so the list does not scroll on its own inside an
        // enclosing scroll container.
        rvFileList.setNestedScrollingEnabled(false);
        fileListAdapter = new ClueFileAdapter(context);
        rvFileList.setAdapter(fileListAdapter);

        itemDecoration = new SimpleDividerItemDecoration(context, 2);
        fileListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Concatenating with "" turns a null path into the string "null" rather than
                // leaving url null.
                String url = "" + fileListAdapter.getData().get(position).getFile_path();
                String type = fileListAdapter.getData().get(position).getMime_type();
                // The result arrives through a callback, so a viewer opens only after the config
                // is delivered. A null config drops the tap without any message.
                ConfigUtils.getInstance().getConfigByColumn(context, "sys_const_file_type_dic", new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig clueConfig) {
                        if (clueConfig == null)
                            return;
                        // The MIME type is the lookup key. An unmatched key, or an entry with an
                        // empty name, falls through to the toast below.
                        Item item = ConfigUtils.getInstance().getItemByKey(clueConfig.getItems(), type);
                        if (item != null && !TextUtils.isEmpty(item.getName())) {
                            switch (item.getName()) {
                                // Document types open in FileDisplayActivity, which is passed the
                                // URL and the file's name.
                                case "pdf":       //文档
                                case "txt":
                                case "doc":
                                case "xls":
                                case "ppt":
                                    FileDisplayActivity.openActivity(context, url, fileListAdapter.getData().get(position).getFile_name());
                                    break;
                                case "dwg":
                                    ToastView.showAutoDismiss(context, "暂不支持预览该格式的文件");
                                    break;
                                case "image":
                                    // The image pager gets a one-item list that uses the same URL
                                    // for the big, small and plain paths, and it starts at index
                                    // 0.
                                    List<PhotoQualityBean> photoLists = new ArrayList<>();
                                    PhotoQualityBean photoQualityBean = new PhotoQualityBean();
                                    photoQualityBean.setPath_big(url);
                                    photoQualityBean.setPath_small(url);
                                    photoQualityBean.setPath(url);
                                    photoLists.add(photoQualityBean);
                                    PhotoPageActivity.startActivity(context, photoLists, 0,false);
                                    break;
                                default:
                                    ToastView.showAutoDismiss(context, "暂不支持预览该格式的文件");
                                    break;
                            }
                        } else {
                            ToastView.showAutoDismiss(context, "暂不支持预览该格式的文件");
                        }
                    }
                });
            }
        });
    }

    public void setFormData(CustomerFormBean element) {
        if (element==null)
            return;
        tvTitle.setText(element.getLabel());
        // An empty value, or a null parse result, leaves the current list in place.
        if (!TextUtils.isEmpty(element.getValue())) {
            List<AttachmentFileBean> list = JsonConverter.parseListFromJsonString(element.getValue(), AttachmentFileBean.class);
            if (list != null) {
                fileListAdapter.setNewData(list);
            }
        }
    }

    public void setCanEdit(boolean canEdit) {
        fileListAdapter.setCanEdit(canEdit);
    }

    public void setIsshowLine(boolean isshow){
        isshowLine=isshow;
        if(isshowLine){
            // Removing the decoration first keeps repeated calls from attaching it twice.
            rvFileList.removeItemDecoration(itemDecoration);
            rvFileList.addItemDecoration(itemDecoration);
            view_line.setVisibility(VISIBLE);
            view_line_bold.setVisibility(VISIBLE);
            view_line_bottom.setVisibility(GONE);
        }else {
            // Without lines, the row dividers and top lines are removed and only the bottom line
            // is shown.
            rvFileList.removeItemDecoration(itemDecoration);
            view_line.setVisibility(GONE);
            view_line_bold.setVisibility(GONE);
            view_line_bottom.setVisibility(VISIBLE);
        }
    }


}
