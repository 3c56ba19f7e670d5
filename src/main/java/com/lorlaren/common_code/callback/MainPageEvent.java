package com.lorlaren.common_code.callback;

import java.io.Serializable;

/**
 * Posted when the main page is to be opened: after a login {@code exit} is false and {@code login}
 * true.
 */
public class MainPageEvent implements Serializable {
    private boolean exit;
    private boolean login;

    public MainPageEvent(boolean exit, boolean login) {
        this.exit = exit;
        this.login = login;
    }
}
