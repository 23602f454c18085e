/*
 * A first-in, first-out queue of Runnables that runs itself by draining: run pops and executes
 * entries until none remain, so ones added during the run also execute, and each executes outside
 * the lock.
 */
package com.ixvinex.utils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CallbackGroup implements Runnable {

    private List<Runnable> list = new ArrayList<>();

    public synchronized void add(@NonNull Runnable runnable) {
        list.add(runnable);
    }

    public synchronized Runnable pop() {
        if (!list.isEmpty()) {
            Runnable runnable = list.get(0);
            list.remove(0);
            return runnable;
        }
        return null;
    }

    @Override
    public void run() {
        Runnable runnable = this.pop();
        while (runnable != null) {
            runnable.run();
            runnable = this.pop();
        }
    }
}
