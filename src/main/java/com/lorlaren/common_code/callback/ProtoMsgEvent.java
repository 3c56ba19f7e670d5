/*
 * Event object pairing an integer proto_type with a message string; both come from the constructor
 * and can be replaced through setters, with no check that the message is non-null.
 */
package com.lorlaren.common_code.callback;

public class ProtoMsgEvent {

    private int proto_type;
    private String msg;

    public ProtoMsgEvent(int proto_type, String msg) {
        this.proto_type = proto_type;
        this.msg = msg;
    }

    public int getProto_type() {
        return proto_type;
    }

    public void setProto_type(int proto_type) {
        this.proto_type = proto_type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
