/*
 * Holds one process-wide instance, made on the first getInstance call, which keeps the Application
 * passed to start and a log switch that is on by default.
 */
package com.alratro.base;

import android.app.Application;

import com.alratro.base.network.NetManager;

public class Mage {
    private static Mage self;
    private Application application;
    private boolean printLog = true;

    private Mage() {

    }

    public static Mage getInstance() {
        if (self == null) {
            self = new Mage();
        }
        return self;
    }

    /**
     * The application is stored before init runs so that NetManager's init receives it;
     * getApplication returns null until start has been called.
     */
    public void start(Application application) {
        this.application = application;
        this.init();
    }

    public void printLog(boolean printLog) {
        this.printLog = printLog;
    }

    public boolean isPrintLogEnable() {
        return printLog;
    }

    private void init() {
        NetManager.getInstance().init(this.application);
    }

    public Application getApplication() {
        return application;
    }
}
