package com.lorlaren.common_code.callback.binding.command;

/** A bound action that takes the value of the event, e.g. the refresh direction. */
public interface BindingConsumer<T> {
    void call(T t);
}
