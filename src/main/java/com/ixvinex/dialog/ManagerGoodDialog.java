/*
 * Shows an image in a centered, content-sized dialog with a delete control. The content string is
 * handed to Glide as the image source. The view tree is inflated anew in each show() call, so
 * setDelVisible and setDelListener only take effect if they are called before show().
 */
package com.ixvinex.dialog;

import android.app.ActionBar;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvinex.R;

public class ManagerGoodDialog extends android.app.Dialog implements View.OnClickListener{
    private View.OnClickListener delListener;

    private Context mContext;
    private String title, content;
    private ImageView goodImage,delGoodImg;
    private boolean delVisible = true;
    private View view;

    public ManagerGoodDialog(Context mContext, String title, String content) {
        super(mContext, R.style.dialog_prompt);
        this.mContext = mContext;
        this.title = title;
        this.content = content;
    }

    public void setDelVisible(boolean delVisible) {
        this.delVisible = delVisible;
    }


    /**
     * A null listener is ignored, leaving any earlier one in place; with none set, show() makes
     * the delete control cancel the dialog.
     */
    public void setDelListener(View.OnClickListener delListener) {
        if (delListener!=null){
            this.delListener = delListener;
        }
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_managergood, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = ActionBar.LayoutParams.WRAP_CONTENT;
        lp.height = ActionBar.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        goodImage = (ImageView) view.findViewById(R.id.img_message_good);
        delGoodImg=(ImageView)view.findViewById(R.id.img_del_message_good);
    }

    @Override
    public void show() {
        // Inflation happens here rather than in the constructor, so goodImage and delGoodImg are
        // null until the first show().
        initView();
        Glide.with(mContext).load(content).into(goodImage);
        if (!delVisible) {
            delGoodImg.setVisibility(View.GONE);
        }
         if (delListener==null){
             delGoodImg.setOnClickListener(this);
         }else {
             delGoodImg.setOnClickListener(delListener);

         }
        super.show();
    }

    /**
     * Default handler for the delete control: cancelling fires any cancel listener and then
     * dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        cancel();
    }
}
