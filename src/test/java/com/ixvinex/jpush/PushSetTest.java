/*
 * Checks PushSet against the JPush SDK as it runs under Robolectric, reading the alias and tags
 * back with sequence 0 after the main looper has run the queued work. The comma-separated tag text
 * is split and its duplicates dropped. Invalid alias or tag text is refused with a toast and never
 * reaches the push service.
 */
package com.ixvinex.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.ArrayList;

/** PushSet's alias and tags reach the push service through TagAliasOperatorHelper. */
@RunWith(RobolectricTestRunner.class)
public class PushSetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aliasAndTagsAreSetAndDeleted() {
        PushSet pushSet = new PushSet(app);
        pushSet.setAlias("13800000000");
        // The repeated "rider" is stored once, and the remaining tags keep the order they were
        // given in, as the list comparison below requires.
        pushSet.setTag("rider,北京,rider");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800000000", JPushInterface.getAlias(app, 0));
        assertEquals(Arrays.asList("rider", "北京"), new ArrayList<>(JPushInterface.getAllTags(app, 0)));

        pushSet.deleteAlias("13800000000");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(JPushInterface.getAlias(app, 0));
    }

    @Test
    public void invalidAliasOrTagIsRefused() {
        PushSet pushSet = new PushSet(app);
        // A space makes the alias invalid, so a format toast is shown at once without running the
        // looper.
        pushSet.setAlias("138 0000");
        assertEquals("格式不对", ShadowToast.getTextOfLatestToast());
        pushSet.setTag("rider,a-b");
        // Two toasts show that the invalid tag text was refused with its own toast, not merged
        // with the alias one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("格式不对", ShadowToast.getTextOfLatestToast());
        pushSet.setAlias("");
        assertEquals("alias不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Even after the looper ran, nothing reached the service: no alias and no tags were
        // stored.
        assertNull(JPushInterface.getAlias(app, 0));
        assertTrue(JPushInterface.getAllTags(app, 0).isEmpty());
    }
}
