/*
 * One key/value text row of customer info, optionally with a list of audio attachments held as
 * UploadPhotoBean entries.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** One label/value row of the customer info list. */
public class ClientInfoItemBean implements Serializable {

    /**
     * Null for rows where setAudio_attach was never called; the getter hands back the stored list
     * itself.
     */
    private List<UploadPhotoBean> audio_attach;
    private String key;
    private String value;

    public List<UploadPhotoBean> getAudio_attach() {
        return audio_attach;
    }

    public void setAudio_attach(List<UploadPhotoBean> audio_attach) {
        this.audio_attach = audio_attach;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
