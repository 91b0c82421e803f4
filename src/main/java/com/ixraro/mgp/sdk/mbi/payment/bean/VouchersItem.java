/*
 * Holds one voucher row for PayVoucherAdapter, which reads the name, description, value, checked
 * state and enabled flag to draw it. Fields are filled only through setters, so a new instance has
 * null strings, zero amounts and both flags false until they are set.
 */
package com.ixraro.mgp.sdk.mbi.payment.bean;

/**
 * 优惠券
 */
public class VouchersItem {

    private boolean aboutTo;
    private String batchName;
    private int batchType;
    private String code;
    private double confine;
    private String description;
    private boolean enabled;
    private String endTime;
    private String startTime;
    private double value;
    /**
     * The selection is stored on the item rather than on the row view, so a recycled row in
     * PayVoucherAdapter always shows the check kept here.
     */
    private boolean check;//是否选中

    public void setAboutTo(boolean aboutTo) {
        this.aboutTo = aboutTo;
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

    public String getCode() {
        return code;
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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * PayVoucherAdapter shows this double through string concatenation, so a value of 5 appears as
     * "5.0".
     */
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
