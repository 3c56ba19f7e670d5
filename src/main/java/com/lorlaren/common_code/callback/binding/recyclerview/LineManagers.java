package com.lorlaren.common_code.callback.binding.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/** The divider lines that a layout binds to a RecyclerView ({@code lineManager}). */
public class LineManagers {

    /** Makes the divider decoration for a RecyclerView. */
    public interface LineManagerFactory {
        RecyclerView.ItemDecoration create(RecyclerView recyclerView);
    }
}
