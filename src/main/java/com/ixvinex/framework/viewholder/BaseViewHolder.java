/*
 * Base for RecyclerView holders. It keeps the item view and its Context and builds the child views
 * once per holder. The constructor sets both fields and then calls initAllViews. loadData receives
 * an item and its position for binding.
 */
package com.ixvinex.framework.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *  ViewHolder基类
 */

public abstract class BaseViewHolder extends RecyclerView.ViewHolder{

    protected View convertView;
    protected Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
        this.context = convertView.getContext();
        // This runs before subclass field initializers. A value that initAllViews assigns to a
        // subclass field declared with an initializer is later overwritten.
        initAllViews();
    }

    /** 初始化控件 */
    public abstract void initAllViews();

    /** 加载数据 */
    public abstract void loadData(Object data, int position);

    public View findViewById (int id) {
        return convertView.findViewById(id);
    }

    protected String getString(int id) {
        return context.getResources().getString(id);
    }

    protected int getColor(int id) {
        return context.getResources().getColor(id);
    }
}
