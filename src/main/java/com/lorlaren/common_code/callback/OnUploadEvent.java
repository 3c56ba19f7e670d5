package com.lorlaren.common_code.callback;

import com.lorlaren.common_code.bean.AttachmentFileBean;

import java.io.Serializable;

/** Posted when the upload of a file progresses, ends or fails. */
public class OnUploadEvent implements Serializable {
    private AttachmentFileBean attachmentFileBean;

    public OnUploadEvent(AttachmentFileBean attachmentFileBean) {
        this.attachmentFileBean = attachmentFileBean;
    }

    public AttachmentFileBean getAttachmentFileBean() {
        return attachmentFileBean;
    }
}
