/*
 * Holds an article's date, title and content strings exactly as set, with no parsing or
 * formatting.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** An article shown in the web page. */
public class ArticleBean implements Serializable {

    private String add_date;
    /**
     * Kept as one string; nothing here escapes or checks what it contains.
     */
    private String content;
    private String title;

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
