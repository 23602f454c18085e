package com.ixvinex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The content container under the title bar (layout_content in second_layout).
 */
public class PageContent extends RelativeLayout {

    public PageContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
