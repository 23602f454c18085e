package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush Android SDK's TagAliasCallback (the push service is not rebuilt):
 * the result of an alias or tag operation, code 0 for success.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
