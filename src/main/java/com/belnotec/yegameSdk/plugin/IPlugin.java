/*
 * Base of each plugin interface here; every manager's isSupported delegates to isSupportMethod.
 */
package com.belnotec.yegameSdk.plugin;

public interface IPlugin {
    boolean isSupportMethod(String method);
}
