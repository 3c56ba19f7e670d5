/*
 * Holds six strings returned together: policy, token, bucket, date, file_path and target_path.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class VideoTokenBean implements Serializable {
    /**
     * All six are Strings with no defaults, so each is null until set or when the reply lacks its
     * key; the bean does no checking of its own.
     */
    private String policy;
    private String token;
    private String bucket;
    private String date;
    /**
     * Two distinct paths are kept, file_path and target_path; neither is derived from the other
     * here.
     */
    private String file_path;
    private String target_path;

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getTarget_path() {
        return target_path;
    }

    public void setTarget_path(String target_path) {
        this.target_path = target_path;
    }
}
