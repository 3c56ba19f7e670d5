// Stand-in for the Baidu map SDK (com.baidu.mapapi), a map service not served here: options of an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** The overlay these options describe. */
    abstract Overlay getOverlay();
}
