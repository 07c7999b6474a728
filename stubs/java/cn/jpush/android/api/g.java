/*
 * Stand-in for the JPush SDK's tag/alias callback (obfuscated name kept as the callers use
 * it), which no registry serves.
 */
package cn.jpush.android.api;

import java.util.Set;

public abstract class g {
    public abstract void a(int code, String alias, Set<String> tags);
}
