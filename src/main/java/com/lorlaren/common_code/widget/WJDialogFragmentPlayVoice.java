/*
 * Keeps recordings in two places: a list of beans, and a map from file path to one playback view
 * per path. Both are filled before the dialog is shown. setNetPath, setLocalPath and
 * setAllVoiceList build views with the passed context but only store them in viewMap. initView,
 * run from onCreateDialog, walks pathList and adds each stored view to the container, building a
 * fresh view for any path that has none. A delete removes the view from the container, the map and
 * the list, reports the new count, and closes the dialog once none are left. getVoiceJson and
 * getAllVoiceList read from viewMap, so they reflect deletions and work whether or not the dialog
 * was shown.
 */
package com.lorlaren.common_code.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.raltetor.base.common.utils.JsonConverter;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.bean.UploadPhotoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录音列表
 */
public class WJDialogFragmentPlayVoice extends DialogFragment {

    /**
     * Holds the playback views of the current dialog. onPause and the play listeners cast each
     * child to WJVoicePlayAndUploadView.
     */
    private LinearLayout ll_container;
    private ImageView iv_close;
    /**
     * Recording beans in display order; initView iterates this list, not the map.
     */
    private List<UploadPhotoBean> pathList=new ArrayList<>();
    /**
     * Keyed by file path, so beans sharing a path share one view. The map lives as long as the
     * fragment instance, which lets a later dialog reuse views built earlier.
     */
    private Map<String, WJVoicePlayAndUploadView> viewMap = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills the whole screen and anchors the content to the start edge.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.START);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every shown recording whenever the fragment pauses, so playback does not go on
        // once it leaves the foreground.
        if (ll_container != null) {
            for (int i = 0; i < ll_container.getChildCount(); i++) {
                WJVoicePlayAndUploadView wjVoicePlayAndUploadView = (WJVoicePlayAndUploadView) ll_container.getChildAt(i);
                wjVoicePlayAndUploadView.stop();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        View speaker_select_view = LayoutInflater.from(getContext()).inflate(R.layout.layout_play_voice, null);

        ll_container = speaker_select_view.findViewById(R.id.ll_container);
        iv_close = speaker_select_view.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Beans with an empty path are skipped and get no view. For paths p1, p1, p2: the first p1
        // uses or builds its view. The second p1 finds that view already in ll_container, detaches
        // it and adds it back at the end. Then p2 follows, so each path appears once.
        for (UploadPhotoBean uploadPhotoBean:pathList) {
            if (!TextUtils.isEmpty(uploadPhotoBean.getFile_path())) {
                if (!viewMap.containsKey(uploadPhotoBean.getFile_path())) {
                    // No stored view exists for this path, so one is built with the dialog's
                    // context. It is given no upload bean here, unlike network entries built in
                    // addView.
                    final WJVoicePlayAndUploadView wjVoicePlayAndUploadView = new WJVoicePlayAndUploadView(getContext());
                    wjVoicePlayAndUploadView.setVoiceUrl(uploadPhotoBean.getFile_path(),uploadPhotoBean.getAudio_time());

                    wjVoicePlayAndUploadView.setDeleteListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wjVoicePlayAndUploadView.stop();
                            ll_container.removeView(wjVoicePlayAndUploadView);
                            // Keeps the list and the map in step with the container, so
                            // getVoiceJson and a later initView no longer see this recording.
                            viewMap.remove(uploadPhotoBean.getFile_path());
                            pathList.remove(uploadPhotoBean);
                            // deleteListener is called directly, so setDeleteListener has to be
                            // called before any recording can be deleted.
                            deleteListener.viewCount(ll_container.getChildCount());
                            if (ll_container.getChildCount()==0){
                                dismiss();
                            }
                        }
                    });
                    //停止其他的播放
                    wjVoicePlayAndUploadView.setPlayClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Calls stopTimer on every view in the container, the tapped one
                            // included.
                            for (int i=0;i<ll_container.getChildCount();i++){
                                WJVoicePlayAndUploadView playView = (WJVoicePlayAndUploadView) ll_container.getChildAt(i);
                                playView.stopTimer();
                            }
                        }
                    });
                    // Stored so that a later initView reuses this view instead of building
                    // another.
                    viewMap.put(uploadPhotoBean.getFile_path(), wjVoicePlayAndUploadView);
                    ll_container.addView(wjVoicePlayAndUploadView);
                } else {
                    // A reused view can still belong to the container of an earlier dialog. Only
                    // that view is taken out of its old parent, so addView does not fail because
                    // the child already has a parent.
                    ViewGroup parent = (ViewGroup) viewMap.get(uploadPhotoBean.getFile_path()).getParent();
                    if (parent != null) {
                        parent.removeView(viewMap.get(uploadPhotoBean.getFile_path()));
                    }
                    WJVoicePlayAndUploadView playView = viewMap.get(uploadPhotoBean.getFile_path());
                    ll_container.addView(playView);
                }
            }
        }
        return speaker_select_view;
    }

    /**
     * 设置播放的录音列表
     *
     * @param path
     */
    public void setNetPath(Context context,List<UploadPhotoBean> path) {
        // Replaces rather than appends. The list and the map are both cleared, so views from
        // earlier calls are dropped and rebuilt from the given list.
        pathList.clear();
        pathList.addAll(path);
        viewMap.clear();
        for (UploadPhotoBean uploadPhotoBean:pathList
             ) {
            setNetPathSingle(context,uploadPhotoBean);
        }
    }

    private void setNetPathSingle(Context context,UploadPhotoBean path){
        if (Patterns.WEB_URL.matcher(path.getFile_path()).matches()) {
            //网络地址
            addView(context,path,true);
        } else {
            //本地地址
            addView(context,path,false);
        }

    }

    /**
     * 设置录音的本地path
     *
     * @param path
     */
    public void setLocalPath(Context context,String path,String audioTime) {
        UploadPhotoBean uploadPhotoBean = new UploadPhotoBean();
        // Local recordings get file type 2 and are appended without clearing, so repeated calls
        // keep adding to the list.
        uploadPhotoBean.setFile_type(2);
        uploadPhotoBean.setFile_path(path);
        uploadPhotoBean.setAudio_time(audioTime);
        pathList.add(uploadPhotoBean);
        addView(context,uploadPhotoBean,false);
    }

    /**
     * Builds a view and stores it under its path in viewMap but does not add it to ll_container;
     * it appears only when initView runs. Only network entries are handed their bean through
     * setUploadPhotoBean.
     */
    private void addView(Context context,UploadPhotoBean uploadPhotoBean,boolean isNetwork){
        final WJVoicePlayAndUploadView wjVoicePlayAndUploadView = new WJVoicePlayAndUploadView(context);
        wjVoicePlayAndUploadView.setVoiceUrl(uploadPhotoBean.getFile_path(),uploadPhotoBean.getAudio_time());

        wjVoicePlayAndUploadView.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wjVoicePlayAndUploadView.stop();
                ll_container.removeView(wjVoicePlayAndUploadView);
                viewMap.remove(uploadPhotoBean.getFile_path());
                pathList.remove(uploadPhotoBean);
                // This listener uses ll_container, so it can only fire after initView has filled
                // that container.
                deleteListener.viewCount(ll_container.getChildCount());
                if (ll_container.getChildCount()==0){
                    dismiss();
                }
            }
        });
        //停止其他正在播放的
        wjVoicePlayAndUploadView.setPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i=0;i<ll_container.getChildCount();i++){
                    WJVoicePlayAndUploadView playView = (WJVoicePlayAndUploadView) ll_container.getChildAt(i);
                    playView.stopTimer();
                }
            }
        });

        if (isNetwork){
            wjVoicePlayAndUploadView.setUploadPhotoBean(uploadPhotoBean);
        }
        // A second bean with the same path replaces the earlier view in the map.
        viewMap.put(uploadPhotoBean.getFile_path(), wjVoicePlayAndUploadView);
    }

    /**
     * Returns "-1" as soon as any view has no upload bean; otherwise returns a JSON array of the
     * beans. With no recordings it returns the JSON of an empty list. HashMap iteration decides
     * the array order, which need not match the order on screen.
     */
    public String getVoiceJson() {
        List<UploadPhotoBean> photoList = new ArrayList<>();
        if (viewMap!=null){
            for (String str:viewMap.keySet()){
                WJVoicePlayAndUploadView playAndUploadView = viewMap.get(str);
                UploadPhotoBean bean = playAndUploadView.getUploadPhotoBean();
                if (bean!=null){
                    photoList.add(bean);
                }else {
                    return "-1";//存在未上传的录音
                }
            }
        }

        return JsonConverter.toJsonString(photoList);
    }

    /**
     * Like getVoiceJson, but a view without an upload bean contributes its default bean instead of
     * ending the loop, giving one entry per distinct path.
     */
    public List<UploadPhotoBean> getAllVoiceList(){
        List<UploadPhotoBean> photoList = new ArrayList<>();
        if (viewMap!=null){
            for (String str:viewMap.keySet()){
                WJVoicePlayAndUploadView playAndUploadView = viewMap.get(str);
                UploadPhotoBean bean = playAndUploadView.getUploadPhotoBean();
                if (bean!=null){
                    photoList.add(bean);
                }else {
                    photoList.add(playAndUploadView.getDefaultPhotoBean());
                }
            }
        }
        return photoList;
    }

    public void setAllVoiceList(Context context,List<UploadPhotoBean> list){
        for (UploadPhotoBean bean:list){
            // Network entries keep the given bean. Local ones are rebuilt by setLocalPath from the
            // path and audio time only, so other fields of that bean are not carried over. Nothing
            // is cleared first, so this appends to earlier entries.
            if (URLUtil.isNetworkUrl(bean.getFile_path())){
                pathList.add(bean);
                setNetPathSingle(context,bean);
            }else {
                setLocalPath(context,bean.getFile_path(),bean.getAudio_time());
            }
        }
    }
    DeleteListener deleteListener;
    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener=deleteListener;
    }

    public interface DeleteListener{
        /**
         * count is ll_container's child count after the removal; when it is zero the dialog also
         * dismisses itself.
         */
        void viewCount(int count);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Returns without showing while this fragment is already added, visible or being removed.
        if (isAdded() || isVisible() || isRemoving()) {
            return;
        }
        super.show(manager, tag);
    }
}
