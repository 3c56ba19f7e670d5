/*
 * Shows a list of photos full screen in a swipeable pager, with a "current/total" counter and an
 * optional delete button. Callers launch it through the static startActivity helpers, which pack
 * the list, start index, delete flag and optional project and customer ids into the intent.
 * onCreate unpacks these in initParams before initView builds the pager. The activity and its
 * adapter share photoList. A confirmed deletion removes the photo on the server, posts a
 * DeletePhotoEvent, drops the photo from that shared list and refreshes the pager and counter. The
 * activity closes once the last photo is gone.
 */
package com.lorlaren.common_code.widget.big_pic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltetor.base.common.widget.AlertDialogUtil;
import com.raltetor.base.common.widget.ToastView;
import com.raltetor.base.common.widget.photoview.HackyViewPager;
import com.raltetor.base.common.widget.photoview.ImageViewClickInterface;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.BaseResponse;
import com.lorlaren.common_code.bean.PhotoQualityBean;
import com.lorlaren.common_code.callback.DeletePhotoEvent;
import com.lorlaren.common_code.net.GeneralServiceBiz;
import com.lorlaren.common_code.net.RequestParams;
import com.lorlaren.common_code.pages.AppBaseActivity;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.lorlaren.common_code.utils.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * 用ViewPager显示多张图片
 */
public class PhotoPageActivity extends AppBaseActivity {

    /**
     * Intent extra keys written by the launch helpers and read back by initParams; both sides must
     * use the same strings.
     */
    public static final String IMAGE_INFO = "IMAGE_INFO";
    private static final String CURRENT_POSITION = "current_position";
    private static final String ISCANDELETE = "is_delete";

    /**
     * Owned by this activity and handed to the adapter by reference, so removals here change what
     * the pager shows once notifyDataSetChanged runs. It starts empty, so a missing or empty
     * intent list means zero pages.
     */
    private List<PhotoQualityBean> photoList = new ArrayList<>();
    private List<PhotoQualityBean> tmpPhotoList;
    /**
     * Zero-based index of the shown page, kept in step by onPageSelected and clamped after
     * deletions; the counter shows it plus one.
     */
    private int mCurrentIndex;

    private TextView tv_index;
    private ImageView iv_delete;

    private ViewPager viewPager;
    private PhotoViewAdapter photViewAdapter;

    /**
     * False unless the launcher passed true; it gates both the delete icon's visibility and its
     * click handler.
     */
    private boolean isCanDelete;

    private String project_id;
    private String csr_customer_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pager);
        // initParams must run first, because initView reads photoList, mCurrentIndex and
        // isCanDelete when it builds the adapter and counter.
        initParams();
        initView();

    }

    private void initView() {
        tv_index = (TextView) findViewById(R.id.tv_index);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);

        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        // Fragment taps reach these callbacks through the adapter; both tap callbacks close the
        // page, and onShowDelete does nothing.
        photViewAdapter = new PhotoViewAdapter(getSupportFragmentManager(), this, photoList,
                new ImageViewClickInterface() {
                    @Override
                    public void onGestureImageViewClick() {
                        finish();
                    }

                    @Override
                    public void onClickExitFullScreen() {
                        finish();

                    }

                    @Override
                    public void onShowDelete() {

                    }
                });
        viewPager.setAdapter(photViewAdapter);
        // For example, start index 2 with five photos opens the third page and the counter reads
        // 3/5.
        viewPager.setCurrentItem(mCurrentIndex);
        tv_index.setText((mCurrentIndex + 1) + "/" + photoList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_index.setText((position + 1) + "/" + photoList.size());
                mCurrentIndex = position;
                if (isCanDelete) {
                    // A photo whose id is 0 gets no delete icon, even when deletion is allowed.
                    if (photoList.get(mCurrentIndex).getId() == 0) {
                        iv_delete.setVisibility(View.GONE);
                    } else {
                        iv_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The same rule is applied once for the start page, because the listener was attached
        // after setCurrentItem and has not fired for it.
        if (isCanDelete) {
            if (photoList.get(mCurrentIndex).getId() == 0) {
                iv_delete.setVisibility(View.GONE);
            } else {
                iv_delete.setVisibility(View.VISIBLE);
            }
        } else {
            iv_delete.setVisibility(View.GONE);
        }
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's right button deletes the photo at mCurrentIndex as it stands when
                // the user confirms, not when the dialog opened.
                if (isCanDelete) {
                    AlertDialogUtil.AlertDialogBuilder builder = new AlertDialogUtil.AlertDialogBuilder();
                    builder.setContent(getString(R.string.comfirm_delete_photo)).setLeftBtnStr("取消").setRightBtnStr("确定").showAlertDialog(PhotoPageActivity.this, new AlertDialogUtil.OnClickListener() {
                        @Override
                        public void onRightButtonClickListener() {
                            deletePhoto(mCurrentIndex);
                        }

                        @Override
                        public void onLeftButtonClickListener() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Entrance of PhotoPageActivity
     */
    public static void startActivity(Context context, List<PhotoQualityBean> Images,
                                     int currentIndex, boolean isCanDelete) {
        // This helper passes no project or customer id, so deletions then send only the photo id.
        Intent intent = new Intent();
        intent.setClass(context, PhotoPageActivity.class);
        intent.putExtra(CURRENT_POSITION, currentIndex);
        intent.putExtra(ISCANDELETE, isCanDelete);
        // The cast requires a List implementation that is Serializable, such as ArrayList; any
        // other list fails with ClassCastException here.
        intent.putExtra(IMAGE_INFO, (Serializable) Images);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, List<PhotoQualityBean> Images,
                                     int currentIndex, boolean isCanDelete, String project_id, String csr_customer_id) {
        Intent intent = new Intent();
        intent.setClass(context, PhotoPageActivity.class);
        intent.putExtra(CURRENT_POSITION, currentIndex);
        intent.putExtra(ISCANDELETE, isCanDelete);
        intent.putExtra(IMAGE_INFO, (Serializable) Images);
        // These keys are literal strings, and initParams reads them back under the same names.
        intent.putExtra("project_id", project_id);
        intent.putExtra("csr_customer_id", csr_customer_id);
        context.startActivity(intent);
    }

    @Override
    public String getPageId() {
        return null;
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to index 0 with deletion off.
            mCurrentIndex = intent.getIntExtra(CURRENT_POSITION, 0);
            isCanDelete = intent.getBooleanExtra(ISCANDELETE, false);
            tmpPhotoList = (List<PhotoQualityBean>) intent
                    .getSerializableExtra(IMAGE_INFO);
            project_id = intent.getStringExtra("project_id");
            csr_customer_id = intent.getStringExtra("csr_customer_id");
        }
        // The intent list's elements are copied into photoList; a null or empty list leaves
        // photoList empty.
        if (tmpPhotoList != null && tmpPhotoList.size() > 0) {
            photoList.addAll(tmpPhotoList);
        }
    }

    public void deletePhoto(final int pos) {
        RequestParams params = new RequestParams();
        // The id is sent as text. Project and customer ids are added only when non-empty, so a
        // launch through the shorter helper sends just the id.
        params.put("id", photoList.get(pos).getId() + "");
        if (!TextUtils.isEmpty(project_id)) {
            params.put("project_id", project_id);
        }
        if (!TextUtils.isEmpty(csr_customer_id)) {
            params.put("csr_customer_id", csr_customer_id + "");
        }
        // pos is captured when the request is made; the observer uses that same index when the
        // response arrives.
        GeneralServiceBiz.getInstance(getApplicationContext()).attachmentDel(params, new Observer<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastView.showNetWorkExceptionAutoDissmiss(getApplicationContext(), e);
            }

            @Override
            public void onNext(BaseResponse responses) {
                if (Constants.RESPONSE_OK.equals(responses.getCode())) {
                    // The event is built before the removal, because the photo is looked up by pos
                    // and is gone afterward.
                    EventBus.getDefault().post(new DeletePhotoEvent(photoList.get(pos).getId()));
                    photoList.remove(pos);
                    // This clamps the index when the last page was removed: with three photos at
                    // index 2, removal leaves size 2 and the index becomes 1. With nothing left
                    // the index becomes -1, but the page finishes instead of showing it.
                    if (photoList.size() - 1 < mCurrentIndex) {
                        mCurrentIndex = photoList.size() - 1;
                    }
                    // Together with the adapter's POSITION_NONE, this rebuilds every page from the
                    // shortened list.
                    photViewAdapter.notifyDataSetChanged();
                    if (photoList.size() == 0) {
                        finish();
                    } else {
                        tv_index.setText((mCurrentIndex + 1) + "/" + photoList.size());
                    }
                } else if (Constants.RESPONSE_RELOGIN.equals(responses.getCode())) {
                    // A relogin code shows the server message and forces a return to login; any
                    // other code only shows the message, and the photo stays in the list.
                    ToastView.showAutoDismiss(getApplicationContext(), responses.getDescription());
                    LoginActivity.startActivityForceExit(getApplicationContext());
                } else {
                    ToastView.showAutoDismiss(getApplicationContext(), responses.getDescription());
                }
            }
        });
    }
}
