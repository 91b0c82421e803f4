/*
 * Immutable record of one worker's share of a download: the byte range startPos to endPos, the
 * bytes already done, and the url of the file it belongs to.
 */
package com.ixraro.mgp.sdk.downloader.bean;

/**
 * 下载线程信息，对应数据库download_thread_tab的一行，endPos包含在区间内
 */
public class DownloadThreadInfo {
    private int threadId;
    private int startPos;
    private int endPos;
    private int compeleteSize;
    private String url;

    /**
     * Because endPos is inclusive, a range from 0 to 999 covers 1000 bytes.
     */
    public DownloadThreadInfo(int threadId, int startPos, int endPos, int compeleteSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.url = url;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public String getUrl() {
        return url;
    }
}
