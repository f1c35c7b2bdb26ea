/*
 * Download plugin contract; DownloadManager fetches it under type 6.
 */
package com.belnotec.yegameSdk.plugin;

public interface IDownload extends IPlugin {
    int PLUGIN_TYPE = 6;

    void download(String url, boolean isForce, boolean useDefBrowser);
}
