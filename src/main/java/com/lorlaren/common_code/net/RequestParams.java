package com.lorlaren.common_code.net;

import java.util.HashMap;

/** The parameters of one request: sent as the query of a GET and as the form of a POST. */
public class RequestParams extends HashMap<String, String> {

    /** Puts "page" back one, after a next-page load that advanced it has failed. */
    public void previousPage() {
        put("page", String.valueOf(Integer.parseInt(get("page")) - 1));
    }
}
