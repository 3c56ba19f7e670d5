package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the IM connection comes up or goes down. */
public class ConnectStatusEvent implements Serializable {
    private boolean connect;

    public ConnectStatusEvent(boolean connect) {
        this.connect = connect;
    }
}
