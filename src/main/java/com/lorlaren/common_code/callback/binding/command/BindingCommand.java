/*
 * Command wrapper that runs either a no-argument action or a one-argument consumer, optionally
 * gated by a Boolean guard function. Each constructor stores only one of the two targets, so
 * calling the execute overload for the other kind does nothing.
 */
package com.lorlaren.common_code.callback.binding.command;

public class BindingCommand<T> {
    private BindingAction execute;
    private BindingConsumer<T> consumer;
    private BindingFunction<Boolean> canExecute;

    public BindingCommand(BindingAction excute) {
        this.execute = excute;
    }

    public BindingCommand(BindingConsumer<T> consumer) {
        this.consumer = consumer;
    }


    public BindingCommand(BindingAction excute, BindingFunction<Boolean> canExcute) {
        this.execute = excute;
        this.canExecute = canExcute;
    }

    public BindingCommand(BindingConsumer<T> consumer, BindingFunction<Boolean> canExecute) {
        this.consumer = consumer;
        this.canExecute = canExecute;
    }

    public void execute() {
        if (execute != null && canExecute())
            execute.call();
    }

    /**
     * Runs only when built with a consumer and the guard allows it; otherwise the value is dropped
     * without any error.
     */
    public void execute(T parma) {
        if (consumer != null && canExecute())
            consumer.call(parma);
    }

    // Without a guard function the command is always allowed to run
    private boolean canExecute() {
        if (canExecute == null)
            return true;
        return canExecute.call();
    }
}
