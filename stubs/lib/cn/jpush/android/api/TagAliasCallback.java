// Stand-in for the JPush client (cn.jpush.android.api): told how setting an alias ended (code 0 = set).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
