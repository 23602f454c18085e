/*
 * Template lifecycle: onCreate calls initData with the saved state, sets the layout from
 * getContentLayout unless it is -1, then calls findViewByIds and requestService in that order.
 * onDestroy calls onMyDestroy after the base cleanup.
 */
package com.ixvinex.framework.activity;

import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

public abstract class HWBaseActivity extends BaseActivity {

	protected abstract int getContentLayout();

	protected abstract void initData(Bundle savedInstanceState);

	protected abstract void findViewByIds();

	protected abstract void requestService();

	protected abstract void onMyDestroy();

	/**
	 * 获取序列化参数
	 */
	protected <T extends Serializable> T getSerParam(String key) {
		// Unchecked cast: if T is the wrong type, the ClassCastException surfaces where the caller
		// assigns the result.
		return (T) getIntent().getSerializableExtra(key);
	}

	public <T extends View> T findMyViewById(int id) {
		return (T) findViewById(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(savedInstanceState);
		int layoutId = getContentLayout();
		if (layoutId != -1) {
			setContentView(layoutId);
		}
		findViewByIds();
		requestService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onMyDestroy();
	}

}
