// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service not served here: options of a marker.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/** Position, icon and anchor are not kept: markers are not drawn. */
public final class MarkerOptions extends OverlayOptions {
    private Bundle extraInfo;

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay getOverlay() {
        return new Marker(extraInfo);
    }
}
