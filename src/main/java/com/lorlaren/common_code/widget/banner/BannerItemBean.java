package com.lorlaren.common_code.widget.banner;

import java.io.Serializable;

/**
 * One banner slide: its picture and the page a tap opens.
 */
public class BannerItemBean implements Serializable {

    private String pic;
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
