/*
 * Abstract base for module presenters that hold their owning Activity. Subclasses release their
 * resources in destroyModule. registerReceiver and unregisterReceiver delegate to that Activity,
 * so a receiver registered here must be unregistered here with the same object before the Activity
 * is destroyed, or Android reports it as leaked. The class also carries string request type
 * constants, "1" through "27", that subclasses share.
 */
package com.ixvinex.framework.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * 模块Presenter基类
 */
public abstract class BaseModulePresenter {

    protected Activity context;
    protected String fragmentName = null;

    public BaseModulePresenter(Activity context){
        super();
        this.context = context;
    }

    /**销毁模块*/
    public abstract void destroyModule(final Activity context);

    /**注册广播*/
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        this.context.registerReceiver(receiver, intentFilter);
    }

    /**销毁广播*/
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Android throws IllegalArgumentException if this receiver is not currently registered on
        // the Activity.
        this.context.unregisterReceiver(receiver);
    }


    /**
     * Each constant's value is its own number as a string, so REQUEST_TYPE_12 equals "12". Keep
     * that pattern when adding types.
     */
    public static final String REQUEST_TYPE_1 = "1";
    public static final String REQUEST_TYPE_2 = "2";
    public static final String REQUEST_TYPE_3 = "3";
    public static final String REQUEST_TYPE_4 = "4";
    public static final String REQUEST_TYPE_5 = "5";
    public static final String REQUEST_TYPE_6 = "6";
    public static final String REQUEST_TYPE_7 = "7";
    public static final String REQUEST_TYPE_8 = "8";
    public static final String REQUEST_TYPE_9 = "9";
    public static final String REQUEST_TYPE_10 = "10";
    public static final String REQUEST_TYPE_11 = "11";
    public static final String REQUEST_TYPE_12 = "12";
    public static final String REQUEST_TYPE_13 = "13";
    public static final String REQUEST_TYPE_14 = "14";
    public static final String REQUEST_TYPE_15 = "15";
    public static final String REQUEST_TYPE_16 = "16";
    public static final String REQUEST_TYPE_17 = "17";
    public static final String REQUEST_TYPE_18 = "18";
    public static final String REQUEST_TYPE_19 = "19";
    public static final String REQUEST_TYPE_20 = "20";
    public static final String REQUEST_TYPE_21 = "21";
    public static final String REQUEST_TYPE_22 = "22";
    public static final String REQUEST_TYPE_23 = "23";
    public static final String REQUEST_TYPE_24 = "24";
    public static final String REQUEST_TYPE_25 = "25";
    public static final String REQUEST_TYPE_26 = "26";
    public static final String REQUEST_TYPE_27 = "27";

}
