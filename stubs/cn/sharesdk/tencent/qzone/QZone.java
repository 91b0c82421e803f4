/* Stand-in for ShareSDK's QZone platform (cn.sharesdk), which no registry serves: the project uses only its name. */
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";
}
