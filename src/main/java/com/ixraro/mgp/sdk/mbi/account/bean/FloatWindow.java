/*
 * Holds feature and login-option switches as plain flags, plus one bbs address. show is fixed when
 * the object is built. Every other boolean stays false and postbarurl stays null until its setter
 * is called, so a feature whose setter is never called stays off. toString prints every field for
 * logging.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

/**
 * Description: 功能开关
 **/
public class FloatWindow {
    /**
     * Final and set only by the constructor, so it cannot change after the object exists.
     */
    private final boolean show;//显示浮点开关 - 隐藏SDK所有功能
    private boolean center;//用户中心(true：显示)
    private boolean kefu;//客服中心(true：显示)
    private boolean BBS;//论坛(true：显示)
    private boolean capture;//截屏(true：显示)
    private boolean gift;//礼包(true：显示)
    private boolean gameshare;//赛事(true：显示)
    /**
     * The only non-boolean field. It is null until setPostbarurl is called, and callers must allow
     * for that.
     */
    private String postbarurl;//bbs地址
    private boolean voucher;//实名认证(true： 显示)

    /**
     * The login-option flags from here on follow the same rule: false until set, with no check
     * linking them to each other or to show.
     */
    private boolean touristslogin;//游客
    private boolean cyoulogin;//畅游
    private boolean changyoulogin;//畅游
    private boolean djlogin;//盗界
    private boolean qqlogin;//qq
    private boolean wechatlogin;//微信
    private boolean tdpayvalue;//腾讯代金卷
    private boolean jinganglogin;//金刚账号登陆
    private boolean useragreement;//用户协议

    /**
     * Set independently of the other login flags, so it can be true alongside any of them.
     */
    private boolean mwunionlogin;//是否为梦维单点登录

    /**
     * Only show is taken here. The other flags start at the Java default of false, so an object
     * built and left alone reports every feature off except as show says.
     */
    public FloatWindow(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

    public void setKefu(boolean kefu) {
        this.kefu = kefu;
    }

    public void setBBS(boolean BBS) {
        this.BBS = BBS;
    }

    public void setCapture(boolean capture) {
        this.capture = capture;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public void setGameshare(boolean gameshare) {
        this.gameshare = gameshare;
    }

    public boolean isCenter() {
        return center;
    }

    public boolean isKefu() {
        return kefu;
    }

    public boolean isBBS() {
        return BBS;
    }

    public boolean isCapture() {
        return capture;
    }

    public boolean isGift() {
        return gift;
    }

    public boolean isGameshare() {
        return gameshare;
    }

    public void setPostbarurl(String postbarurl) {
        this.postbarurl = postbarurl;
    }

    public String getPostbarurl() {
        return postbarurl;
    }

    public boolean isVoucher() {
        return voucher;
    }

    public void setVoucher(boolean voucher) {
        this.voucher = voucher;
    }

    public boolean isTouristslogin() {
        return touristslogin;
    }

    public void setTouristslogin(boolean touristslogin) {
        this.touristslogin = touristslogin;
    }

    public boolean isCyoulogin() {
        return cyoulogin;
    }

    public void setCyoulogin(boolean cyoulogin) {
        this.cyoulogin = cyoulogin;
    }

    public boolean isChangyoulogin() {
        return changyoulogin;
    }

    public void setChangyoulogin(boolean changyoulogin) {
        this.changyoulogin = changyoulogin;
    }

    public boolean isDjlogin() {
        return djlogin;
    }

    public void setDjlogin(boolean djlogin) {
        this.djlogin = djlogin;
    }

    public boolean isQqlogin() {
        return qqlogin;
    }

    public void setQqlogin(boolean qqlogin) {
        this.qqlogin = qqlogin;
    }

    public boolean isWechatlogin() {
        return wechatlogin;
    }

    public void setWechatlogin(boolean wechatlogin) {
        this.wechatlogin = wechatlogin;
    }

    public boolean isTdpayvalue() {
        return tdpayvalue;
    }

    public void setTdpayvalue(boolean tdpayvalue) {
        this.tdpayvalue = tdpayvalue;
    }

    public boolean isJinganglogin() {
        return jinganglogin;
    }

    public void setJinganglogin(boolean jinganglogin) {
        this.jinganglogin = jinganglogin;
    }

    public boolean isUseragreement() {
        return useragreement;
    }

    public void setUseragreement(boolean useragreement) {
        this.useragreement = useragreement;
    }

    public boolean isMwunionlogin() {
        return mwunionlogin;
    }

    public void setMwunionlogin(boolean mwunionlogin) {
        this.mwunionlogin = mwunionlogin;
    }

    @Override
    public String toString() {
        // Includes every field, but jinganglogin is printed before tdpayvalue, not in declaration
        // order. A null postbarurl prints as the word null inside quotes.
        return "FloatWindow{" +
                "show=" + show +
                ", center=" + center +
                ", kefu=" + kefu +
                ", BBS=" + BBS +
                ", capture=" + capture +
                ", gift=" + gift +
                ", gameshare=" + gameshare +
                ", postbarurl='" + postbarurl + '\'' +
                ", voucher=" + voucher +
                ", touristslogin=" + touristslogin +
                ", cyoulogin=" + cyoulogin +
                ", changyoulogin=" + changyoulogin +
                ", djlogin=" + djlogin +
                ", qqlogin=" + qqlogin +
                ", wechatlogin=" + wechatlogin +
                ", jinganglogin=" + jinganglogin +
                ", tdpayvalue=" + tdpayvalue +
                ", useragreement=" + useragreement +
                ", mwunionlogin=" + mwunionlogin +
                '}';
    }
}
