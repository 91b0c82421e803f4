/*
 * Hosts the Unity game and serves the native requests that PlatformAPIController forwards to it:
 * taking or picking an avatar picture, scheduling and clearing local push notifications, and
 * binding a push account. onCreate must run first, since it hands this activity to
 * PlatformAPIController and starts push registration, whose callback sets the flag that
 * upsertTPNSAccount checks. The camera and gallery paths share one file, ttlkuseravatar.png in the
 * app's ttlkcameraphoto external files directory. doOpenCamera or doOpenPhoto launches an
 * activity, onActivityResult decodes the picture it returns, and saveImgToFile rewrites that file
 * as PNG and then notifies the Lua side.
 */
package com.obtalix.xhx;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixraro.mgp.sdk.platform.api.unity.UnityActivity;
import com.zenlanor.gameassistant.GameAssistant;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tpns.baseapi.base.logger.TBaseLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GYUnityActivity extends UnityActivity {
    //请求状态码
    private static final int REQUEST_OPEN_CAMERA_CODE = 11086;
    private static final int REQUEST_OPEN_PHOTO_CODE = 11087;

    /**
     * Code for the permission request. Both doOpenCamera and doOpenPhoto ask for all three
     * permissions in PERMISSIONS_STORAGE, even though doOpenPhoto checks only write access.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private static final String ACTIVITY_TAG = "GYUnityActivity";
    /**
     * Application label used as the title of local notifications. addTPNSLocalPushPlan loads it on
     * first use; it stays empty while the lookup fails, so the next call tries again.
     */
    private String m_sAppName = "";
    /**
     * Set by the push registration callback in onCreate; upsertTPNSAccount does nothing while it
     * is false.
     */
    private boolean m_bIsTPNSRegisterTokenSuccess = false;

    public void doOpenCamera() {
        int permission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission_Camera = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);

        // If either permission is missing, this call only requests them and the camera is not
        // launched in this branch.
        if (permission != PackageManager.PERMISSION_GRANTED ||
                permission_Camera != PackageManager.PERMISSION_GRANTED) {
            // 请求获取权限
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

        } else {
            //有权限 可以去打开照相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String dir = this.getExternalFilesDir("ttlkcameraphoto") + "";//获取app的图片存放路径
            // The camera writes straight into this file, and onActivityResult and saveImgToFile
            // build the same path, so all three must stay in sync.
            File file = new File(dir + "/ttlkuseravatar.png");//通过路径实例化文件
            //Android 7.0 及以上通过 FileProvider 提供 Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", file));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));//设置拍照之后照片的保存URI路径
            }
            startActivityForResult(intent, REQUEST_OPEN_CAMERA_CODE);
        }
    }

    public void doOpenPhoto() {
        int permission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 请求获取权限
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

        } else {
            //有权限 可以去打开相册
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            // Limits the picker to images in shared external storage; the chosen item comes back
            // as data.getData() in onActivityResult.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_OPEN_PHOTO_CODE);
        }
    }

    /**
     * 存储图片的文件外部存储器的路径
     */
    public String getShareImageSavePath() {
        File fileImgSaveDir;
        // Falls back to the download cache directory when external storage is not mounted, and
        // returns an empty string if no directory is available.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            fileImgSaveDir = Environment.getExternalStorageDirectory();

        } else {
            fileImgSaveDir = Environment.getDownloadCacheDirectory();
        }
        if (null != fileImgSaveDir) {
            return fileImgSaveDir.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * 处理回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == REQUEST_OPEN_PHOTO_CODE) {
                // A cancelled pick or a missing intent leaves the saved avatar
                // untouched.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    //获取选择器返回的数据
                    Bitmap bitmap = decodeImage(data.getData());
                    saveImgToFile(bitmap);

                    return;
                }

            } else if (requestCode == REQUEST_OPEN_CAMERA_CODE) {
                // A cancelled shot returns here, so any picture saved earlier stays in place.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                String dir = this.getExternalFilesDir("ttlkcameraphoto") + "";
                File file = new File(dir + "/ttlkuseravatar.png");

                // The camera app may report OK without writing the file; in that case nothing is
                // saved or reported.
                if (!file.exists()) {
                    return;
                }

                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }

                if (uri == null) {
                    return;
                }

                // The camera's output is decoded and written back to the same path through
                // saveImgToFile, which stores it as PNG and sends the completion event.
                Bitmap bitmap = decodeImage(uri);
                saveImgToFile(bitmap);

                return;
            }

        } catch (Exception e) {
            // Any failure, such as an unreadable Uri, is only logged, and the Lua side then
            // receives no completion event.
            e.printStackTrace();
        }

    }

    /** Decodes the picture behind the uri, closing its stream. */
    private Bitmap decodeImage(Uri uri) throws IOException {
        // try-with-resources closes the stream even when decoding throws; decodeStream returns
        // null, not an exception, for data it cannot decode.
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(inputStream);
        }
    }

    /**
     * 保存图片到指定文件夹
     */
    private void saveImgToFile(Bitmap bitmap) {

        String dir = this.getExternalFilesDir("ttlkcameraphoto") + "";//获取app的图片存放路径
        String path = dir + "/ttlkuseravatar.png";//文件路径
        try {
            File file = new File(path);
            // createNewFile runs only for the first save; later saves overwrite the existing file
            // because FileOutputStream truncates it.
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fileOutputStream = null;
            fileOutputStream = new FileOutputStream(file);
            try {
                // Quality 100 is passed, but PNG is lossless and ignores it. flush runs only when
                // compress reports success, while close runs in every case.
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        fileOutputStream)) {
                    fileOutputStream.flush();
                }
            } finally {
                fileOutputStream.close();
            }
            // The Lua event fires whenever no exception reaches the catch, including when compress
            // returned false.
            PlatformAPIController.callVoidLuaFunction("GameUtil.pushNoParameterEvent", "PlatformAPICompletePictureSaving");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.P)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止息屏
        Window window = getWindow();
        // Keeps the screen on for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //处理刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Window win = getWindow();
                WindowManager.LayoutParams layoutParams = win.getAttributes();
                // On Android 9 and above, lets content extend into the display cutout on the short
                // edges, and the flags below lay out behind the system bars with a stable layout.
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                win.setAttributes(layoutParams);

                View decorView = win.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        //重置 VmPolicy，允许使用 file:// Uri
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        // Must run before any static call on PlatformAPIController reaches this activity; until
        // then the guarded calls do nothing or return defaults.
        PlatformAPIController.initActivity(this);

        XGPushConfig.enableDebug(this, false);
        TBaseLogger.setDebugLevel(6);
        // Registration finishes asynchronously, and only its callback sets
        // m_bIsTPNSRegisterTokenSuccess, so an account upsert made before then is dropped.
        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                m_bIsTPNSRegisterTokenSuccess = true;
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                m_bIsTPNSRegisterTokenSuccess = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards lifecycle events to the customer service SDK after the base class has handled
        // them.
        GameAssistant.getInstance().onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        GameAssistant.getInstance().onResume();
    }

    public void addTPNSLocalPushPlan(String sDes, long lPushTime) {
        if (m_sAppName.equals("")) {
            try {
                PackageManager pm = getPackageManager();
                m_sAppName = pm.getPackageInfo(getPackageName(), 0).applicationInfo.loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        XGLocalMessage localMessage = new XGLocalMessage();
        localMessage.setType(1);
        localMessage.setTitle(m_sAppName);
        localMessage.setContent(sDes);
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat dfHour = new SimpleDateFormat("HH");
        SimpleDateFormat dfMin = new SimpleDateFormat("mm");
        // lPushTime is in seconds and is scaled to milliseconds. The three formatters then split
        // it into date, hour and minute strings in the device's default time zone, so a time 90
        // seconds past a full hour gives sMin "01".
        Date pushTime = new Date(lPushTime * 1000);
        String sDate = dfDate.format(pushTime);
        String sHour = dfHour.format(pushTime);
        String sMin = dfMin.format(pushTime);
        localMessage.setDate(sDate);
        localMessage.setHour(sHour);
        localMessage.setMin(sMin);
        XGPushManager.addLocalNotification(this, localMessage);
    }

    public void clearAllTPNSLocalPushPlan() {
        XGPushManager.clearLocalNotifications(this);
    }

    public void upsertTPNSAccount(String sAccount) {
        // The account is sent only after a successful push registration; otherwise the call is
        // ignored, not queued. Both result callbacks ignore the outcome.
        if (m_bIsTPNSRegisterTokenSuccess == true) {
            // 接入单账号
            List<XGPushManager.AccountInfo> accountList = new ArrayList<>();
            // A single account is sent, with type UNKNOWN and the given string as its name.
            accountList.add(new XGPushManager.AccountInfo(XGPushManager.AccountType.UNKNOWN.getValue(), sAccount));
            XGPushManager.upsertAccounts(XGPushManager.getContext(), accountList, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                }
            });
        }
        
    }

}
