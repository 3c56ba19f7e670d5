/*
 * Holds summary text, an abnormal string, one AllAttachmentBean and a list of SummaryListBean
 * entries. The two helper types are static nested classes, so they can be built without a Summary
 * instance.
 */
package com.lorlaren.common_code.bean;

import java.io.Serializable;
import java.util.List;

/** JSON bean (fastjson): each field is named after its JSON key. */
public class Summary implements Serializable {
    private String summary;
    private String abnormal;
    private AllAttachmentBean all_attachment;
    private List<SummaryListBean> summary_list;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(String abnormal) {
        this.abnormal = abnormal;
    }

    public AllAttachmentBean getAll_attachment() {
        return all_attachment;
    }

    public void setAll_attachment(AllAttachmentBean all_attachment) {
        this.all_attachment = all_attachment;
    }

    public List<SummaryListBean> getSummary_list() {
        return summary_list;
    }

    public void setSummary_list(List<SummaryListBean> summary_list) {
        this.summary_list = summary_list;
    }

    /**
     * Wraps one summary string per list entry. Its field shares the name of the outer summary
     * field but holds separate data.
     */
    public static class SummaryListBean implements Serializable {
        private String summary;

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }

    /**
     * Two parallel lists of PhotoQualityBean. Nothing here keeps them the same length or in
     * matching order, so index i of attachment need not match index i of attachment_watermark.
     */
    public static class AllAttachmentBean implements Serializable {
        private List<PhotoQualityBean> attachment;
        private List<PhotoQualityBean> attachment_watermark;

        public List<PhotoQualityBean> getAttachment() {
            return attachment;
        }

        public void setAttachment(List<PhotoQualityBean> attachment) {
            this.attachment = attachment;
        }

        public List<PhotoQualityBean> getAttachment_watermark() {
            return attachment_watermark;
        }

        public void setAttachment_watermark(List<PhotoQualityBean> attachment_watermark) {
            this.attachment_watermark = attachment_watermark;
        }
    }
}
