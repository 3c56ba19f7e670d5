package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the camera has taken a photo for the album. */
public class OnCaptureSuccessEvent implements Serializable {
}
