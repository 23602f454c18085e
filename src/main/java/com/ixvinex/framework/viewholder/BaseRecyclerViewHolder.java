/*
 * Adds View.OnClickListener to BaseViewHolder, so concrete holders must also implement onClick.
 */
package com.ixvinex.framework.viewholder;

import android.view.View;

/**
 * ViewHolder基类
 */

public abstract class BaseRecyclerViewHolder extends BaseViewHolder implements View.OnClickListener{

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
