/*
 * Screen frame with a title bar. onCreate loads second_layout, initializes the title text and back
 * button, and hands the right-hand text and image views to handleRightViews. It then adds the
 * subclass's view at full size into layout_content and calls initViews last, so the subclass can
 * look up its views. Tapping back calls onBackPressed directly. getRootFrameLayout returns that
 * content container, so activity-level loading overlays cover the content area.
 */
package com.ixvinex.framework.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinex.R;
import com.ixvinex.utils.Util;
import com.ixvinex.views.AvoidRepeatClickTextView;
import com.ixvinex.views.PageContent;

public abstract class CommTitleActivity extends BaseActivity {

	protected TextView mTitleView;
	private ImageView iv_right;
	protected PageContent mRootView;
	private int pageNum;

	private int label;
	private AvoidRepeatClickTextView tv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_layout);
		initTitleView();
		handleRightViews(tv_right, iv_right);
		mRootView = findViewById(R.id.layout_content);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mRootView.addView(setContentView(), params);
		initViews();
	}

	private void initTitleView() {
		mTitleView = findViewById(R.id.title_txt);
		// The title comes from getTitleString during onCreate; setTitleText changes it later.
		mTitleView.setText(getTitleString());
		ImageView mTitleBack = findViewById(R.id.title_back);
		mTitleBack.setImageDrawable(Util.createSelector(R.drawable.back_bg_sel, R.drawable.back_bg_sel));
		mTitleBack.setOnClickListener(clickListener);
		// handleLeftViews receives the back button after its click listener is set, so a subclass
		// may replace that listener.
		handleLeftViews(mTitleBack);
		tv_right = findViewById(R.id.title_right_txt);
		iv_right = findViewById(R.id.title_right_img);
	}

	protected abstract String getTitleString();

	/**
	 * Returns the view to place in layout_content; it is called after handleRightViews and before
	 * initViews.
	 */
	protected abstract View setContentView();

	protected abstract void initViews();

	protected abstract void handleLeftViews(ImageView iv_left);

	protected abstract void handleRightViews(TextView tv_right, ImageView iv_right);

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.title_back) {
				onBackPressed();
			}
		}
	};

	public void setTitleText(String text) {
		mTitleView.setText(text);
	}

	public void setTitleText(int res) {
		setTitleText(getString(res));
	}

	public void setTitleClick(View.OnClickListener click) {
	}

	@Override
	public ViewGroup getRootFrameLayout() {
		return mRootView;
	}

	public void setPageNumAndLabel(int page_num, int label) {
		pageNum = page_num;
		this.label = label;
	}
}
