/*
 * Feeds the fragment's lifecycle calls and visibility hints into a FragmentUserVisibleController.
 * That controller decides when the page is really shown and calls back through the
 * UserVisibleCallback methods implemented here. Those callbacks turn each change into page-start
 * and page-end analytics events keyed by getPageId.
 */
package com.lorlaren.common_code.pages;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.raltetor.base.common.pages.BaseFragment;
import com.raltetor.base.common.utils.JLog;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.analyticslib.bean.AnalyEventMap;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述：
 * 不使用DataBinding的Fragment基类，与AppBaseFragmentX一样统一处理页面可见性和页面统计
 */
public abstract class AppBaseFragment extends BaseFragment implements FragmentUserVisibleController.UserVisibleCallback {

    /**
     * This map is passed unchanged to the page-end event and is never cleared here, so subclasses
     * fill it with the data to send when the page hides.
     */
    public AnalyEventMap eventData = new AnalyEventMap();
    private FragmentUserVisibleController userVisibleController;

    /** Built here, as in AppBaseFragmentX: setUserVisibleHint can come before onCreate. */
    public AppBaseFragment() {
        super();
        // The fragment is passed twice, as the page being watched and as the callback that
        // receives its changes.
        userVisibleController = new FragmentUserVisibleController(this, this);
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getContext(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userVisibleController.activityCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        userVisibleController.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        userVisibleController.pause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleController.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setWaitingShowToUser(boolean waitingShowToUser) {
        // The waiting flag lives only in the controller; the fragment keeps no copy of it.
        userVisibleController.setWaitingShowToUser(waitingShowToUser);
    }

    @Override
    public boolean isWaitingShowToUser() {
        return userVisibleController.isWaitingShowToUser();
    }

    @Override
    public boolean isVisibleToUser() {
        return userVisibleController.isVisibleToUser();
    }

    @Override
    public void callSuperSetUserVisibleHint(boolean isVisibleToUser) {
        // This reaches the framework's hint directly, without passing back through the overridden
        // setUserVisibleHint, which would forward to the controller again.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reports the page's start and end to the analytics as it shows and hides; a null page id
     * reports nothing.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        if (getPageId() == null) {
            return;
        }
        if (isVisibleToUser) {
            JLog.e("page start====>", getPageId());
            MobclickAgent.onPageStart(getPageId());
            // The start event takes no page id or data; only the end event sends getPageId and
            // eventData.
            AnalyzeAgent.getInstance().onPageStart();
        } else {
            JLog.e("page end  ====>", getPageId());
            MobclickAgent.onPageEnd(getPageId());
            AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
        }
    }

    /**
     * Returning null turns off both analytics events. The id is read several times per change, so
     * it should stay the same across those calls.
     */
    public abstract String getPageId();
}
