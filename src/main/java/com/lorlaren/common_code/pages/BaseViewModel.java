/*
 * Lets a ViewModel ask its screen to finish, log out, show or close a loading dialog, or start an
 * activity by setting LiveData that the view observes; showToast instead shows a toast directly
 * through the application context.
 */
package com.lorlaren.common_code.pages;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.BaseApplication;
import com.lorlaren.common_code.callback.ViewActionEvent;

import java.util.HashMap;
import java.util.Map;

public class BaseViewModel extends ViewModel {
    public MutableLiveData<ViewActionEvent> viewActionEvent = new MutableLiveData<>();
    public MutableLiveData<Map<String, Object>> startActivityEvent = new MutableLiveData<>();
    public MutableLiveData<Void> finishEvent = new MutableLiveData<>();
    public MutableLiveData<Void> loginOutEvent = new MutableLiveData<>();
    public MutableLiveData<Integer> showLoadingDialogEvent = new MutableLiveData<>();
    public MutableLiveData<Void> closeLoadingDialogEvent = new MutableLiveData<>();

    public void finish() {
        finishEvent.setValue(null);
    }

    public void loginOut() {
        loginOutEvent.setValue(null);
    }

    public void loadingDialogShow(Integer resourceId) {
        showLoadingDialogEvent.setValue(resourceId);
    }

    public void loadingDialogClose() {
        closeLoadingDialogEvent.setValue(null);
    }

    public void showToast(String text) {
        ToastView.showAutoDismiss(BaseApplication.getInstance(), text);
    }

    public void startActivity(Class<?> activity) {
        startActivity(activity, null);
    }

    public void startActivity(Class<?> activity, Bundle bundle) {
        Map<String, Object> eventData = new HashMap<>();
        eventData.put(ParameterField.CLASS, activity);

        if (bundle != null) {
            eventData.put(ParameterField.BUNDLE, bundle);
        }
        // postValue may be called from any thread and delivers on the main thread, whereas the
        // other events use setValue, which must run on the main thread. The map always holds CLASS
        // and holds BUNDLE only when a bundle is given.
        startActivityEvent.postValue(eventData);
    }


    /**
     * Map keys that observers of startActivityEvent use to read the posted values back.
     */
    public final static class ParameterField {
        public static String CLASS = "CLASS";
        public static String CANONICAL_NAME = "CANONICAL_NAME";
        public static String BUNDLE = "BUNDLE";
    }
}
