/*
 * Plain data holder for one voucher in a MyVoucherData page. All thirteen fields have setters.
 * Only the tag, batch name, description, disabled type, value, value tag and explanation can be
 * read back.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

/**
 * 代金券，disabledType 为 1 表示已使用
 */
public class MyVoucher {
    private boolean aboutTo;
    private String aboutToTag;
    private String batchName;
    private int batchType;
    private String code;
    /**
     * confine and value are doubles, so amounts keep whatever fractions they are given; no
     * rounding happens here.
     */
    private double confine;
    private String description;
    /**
     * Codes other than 1 are stored as given; this class interprets none of them.
     */
    private int disabledType;
    /**
     * Start and end times stay strings in whatever format the setter received; nothing here parses
     * or compares them.
     */
    private String endTime;
    private String startTime;
    private double value;
    /**
     * valueTag is text stored separately from value, so this class does not keep the two in step.
     */
    private String valueTag;
    private String explain;

    public void setAboutTo(boolean aboutTo) {
        this.aboutTo = aboutTo;
    }

    public String getAboutToTag() {
        return aboutToTag;
    }

    public void setAboutToTag(String aboutToTag) {
        this.aboutToTag = aboutToTag;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public void setBatchType(int batchType) {
        this.batchType = batchType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConfine(double confine) {
        this.confine = confine;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDisabledType() {
        return disabledType;
    }

    public void setDisabledType(int disabledType) {
        this.disabledType = disabledType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getValueTag() {
        return valueTag;
    }

    public void setValueTag(String valueTag) {
        this.valueTag = valueTag;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
