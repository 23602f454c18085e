/*
 * Looks up the login screen's five views by resource id and stores each in the matching field of a
 * LoginActivity. It also gives the login button a click listener that forwards to the activity's
 * onClick. unbind clears the same five fields that bind filled, so it belongs after bind.
 */
package com.ixvinex.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixvinex.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every view here must exist in the layout.
    view = finder.findRequiredView(source, R.id.login_user, "field 'loginUser'");
    target.loginUser = finder.castView(view, R.id.login_user, "field 'loginUser'");
    view = finder.findRequiredView(source, R.id.iv_delete_account, "field 'ivDeleteAccount'");
    target.ivDeleteAccount = finder.castView(view, R.id.iv_delete_account, "field 'ivDeleteAccount'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'loginPassword'");
    target.loginPassword = finder.castView(view, R.id.login_password, "field 'loginPassword'");
    view = finder.findRequiredView(source, R.id.iv_delete_password, "field 'ivDeletePassword'");
    target.ivDeletePassword = finder.castView(view, R.id.iv_delete_password, "field 'ivDeletePassword'");
    // This description names both the field and the method because the one view serves as the
    // button field and as the click source.
    view = finder.findRequiredView(source, R.id.login_button, "field 'button' and method 'onClick'");
    target.button = finder.castView(view, R.id.login_button, "field 'button'");
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one, which
    // keeps a double tap from sending two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Nulling the fields stops the target from holding on to its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.loginUser = null;
    target.ivDeleteAccount = null;
    target.loginPassword = null;
    target.ivDeletePassword = null;
    target.button = null;
  }
}
