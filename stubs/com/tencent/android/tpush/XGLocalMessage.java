/* Stand-in for Tencent push (TPNS): a local notification, shown at its date ("yyyyMMdd"), hour and minute. */
package com.tencent.android.tpush;

public class XGLocalMessage {
    int type;
    String title = "";
    String content = "";
    String date;
    String hour = "00";
    String min = "00";

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
