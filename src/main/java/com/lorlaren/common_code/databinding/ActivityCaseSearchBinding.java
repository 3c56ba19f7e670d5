/*
 * Gives typed access to the views of the activity_case_search layout: a HeadView, a
 * WJSearchBarView, a SwipyRefreshLayout and a RecyclerView. Callers get instances through the
 * static inflate and bind overloads, which pass this layout's id to DataBindingUtil or
 * ViewDataBinding. The overloads without a component use the default DataBindingComponent. A
 * subclass supplies the found views through the protected constructor, which keeps them in final
 * fields.
 */
package com.lorlaren.common_code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.widget.WJSearchBarView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class ActivityCaseSearchBinding extends ViewDataBinding {
	@NonNull
	public final HeadView headView;
	@NonNull
	public final RecyclerView rvCaseList;
	@NonNull
	public final SwipyRefreshLayout swipyContainer;
	@NonNull
	public final WJSearchBarView wjSearchBarView;

	/**
	 * Receives the views already located in the layout. _localFieldCount is how many observable
	 * fields the base class tracks.
	 */
	protected ActivityCaseSearchBinding(DataBindingComponent _bindingComponent, View _root,
			int _localFieldCount, HeadView headView, RecyclerView rvCaseList,
			SwipyRefreshLayout swipyContainer, WJSearchBarView wjSearchBarView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.headView = headView;
		this.rvCaseList = rvCaseList;
		this.swipyContainer = swipyContainer;
		this.wjSearchBarView = wjSearchBarView;
	}

	@NonNull
	public static ActivityCaseSearchBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static ActivityCaseSearchBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
		// attachToRoot true adds the inflated root to root. With false, root only provides layout
		// parameters.
		return DataBindingUtil.<ActivityCaseSearchBinding>inflate(inflater, R.layout.activity_case_search, root, attachToRoot, component);
	}
	@NonNull
	public static ActivityCaseSearchBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static ActivityCaseSearchBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable DataBindingComponent component) {
		// Passes a null parent and false, so the returned root view stays detached until the
		// caller adds it.
		return DataBindingUtil.<ActivityCaseSearchBinding>inflate(inflater, R.layout.activity_case_search, null, false, component);
	}
	public static ActivityCaseSearchBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	public static ActivityCaseSearchBinding bind(@NonNull View view,
			@Nullable DataBindingComponent component) {
		// Binds to a view that was already inflated from activity_case_search, then casts the
		// result to this type.
		return (ActivityCaseSearchBinding)bind(component, view, R.layout.activity_case_search);
	}
}
