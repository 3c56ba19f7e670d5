package com.lorlaren.common_code.widget.gridimage;

/** Told which photo of the grid is the cover. */
public interface ISetCoverListener {

    void onSetCover(String url);
}
