/*
 * Data binding adapter that, for a lineManager attribute, asks the given factory for a decoration
 * built for the RecyclerView and adds it.
 */
package com.lorlaren.common_code.callback.binding.recyclerview;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

public class ViewAdapter {

    @BindingAdapter(value = "lineManager")
    public static void setLineManager(RecyclerView recyclerView, LineManagers.LineManagerFactory lineManagerFactory) {
        recyclerView.addItemDecoration(lineManagerFactory.create(recyclerView));
    }
}
