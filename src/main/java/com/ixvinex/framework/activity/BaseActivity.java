/*
 * Base for every screen: onCreate adds the activity to a static list, makes it the application's
 * current activity and registers it with EventBus, and onDestroy undoes all three and unbinds
 * ButterKnife views. The shared list lets exit and finishAllActivities close every live screen,
 * and a "finishPage" event closes them through the bus. Loading overlays are kept one per
 * container, keyed by the container's hash code. The activity-wide variants act only when a
 * subclass overrides getRootFrameLayout, and finish clears that overlay.
 */
package com.ixvinex.framework.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alratro.base.log.H_Log;
import com.anthonycr.grant.PermissionsManager;
import com.ixvinex.HhjApplication;
import com.ixvinex.R;
import com.ixvinex.utils.LoadingHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public abstract class BaseActivity extends AppCompatActivity {

    // 存放程序所有的Activity
    private static ArrayList<BaseActivity> activities = new ArrayList<BaseActivity>();

    /**
     * Set to this at the start of onCreate, so inner listeners in subclasses can pass the activity
     * without qualifying this.
     */
    protected BaseActivity context;

    /**
     * Maps a container's hashCode to the handler showing on it; there is at most one entry per
     * container, removed in dismissLoading.
     */
    private HashMap<Integer, LoadingHandler> handlers = new HashMap<>();
    private final int CHECK_VERSION_SUCCESS = 0;// 检查版本成功
    private final int CHECK_OTHER = 1;// 其他错误状态
    private final int CHECK_VERSION_FAIL = 2;// 检查版本失败

    protected String link_path = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        // Entering transition pair; finish plays the mirrored pair left_in/right_out.
        overridePendingTransition(R.anim.right_in,R.anim.left_out);
        super.onCreate(savedInstanceState);
        activities.add(this);
        // Every newly created or resumed activity overwrites this, and onDestroy sets it back to
        // null only while it still holds the destroyed activity.
        HhjApplication.sCurrentActivity = this;
        EventBus.getDefault().register(this);
    }

    /**
     * Each registered activity receives a String posted with this tag, so one post finishes every
     * live screen; the string's value is ignored.
     */
    @Subscriber(tag = "finishPage")
    private void finishPage(String tag) {
        this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to PermissionsManager so that requests made through it can be
        // resolved.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another activity may have become current since this one resumed, and clearing only on a
        // match keeps that one.
        if (HhjApplication.sCurrentActivity == this) {
            HhjApplication.sCurrentActivity = null;
        }
        activities.remove(this);
        // Matches the register call in onCreate; without it the bus would keep delivering to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }


    public void exit() {
        for (BaseActivity activity : activities) {
            activity.finish();
        }
        System.exit(0);
    }

    public void finishAllActivities() {
        for (BaseActivity activity : activities) {
            activity.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish, so a visible root overlay is hidden and dropped from handlers
        // as the screen closes.
        dismissActivityLoading();
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }

    public String getLTag() {
        return getClass().getSimpleName();
    }


    @Override
    protected void onResume() {
        super.onResume();
        HhjApplication.sCurrentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 在指定容器上显示加载提示，每个容器只显示一个
     */
    public void showLoading(String msg, ViewGroup content) {
        // A second call for the same container while an overlay is shown is ignored, message
        // included: showLoading("A", c) then showLoading("B", c) keeps "A".
        if (!handlers.containsKey(content.hashCode())) {
            LoadingHandler handler = new LoadingHandler(content);
            handler.showModal(msg);
            handlers.put(content.hashCode(), handler);
        }

    }

    public void showLoading(int strId, ViewGroup content) {
        showLoading(getString(strId), content);
    }

    public void showLoading(ViewGroup content) {
        showLoading((String)null, content);
    }

    /**
     * key must be the hashCode of the container given to showLoading. An unknown key does nothing,
     * and removing the entry lets a later showLoading show again.
     */
    public void dismissLoading(int key) {
        if (handlers.containsKey(key)) {
            handlers.get(key).hideModal();
            handlers.remove(key);
        }
    }

    public void dismissActivityLoading() {
        if (getRootFrameLayout() != null) {
            dismissLoading(getRootFrameLayout().hashCode());
        }
    }

    /**
     * Base returns null, which makes showActivityLoading and dismissActivityLoading do nothing;
     * subclasses return the view the overlay should cover.
     */
    public ViewGroup getRootFrameLayout() {
        return null;
    }

    public void showActivityLoading() {
        showActivityLoading((String)null);
    }

    public void showActivityLoading(int msg) {
        showActivityLoading(getString(msg));
    }

    public void showActivityLoading(String msg) {

        if (getRootFrameLayout() != null) {
            showLoading(msg, getRootFrameLayout());
        }
    }

    private void checkVersion() {
    }

    private void promptNewVersion(int version, String expl, String tips) {

    }

    protected void onAppQuit() {
        H_Log.i(getLTag(), "退出应用");
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected  void showToast(String info){
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show();
    }
}
