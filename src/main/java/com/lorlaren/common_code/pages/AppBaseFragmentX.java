/*
 * Base fragment that ties a DataBinding layout to a ViewModel and forwards the ViewModel's UI
 * events to the screen. onCreateView inflates getLayoutId. onViewCreated then resolves the
 * ViewModel class from the subclass's second type argument and obtains it through a
 * fragment-scoped ViewModelProvider. It binds the ViewModel into the layout and subscribes to its
 * navigation, finish, relogin and loading-dialog events, then calls initView and
 * initViewObservable. Visibility is tracked by FragmentUserVisibleController, which is fed
 * lifecycle calls and visibility hints and calls back onVisibleToUserChanged to report page start
 * and end to the analytics agents.
 */
package com.lorlaren.common_code.pages;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.raltetor.base.common.pages.BaseFragment;
import com.raltetor.base.common.utils.JLog;
import com.raltetor.base.common.utils.ProgressDialogUtil;
import com.lorlaren.analyticslib.AnalyzeAgent;
import com.lorlaren.analyticslib.bean.AnalyEventMap;
import com.lorlaren.common_code.BR;
import com.lorlaren.common_code.pages.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 类描述：
 * 基于DataBinding和ViewModel的Fragment基类，统一处理界面事件和页面统计
 */
public abstract class AppBaseFragmentX<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment implements FragmentUserVisibleController.UserVisibleCallback{

    protected boolean isDataInitiated;
    protected V binding;
    protected VM viewModel;
    /**
     * BR id the ViewModel is bound under; set in initViewDataBinding and reused by refreshLayout.
     */
    private int viewModelId;
    /**
     * Captured in onCreate, so it is null before that point.
     */
    public Context mContext;
    public AnalyEventMap eventData = new AnalyEventMap();
    private FragmentUserVisibleController userVisibleController;

    public AppBaseFragmentX() {
        super();
        // The controller is built in the constructor with this fragment as both owner and
        // callback, so it exists before any lifecycle method forwards to it.
        userVisibleController = new FragmentUserVisibleController(this, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getContext(), cls);
        // A null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the ViewModel must be assigned before registerUIChangeLiveDataCallBack
        // dereferences its events, and initView and initViewObservable can then rely on the
        // binding holding it.
        initViewDataBinding();
        //数据改变绑定
        registerUIChangeLiveDataCallBack();
        initView(view);
        //初始化内容观察者
        initViewObservable();
    }

    //刷新布局
    public void refreshLayout() {
        // Before onViewCreated the ViewModel is still null, so this does nothing.
        if (viewModel != null) {
            binding.setVariable(viewModelId, viewModel);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userVisibleController.activityCreated();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
        // The controller decides from this hint, together with resume and pause, whether
        // visibility actually changed.
        userVisibleController.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setWaitingShowToUser(boolean waitingShowToUser) {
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
        // Lets the controller set the Fragment's own hint without passing back through the
        // controller-forwarding override above.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Called back while user visible hint is changed; reports page start or end to the analytics.
     *
     * @param isVisibleToUser <code>true</code> if use can see a fragment; <code>false</code> otherwise.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        if (isVisibleToUser) {
            // Only null is checked here, so an empty page id would still be reported, unlike
            // AppBaseActivity which skips empty ids.
            if(getPageId() != null) {
                JLog.e("page start====>",getPageId());
                MobclickAgent.onPageStart(getPageId());
                AnalyzeAgent.getInstance().onPageStart();
            }
        }else{
            if(getPageId() != null) {
                JLog.e("page end  ====>", getPageId());
                MobclickAgent.onPageEnd(getPageId());
                AnalyzeAgent.getInstance().onPageEnd(getPageId(), eventData);
            }
        }
    }

    @Override
    protected abstract int getLayoutId();
    protected abstract void initView(View view);
    public abstract String getPageId();

    private void initViewDataBinding() {
        // For class Foo extends AppBaseFragmentX<FooBinding, FooViewModel>, the generic superclass
        // is parameterized and index 1 is FooViewModel; for a raw or non-parameterized superclass
        // the code falls back to BaseViewModel.
        Type type = getClass().getGenericSuperclass();
        Class<VM> viewModelClass = type instanceof ParameterizedType ?
                (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[1] :
                (Class<VM>) BaseViewModel.class;
        // Scoped to this fragment, so the same instance is returned for as long as the fragment's
        // ViewModelStore lives.
        viewModel = createViewModel(this, viewModelClass);
        viewModelId = initVariableId();
        binding.setVariable(viewModelId, viewModel);
        // Using the view lifecycle makes LiveData bound in the layout update the views only while
        // the view exists.
        binding.setLifecycleOwner(getViewLifecycleOwner());
    }

    public <T extends ViewModel> T createViewModel(Fragment fragment, Class<T> tClass) {
        // Public so subclasses can get further view models with the same fragment scope.
        return new ViewModelProvider(fragment).get(tClass);
    }

    public int initVariableId() {
        // Override when the layout declares its ViewModel variable under a name other than
        // viewModel.
        return BR.viewModel;
    }

    //注册ViewModel与View的契约UI回调事件
    private void registerUIChangeLiveDataCallBack() {
        //跳入新页面
        viewModel.startActivityEvent.observe(getViewLifecycleOwner(), new Observer<Map<String, Object>>() {
            @Override
            public void onChanged(@Nullable Map<String, Object> params) {
                // The event map is expected to carry CLASS and BUNDLE keys; a null bundle is
                // allowed, since startActivity then adds no extras.
                Class<?> clz = (Class<?>) params.get(BaseViewModel.ParameterField.CLASS);
                Bundle bundle = (Bundle) params.get(BaseViewModel.ParameterField.BUNDLE);
                startActivity(clz, bundle);
            }
        });
        //关闭界面
        viewModel.finishEvent.observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void v) {
                getActivity().finish();
            }
        });

        //登录失效，跳转登录界面
        viewModel.loginOutEvent.observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void v) {
                LoginActivity.startActivityForceExit(getContext());
            }
        });

        //加载对话框显示
        viewModel.showLoadingDialogEvent.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer id) {
                ProgressDialogUtil.showLoadingDialog(getActivity(), id);
            }
        });
        //加载对话框消失
        viewModel.closeLoadingDialogEvent.observe(getViewLifecycleOwner(), new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void v) {
                ProgressDialogUtil.dismissLoadingDialog();
            }
        });

    }

    /**
     * Called last in onViewCreated, after binding, UI event observers and initView are in place.
     */
    protected abstract void initViewObservable();
}
