/*
 * Dispatches one JPush tag or alias operation, described by a TagAliasBean, to the matching
 * JPushInterface call under the caller's sequence number. One lazily created instance, built
 * inside the synchronized getter, is shared.
 */
package com.ixvinex.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

/**
 *  极光推送 tag 和 alias 操作: action 2 设置, 3 删除, 5 查询
 */

public class TagAliasOperatorHelper {
    private static final String TAG = "JPush";
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_GET = 5;

    private static TagAliasOperatorHelper mInstance;

    private TagAliasOperatorHelper() {
    }

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TagAliasOperatorHelper();
        }
        return mInstance;
    }

    /**
     * isAliasAction 为 true 时操作 alias, 否则操作 tags; sequence 标识本次操作
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // Aliases take set, delete and get; any other action logs a warning and returns before the
        // summary log.
        if (tagAliasBean.isAliasAction) {
            switch (tagAliasBean.action) {
                case ACTION_SET:
                    JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                    break;
                case ACTION_DELETE:
                    JPushInterface.deleteAlias(context, sequence);
                    break;
                case ACTION_GET:
                    Logger.i(TAG, "alias: " + JPushInterface.getAlias(context, sequence));
                    break;
                default:
                    Logger.w(TAG, "unsupport alias action type");
                    return;
            }
        } else {
            // Tags take only set and get here, so ACTION_DELETE on tags also ends in the warning
            // branch.
            switch (tagAliasBean.action) {
                case ACTION_SET:
                    JPushInterface.setTags(context, sequence, tagAliasBean.tags);
                    break;
                case ACTION_GET:
                    Logger.i(TAG, "tags: " + JPushInterface.getAllTags(context, sequence));
                    break;
                default:
                    Logger.w(TAG, "unsupport tag action type");
                    return;
            }
        }
        // Reached only after a handled action; logs the sequence and the whole bean, including the
        // field the action did not use.
        Logger.i(TAG, "sequence:" + sequence + ", action:" + tagAliasBean.action + ", alias:" + tagAliasBean.alias + ", tags:" + tagAliasBean.tags);
    }

    /**
     * Filled by the caller: action is one of the constants above, and isAliasAction picks whether
     * alias or tags is read.
     */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }
}
