package com.lorlaren.common_code.callback.binding.command;

/**
 * A command's guard or producer: returns a value and takes no argument.
 *
 * @param <T> the result's type
 */
public interface BindingFunction<T> {
    T call();
}
