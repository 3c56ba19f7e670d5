/*
 * Gives typed access to the activity_video_webview layout's HeadView and WebView. The static
 * inflate overloads inflate that layout through DataBindingUtil, and the bind overloads wrap a
 * view already inflated from it. Both use the default DataBindingComponent when none is given. A
 * subclass passes both located views to the protected constructor, which stores them in final
 * fields.
 */
package com.lorlaren.common_code.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltetor.base.common.widget.HeadView;
import com.lorlaren.common_code.R;

public abstract class ActivityVideoWebviewBinding extends ViewDataBinding {
	@NonNull
	public final HeadView headView;
	@NonNull
	public final WebView webView;

	/**
	 * Both views arrive already found in the layout. _localFieldCount tells the base class how
	 * many observable fields to watch.
	 */
	protected ActivityVideoWebviewBinding(DataBindingComponent _bindingComponent, View _root,
			int _localFieldCount, HeadView headView, WebView webView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.headView = headView;
		this.webView = webView;
	}

	@NonNull
	public static ActivityVideoWebviewBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static ActivityVideoWebviewBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
		// attachToRoot true adds the inflated view to root. With false, root only supplies its
		// layout parameters.
		return DataBindingUtil.<ActivityVideoWebviewBinding>inflate(inflater, R.layout.activity_video_webview, root, attachToRoot, component);
	}
	@NonNull
	public static ActivityVideoWebviewBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	public static ActivityVideoWebviewBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable DataBindingComponent component) {
		// Inflates with no parent and no attaching, so the caller must add the root view to a
		// hierarchy.
		return DataBindingUtil.<ActivityVideoWebviewBinding>inflate(inflater, R.layout.activity_video_webview, null, false, component);
	}
	public static ActivityVideoWebviewBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}
	public static ActivityVideoWebviewBinding bind(@NonNull View view,
			@Nullable DataBindingComponent component) {
		// Binds an existing view from activity_video_webview and casts the result to this type.
		return (ActivityVideoWebviewBinding)bind(component, view, R.layout.activity_video_webview);
	}
}
