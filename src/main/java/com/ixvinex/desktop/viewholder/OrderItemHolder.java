/*
 * Binds one goods line of an order into a small row. loadData takes the whole Order plus a
 * position, and that position picks the goods entry, so it must be a valid index into goodsList.
 */
package com.ixvinex.desktop.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixvinex.R;
import com.ixvinex.desktop.bean.Order;
import com.ixvinex.framework.viewholder.BaseRecyclerViewHolder;

import java.util.Iterator;

public class OrderItemHolder extends BaseRecyclerViewHolder {
    public static int LAYOUT_ID = R.layout.item_order;
    private TextView tv_name,tv_num;

    public OrderItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initAllViews() {
        tv_name = (TextView)convertView.findViewById(R.id.tv_goodName);
        tv_num = (TextView)convertView.findViewById(R.id.tv_goodNum);
    }

    @Override
    public void loadData(Object data, int position) {
        if (data==null){
            return;
        }
        Order order = (Order) data;
        Order.GoodsList goodsList = order.goodsList.get(position);

        // Every norm value is joined with a full-width comma and the trailing one is dropped, so
        // "red" and "L" give "red，L". With no norms the text stays empty and the name is followed
        // by a single space.
        String str = "";
        Iterator<Order.GoodsList.Norm> normIterator = goodsList.norms.iterator();
        while (normIterator.hasNext()) {
            Order.GoodsList.Norm norm = normIterator.next();
            str = str + norm.normValue + "，";
        }
        if (str.endsWith("，")) {
            str = str.substring(0, str.length() - 1);
        }

        tv_name.setText(goodsList.productName+" "+str);
        tv_num.setText("×"+goodsList.number);
        // number must parse as an int, since parseInt throws otherwise. A quantity above 1 gets
        // one text color and 1 or less the other, so a reused row never keeps the previous color.
        if (Integer.parseInt(goodsList.number)>1){
            tv_num.setTextColor(Color.parseColor("#fd9426"));
        }else{
            tv_num.setTextColor(Color.parseColor("#004165"));
        }
    }

    @Override
    public void onClick(View v) {
        
    }
}
