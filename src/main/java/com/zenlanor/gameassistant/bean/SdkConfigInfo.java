/*
 * Carries the configuration the server returns: a base URL, a customer-service flag, an unread
 * count and a nested GameLayoutInfo. Gson fills it from JSON in SdkConfigCallback. The Parcelable
 * methods write and read the four values in one shared order, so the object can be passed in
 * Intents or Bundles.
 */
package com.zenlanor.gameassistant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SdkConfigInfo implements Parcelable{

    public String baseUrl;

    public boolean hasCs;

    public int unreadMsgCount;

    public GameLayoutInfo gameLayout;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public boolean isHasCs() {
        return hasCs;
    }

    public void setHasCs(boolean hasCs) {
        this.hasCs = hasCs;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public GameLayoutInfo getGameLayout() {
        return gameLayout;
    }

    public void setGameLayout(GameLayoutInfo gameLayout) {
        this.gameLayout = gameLayout;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.baseUrl);
        // The flag is stored as a single byte, 1 for true and 0 for false. createFromParcel maps
        // any nonzero byte back to true.
        dest.writeByte(this.hasCs ? (byte) 1 : (byte) 0);
        dest.writeInt(this.unreadMsgCount);
        dest.writeParcelable(this.gameLayout, 0);
    }

    public static final Creator<SdkConfigInfo> CREATOR = new Creator<SdkConfigInfo>() {
        @Override
        public SdkConfigInfo createFromParcel(Parcel source) {
            SdkConfigInfo sdkConfigInfo = new SdkConfigInfo();
            sdkConfigInfo.baseUrl = source.readString();
            sdkConfigInfo.hasCs = source.readByte() != 0;
            sdkConfigInfo.unreadMsgCount = source.readInt();
            // The nested layout is read with GameLayoutInfo's class loader so its CREATOR can be
            // found. A null layout written here reads back as null.
            sdkConfigInfo.gameLayout = source.readParcelable(GameLayoutInfo.class.getClassLoader());
            return sdkConfigInfo;
        }

        @Override
        public SdkConfigInfo[] newArray(int size) {
            return new SdkConfigInfo[size];
        }
    };
}
