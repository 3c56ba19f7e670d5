/*
 * Shows one photo in a pinch-zoom view inside the photo pager. Its arguments carry the big and
 * thumbnail paths and an optional demo image. onCreateView reads these first and then wires taps,
 * long press and image loading. Single taps go through the adapter that PhotoViewAdapter sets to
 * the hosting activity. A long press offers to save the big image after checking storage
 * permission. When the demo image has a file path, a bottom bar shows its description, and tapping
 * the rule area opens the sample screen.
 */
package com.lorlaren.common_code.widget.big_pic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.photoview.OnMatrixChangedListener;
import com.raltetor.base.common.widget.photoview.OnPhotoTapListener;
import com.raltetor.base.common.widget.photoview.PhotoView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.ImgBean;
import com.lorlaren.common_code.pages.demo.SampleGraphActivity;
import com.lorlaren.common_code.utils.ImageFileUtil;
import com.lorlaren.common_code.utils.image.ImageManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片手势缩放控件
 */
public class PhotoViewFragment extends Fragment {

    /**
     * Argument keys: the adapter writes IMGFILE, THUMB_IMGFILE and DEMO_IMG, and getBundleData
     * reads them back.
     */
    public static final String IMGFILE = "imgFile";
    public static final String THUMB_IMGFILE = "thumb_imgfile";
    public static final String SUBJECT_ID = "subjectId";
    public static final String DES = "des";
    public static final String IMGFILE_ID = "imageFileId";
    public static final String DEMO_IMG = "demo_img";
    /**
     * Set from getContext in onCreate and, below API 23, also from onAttach; the sample-screen
     * launch and the cache task use it.
     */
    public Context mContext;

    private View llBottomContainer, flTakeRule;
    private TextView tvShowText;

    private PhotoView mGestureImageView;
    private String bImgFile;
    private String thumbImgFile;
    private ImgBean demoImgBean;

    private PhotoViewAdapter mAdapter;

    /**
     * Request code sent with the storage permission request from the long-press save.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_CODE = 51;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only on API levels below 23 is the context taken from the attached activity here; on
        // newer levels mContext comes only from onCreate.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    protected void onAttachToContext(Context context) {
        mContext = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_photo_view, container, false);

        llBottomContainer = rootView.findViewById(R.id.ll_bottom_container);
        tvShowText = (TextView) rootView.findViewById(R.id.tv_show_text);
        flTakeRule = rootView.findViewById(R.id.fl_take_rule);

        // This must precede the image and demo setup below, which read the fields it fills.
        getBundleData();
        mGestureImageView = (PhotoView) rootView.findViewById(R.id.imageView);
        // A tap on the container outside the photo acts like a tap on the photo: both ask the
        // adapter to exit, which closes the page.
        rootView.findViewById(R.id.fl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    mAdapter.exitFullScreen();//单击屏幕显示关闭页面
                }

            }
        });
        //单击退出大图
        mGestureImageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (mAdapter != null) {
                    mAdapter.exitFullScreen();//单击屏幕显示关闭页面
                }
            }
        });
        //长按保存图片
        mGestureImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ArrayList<String> stringList = new ArrayList<>();
                stringList.add("保存图片");
                stringList.add("取消");
                AlertDialogUtil.showMultiItemDialog(getActivity(),
                        null,//没有标题
                        null, stringList, new AlertDialogUtil.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Item 0 is the save entry; item 1, cancel, only dismisses the
                                // dialog.
                                if (position == 0) {
                                    // On API 23 and later without write permission, the handler
                                    // requests permission and returns without saving or dismissing
                                    // the dialog.
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        PackageManager pm = getActivity().getPackageManager();
                                        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                                                pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getActivity().getPackageName()));
                                        if (!permission) {
                                            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                                            requestPermissions(perms, REQUEST_EXTERNAL_STORAGE_CODE);
                                            return;
                                        }
                                    }
                                    // Saves only when a big image path was passed; an empty path
                                    // skips the save but still dismisses the dialog.
                                    if (!TextUtils.isEmpty(bImgFile)) {
                                        ImageFileUtil.saveImage(getActivity(), bImgFile);
                                    }
                                }
                                AlertDialogUtil.dismissDialog();
                            }
                        });
                // Returning true consumes the long press, so it is not also handled as a click.
                return true;
            }
        });


        // Nothing is loaded when the big path is empty. FIT_CENTER fits the whole image inside the
        // view before any zooming.
        if (!TextUtils.isEmpty(bImgFile)) {
            mGestureImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (URLUtil.isNetworkUrl(bImgFile)) {
                ImageManager.getInstance().showImageBig(getContext(), bImgFile, thumbImgFile, mGestureImageView);
            } else {
                ImageManager.getInstance().showImageBig(getContext(), bImgFile, thumbImgFile, mGestureImageView);
            }
        }
        mGestureImageView.setOnMatrixChangeListener(new MatrixChangeListener());

        setDemoImgData();
        return rootView;
    }


    private void setDemoImgData() {
        // The bar shows only when a demo image exists and has a file path; the rule-area click
        // listener below is set in either case.
        if (demoImgBean != null && !TextUtils.isEmpty(demoImgBean.getFile_path())) {
            llBottomContainer.setVisibility(View.VISIBLE);
            tvShowText.setText(demoImgBean.getDes());
        } else {
            llBottomContainer.setVisibility(View.GONE);
        }
        flTakeRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SampleGraphActivity.startActivity(mContext,demoImgBean, "sample_look");
            }
        });

    }


    /**
     * Loads the full image through the background task; an empty path does nothing.
     */
    private void setLocalImage(String imgfile) {
        if (TextUtils.isEmpty(imgfile)) {
            return;
        }
        new getImageCacheAsyncTask(mContext).execute(imgfile);
    }

    /**
     * Downloads the full-size file into Glide's cache off the main thread, then decodes it and
     * shows it on the main thread.
     */
    private class getImageCacheAsyncTask extends AsyncTask<String, Void, File> {

        private final Context context;

        public getImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            String url = params[0];
            try {
                // downloadOnly with SIZE_ORIGINAL fetches the unresized source. get blocks until
                // it is ready, which is why this runs in doInBackground. Any exception yields
                // null.
                return Glide.with(context)
                        .load(url)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            // A null result means the download failed, and the view is left unchanged.
            if (result == null)
                return;

            String imgCachePath = result.getPath();
            Log.e("path", imgCachePath);
            // If the cached file cannot be decoded into a bitmap, the code falls back to loading
            // the big path through the image manager.
            Bitmap bitmap = BitmapFactory.decodeFile(imgCachePath);
            if (bitmap != null)
                Glide.with(BaseApplication.getInstance()).load(bitmap).into(mGestureImageView);
            else
                ImageManager.getInstance().showImage(getContext(), bImgFile, mGestureImageView);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
    }

    // 设置回调
    public void setAdapter(PhotoViewAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        // getArguments must be non-null here; the adapter sets a bundle on every fragment it
        // creates in getItem.
        bImgFile = bundle.getString(IMGFILE);
        thumbImgFile = bundle.getString(THUMB_IMGFILE);
        // Null when the bean carried no demo image; setDemoImgData then hides the bottom bar.
        demoImgBean = (ImgBean) bundle.getSerializable(DEMO_IMG);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private class MatrixChangeListener implements OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

}
