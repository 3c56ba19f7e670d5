/*
 * Pairs a display name with a path for one audio block; both start null and are stored as given,
 * with no check that the path points anywhere.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;

/** The audio of a content block (type 4). */
public class ContentDetailAudioBean implements Serializable {

    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
