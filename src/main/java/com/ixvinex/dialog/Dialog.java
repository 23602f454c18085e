/*
 * Builds a styled dialog and displays it at once. The dialog has a title and confirm and cancel
 * text views, and shows either a text prompt or a view the caller supplies, optionally with a
 * fixed container size. Every constructor ends by calling show(), so callers wire up the buttons
 * through getConfirm() and getCancel() after construction, while the dialog is already visible.
 * The bol and obj fields hold caller-owned state carried with the instance; nothing in the class
 * reads them.
 */
package com.ixvinex.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvinex.R;

public class Dialog extends android.app.Dialog {
    private TextView confirm, cancel, title;
    private Boolean bol;
    private Object obj;

    /**
     * The cancelable flag decides whether the back key may close the dialog; the views can only be
     * looked up after setContentView, and show() comes last so they are all in place before the
     * dialog appears.
     */
    public Dialog(Context context, boolean cancelable, String text) {
        super(context, R.style.dialog);
        this.setCancelable(cancelable);
        setContentView(R.layout.dialog);
        LinearLayout dialog_main = (LinearLayout) findViewById(R.id.dialog);
        title = (TextView) dialog_main.findViewById(R.id.title);
        title.setText(text);
        confirm = (TextView) dialog_main.findViewById(R.id.confirm);
        cancel = (TextView) dialog_main.findViewById(R.id.cancel);
        show();
    }

    public Dialog(Context context, boolean cancelable, String text, int width, int height) {
        super(context, R.style.dialog);
        this.setCancelable(cancelable);
        setContentView(R.layout.dialog);
        LinearLayout dialog_main = (LinearLayout) findViewById(R.id.dialog);
        // Width and height are written into the container's existing layout params, so they use
        // the same units as those params: pixels or the MATCH_PARENT and WRAP_CONTENT constants.
        ViewGroup.LayoutParams layoutParams = dialog_main.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        dialog_main.setLayoutParams(layoutParams);
        title = (TextView) dialog_main.findViewById(R.id.title);
        title.setText(text);
        confirm = (TextView) dialog_main.findViewById(R.id.confirm);
        cancel = (TextView) dialog_main.findViewById(R.id.cancel);
        show();
    }

    public Dialog(Context context, boolean cancelable, View view) {
        super(context, R.style.dialog);
        this.setCancelable(cancelable);
        setContentView(R.layout.dialog3);
        LinearLayout dialog_main = (LinearLayout) findViewById(R.id.dialog);
        title = (TextView) dialog_main.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        confirm = (TextView) dialog_main.findViewById(R.id.confirm);
        cancel = (TextView) dialog_main.findViewById(R.id.cancel);
        // The supplied view goes into the addview container; it must not already have a parent, or
        // addView throws.
        LinearLayout addview = (LinearLayout) dialog_main.findViewById(R.id.addview);
        addview.addView(view);
        show();
    }

    public Dialog(Context context, boolean cancelable, View view, int width, int height) {
        super(context, R.style.dialog);
        this.setCancelable(cancelable);
        setContentView(R.layout.dialog);
        LinearLayout dialog_main = (LinearLayout) findViewById(R.id.dialog);
        ViewGroup.LayoutParams layoutParams = dialog_main.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        dialog_main.setLayoutParams(layoutParams);
        title = (TextView) dialog_main.findViewById(R.id.title);
        confirm = (TextView) dialog_main.findViewById(R.id.confirm);
        cancel = (TextView) dialog_main.findViewById(R.id.cancel);
        // With a null view no content is added and the title stays visible, keeping whatever text
        // the layout gives it.
        if (view != null) {
            LinearLayout addview = (LinearLayout) dialog_main.findViewById(R.id.addview);
            addview.addView(view);
            title.setVisibility(View.GONE);
        }
        show();
    }

    public TextView getConfirm() {
        return confirm;
    }

    public TextView getCancel() {
        return cancel;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * A flag that was never set reads as false and is stored as false from then on.
     */
    public boolean isBol() {
        if (bol == null) bol = false;
        return bol;
    }

    public void setBol(boolean bol) {
        this.bol = bol;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
