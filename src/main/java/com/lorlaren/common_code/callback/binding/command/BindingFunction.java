package com.lorlaren.common_code.callback.binding.command;

/** A bound function that answers a value, e.g. whether a command may run. */
public interface BindingFunction<T> {
    T call();
}
