/*
 * Takes the password screen through three attempts for the seed rider, all through the confirm
 * dialog that the change button opens. Empty fields, and two new passwords that differ, are each
 * rejected with a toast while the dialog stays open. Matching new passwords with a wrong old one
 * close the dialog and bring the server's refusal, and the screen stays open. The seed password
 * then succeeds, finishes the screen and stores the new password at the backend.
 */
package com.ixvinex.desktop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ixvinex.AppTest;
import com.ixvinex.R;
import com.ixvinex.dialog.Dialog;
import com.ixvinex.stubs.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The password change checks its fields, asks to confirm, and changes it at the backend. */
public class MyUpdatePasswordTest extends AppTest {

    @Test
    public void checksConfirmsAndChangesThePassword() throws Exception {
        login();
        MyUpdatePassword screen = Robolectric.buildActivity(MyUpdatePassword.class).setup().get();
        EditText old = screen.findViewById(R.id.my_update_password_jiumima);
        EditText new1 = screen.findViewById(R.id.my_update_password_xinmima);
        EditText new2 = screen.findViewById(R.id.my_update_password_xinmima2);
        View button = screen.findViewById(R.id.my_update_password_btn_login);
        // The dialog opens even with every field empty, because the checks run only on its
        // confirm.
        button.performClick();
        Dialog dialog = (Dialog) ShadowDialog.getLatestDialog();
        dialog.getConfirm().performClick();
        assertEquals("请正确填写信息", ShadowToast.getTextOfLatestToast());
        old.setText("000000");
        new1.setText("abcdef");
        new2.setText("abcdeg");
        dialog.getConfirm().performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        new2.setText("abcdef");
        Thread.sleep(800); // PromptToast drops a toast within 800 ms of the last one
        dialog.getConfirm().performClick();
        assertFalse(dialog.isShowing());
        // The refusal comes from the backend, so it is awaited rather than asserted at once.
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        old.setText(BackendServer.SEED_PASSWORD);
        // Another wait, so the success toast is not dropped for coming too soon after the error
        // toast.
        Thread.sleep(800);
        button.performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).getConfirm().performClick();
        await(screen::isFinishing);
        assertEquals("密码已修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abcdef", backend.getRider(BackendServer.SEED_MOBILE).getString("passwd"));
    }
}
