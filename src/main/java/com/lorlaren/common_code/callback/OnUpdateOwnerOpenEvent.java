/*
 * Event object pairing a dynamic_id with an integer isShowOwner value; both come from the
 * constructor and can be replaced through setters, and isShowOwner is an int rather than a
 * boolean.
 */
package com.lorlaren.common_code.callback;

public class OnUpdateOwnerOpenEvent {

    private int dynamic_id;
    private int isShowOwner;

    public OnUpdateOwnerOpenEvent(int dynamic_id, int isShowOwner) {
        this.dynamic_id = dynamic_id;
        this.isShowOwner = isShowOwner;
    }

    public int getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(int dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public int getIsShowOwner() {
        return isShowOwner;
    }

    public void setIsShowOwner(int isShowOwner) {
        this.isShowOwner = isShowOwner;
    }
}
