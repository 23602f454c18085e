/*
 * Sets and deletes JPush tags and aliases for this app. setTag, setAlias and deleteAlias validate
 * their input, show a Toast when it is rejected, and post a message to mHandler. handleMessage
 * fills a TagAliasBean and passes it with a new sequence number to TagAliasOperatorHelper. The two
 * TagAliasCallback fields log JPush result codes; on timeout code 6002 they repost the same
 * request after 60 seconds if the device is connected. mHandler runs on the looper of the thread
 * that creates PushSet.
 */
package com.ixvinex.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 *  极光推送 tag 和 alias 设置
 */

public class PushSet {
    private Context context;
    /**
     * Starts at 0 and is incremented before every handleAction call, so the first operation uses
     * 1.
     */
    int sequence;
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private static final int MSG_DELETE_ALIAS = 1003;
    private static final int MSG_GET_ALIAS = 1004;

    public PushSet(Context context){
        this.context=context;
    }

    public void setTag( String tag){
        System.out.println("tag:"+tag);
        // TextUtils.isEmpty is true for both null and "", so either one stops here with a Toast.
        if (TextUtils.isEmpty(tag)) {
            Toast.makeText(context, "tag不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Items are split on commas and kept in insertion order, and duplicates collapse. For
        // example, "a,b,a" becomes {a, b}. One invalid item rejects the whole string, and no tags
        // are sent.
        String[] sArray = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String tagItem : sArray) {
            if (!JPushUtil.isValidTagAndAlias(tagItem)) {
                Toast.makeText(context, "格式不对", Toast.LENGTH_SHORT).show();
                return;
            }
            tagSet.add(tagItem);
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
    }
    public void setAlias( final String alias){
        System.out.println("alias:"+alias);
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(context, "alias不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!JPushUtil.isValidTagAndAlias(alias)) {
            Toast.makeText(context, "格式不对", Toast.LENGTH_SHORT).show();
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
    /**
     * Unlike setAlias, this posts the alias with no empty or format check.
     */
    public void deleteAlias(String alias){
        mHandler.sendMessage(mHandler.obtainMessage(MSG_DELETE_ALIAS, alias));
    }

    /**
     * On 6002 the alias is resent through MSG_SET_ALIAS one minute later. Any other non-zero code
     * is only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    System.out.println("push:"+"Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (JPushUtil.isConnected(context)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        System.out.println("push:"+"No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    System.out.println("push:"+logs);
            }
            System.out.println("极光设置Alias：" + logs);
        }

    };
    /**
     * Same retry rule as the alias callback, but it resends the tag set through MSG_SET_TAGS. When
     * there is no network, logs reports "No network" instead.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag success";
                    System.out.println("push:"+"Set tag success");
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    System.out.println("push:"+"Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (JPushUtil.isConnected(context)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        logs = "No network";
                        System.out.println("push:"+"No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    System.out.println("push:"+logs);
            }
            System.out.println("极光设置tag："+ logs);
        }
    };

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A new bean is built for each message, so no fields carry over between operations.
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Set alias and set tags both use ACTION_SET; isAliasAction tells them apart.
                    tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
                    sequence++;
                    tagAliasBean.alias = (String) msg.obj;
                    tagAliasBean.isAliasAction = true;
                    TagAliasOperatorHelper.getInstance().handleAction(context, sequence, tagAliasBean);
                    break;
                case MSG_SET_TAGS:
                    tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
                    sequence++;
                    tagAliasBean.tags = (Set<String>) msg.obj;
                    tagAliasBean.isAliasAction = false;
                    TagAliasOperatorHelper.getInstance().handleAction(context, sequence, tagAliasBean);
                    break;
                case MSG_DELETE_ALIAS:
                    tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
                    sequence++;
                    tagAliasBean.alias = (String) msg.obj;
                    tagAliasBean.isAliasAction = true;
                    TagAliasOperatorHelper.getInstance().handleAction(context, sequence, tagAliasBean);
                    break;
                // MSG_GET_ALIAS sends no alias, because a get needs only the action and the alias
                // flag.
                case MSG_GET_ALIAS:
                    tagAliasBean.action = TagAliasOperatorHelper.ACTION_GET;
                    sequence++;
                    tagAliasBean.isAliasAction = true;
                    TagAliasOperatorHelper.getInstance().handleAction(context, sequence, tagAliasBean);
                default:
            }
        }
    };


}
