/*
 * Shows a warning dialog with a title, a message and confirm and cancel views as soon as it is
 * constructed. Callers get the views afterwards to attach click handling, and the bol and obj
 * fields carry caller-owned state.
 */
package com.ixvinex.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvinex.R;

public class DialogWarn extends android.app.Dialog {
    private TextView confirm, cancel, title;
    private TextView content;
    private Boolean bol;
    private Object obj;

    public DialogWarn(Context context, boolean cancelable, String titleText, String contentText) {
        super(context, R.style.dialog_warn);
        this.setCancelable(cancelable);
        setContentView(R.layout.dialog_warn);
        title = (TextView) findViewById(R.id.title);
        // A null or empty title falls back to a fixed default title.
        title.setText((titleText == null || "".equals(titleText)) ? "提示!" : titleText);
        content = (TextView) findViewById(R.id.content);
        content.setText(contentText);
        confirm = (TextView) findViewById(R.id.confirm);
        cancel = (TextView) findViewById(R.id.cancel);
        // The cancel view is made visible only for cancelable dialogs; otherwise it keeps the
        // visibility set in the layout.
        if (cancelable) {
            cancel.setVisibility(View.VISIBLE);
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

    public TextView getContent() {
        return content;
    }
}
