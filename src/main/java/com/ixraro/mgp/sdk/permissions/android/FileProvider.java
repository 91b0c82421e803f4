package com.ixraro.mgp.sdk.permissions.android;

/**
 * SDK自己的FileProvider，与应用的FileProvider分开声明（authority: 包名.cyou.update.fileprovider）
 */
public class FileProvider extends android.support.v4.content.FileProvider {
}
