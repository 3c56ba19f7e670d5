package com.lorlaren.common_code.album;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens {@link AlbumActivity}, the app's own photo picker. The picked path comes back as an
 * {@link com.lorlaren.common_code.callback.OnSetWaterPhotoEvent}, not as an activity result.
 */
public class PhotoPicker {

    private PhotoPicker() {
    }

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int mode = AlbumActivity.MODE_MULTI;

        /** One of AlbumActivity's MODE_ values. */
        public PhotoPickerBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, AlbumActivity.class);
            intent.putExtra("EXTRA_MODE", mode);
            activity.startActivity(intent);
        }
    }
}
