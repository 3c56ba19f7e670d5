package com.lorlaren.common_code.callback.binding.command;

/**
 * A command's action that takes one argument, such as the swipe direction of a refresh.
 *
 * @param <T> the argument's type
 */
public interface BindingConsumer<T> {
    void call(T t);
}
