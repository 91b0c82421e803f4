/*
 * Common base for the reporting tasks. Each subclass is a Runnable built with a context and an
 * MbiConfig, and its run formats a log line and writes it through the helpers here. The helpers
 * append lines to log files, can seed a file with a header line, read a file back as one
 * CRLF-joined string, and replace empty values with a placeholder. A static start time is shared
 * by every task: StartTask sets it, and tasks such as CreashTask read it when they are
 * constructed.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class BaseTask implements Runnable {

    /**
     * File names for each log kind; tasks combine them with a directory, usually the config's log
     * directory.
     */
    public static class LOG_FILE {
        /**
         * 注册按钮日志
         */
        public static final String LOG_REGISTER_BTN = "registerbut.log";
        /**
         * 注册日志
         */
        public static final String LOG_REGISTER = "register.log";
        /**
         * 支付按钮日志
         */
        public static final String LOG_PAY_BTN = "rechargebut.log";
        /**
         * 游戏事件日志
         */
        public static final String LOG_GAME_EVENT = "gameevent.log";
        /**
         * 新游戏事件日志
         */
        public static final String LOG_GAME_EVENT_NEW = "gameevent_new.log";
        /**
         * 登录按钮日志
         */
        public static final String LOG_LOGIN_BTN = "loginbut.log";
        /**
         * 登录日志
         */
        public static final String LOG_LOGIN = "login.log";
        /**
         * 启动日志
         */
        public static final String LOG_START = "start.log";
        /**
         * 页面跳转日志
         */
        public static final String LOG_PAGE_BTN = "pagebut.log";
        /**
         * 接口调用日志
         */
        public static final String LOG_INTERFACE = "interface.log";
        /**
         * 活跃日志
         */
        public static final String LOG_ACTIVE = "active.log";
        /**
         * 在线日志
         */
        public static final String LOG_ONLINE = "online.log";
        /**
         * 崩溃日志
         */
        public static final String LOG_CRASHERROR = "crasherror.log";
        /**
         * 认证日志
         */
        public static final String LOG_AUTH = "auth.log";
    }

    /**
     * Placeholder that check returns for null or empty values.
     */
    private static final String NULL = "0";

    private final Context context;
    private final MbiConfig mbiConfig;

    //服务器时间
    public static long startTime;

    public BaseTask(Context context, MbiConfig config) {
        this.context = context;
        this.mbiConfig = config;
    }

    public Context getContext() {
        return context;
    }

    public MbiConfig getMbiConfig() {
        return mbiConfig;
    }

    /**
     * The value is static, so one copy is shared by every task and thread. It stays 0 until a
     * StartTask is constructed.
     */
    public static long getStartTime() {
        return startTime;
    }

    public static void setStartTime(long startTime) {
        BaseTask.startTime = startTime;
    }

    /**
     * 写日志到文件
     */
    protected boolean writeLog(File file, String log) {
        // Missing parent folders are created first. The mkdirs result is not checked, so a failure
        // shows up as an IOException below and a false return.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        BufferedWriter bw = null;
        try {
            // The true flag opens in append mode, so each call adds one CRLF-terminated line after
            // any existing content.
            bw = new BufferedWriter(new FileWriter(file, true));
            bw.write(log + "\r\n");
            bw.flush();
            return true;
        } catch (FileNotFoundException e) {
            MbiLog.e(e);
        } catch (IOException e) {
            MbiLog.e(e);
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    MbiLog.e(e);
                }
            }
        }
        // Reached only after an IOException has been logged, so false means the line was not
        // written.
        return false;
    }

    /**
     * 写日志到文件
     * <ul>
     * <li>文件首行为空时，重写文件：先写入标识，再写入日志</li>
     * <li>否则在文件末尾追加日志</li>
     * </ul>
     */
    protected boolean writeLog(File file, String aidString, String log) {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        BufferedReader br = null;
        BufferedWriter bw = null;
        try {
            String aidstring = null;
            // Only the first line is read, and it decides between seeding the file and appending
            // to it.
            if (file.exists()) {
                br = new BufferedReader(new FileReader(file));
                aidstring = br.readLine();
            }
            // A missing file and an empty first line both count as having no header. For example,
            // an existing file that starts with a blank line is truncated and rewritten as the
            // given header followed by the log, and its old lines are lost.
            if (TextUtils.isEmpty(aidstring)) {
                bw = new BufferedWriter(new FileWriter(file));
                bw.write(aidString + "\r\n");
                bw.write(log + "\r\n");
            } else {
                bw = new BufferedWriter(new FileWriter(file, true));
                bw.write(log + "\r\n");
            }
            bw.flush();
            return true;
        } catch (FileNotFoundException e) {
            MbiLog.e(e);
        } catch (IOException e) {
            MbiLog.e(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    MbiLog.e(e);
                }
            }
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    MbiLog.e(e);
                }
            }
        }
        return false;
    }

    /**
     * 从文件读取日志
     */
    protected StringBuilder readLog(String filepath, String encode) {
        StringBuilder result = new StringBuilder();
        File file = new File(filepath);
        // Returns null, not an empty builder, when the path is missing or is a directory, so
        // callers must check first.
        if (!file.isFile()) {
            return null;
        }

        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), encode));
            String line = null;
            while ((line = br.readLine()) != null) {
                // A separator is added only once the result is non-empty, so leading empty lines
                // disappear. For example, the lines "", "a" and "b" give a, CRLF, b, with no
                // trailing CRLF.
                if (!result.toString().equals("")) {
                    result.append("\r\n");
                }
                result.append(line);
            }
        } catch (IOException e) {
            // Unlike writeLog, this method does not swallow read failures; it rethrows them
            // unchecked to the caller.
            throw new RuntimeException("IOException", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    MbiLog.e(e);
                }
            }
        }
        return result;
    }

    /**
     * Maps null or empty to "0" so a log field is never blank; other strings, including
     * whitespace, pass through unchanged.
     */
    protected String check(String str) {
        if (TextUtils.isEmpty(str)) {
            return NULL;
        }
        return str;
    }
}
