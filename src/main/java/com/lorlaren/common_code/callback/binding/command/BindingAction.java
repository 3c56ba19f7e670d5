package com.lorlaren.common_code.callback.binding.command;

/** A bound action without argument. */
public interface BindingAction {
    void call();
}
