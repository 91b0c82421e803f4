/*
 * Static helpers for the account screens. setEditTextListener regroups an EditText's text as 3-4-4
 * characters separated by spaces while the user types, and keeps the cursor near where it was.
 * pageBtn forwards a page-button event to the analytics center only when a stored switch is on.
 * The getters read strings from the app's manifest meta-data and fall back to a default.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ixraro.mgp.sdk.cmbi.interfaces.MbiCenter;
import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;

public class AccountUtil {

    public static final String KEY_TQ_APPID = "CYMG_TQ_APP_ID";
    private static final String KEY_APP_ID_WEIXIN = "CYMG_WEIXIN_APP_ID";

    public static void setEditTextListener(final EditText et, final int maxLength) {
        et.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;//改变之前输入框长度
            int onTextLength = 0;//改变时输入框长度
            // Set by onTextChanged when a formatting pass should run. It is still true while
            // afterTextChanged calls setText, so the nested onTextChanged takes the else branch
            // and the reentrant pass is skipped.
            boolean isChanged = false;
            int location = 0;//获取光标当前位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Formats only when the length changed and is over 2, so an edit that keeps the
                // length, or text of at most 2 characters, is left as typed.
                if (onTextLength != beforeTextLength && onTextLength > 2 && !isChanged) {
                    isChanged = true;
                } else {
                    isChanged = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = et.getSelectionEnd();
                    int index = 0;
                    // All spaces are stripped first, so separators are rebuilt from scratch
                    // whatever was typed or deleted.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        // Inserting at 3 and then 8 on the stripped text gives groups of 3, 4 and
                        // the rest: 12345678901 becomes 123 4567 8901. Text of exactly 3
                        // characters gets no space, since the loop stops before index 3.
                        if (index == 3 || index == 8) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor moves right only for added spaces. Typing 4 after 123 gives
                    // location 4 and text 123 4 with one new space, so the cursor moves to 5, the
                    // end.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Needed after a separator is removed: deleting the 4 from 123 4 leaves
                    // location 4 but text 123, so the cursor is clamped to 3.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    et.setText(str);
                    Editable etable = et.getText();
                    // When the formatted text is longer than maxLength, the cursor is left
                    // wherever setText put it.
                    if (str.length() <= maxLength) {
                        Selection.setSelection(etable, location);
                    }
                    isChanged = false;
                }
            }
        });
    }

    /**
     * 页面按钮点击
     *
     * @param context
     * @param pageCode
     * @param action
     */
    public static void pageBtn(Context context, String pageCode, String action) {
        if (MbiNumberSharePreUtils.getInstance(context).getNewMbiSwicth()) {
            MbiCenter.getInstance().pageBtn(pageCode, action);
        }
    }

    public static String getTQAppId(Context context) {
        return getMetaDataValue(context, KEY_TQ_APPID, "");
    }

    public static String getWeixinAppId(Context context) {
        return getMetaDataValue(context, KEY_APP_ID_WEIXIN, "");
    }

    /**
     * 读取元信息数据
     *
     * @param ctx          上下文
     * @param key          元信息key
     * @param defaultValue 元信息读取失败的默认值
     * @return 元信息值
     */
    public static String getMetaDataValue(Context ctx, String key, String defaultValue) {
        String value = getMetaDataValue(ctx, key);
        // Empty and missing meta-data are treated alike and both give defaultValue.
        if (value == null || value.length() == 0) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * 读取元信息数据
     *
     * @param ctx 上下文
     * @param key 元信息
     * @return 元信息值
     */
    public static String getMetaDataValue(Context ctx, String key) {
        Object value = null;
        PackageManager packageManager = ctx.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(key);
                AccountLog.d("key = " + key + ",value = " + value);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Any stored type becomes text, so a manifest entry parsed as an integer such as 100 comes
        // back as "100". A missing package, bundle or key gives an empty string, never null.
        return value == null ? "" : String.valueOf(value);
    }
}
