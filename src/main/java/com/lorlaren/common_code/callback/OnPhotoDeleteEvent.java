package com.lorlaren.common_code.callback;

import java.io.Serializable;

/** Posted when a photo is deleted in the album. */
public class OnPhotoDeleteEvent implements Serializable {
}
