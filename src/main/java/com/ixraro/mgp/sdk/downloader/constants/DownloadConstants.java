/*
 * Shared download settings: the temp-file suffix, the storage folder name and the free-space
 * floors in bytes.
 */
package com.ixraro.mgp.sdk.downloader.constants;

/**
 * 下载常量
 */
public class DownloadConstants {
    /**
     * 下载未完成的文件后缀
     */
    public static final String UNFINISHED_SUFFIX = ".tmp";
    /**
     * 下载目录，与xml/update_cyou_files_paths中的路径一致
     */
    public static final String DEFAULT_STORAGE_FOLDER = "update";
    /**
     * 下载时SD卡/内置存储除安装包外至少保留的空间
     */
    public static final long MIN_SDCARD_SIZE = 10 * 1024 * 1024;
    /**
     * Same floor as the SD card value: 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public static final long MIN_ROM_SIZE = 10 * 1024 * 1024;
}
