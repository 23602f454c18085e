/*
 * Screen frame with a title bar. onCreate loads second_layout, sets up the title and back button,
 * and lets the subclass adjust the right-hand text and image views. It then adds the view from the
 * subclass's setContentView() into layout_content at full size, and only after that calls
 * initViews, so the subclass can find its views. Tapping back first asks the user to confirm that
 * unsaved edits will be lost. getRootFrameLayout returns the content container, so activity
 * loading overlays cover only the content area.
 */
package com.ixvinex.framework.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvinex.R;
import com.ixvinex.dialog.PromptDialog;
import com.ixvinex.utils.Util;
import com.ixvinex.views.AvoidRepeatClickTextView;
import com.ixvinex.views.PageContent;

public abstract class BossCommTitleActivity extends BaseActivity {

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
		// Runs before mRootView is assigned and before the content view is added, so
		// handleRightViews must not rely on the content area.
		handleRightViews(tv_right, iv_right);
		mRootView = findViewById(R.id.layout_content);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mRootView.addView(setContentView(), params);
		initViews();
	}

	private void initTitleView() {
		mTitleView = findViewById(R.id.title_txt);
		mTitleView.setText(getTitleString());
		ImageView mTitleBack = findViewById(R.id.title_back);
		mTitleBack.setImageDrawable(Util.createSelector(R.drawable.back_bg_sel, R.drawable.back_bg_sel));
		mTitleBack.setOnClickListener(clickListener);
		handleLeftViews(mTitleBack);
		tv_right = findViewById(R.id.title_right_txt);
		iv_right = findViewById(R.id.title_right_img);
	}

	protected abstract String getTitleString();

	/**
	 * Overload of Activity's setContentView that returns the page's content view instead of taking
	 * one; it is called once, in onCreate.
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
				// Only the confirm button's listener navigates back, and it dismisses the dialog
				// before calling onBackPressed.
				PromptDialog dialog = new PromptDialog(context, "", "退出后修改内容将不保存，是否确认退出？");
				dialog.setSureTitle("确定");
				dialog.setCancelTitle("取消");
				dialog.setSureListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						BossCommTitleActivity.this.onBackPressed();
					}
				});
				dialog.show();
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
