package com.lorlaren.common_code.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Empty 10dp strip used as a list header, to keep the first card off the top edge.
 */
public class SpaceTopView extends View {

    public SpaceTopView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f)));
    }
}
