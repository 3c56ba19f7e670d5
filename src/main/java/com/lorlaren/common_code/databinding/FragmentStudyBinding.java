/*
 * Declares the binding for the fragment_study layout. It holds eight views as final fields and two
 * bindable variables: a YXJStudyViewModel and an OnClickMore handler named clickLatestEdu. Both
 * setters are abstract, so a subclass decides how each change reaches the views, and the getters
 * return the fields' current values, which are null until set. The static inflate and bind
 * overloads route through DataBindingUtil with this layout's id and cast the result. Versions
 * without a component fall back to DataBindingUtil's default.
 */
package com.lorlaren.common_code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltetor.base.common.pages.banner.ConvenientBanner;
import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.tagflow.FlowTagLayout;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.yxj.callback.OnClickMore;
import com.lorlaren.common_code.pages.yxj.jstudy.YXJStudyViewModel;
import com.lorlaren.common_code.pages.yxj.widget.YXJEduModuleView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FragmentStudyBinding extends ViewDataBinding {

    @NonNull
    public final ConvenientBanner convenientBanner;
    @NonNull
    public final FlowTagLayout flowCategory;
    @NonNull
    public final HeadView headView;
    /**
     * Three fields share the YXJEduModuleView type, so only the constructor's argument order
     * decides which view becomes orderLatest, orderRecommend or orderVideo.
     */
    @NonNull
    public final YXJEduModuleView orderLatest;
    @NonNull
    public final YXJEduModuleView orderRecommend;
    @NonNull
    public final YXJEduModuleView orderVideo;
    @NonNull
    public final SwipyRefreshLayout swipyContainer;
    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View viewDivider;

    /**
     * Both bindable fields start null until a subclass setter stores a value.
     */
    @Bindable
    protected YXJStudyViewModel mViewModel;
    @Bindable
    protected OnClickMore mClickLatestEdu;

    /**
     * The parameters are in alphabetical order of field name, and a subclass must pass its located
     * views in that order.
     */
    protected FragmentStudyBinding(DataBindingComponent _bindingComponent, View _root,
                                   int _localFieldCount
                                   , ConvenientBanner convenientBanner, FlowTagLayout flowCategory
                                   , HeadView headView, YXJEduModuleView orderLatest
                                   , YXJEduModuleView orderRecommend, YXJEduModuleView orderVideo
                                   , SwipyRefreshLayout swipyContainer, View viewDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.convenientBanner = convenientBanner;
        this.flowCategory = flowCategory;
        this.headView = headView;
        this.orderLatest = orderLatest;
        this.orderRecommend = orderRecommend;
        this.orderVideo = orderVideo;
        this.swipyContainer = swipyContainer;
        this.viewDivider = viewDivider;
    }

    public abstract void setViewModel(@Nullable YXJStudyViewModel viewModel);

    @Nullable
    public YXJStudyViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * A second bindable variable, stored in mClickLatestEdu separately from the view model.
     */
    public abstract void setClickLatestEdu(@Nullable OnClickMore clickLatestEdu);

    @Nullable
    public OnClickMore getClickLatestEdu() {
        return mClickLatestEdu;
    }

    @NonNull
    public static FragmentStudyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Default-component overload of the attaching inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentStudyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentStudyBinding)
                DataBindingUtil.inflate(inflater, R.layout.fragment_study, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentStudyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentStudyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, so the caller adds the root view itself.
        return (FragmentStudyBinding)
                DataBindingUtil.inflate(inflater, R.layout.fragment_study, null, false, bindingComponent);
    }

    public static FragmentStudyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps an existing view of fragment_study rather than inflating a new one.
     */
    public static FragmentStudyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentStudyBinding) bind(bindingComponent, view, R.layout.fragment_study);
    }

}
