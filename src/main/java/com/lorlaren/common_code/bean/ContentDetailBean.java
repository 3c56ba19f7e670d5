/*
 * Holds one content block: its id, type code, the raw content string and two flags kept beside the
 * data. Nothing here decodes content or checks it against content_type, and titleId is a separate
 * int that reads 0 until set.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** One block of a content page; the JSON in content depends on content_type. */
public class ContentDetailBean implements Serializable {

    /**
     * A plain flag that starts false; setting it does not by itself start or stop any playback.
     */
    private boolean audioIsPlay;
    /**
     * Raw text whose layout depends on content_type; it stays unparsed here.
     */
    private String content;
    private int content_type;
    private int id;
    private String modi_user_name;
    /**
     * Starts false and changes only through its setter.
     */
    private boolean preparing;
    private int titleId;

    public boolean isAudioIsPlay() {
        return audioIsPlay;
    }

    public void setAudioIsPlay(boolean audioIsPlay) {
        this.audioIsPlay = audioIsPlay;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModi_user_name() {
        return modi_user_name;
    }

    public void setModi_user_name(String modi_user_name) {
        this.modi_user_name = modi_user_name;
    }

    public boolean isPreparing() {
        return preparing;
    }

    public void setPreparing(boolean preparing) {
        this.preparing = preparing;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }
}
