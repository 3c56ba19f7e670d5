/*
 * Event object describing a view state change: action holds one of the constants, and each
 * constructor chooses which of message, tag and throwable it fills. Fields a constructor leaves
 * unset keep their defaults, so tag reads 0 and message or throwable may be null.
 */
package com.lorlaren.common_code.callback;

public class ViewActionEvent {

    public static final int SHOW_REFRESH_LAYOUT = 1;
    public static final int DISMISS_REFRESH_LAYOUT = 2;
    public static final int EMPTY_DATA = 3;
    public static final int NET_ERROR = 4;
    public static final int API_ERROR = 5;
    /**
     * Codes jump from 5 to 10, so action values 6 to 9 match none of these constants.
     */
    public static final int VERSION_ERROR = 10;

    private int action;
    private String message;
    private int tag;
    private Throwable throwable;

    public ViewActionEvent(int action, String message) {
        this.action = action;
        this.message = message;
    }

    public ViewActionEvent(int action, Throwable throwable) {
        this.action = action;
        this.throwable = throwable;
    }

    public ViewActionEvent(int action, int tag, Throwable throwable) {
        this.action = action;
        this.tag = tag;
        this.throwable = throwable;
    }

    public ViewActionEvent(int action, int tag, String message) {
        this.action = action;
        this.tag = tag;
        this.message = message;
    }

    /**
     * This and the next constructor set message to an empty string instead of leaving it null, so
     * getMessage never returns null for them.
     */
    public ViewActionEvent(int action) {
        this.action = action;
        this.message = "";
    }

    public ViewActionEvent(int action, int tag) {
        this.action = action;
        this.tag = tag;
        this.message = "";
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
