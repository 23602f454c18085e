/*
 * Binds the settings screen's views to SetActivity's fields and routes clicks on three of them to
 * its single onViewClicked method. bind must run before the activity reads any bound field, and
 * unbind clears those fields again.
 */
package com.ixvinex.desktop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvinex.R;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes this description string if the id is
    // missing from the layout, so every bound view must exist in activity_set.
    view = finder.findRequiredView(source, R.id.rel_update_pwd, "field 'relUpdatePwd' and method 'onViewClicked'");
    target.relUpdatePwd = finder.castView(view, R.id.rel_update_pwd, "field 'relUpdatePwd'");
    // The debouncing listener drops a click that arrives while a previous click is still being
    // handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVersion = finder.castView(finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'"), R.id.tv_version, "field 'tvVersion'");
    target.tvVersionInfo = finder.castView(finder.findRequiredView(source, R.id.tv_version_info, "field 'tvVersionInfo'"), R.id.tv_version_info, "field 'tvVersionInfo'");
    view = finder.findRequiredView(source, R.id.rel_version, "field 'relVersion' and method 'onViewClicked'");
    target.relVersion = finder.castView(view, R.id.rel_version, "field 'relVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exit_login, "field 'btnExitLogin' and method 'onViewClicked'");
    target.btnExitLogin = finder.castView(view, R.id.btn_exit_login, "field 'btnExitLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Each field set in bind is reset to null here.
    target.relUpdatePwd = null;
    target.tvVersion = null;
    target.tvVersionInfo = null;
    target.relVersion = null;
    target.btnExitLogin = null;
  }
}
