/*
 * Mutable entry pairing two int ids with a type string for the other-login list; nothing here
 * validates the ids or the type.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

/**
 * 其他登录方式列表中的一项
 */
public class OtherLogin {
    private int iconId;
    private int textId;
    private String type;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getTextId() {
        return textId;
    }

    public void setTextId(int textId) {
        this.textId = textId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
