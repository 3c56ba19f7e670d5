/*
 * Wraps one picked SourceItem for posting; the item is set once in the constructor and read back
 * unchanged by getSourceItem.
 */
package com.lorlaren.common_code.callback;

import com.lorlaren.common_code.bean.SourceItem;

import java.io.Serializable;

/** Posted when a clue source is picked. */
public class ClueSourceEvent implements Serializable {
    private SourceItem sourceItem;

    public ClueSourceEvent(SourceItem sourceItem) {
        this.sourceItem = sourceItem;
    }

    public SourceItem getSourceItem() {
        return sourceItem;
    }
}
