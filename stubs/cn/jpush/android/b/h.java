// Stand-in for the JPush alias/tags callback (TagAliasCallback); code 0 means success.
package cn.jpush.android.b;

import java.util.Set;

public interface h {
	void gotResult(int code, String alias, Set<String> tags);
}
