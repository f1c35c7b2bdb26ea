/*
 * Builds cache paths from QuadeLixApi.mContext's external cache directory once, at class load, so
 * that context must already be set.
 */
package com.ralvilia.core.sohot;

import com.ralvilia.core.QuadeLixApi;

/**
 * 缓存路径
 */
public class Config {
    // 下面路径是基于sd卡的全局路径，相关内容会被缓存到这里面
    public static final String SD_PATH = QuadeLixApi.mContext.getExternalCacheDir() + "/";

    public static final String IMAGE_CACHE_DIR = SD_PATH + "cache/image/";// 全路径
}
