/*
 * Gives typed access to the views of the activity_case_config layout: two radio buttons inside a
 * radio group, a back text view, a view pager and a WJBlueButton. Callers get instances through
 * the static inflate and bind methods, which pass this layout's id to DataBindingUtil or
 * ViewDataBinding. The overloads without a component fall back to the default
 * DataBindingComponent. A subclass hands the already-found views to the protected constructor,
 * which keeps them in final fields.
 */
package com.lorlaren.common_code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.lorlaren.common_code.R;
import com.lorlaren.common_code.widget.WJBlueButton;

public abstract class ActivityCaseConfigBinding extends ViewDataBinding {
	@NonNull
	public final RadioButton rb1;
	@NonNull
	public final RadioButton rb2;
	@NonNull
	public final RadioGroup rgContainer;
	@NonNull
	public final TextView tvBack;
	@NonNull
	public final ViewPager vpContainer;
	@NonNull
	public final WJBlueButton wjBtn;

	/**
	 * The views arrive already resolved from the layout. _localFieldCount tells the base class how
	 * many observable fields it must track.
	 */
	protected ActivityCaseConfigBinding(DataBindingComponent _bindingComponent, View _root,
			int _localFieldCount, RadioButton rb1, RadioButton rb2, RadioGroup rgContainer,
			TextView tvBack, ViewPager vpContainer, WJBlueButton wjBtn) {
		super(_bindingComponent, _root, _localFieldCount);
		this.rb1 = rb1;
		this.rb2 = rb2;
		this.rgContainer = rgContainer;
		this.tvBack = tvBack;
		this.vpContainer = vpContainer;
		this.wjBtn = wjBtn;
	}

	@NonNull
	public static ActivityCaseConfigBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static ActivityCaseConfigBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
		// With a parent and attachToRoot true, the inflated root is added to that parent. With
		// false, the parent only supplies layout parameters.
		return DataBindingUtil.<ActivityCaseConfigBinding>inflate(inflater, R.layout.activity_case_config, root, attachToRoot, component);
	}
	@NonNull
	public static ActivityCaseConfigBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static ActivityCaseConfigBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable DataBindingComponent component) {
		// Inflates with no parent and without attaching, so the caller must put the returned root
		// view into a hierarchy itself.
		return DataBindingUtil.<ActivityCaseConfigBinding>inflate(inflater, R.layout.activity_case_config, null, false, component);
	}
	public static ActivityCaseConfigBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	public static ActivityCaseConfigBinding bind(@NonNull View view,
			@Nullable DataBindingComponent component) {
		// Wraps a view already inflated from activity_case_config instead of inflating a new one,
		// and casts the result to this type.
		return (ActivityCaseConfigBinding)bind(component, view, R.layout.activity_case_config);
	}
}
