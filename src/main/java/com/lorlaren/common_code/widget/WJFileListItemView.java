/*
 * Shows one attachment category: a title, a task label and a list of files that does not scroll,
 * collapsed to the first maxNum entries with an expand footer when there are more. setData resets
 * the list and the footer on each call and keeps the bean, which the footer click and getTaskId
 * then read. Tapping a file looks up its MIME type in the "sys_const_file_type_dic" config through
 * a callback. Depending on the type it opens an image viewer or a document viewer, or shows a
 * toast when there is no preview.
 */
package com.lorlaren.common_code.widget;

import android.content.Context;
import android.graphics.Color;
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
import com.raltetor.base.common.widget.EmptyView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.AttachmentFileBean;
import com.lorlaren.common_code.bean.ClueConfig;
import com.lorlaren.common_code.bean.CustomerFileBean;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.callback.ICallBack;
import com.lorlaren.common_code.filereader.FileDisplayActivity;
import com.lorlaren.common_code.pages.adapter.AllFileListAdapter;
import com.lorlaren.common_code.utils.ConfigUtils;
import com.lorlaren.common_code.widget.big_pic.PhotoPageActivity;

import java.util.ArrayList;
import java.util.List;

public class WJFileListItemView extends LinearLayout {

    private TextView tvItemTitle;
    private WJLabel itemTask;
    /**
     * The collapse threshold. Five files show three rows plus the footer, while three files show
     * all three rows with no footer.
     */
    private int maxNum = 3;
    /**
     * Refilled by setData on each call and handed to the adapter as the collapsed data.
     */
    private List<AttachmentFileBean> attachmentFileBeanList = new ArrayList<>();
    private CustomerFileBean customerFileBean;
    private AllFileListAdapter fileListAdapter;
    private EmptyView emptyView;
    private View footerView;

    public WJFileListItemView(Context context) {
        super(context);
        init(context, null);
    }

    public WJFileListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The footer is built before the adapter exists. Its click handler reads fileListAdapter
        // only when clicked, and by then init has assigned it.
        initFooterView(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wj_file_list_item, this);
        tvItemTitle = view.findViewById(R.id.tv_item_title);
        itemTask = view.findViewById(R.id.wj_label);
        RecyclerView rvFileList = view.findViewById(R.id.rv_file_list);
        // Vertical scrolling is turned off, so the list never scrolls by itself.
        rvFileList.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        fileListAdapter = new AllFileListAdapter(context);
        rvFileList.setAdapter(fileListAdapter);
        emptyView = new EmptyView(context);
        // Shown by the adapter when its data is empty, for example after setData with a null field
        // value.
        fileListAdapter.setEmptyView(emptyView);
        fileListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Concatenating with "" turns a null file path into the text "null". Path and type
                // are read before the asynchronous lookup.
                final String path = "" + fileListAdapter.getData().get(position).getFile_path();
                final String type = fileListAdapter.getData().get(position).getMime_type();
                // The dictionary is requested on every tap. If clueConfig comes back null, the tap
                // ends with no viewer and no toast.
                ConfigUtils.getInstance().getConfigByColumn(context, "sys_const_file_type_dic", new ICallBack() {
                    @Override
                    public void asyncConfig(ClueConfig clueConfig) {
                        if (clueConfig != null) {
                            Item config = ConfigUtils.getInstance().getItemByKey(clueConfig.getItems(), type);//获取文件类型
                            if (config != null && !TextUtils.isEmpty(config.getName())) {
                                // An "image" name opens PhotoPageActivity with a one-item list at
                                // index 0, using the same path for the big, small and plain image.
                                // The document names open FileDisplayActivity, and "dwg" or any
                                // other name shows the toast.
                                switch (config.getName()) {
                                    case "image":
                                        List<PhotoQualityBean> imageList = new ArrayList<>();
                                        PhotoQualityBean bean = new PhotoQualityBean();
                                        bean.setPath_big(path);
                                        bean.setPath_small(path);
                                        bean.setPath(path);
                                        imageList.add(bean);
                                        PhotoPageActivity.startActivity(context, imageList, 0, false);
                                        break;
                                    case "doc":
                                    case "xls":
                                    case "ppt":
                                    case "txt":
                                    case "pdf":
                                        FileDisplayActivity.openActivity(context, path, fileListAdapter.getData().get(position).getFile_name());

                                        break;
                                    case "dwg":
                                    default:
                                        //其他类型的文件
                                        ToastView.showAutoDismiss(context, "暂不支持预览该格式的文件");
                                        break;
                                }
                            } else {
                                ToastView.showAutoDismiss(context, "暂不支持预览该格式的文件");
                            }
                        }
                    }
                });
            }
        });
    }

    private void initFooterView(final Context context) {
        // Inflated without a parent so it can be attached as a footer later. Clicking it loads the
        // bean's full list and removes the footer, which stays removed until setData runs again.
        footerView = LayoutInflater.from(context).inflate(R.layout.layout_footer_load_more_file, null);
        View loadMore = footerView.findViewById(R.id.ll_load_more);
        TextView tvMsg = footerView.findViewById(R.id.tv_load_more);
        tvMsg.setText("展开");
        tvMsg.setTextColor(getContext().getResources().getColor(R.color.color_theme));
        loadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fileListAdapter.setNewData(customerFileBean.getField_value());
                fileListAdapter.removeAllFooterView();

            }
        });
    }

    public void setData(CustomerFileBean customerFileBean) {
        // Clearing the footer and the list first stops rows or a footer from an earlier bean
        // remaining when the view is reused.
        fileListAdapter.removeAllFooterView();
        attachmentFileBeanList.clear();
        this.customerFileBean = customerFileBean;
        tvItemTitle.setText(customerFileBean.getField_label());//文件类型的名称

        // With no field value, the title is updated and the emptied list is shown.
        if (customerFileBean.getField_value() == null) {
            fileListAdapter.setNewData(attachmentFileBeanList);
            return;
        }
        // Example: two files are copied in full. Five files attach the footer and copy indices 0
        // to 2.
        if (customerFileBean.getField_value().size() <= maxNum) {
            attachmentFileBeanList.addAll(customerFileBean.getField_value());
        } else if (customerFileBean.getField_value().size() > maxNum) {
            //超过maxNum个文件，需要展示脚布局
            fileListAdapter.setFooterView(footerView);
            for (int i = 0; i < maxNum; i++) {
                attachmentFileBeanList.add(customerFileBean.getField_value().get(i));
            }

        }
        fileListAdapter.setNewData(attachmentFileBeanList);
    }

    public void setTaskName(String item_title, String item_color) {
        // item_color is given without "#": "ff8800" becomes "#ff8800". A null or unparseable value
        // throws, and the exception is swallowed, which leaves the default #666666.
        int textColor = Color.parseColor("#666666");
        try {
            textColor = Color.parseColor("#" + item_color);
        } catch (Exception e) {
        }
        itemTask.setTextAndColor(item_title, textColor, textColor, 1);
        itemTask.setTextSize(12);

    }

    public int getTaskId() {
        // customerFileBean is assigned only in setData, so calling this before setData throws a
        // NullPointerException.
        return customerFileBean.getTask_id();
    }
}
