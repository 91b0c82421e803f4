/*
 * Display snapshot of a download: an int bar value, an int percent rendered as text, and a
 * preformatted speed string.
 */
package com.ixraro.mgp.sdk.downloader.bean;

/**
 * 下载进度：progress为进度条的值(0-100)，percent为显示用的百分比文字
 */
public class ProgressInfo {
    private int progress;
    private int percent;
    private String speed;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Appends the sign, so a stored 42 reads as "42%"; speed has no getter and appears only in
     * toString.
     */
    public String getPercent() {
        return percent + "%";
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "ProgressInfo{progress=" + progress + ", percent=" + percent + ", speed=" + speed + "}";
    }
}
