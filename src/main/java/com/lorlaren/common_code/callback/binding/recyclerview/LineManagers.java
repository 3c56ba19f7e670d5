package com.lorlaren.common_code.callback.binding.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers for a RecyclerView bound with the "lineManager" attribute.
 */
public class LineManagers {

    /**
     * Makes the item decoration for the list it is bound to.
     */
    public interface LineManagerFactory {
        RecyclerView.ItemDecoration create(RecyclerView recyclerView);
    }
}
