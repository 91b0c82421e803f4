/*
 * One page of voucher results: the first and last page flags, the page count, the total, and the
 * vouchers on this page.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

import java.util.List;

/**
 * 代金券分页数据
 */
public class MyVoucherData {
    private boolean firstPage;
    private boolean lastPage;
    private int pages;
    private int total;
    /**
     * Stays null until setList is called; getList returns this same list, so changes made through
     * it show up here.
     */
    private List<MyVoucher> list;

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MyVoucher> getList() {
        return list;
    }

    public void setList(List<MyVoucher> list) {
        this.list = list;
    }
}
