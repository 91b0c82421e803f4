/*
 * Holds four strings describing a game layout entry so the entry can travel between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR reads
 * them back in that same order into a new instance, so the two must stay aligned. SdkConfigInfo
 * nests one of these inside its own parcel.
 */
package com.zenlanor.gameassistant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GameLayoutInfo implements Parcelable {

    public String gameLayout;

    public String showName;

    public String picPath;

    public String visitUrl;

    public String getGameLayout() {
        return gameLayout;
    }

    public void setGameLayout(String gameLayout) {
        this.gameLayout = gameLayout;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getVisitUrl() {
        return visitUrl;
    }

    public void setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The order is gameLayout, showName, picPath, visitUrl. createFromParcel reads by position, so
     * adding or moving a field means changing both methods together. Null strings come back as
     * null.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gameLayout);
        dest.writeString(this.showName);
        dest.writeString(this.picPath);
        dest.writeString(this.visitUrl);
    }

    public static final Creator<GameLayoutInfo> CREATOR = new Creator<GameLayoutInfo>() {
        @Override
        public GameLayoutInfo createFromParcel(Parcel source) {
            GameLayoutInfo gameLayoutInfo = new GameLayoutInfo();
            gameLayoutInfo.gameLayout = source.readString();
            gameLayoutInfo.showName = source.readString();
            gameLayoutInfo.picPath = source.readString();
            gameLayoutInfo.visitUrl = source.readString();
            return gameLayoutInfo;
        }

        @Override
        public GameLayoutInfo[] newArray(int size) {
            return new GameLayoutInfo[size];
        }
    };
}
