/*
 * Wraps a video's play info: play_infos holds an SD list whose items each carry one file URL.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class VideoResourceLoad implements Serializable {
    private PlayInfosBean play_infos;

    public PlayInfosBean getPlay_infos() {
        return play_infos;
    }

    public void setPlay_infos(PlayInfosBean play_infos) {
        this.play_infos = play_infos;
    }

    public static class PlayInfosBean implements Serializable {
        /**
         * Reaching a URL means getPlay_infos().getSD().get(0).getFile_url(); either object may be
         * null if its key is absent, and get(0) throws IndexOutOfBoundsException on an empty list.
         */
        private List<SDBean> SD;

        public List<SDBean> getSD() {
            return SD;
        }

        public void setSD(List<SDBean> SD) {
            this.SD = SD;
        }
    }

    public static class SDBean implements Serializable {
        private String file_url;

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }
    }
}
