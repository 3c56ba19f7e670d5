package com.lorlaren.common_code.callback;

/** The source picked for a photo: camera, album or offline photos, or none (dismissed). */
public interface OnSelectPicTypeLisntener {
    void onCamera();

    void onAlbum();

    void onDimiss();

    void onOffline();
}
