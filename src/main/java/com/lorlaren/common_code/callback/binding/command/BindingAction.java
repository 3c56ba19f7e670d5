package com.lorlaren.common_code.callback.binding.command;

/**
 * A command's action that takes no argument.
 */
public interface BindingAction {
    void call();
}
