/*
 * Checks dialogs and BossCommTitleActivity on their own, with a bare Activity as host and no login
 * or backend. A table pairs each dialog's factory with the buttons that must close it; click
 * checks that a button is visible, taps it and runs the main looper. Later tests cover the
 * setters, the refund refusal posted on EventBus under a tag chosen by the caller, the sound
 * dialog's link to the music volume, the progress dialog and the title page's back prompt.
 */
package com.ixvinex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvinex.R;
import com.ixvinex.framework.activity.BossCommTitleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** The dialogs the app does not open yet, and BossCommTitleActivity. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * A fresh plain activity for each test gives the dialogs their context.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void click(android.app.Dialog dialog, int id) {
        View button = dialog.findViewById(id);
        // A hidden button fails the test here instead of being clicked with no visible effect.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Runs work the click posted, so a dismissal is done before the caller checks isShowing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachDialogShowsItsLayoutAndItsButtonsClose() {
        // Each row holds a factory and the ids of buttons that close that dialog; a factory lets
        // every button get a new dialog, since a click closes the one it is on.
        Object[][] table = {
                {(Function<Context, android.app.Dialog>) c -> new OrderPromptDialog(c, "新订单", "", "a", "b", "c", "d", "e"),
                        new int[]{R.id.tv_content_text_submit, R.id.tv_content_text_calcle}},
                {(Function<Context, android.app.Dialog>) c -> new OrderPromptRogerDialog(c, "a", "b"), new int[]{R.id.tv_content_text_submit}},
                {(Function<Context, android.app.Dialog>) c -> new PrinterDialog(c, "打印", "a"), new int[]{R.id.sure_btn, R.id.cancel_btn}},
                {(Function<Context, android.app.Dialog>) c -> new ProfitSharePromptDialog(c, "", "a"), new int[]{R.id.sure_btn, R.id.cancel_btn}},
                {(Function<Context, android.app.Dialog>) c -> new RefuseDialog(c, "", "9", null), new int[]{R.id.sure_btn, R.id.cancel_btn}},
                {(Function<Context, android.app.Dialog>) c -> new RufuseRefundDialog(c, "", "9", "0"), new int[]{R.id.cancel_btn}},
                {(Function<Context, android.app.Dialog>) c -> new SoundSetDialog(c, "", ""), new int[]{R.id.sure_btn, R.id.cancel_btn}},
                {(Function<Context, android.app.Dialog>) c -> new SoundSetPromptDialog(c, "", ""), new int[]{R.id.sure_btn, R.id.cancel_btn}},
                {(Function<Context, android.app.Dialog>) c -> new UpdateOrderDialog(c, "", "a"), new int[]{R.id.sure_btn, R.id.cancel_btn}},
                {(Function<Context, android.app.Dialog>) c -> new ManagerGoodDialog(c, "", ""), new int[]{R.id.img_del_message_good}},
        };
        for (Object[] row : table) {
            // A row with two ids builds and shows two dialogs, one per button.
            for (int id : (int[]) row[1]) {
                @SuppressWarnings("unchecked")
                android.app.Dialog dialog = ((Function<Context, android.app.Dialog>) row[0]).apply(activity);
                dialog.show();
                // The dialog's simple class name is the failure message, naming which row failed.
                assertTrue(dialog.getClass().getSimpleName(), dialog.isShowing());
                click(dialog, id);
                assertFalse(dialog.getClass().getSimpleName(), dialog.isShowing());
            }
        }
        OrderPromptDialog order = new OrderPromptDialog(activity, "新订单", "", "a", "b", "c", "d", "e");
        order.show();
        // The seventh string, "e", ends up in contentTv5.
        assertEquals("e", order.contentTv5.getText().toString());
        UpdateOrderDialog update = new UpdateOrderDialog(activity, "修改", "原内容");
        update.show();
        assertEquals("原内容", update.contentTv.getText().toString());
        ProfitSharePromptDialog profit = new ProfitSharePromptDialog(activity, "分润", "本单分润 2 元");
        profit.show();
        assertEquals("本单分润 2 元", profit.contentTv.getText().toString());
        SoundSetDialog sound = new SoundSetDialog(activity, "提示音", "调节新订单提示音量");
        sound.show();
        assertEquals("调节新订单提示音量", sound.contentTv.getText().toString());
        SoundSetPromptDialog soundPrompt = new SoundSetPromptDialog(activity, "提示", "音量过低");
        soundPrompt.show();
        assertEquals("音量过低", soundPrompt.contentTv.getText().toString());
        PrinterDialog printer = new PrinterDialog(activity, "打印", "a");
        // Set before show, the text replaces the content "a" passed to the constructor.
        printer.setUpdateProfile("打印机已连接");
        printer.show();
        assertEquals("打印机已连接", ((TextView) printer.findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void settersReplaceTitleListenerVisibilityAndBack() {
        List<View> clicked = new ArrayList<>();
        OrderPromptDialog dialog = new OrderPromptDialog(activity, "", "", "", "", "", "", "");
        dialog.setSureTitle("接单");
        dialog.setSureListener(clicked::add);
        // Hides the cancel button, and the next line stops back from closing the dialog.
        dialog.setCancelVisible(false);
        dialog.setCanBack(false);
        dialog.show();
        assertEquals("接单", dialog.sureBtn.getText().toString());
        assertEquals(View.GONE, dialog.cancelBtn.getVisibility());
        click(dialog, R.id.tv_content_text_submit);
        assertEquals(1, clicked.size());
        // A full back press, down then up, leaves the dialog showing because back was turned off.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        // ConfirmDialog: 确定 runs the sure listener; without listeners its close icon closes it.
        ConfirmDialog confirm = new ConfirmDialog(activity, Uri.EMPTY, "", "", "", "", "");
        confirm.show();
        // With no listeners set, the close icon closes the dialog.
        click(confirm, R.id.dialog_home_banner_close);
        assertFalse(confirm.isShowing());
        confirm.setSureListener(clicked::add);
        confirm.setSureTitle("知道了");
        confirm.show();
        assertEquals("知道了", confirm.sureBtn.getText().toString());
        click(confirm, R.id.sure_btn);
        // The sure listener was called once more, bringing the list to 2.
        assertEquals(2, clicked.size());
        confirm.setCancelVisible(false);
        confirm.show();
        // setCancelVisible(false) hides the close icon on this dialog.
        assertEquals(View.GONE, confirm.findViewById(R.id.dialog_home_banner_close).getVisibility());

        ManagerGoodDialog good = new ManagerGoodDialog(activity, "", "");
        // Hides the delete icon that closes a ManagerGoodDialog in the table above.
        good.setDelVisible(false);
        good.show();
        assertEquals(View.GONE, good.findViewById(R.id.img_del_message_good).getVisibility());
    }

    /**
     * Filled by the two subscribers below, one entry per event, with the tag first.
     */
    private final List<String> refusals = new ArrayList<>();

    @Subscriber(tag = "refuse_refund")
    private void onRefuse(RefuseDialog.RefuseOrderBean bean) {
        refusals.add("refuse_refund " + bean.order_id + " " + bean.refuse_type);
    }

    @Subscriber(tag = "refuse_refund_s")
    private void onRefuseFromSearch(RefuseDialog.RefuseOrderBean bean) {
        refusals.add("refuse_refund_s " + bean.order_id + " " + bean.refuse_type);
    }

    @Test
    public void refundRefusalPostsTheChosenReasonUnderTheCallersTag() {
        // Registers this test object on the default bus so the tagged subscribers receive the
        // dialog's events.
        EventBus.getDefault().register(this);
        RufuseRefundDialog dialog = new RufuseRefundDialog(activity, "拒绝", "9", "0");
        dialog.show();
        assertEquals("拒绝退款", ((TextView) dialog.findViewById(R.id.sure_btn)).getText().toString());
        ((RadioButton) dialog.findViewById(R.id.radioButton3)).setChecked(true);
        click(dialog, R.id.sure_btn);
        // Last argument "1" and no radio button changed: order "10" is posted under
        // "refuse_refund_s" with type 1.
        dialog = new RufuseRefundDialog(activity, "拒绝", "10", "1");
        dialog.show();
        click(dialog, R.id.sure_btn);
        // Unregistered before the assertion, so the subscribers do not stay on the shared default
        // bus if it fails.
        EventBus.getDefault().unregister(this);
        assertEquals(List.of("refuse_refund 9 3", "refuse_refund_s 10 1"), refusals);
    }

    @Test
    public void soundDialogSeekBarFollowsAndSetsMusicVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The music volume starts at 3 before the dialog reads it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        SoundSetDialog dialog = new SoundSetDialog(activity, "", "");
        dialog.show();
        SeekBar bar = dialog.seekBar;
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        assertEquals(3, bar.getProgress());
        // One DPAD_RIGHT step moves the bar from 3 to 4, and the dialog writes that progress to
        // the music stream.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // The volume-changed broadcast makes the bar follow a volume set elsewhere, here 7.
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, bar.getProgress());

        // One press of a volume key is one step; back still closes, and closing drops the receiver.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        // One down and up pair of volume-up raises 7 to 8, a single step.
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        dialog.show();
        Intent volumeChanged = new Intent("android.media.VOLUME_CHANGED_ACTION");
        // After a second show there is still exactly one receiver for the volume broadcast.
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(volumeChanged).size());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        // Closing with back removes the receiver.
        assertEquals(0, shadowOf(activity.getApplication()).getReceiversForIntent(volumeChanged).size());
    }

    @Test
    public void progressDialogSpinsAndClosesWhileItsActivityFinishes() {
        DefineProgressDialog dialog = new DefineProgressDialog(activity, "加载中");
        dialog.show();
        // The spinner view has its animation attached once the dialog shows.
        assertNotNull(dialog.findViewById(R.id.message_circle).getAnimation());
        activity.finish();
        // Dismissing while the host activity is finishing must still close the dialog.
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    /**
     * Minimal subclass that supplies a title and a TextView as content, keeping the view so the
     * test can check where it was placed.
     */
    public static class TitlePage extends BossCommTitleActivity {
        @Override protected String getTitleString() { return "标题"; }
        View content;
        @Override protected View setContentView() { return content = new TextView(this); }
        @Override protected void initViews() { }
        @Override protected void handleLeftViews(ImageView iv_left) { }
        @Override protected void handleRightViews(TextView tv_right, ImageView iv_right) { }
    }

    @Test
    public void bossTitleBackAsksBeforeLeaving() {
        TitlePage page = Robolectric.buildActivity(TitlePage.class).setup().get();
        assertEquals("标题", ((TextView) page.findViewById(R.id.title_txt)).getText().toString());
        // The content view returned by the subclass is placed in the root frame layout.
        assertEquals(page.getRootFrameLayout(), page.content.getParent());
        // Tapping the title's back opens a PromptDialog instead of finishing at once.
        page.findViewById(R.id.title_back).performClick();
        PromptDialog prompt = (PromptDialog) ShadowDialog.getLatestDialog();
        click(prompt, R.id.cancel_btn);
        // Cancelling the prompt keeps the page open.
        assertFalse(page.isFinishing());
        page.findViewById(R.id.title_back).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.sure_btn);
        // Confirming the second prompt finishes the page.
        assertTrue(page.isFinishing());
    }
}
