/*
 * Builds a centred row in code, holding a small spinner and a grey text line, and shows one, the
 * other or neither according to the state. setState is the one place where visibility and text
 * change.
 */
package com.ixvinex.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The list footer: empty while Normal, a spinner while Loading, a line of text at TheEnd or on
 * NetWorkError.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State mState = State.Normal;
    private ProgressBar mProgress;
    private TextView mText;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        mProgress = new ProgressBar(context);
        // A 24 dp square; density turns dp into pixels, e.g. 24 × 3.0 = 72 px on a density-3
        // screen.
        addView(mProgress, new LayoutParams((int) (24 * density), (int) (24 * density)));
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        int padding = (int) (10 * density);
        mText.setPadding(padding, padding, padding, padding);
        addView(mText);
        // Applied once here so that the spinner and the text start hidden, matching mState's
        // initial Normal.
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        mProgress.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        mText.setVisibility(state == State.Normal ? View.GONE : View.VISIBLE);
        // Normal sets no text of its own, so the previous text stays but is hidden.
        if (state == State.Loading) {
            mText.setText("正在加载...");
        } else if (state == State.TheEnd) {
            mText.setText("没有更多数据");
        } else if (state == State.NetWorkError) {
            mText.setText("网络不给力，点击重试");
        }
    }
}
