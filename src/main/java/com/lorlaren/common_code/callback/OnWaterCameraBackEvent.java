package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when the watermark camera is left without a photo. */
public class OnWaterCameraBackEvent implements Serializable {
}
