package cm.hetao.chenshi.util;

import cm.hetao.chenshi.MyApplication;

/**
 * 缓存目录
 */
public class CachePaths {
    /** 视频缓存，位于应用的缓存目录下 */
    public static final String VIDEO_CACHE_DIR = MyApplication.storagePath + "/video";
}
