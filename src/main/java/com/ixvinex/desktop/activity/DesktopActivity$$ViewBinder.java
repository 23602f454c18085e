/*
 * Binds the DesktopActivity layout to the activity's view fields. For each id, bind looks up a
 * view that must exist in source, casts it to the field's type and stores it on the target. Five
 * of these views (toggleButton, rl_finish, rl_set, ll_search, iv_search) also get a click listener
 * that forwards to target.onViewClicked. unbind sets every field bound here back to null, so bind
 * has to run before any of these fields are read.
 */
package com.ixvinex.desktop.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvinex.R;
import com.ixvinex.views.CircularImage;

/**
 * The bound T extends DesktopActivity so bind can write that class's package-private view fields
 * directly and call its onViewClicked.
 */
public class DesktopActivity$$ViewBinder<T extends DesktopActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup; each listener is set on the view just
    // found, before the next lookup replaces it.
    View view;
    // findRequiredView fails when the id is not present under source; the text argument names the
    // field in that error, and castView uses it the same way when the type does not match.
    view = finder.findRequiredView(source, R.id.mToolBar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.mToolBar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'iv_portrait'");
    target.iv_portrait = finder.castView(view, R.id.iv_portrait, "field 'iv_portrait'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    // The description names both the field and the method because this one view feeds a field and
    // a click handler.
    view = finder.findRequiredView(source, R.id.toggleButton, "field 'toggleButton' and method 'onViewClicked'");
    target.toggleButton = finder.castView(view, R.id.toggleButton, "field 'toggleButton'");
    // DebouncingOnClickListener merges clicks that arrive in quick succession into one doClick
    // call. The anonymous class captures the final target, so the click always reaches the
    // activity that was bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_kg, "field 'rlKg'");
    target.rlKg = finder.castView(view, R.id.rl_kg, "field 'rlKg'");
    view = finder.findRequiredView(source, R.id.iv_wancheng, "field 'ivWancheng'");
    target.ivWancheng = finder.castView(view, R.id.iv_wancheng, "field 'ivWancheng'");
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish'");
    target.tvFinish = finder.castView(view, R.id.tv_finish, "field 'tvFinish'");
    view = finder.findRequiredView(source, R.id.rl_finish, "field 'rlFinish' and method 'onViewClicked'");
    target.rlFinish = finder.castView(view, R.id.rl_finish, "field 'rlFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_set, "field 'ivSet'");
    target.ivSet = finder.castView(view, R.id.iv_set, "field 'ivSet'");
    view = finder.findRequiredView(source, R.id.tv_set, "field 'tvSet'");
    target.tvSet = finder.castView(view, R.id.tv_set, "field 'tvSet'");
    view = finder.findRequiredView(source, R.id.rl_set, "field 'rlSet' and method 'onViewClicked'");
    target.rlSet = finder.castView(view, R.id.rl_set, "field 'rlSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nav_view, "field 'navView'");
    target.navView = finder.castView(view, R.id.nav_view, "field 'navView'");
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
    target.ll_empty = finder.castView(view, R.id.ll_empty, "field 'll_empty'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here. The click listeners stay on the views, which still
   * point at the target through their captured reference.
   */
  @Override
  public void unbind(T target) {
    target.mToolBar = null;
    target.iv_portrait = null;
    target.tvName = null;
    target.tvStatus = null;
    target.toggleButton = null;
    target.rlKg = null;
    target.ivWancheng = null;
    target.tvFinish = null;
    target.rlFinish = null;
    target.ivSet = null;
    target.tvSet = null;
    target.rlSet = null;
    target.navView = null;
    target.drawerLayout = null;
    target.ll_empty = null;
    target.llSearch = null;
    target.ivSearch = null;
  }
}
