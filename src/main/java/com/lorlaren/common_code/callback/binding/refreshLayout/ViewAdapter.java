/*
 * Lets a layout set an onRefreshCommand attribute on a SwipyRefreshLayout, so each refresh gesture
 * on it runs the given BindingCommand.
 */
package com.lorlaren.common_code.callback.binding.refreshLayout;

import androidx.databinding.BindingAdapter;

import com.lorlaren.common_code.callback.binding.command.BindingCommand;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * 特殊控件的绑定
 */

public class ViewAdapter {

    @BindingAdapter(value = "onRefreshCommand",requireAll = false)
    public static void onRefreshCommand(SwipyRefreshLayout swipyRefreshLayout, final BindingCommand onRefreshCommand) {
        //下拉刷新
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The swipe direction is passed as the command's argument, so one command can
                // react differently to each direction.
                onRefreshCommand.execute(direction);
            }
        });
    }
}
