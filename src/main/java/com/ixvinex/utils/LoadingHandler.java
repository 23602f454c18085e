/*
 * At most one overlay exists per handler: modal holds it from showModal until hideModal, and both
 * methods test it for null.
 */
package com.ixvinex.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading overlay over one container: a spinner and an optional message that cover the
 * container and take its touches until hideModal.
 */
public class LoadingHandler {

    private ViewGroup content;
    private FrameLayout modal;

    public LoadingHandler(ViewGroup content) {
        this.content = content;
    }

    public void showModal(String msg) {
        // While an overlay is shown a repeated call does nothing, so a new message is not applied
        // until hideModal runs.
        if (modal != null) {
            return;
        }
        modal = new FrameLayout(content.getContext());
        // Clickable so taps stop at the overlay and do not reach the views beneath.
        modal.setClickable(true);
        modal.setBackgroundColor(0x33000000);
        LinearLayout box = new LinearLayout(content.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.addView(new ProgressBar(content.getContext()));
        if (msg != null) {
            TextView text = new TextView(content.getContext());
            text.setTextColor(Color.WHITE);
            text.setText(msg);
            box.addView(text);
        }
        modal.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added last at full size, so in a container that stacks its children, such as a
        // FrameLayout, it lies over them.
        content.addView(modal, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hideModal() {
        if (modal != null) {
            content.removeView(modal);
            // Cleared so a later showModal builds a fresh overlay; with none shown, hideModal does
            // nothing.
            modal = null;
        }
    }
}
