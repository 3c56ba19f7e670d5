package com.lorlaren.common_code.pages.select.servicestaff;

/**
 * Posted by a staff picker when its submit ends: an empty message when it went through, else the
 * error shown to the user.
 */
public class OnSubmitSuccessEvent {
    private final String errorMsg;

    public OnSubmitSuccessEvent(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
