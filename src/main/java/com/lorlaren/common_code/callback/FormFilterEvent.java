package com.lorlaren.common_code.callback;

import java.io.Serializable;

/**
 * Posted to filter the work forms by status and user type (from a link); the type and source stay
 * 0 (all).
 */
public class FormFilterEvent implements Serializable {
    private int task_status;
    private int task_user_type;
    private int task_type;
    private int source;

    public FormFilterEvent(int task_status, int task_user_type) {
        this.task_status = task_status;
        this.task_user_type = task_user_type;
    }

    public int getTask_status() {
        return task_status;
    }

    public int getTask_user_type() {
        return task_user_type;
    }

    public int getTask_type() {
        return task_type;
    }

    public int getSource() {
        return source;
    }
}
