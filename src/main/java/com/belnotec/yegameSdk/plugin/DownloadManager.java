/*
 * Hands download requests to the download plugin that init() fetches from the plugin factory,
 * through a single shared instance; without a plugin, calls log an error and do nothing.
 */
package com.belnotec.yegameSdk.plugin;

import com.belnotec.yegameSdk.log.Logger;

public class DownloadManager {
    private static DownloadManager instance;

    private IDownload download;

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {
    }

    /**
     * Shared guard that logs an error each time it finds no plugin, so both download and
     * isSupported leave a trace when init was skipped or found nothing.
     */
    private boolean isReady() {
        if (download == null) {
            Logger.error("The download plugin is not inited or inited failed.");
            return false;
        }
        return true;
    }

    public void download(String url, boolean isForce, boolean useDefBrowser) {
        if (isReady()) {
            Logger.debug("download");
            download.download(url, isForce, useDefBrowser);
        }
    }

    public boolean isSupported(String methodName) {
        if (isReady()) {
            return download.isSupportMethod(methodName);
        }

        return false;
    }

    public void init() {
        download = (IDownload) PluginFactory.getInstance().getPlugin(IDownload.PLUGIN_TYPE);
        Logger.debug("init plgDownload");
    }
}
