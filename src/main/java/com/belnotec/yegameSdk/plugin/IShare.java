/*
 * Share plugin contract; ShareManager fetches it under type 4.
 */
package com.belnotec.yegameSdk.plugin;

import com.belnotec.yegameSdk.yegame.param.ShareParams;

public interface IShare extends IPlugin {
    int PLUGIN_TYPE = 4;

    void share(ShareParams data);
}
