package com.lorlaren.common_code.widget.filter_view;

/**
 * What the area filter reports: a reset, or the chosen range in m².
 */
public interface FilterAreaListener {
    void reset();

    void confirm(int areaMin, int areaMax);
}
