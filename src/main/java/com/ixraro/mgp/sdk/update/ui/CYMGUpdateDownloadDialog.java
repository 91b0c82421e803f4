/*
 * Shows an update package's download progress in a dialog and drives the shared CYMGDownloader
 * through init, download, pause, resume and install. initData reads the DownloadAppInfo and
 * package size from the Bundle, registers a network receiver and calls doInit. The init callback
 * and each DownloadListener callback set the static sDownloadState and post a message whose code
 * is the info's download status, and mHandler turns that into button text, percent text and
 * progress bar. A button tap switches on sDownloadState to choose the next downloader call.
 * Dismissing or detaching pauses an unfinished download, and failures hand control to other
 * dialogs through Update.getInstance().changeDialogFragment.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.mgp.sdk.downloader.CYMGDownloader;
import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.downloader.utils.StorageUtil;
import com.ixraro.mgp.sdk.update.NetworkStateChangeListener;
import com.ixraro.mgp.sdk.update.NetworkStateReceiver;
import com.ixraro.mgp.sdk.update.Update;
import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.update.utils.UpdateLog;
import com.ixraro.mgp.sdk.update.utils.UpdateSpUtil;
import com.ixraro.mgp.sdk.update.utils.UpdateUtils;

import java.io.File;

/**
 * 下载弹框
 */
public class CYMGUpdateDownloadDialog extends BaseDialog implements DownloadListener {
    /**
     * Value 10, outside the status codes 0–5 and 8 that mHandler reads from msg.what, so init
     * failures share the same handler without clashing with a status.
     */
    protected static final int ON_INIT_FAIL = 0x000a;
    private TextView mTvDownloadTitleTxt;
    private TextView mTvDownloadDescTxt;
    private TextView mTvDownloadPercentTxt;
    private ProgressBar mProgressBar;
    private Button mDownloadOperatiosBtn;

    /**
     * Latest progress, set by init and by the two-argument startHandler; handler cases 0, 1 and 3
     * read it because their messages carry no obj.
     */
    private ProgressInfo mProgressInfo;
    /**
     * Static, so one value is shared by every instance of this dialog and outlives it; the click
     * listener and dismiss both read it to decide what to do.
     */
    private static int sDownloadState;
    /**
     * Set by a pause tap while downloading and cleared by a continue tap; while true the waiting
     * case shows pausing text instead of waiting text.
     */
    private boolean isPauseing = false;

    /**
     * Built only on the first checkApkFileExist call and reused afterwards, even though filePath
     * is recomputed on every call.
     */
    private File tempFile;
    private String filePath;

    private StorageUtil storageUtil;
    /**
     * Snapshot taken in initData and refreshed on a continue tap; onWifiDisconnected acts only
     * when this was true.
     */
    private boolean isWifiConnected;
    /**
     * Read from the Bundle; when true, a successful init shows the paused state instead of
     * resuming automatically.
     */
    private boolean isPreDownloadCanceled;
    private CYMGDownloader mCYMGDownloader;
    private DownloadAppInfo mAppInfo;
    private NetworkStateReceiver mNetworkStateReceiver;
    private Activity mActivity;
    private Bundle mBundle;

    /**
     * 下载完成标识
     */
    public static boolean isDownloadCompleted = false;
    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so downloader
     * callbacks from any thread reach the views only through this handler.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // 未开始
                case 0:
                    if(mProgressInfo !=null){
                        mTvDownloadPercentTxt.setText(mProgressInfo.getPercent());
                        mProgressBar.setProgress(mProgressInfo.getProgress());
                    }
                    mDownloadOperatiosBtn.setText("下载");
                    break;
                // 等待中
                case 1:
                    
                    if(isPauseing){
                        mDownloadOperatiosBtn.setText("暂停中");
                        if(mProgressInfo !=null){
                            mTvDownloadPercentTxt.setText("正在暂停中 "+ mProgressInfo.getPercent());
                            mProgressBar.setProgress(mProgressInfo.getProgress());
                        }
                    }else {
                        mDownloadOperatiosBtn.setText("等待中");
                        if(mProgressInfo !=null){
                            mTvDownloadPercentTxt.setText("等待下载 " + mProgressInfo.getPercent());
                            mProgressBar.setProgress(mProgressInfo.getProgress());
                        }
                    }
                    // The button is disabled while waiting; the click listener has no case for
                    // state 1 either.
                    mDownloadOperatiosBtn.setClickable(false);
                    break;
                // 下载中
                case 2:
                    // Only this case takes progress from msg.obj; a null obj leaves the text and
                    // bar unchanged but still relabels the button.
                    ProgressInfo progress = (ProgressInfo) msg.obj;
                    mDownloadOperatiosBtn.setText("暂停");
                    mDownloadOperatiosBtn.setClickable(true);
                    if(progress !=null){
                        mTvDownloadPercentTxt.setText("正在下载 " +progress.getPercent());
                        mProgressBar.setProgress(progress.getProgress());
                    }
                    break;
                // 已暂停
                case 3:
                    if(mProgressInfo !=null){
                        mTvDownloadPercentTxt.setText("下载已暂停 "+ mProgressInfo.getPercent());
                        mProgressBar.setProgress(mProgressInfo.getProgress());
                    }
                    mDownloadOperatiosBtn.setText("继续");
                    mDownloadOperatiosBtn.setClickable(true);
                    break;
                // 继续下载
                case 4:
                    mDownloadOperatiosBtn.setText("暂停");
                    mDownloadOperatiosBtn.setClickable(true);
                    break;
                // 下载完成
                case 5:
                    mDownloadOperatiosBtn.setText("安装");
                    // Completion forces the bar to 100 whatever the last reported progress was.
                    mProgressBar.setProgress(100);
                    mTvDownloadPercentTxt.setText("100%");
                    mDownloadOperatiosBtn.setClickable(true);
                    break;
                // 下载失败
                case 8:
                	// dismiss pauses the download here too, since sDownloadState is 8 rather than
                	// 5, and unregisters the network receiver.
                	CYMGUpdateDownloadDialog.this.dismiss();
                	Update.getInstance().dissmsDialog("CYMGUpdateWifiNoticeDialogFragment");
                    String errorMsg = (String)msg.obj;
                    // Only the exact text "SD卡空间不足" leads to the space dialog; a null, empty or
                    // any other message, for example "timeout", leads to the network error dialog.
                    if(TextUtils.isEmpty(errorMsg) || !errorMsg.equals("SD卡空间不足")){
                    	if(isWifiConnected){
                    		Update.getInstance().changeDialogFragment("CYMGUpdateNetErrorDialogFragment");
                    	}else {
                    		Update.getInstance().changeDialogFragment("CYMGUpdateNetErrorDialogFragment");
                    	}
                    }else {
                    	Update.getInstance().changeDialogFragment("CYMGUpdateSpaceNotEnoughDialogFragment");
                    }
                    break;
                // Init failure opens the network error dialog without dismissing this one.
                case ON_INIT_FAIL:
                	 if(isWifiConnected){
                     	Update.getInstance().changeDialogFragment("CYMGUpdateNetErrorDialogFragment");
                     }else {
                     	Update.getInstance().changeDialogFragment("CYMGUpdateNetErrorDialogFragment");
                     }
                	break;
                default:
                    break;
            }

        }
    };
    
    public CYMGUpdateDownloadDialog(Context context) {
    	super(context);
    	// The context must be an Activity, or this cast throws. mActivity holds it for this
    	// dialog only.
    	mActivity = (Activity) context;
	}
    
    public CYMGUpdateDownloadDialog(Context context,Bundle bundle) {
    	super(context);
    	this.mBundle = bundle;
    	mActivity = (Activity) context;
	}
    
    
    /**
     * initView must run before initData, because initData writes the description into a view found
     * by initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// The layout and view ids are looked up by name at runtime through ResourcesUtil.
    	View view = View.inflate(mActivity, ResourcesUtil.getLayout("update_sdk_2_0_dialog_update_download"), null);
    	
    	initView(view);
    	setContentView(view);
        initData();
        initEvent();
    }
    
    /**
     * Saves progress to the database and pauses only when some bytes are complete; a complete size
     * of 0 means nothing worth saving. After success it stores the completion flag instead.
     */
    public void onPuase() {
        UpdateLog.d("CYMGUpdateDownloadDialogFragment->onPause");
        if (mActivity == null) {
            UpdateLog.e("CYMGUpdateDownloadDialogFragment->mActivity is null!!");
            return;
        }
        if (!isDownloadCompleted) {
            if (mAppInfo.getCompeleteSize() != 0) {
                DBDao.getInstance(mActivity).updateDownloadAppInfo(mAppInfo);
                if (mCYMGDownloader != null) {
                    mCYMGDownloader.doPause(mAppInfo);
                }
            }
        } else {
            UpdateSpUtil.setIsDownloadCompleted(mActivity, true);
        }
    }
    
    @Override
    public void onDetachedFromWindow() {
    	// Runs before super so progress is saved and the download paused as the window goes away.
    	onPuase();
    	super.onDetachedFromWindow();
    }

    @Override
    protected void onStop() {
        UpdateLog.d("CYMGUpdateDownloadDialogFragment->onStop");
        super.onStop();
        // Dismissing here pauses any unfinished download and unregisters the network receiver when
        // the dialog stops.
        this.dismiss();
    }

    @Override
    protected void initView(View view) {
        mTvDownloadTitleTxt = (TextView) view.findViewById(ResourcesUtil.getId("update_update_title_txt_tv"));
        mTvDownloadDescTxt = (TextView) view.findViewById(ResourcesUtil.getId("update_update_desc_txt_tv"));
        mTvDownloadPercentTxt = (TextView) view.findViewById(ResourcesUtil.getId("update_update_download_percent_txt_tv"));
        mProgressBar = (ProgressBar) view.findViewById(ResourcesUtil.getId("update_update_download_progress_bar"));
        mDownloadOperatiosBtn = (Button) view.findViewById(ResourcesUtil.getId("update_update_download_operatios_btn"));
    }

    @Override
    protected void initData() {
    	isWifiConnected = UpdateUtils.isWifiConnected(mActivity);
        // initData reads mBundle, so the dialog must be built with the two-argument constructor
        // and a Bundle holding "DownloadAppInfo".
        mAppInfo = (DownloadAppInfo) mBundle.getSerializable("DownloadAppInfo");
        // Bundle.getInt yields 0 when "package_size" is absent, so the formatted size then shows
        // zero.
        int size = mBundle.getInt("package_size");
        isPreDownloadCanceled = mBundle.getBoolean("isPreDownloadCanceled");
        String formatSize = DownloadUtil.getFormatSize(mActivity, size);
        UpdateLog.d("CYMGUpdateDownloadDialogFragment->up_download:" + size + "===size===>>" + formatSize);
        mTvDownloadDescTxt.setText(mAppInfo.getUpdate_description() + "(" + formatSize + ")");
        if (mActivity == null) {
            UpdateLog.e("CYMGUpdateDownloadDialogFragment->mContext is null!");
            return;
        }
        mCYMGDownloader = CYMGDownloader.getInstance(mActivity);
        //-----------------注册网络广播监听--------------------------
        mNetworkStateReceiver = new NetworkStateReceiver(mActivity, new NetworkStateChangeListener() {
            @Override
            public void onWifiDisconnected() {
                UpdateLog.d("CYMGUpdateDownloadDialogFragment->onWifiDisconnected()");
                // Only a drop from Wi-Fi, while the user has not agreed to download without Wi-Fi,
                // opens the Wi-Fi notice dialog and pauses; a download started off Wi-Fi is left
                // running.
                if (isWifiConnected) {//之前是wifi状态
                    if (!Update.getInstance().isWillingDownloadWithoutWifi()) {//不愿意无wifi状态下载
                    	Update.getInstance().changeDialogFragment("CYMGUpdateWifiNoticeDialogFragment");
                        mCYMGDownloader.doPause(mAppInfo);
                    }
                }
            }

            @Override
            public void onNetworkDisconnected() {
                UpdateLog.d("CYMGUpdateDownloadDialogFragment->onNetworkDisconnected()");
                Update.getInstance().changeDialogFragment("CYMGUpdateNetErrorDialogFragment");
            }
        });
        mNetworkStateReceiver.registerReceiver();

        // doInit restores the saved state for this package; the success callback replaces mAppInfo
        // and mProgressInfo, posts the status to the handler, then decides whether to resume.
        mCYMGDownloader.doInit(mAppInfo, new DownloadInitListener() {
            @Override
            public void onInitSuccess(DownloadAppInfo mDownloadAppInfo, ProgressInfo progressInfo) {
                UpdateLog.d("CYMGUpdateDownloadDialogFragment->初始化下载状态：" + progressInfo.toString());
                mAppInfo = mDownloadAppInfo;
                mProgressInfo = progressInfo;
                sDownloadState = mDownloadAppInfo.getDownloadStatus();
                startHandler(mAppInfo);
                //下载未完成
                if (mDownloadAppInfo.getDownloadStatus() != 5) {
                    UpdateLog.d("CYMGUpdateDownloadDialogFragment->isPreDownloadCanceled = "+isPreDownloadCanceled);
                    if(!isPreDownloadCanceled){
                        UpdateLog.d("CYMGUpdateDownloadDialogFragment->重新下载");
                        // executeResume calls doDownload when the restored state is 0 and doResume
                        // for any other state.
                        executeResume();
                    }else{
                        UpdateLog.d("CYMGUpdateDownloadDialogFragment->继续下载");
                        mTvDownloadDescTxt.setText(ResourcesUtil.getString("update_game_pre_update_info_txt"));
                       	// Calls this dialog's own onDownloadPaused, which sets status 3 and shows
                       	// the continue button without asking the downloader to pause.
                       	onDownloadPaused(mAppInfo);
                    }
                } else {
                    //如果下载完成,但数据库中已有该下载记录
                    if(DBDao.getInstance(mActivity).isDownloadAppInfoExist(mAppInfo.getDownload_url())){
                        UpdateLog.d("CYMGUpdateDownloadDialogFragment->该应用下载过，本地删除后,更新数据库,重新开始下载");
                        mAppInfo.setCompeleteSize(0);
                        DBDao.getInstance(mActivity).updateDownloadAppInfo(mAppInfo);
                    }else{
                        mTvDownloadDescTxt.setText(ResourcesUtil.getString("update_game_pre_update_complete_info_txt"));
                    }

                }
            }

            @Override
            public void onInitFail(DownloadAppInfo mDownloadAppInfo, String result) {
                UpdateLog.e("CYMGUpdateDownloadDialogFragment->"+result);
                Message message=Message.obtain();
                message.what=ON_INIT_FAIL;
                mHandler.sendMessage(message);
            }
        });

        // Built with mAppInfo as it stands right after the doInit call; getFilePath later receives
        // the current mAppInfo as an argument.
        storageUtil = new StorageUtil(mActivity, mAppInfo, this);

    }

    @Override
    protected void initEvent() {
        mDownloadOperatiosBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action comes from the static state, not from the button label.
                switch (sDownloadState) {
                    //    下载未开始时
                    case 0:
                        UpdateLog.d("CYMGUpdateDownloadDialogFragment->NOTSTART");
                        mCYMGDownloader.registListener(mAppInfo, CYMGUpdateDownloadDialog.this);
                        mCYMGDownloader.doDownload(mAppInfo);
                        break;
                    //    下载中
                    case 2:
                        UpdateLog.d("CYMGUpdateDownloadDialogFragment->点击暂停");
                        mCYMGDownloader.doPause(mAppInfo);
                        // Marks the pause request so that a waiting callback which follows shows
                        // the pausing text.
                        isPauseing = true;
                        break;
                    //    已暂停
                    case 3:
                        UpdateLog.d("CYMGUpdateDownloadDialogFragment->点击继续");
                        mCYMGDownloader.registListener(mAppInfo, CYMGUpdateDownloadDialog.this);
                        // Wi-Fi is rechecked at tap time, so a continue tap off Wi-Fi resumes only
                        // if the user has agreed to download without it.
                        isWifiConnected = UpdateUtils.isWifiConnected(mActivity);
                        //如果是wifi，则继续下载
                        if (isWifiConnected) {
                            mCYMGDownloader.doResume(mAppInfo);
                        } else {//否则，查看是否是流量下载
                            if (Update.getInstance().isWillingDownloadWithoutWifi()) {
                                mCYMGDownloader.doResume(mAppInfo);
                            } else {
                            	Update.getInstance().changeDialogFragment("CYMGUpdateWifiNoticeDialogFragment");
                            }
                            
                        }
                        // Cleared in both branches, including when only the Wi-Fi notice dialog
                        // was opened and nothing resumed.
                        isPauseing = false;
                        break;
                    case 4:
                    	UpdateLog.d("CYMGUpdateDownloadDialogFragment->DownloadState.RESUME");
                        break;
                    //    下载完成
                    case 5:
                        {
                            filePath = storageUtil.getFilePath(mActivity, mAppInfo);
                            //在点下安装的时候 校验一下下载的文件是否存在，存在的话安装，否则 重新下载
                            UpdateLog.d("CYMGUpdateDownloadDialogFragment->点击安装,下载目录:" + (filePath != null ? filePath : ""));
                            // Only a non-empty path whose file is missing triggers a re-download;
                            // a null or empty path falls through to install.
                            if (!TextUtils.isEmpty(filePath) && !DownloadUtil.isFileExist(filePath)) {
                                UpdateLog.d("CYMGUpdateDownloadDialogFragment->下载文件被删除,即将重新下载");
                                executeResume();
                            } else {
                                UpdateLog.d("CYMGUpdateDownloadDialogFragment->下载完成,准备安装");
                                mCYMGDownloader.doInstall(mAppInfo);
                            }
                        }
                        break;
                    default:
                        break;

                }

            }
        });
    }
    
    @Override
    public void dismiss() {
    	UpdateLog.d("CYMGUpdateDownloadDialogFragment->onDismiss");
        //如果下载的状态不是完成,则暂停
        if (sDownloadState != 5) {
            mCYMGDownloader.doPause(mAppInfo);
        }
        // The isUnRegist flag makes sure the receiver is unregistered once, since both dismiss and
        // onDownloadSuccess attempt it.
        if (mNetworkStateReceiver!=null && !mNetworkStateReceiver.isUnRegist()) {
            mNetworkStateReceiver.unRegisterReceiver();
            mNetworkStateReceiver.setUnRegist(true);
        }
    	super.dismiss();
    }
    
    /**
     * Registers this dialog as listener and starts from scratch; used when the unfinished temp
     * file has disappeared mid-download.
     */
    public void executeDownload() {
        if (mCYMGDownloader != null) {
            mCYMGDownloader.registListener(mAppInfo, CYMGUpdateDownloadDialog.this);
            mCYMGDownloader.doDownload(mAppInfo);
        }
    }

    /**
     * The listener is registered before the call so the resume's callbacks reach this dialog.
     */
    public void executeResume() {
        if (mCYMGDownloader != null) {
            mCYMGDownloader.registListener(mAppInfo, CYMGUpdateDownloadDialog.this);
            if(sDownloadState != 0){
                mCYMGDownloader.doResume(mAppInfo);
            }else{
                mCYMGDownloader.doDownload(mAppInfo);
            }
        }
    }

    /**
     * The message code is the status stored in the info, not sDownloadState. For example,
     * onDownloadPaused sets the info's status to 3 first, so the handler runs case 3.
     */
    private void startHandler(DownloadAppInfo mAppInfo) {
        this.mAppInfo = mAppInfo;
        Message message = Message.obtain();
        message.what = mAppInfo.getDownloadStatus();
        mHandler.sendMessage(message);
    }

    private void startHandler(DownloadAppInfo mAppInfo, ProgressInfo progressInfo) {
        this.mAppInfo = mAppInfo;
        this.mProgressInfo = progressInfo;
        Message message = Message.obtain();
        message.what = mAppInfo.getDownloadStatus();
        message.obj = progressInfo;
        mHandler.sendMessage(message);
    }

    private void startHandler(DownloadAppInfo mAppInfo, String errorMsg) {
        this.mAppInfo = mAppInfo;
        Message message = Message.obtain();
        message.what = mAppInfo.getDownloadStatus();
        message.obj = errorMsg;
        mHandler.sendMessage(message);
    }

    // 下载失败
    @Override
    public void onDownloadFailed(DownloadAppInfo mAppInfo, String errorMsg) {
        UpdateLog.e("CYMGUpdateDownloadDialogFragment->下载失败，原因：" + errorMsg);
        // The handler's failure case runs only if the info's status is 8, because the message code
        // is read from the info and not from this field.
        sDownloadState = 8;
        startHandler(mAppInfo, errorMsg);

    }
    // 下载暂停
    @Override
    public void onDownloadPaused(DownloadAppInfo mAppInfo) {
        mAppInfo.setDownloadStatus(3);
        UpdateLog.d("CYMGUpdateDownloadDialogFragment->onDownloadPaused："+mAppInfo.getDownloadStatus());
        sDownloadState = 3;
        startHandler(mAppInfo);
    }
    // 下载继续
    @Override
    public boolean onDownloadResume(DownloadAppInfo mAppInfo) {
        mAppInfo.setDownloadStatus(4);
        UpdateLog.d("CYMGUpdateDownloadDialogFragment->onDownloadResume："+mAppInfo.getDownloadStatus());
        sDownloadState = 4;
        startHandler(mAppInfo);
        return false;
    }

    // 下载成功
    @Override
    public void onDownloadSuccess(DownloadAppInfo mAppInfo) {
        UpdateLog.d("CYMGUpdateDownloadDialogFragment->onDownloadSuccess!");
        // Installs as soon as the download succeeds and unregisters the receiver, because network
        // changes no longer affect a finished download.
        isDownloadCompleted = true;
        sDownloadState = 5;
        startHandler(mAppInfo);
        //下载完成,安装
        if (mCYMGDownloader != null) {
            mCYMGDownloader.doInstall(mAppInfo);
        }
        if (mNetworkStateReceiver!=null && !mNetworkStateReceiver.isUnRegist()) {
            mNetworkStateReceiver.unRegisterReceiver();
            mNetworkStateReceiver.setUnRegist(true);
        }
    }

    // 下载等待
    @Override
    public void onDownloadWaiting(DownloadAppInfo mAppInfo) {
        sDownloadState = 1;
        startHandler(mAppInfo);
    }

    //下载中
    @Override
    public void onDownloading(DownloadAppInfo mAppInfo, ProgressInfo progressInfo) {
        sDownloadState = 2;
        // Records in Update that downloading has begun, once per progress callback.
        Update.getInstance().setDownloaded(true);
        startHandler(mAppInfo, progressInfo);
        // Checked on every progress callback, using the unfinished-file suffix from
        // DownloadConstants.
        checkApkFileExist(progressInfo, DownloadConstants.UNFINISHED_SUFFIX);
    }

    //下载中检查文件是否存在
    private void checkApkFileExist(ProgressInfo progressInfo, String unfinished_suffix) {
        filePath = storageUtil.getFilePath(mActivity, mAppInfo);
        if (tempFile == null) {
            tempFile = new File(filePath + unfinished_suffix);
        }
        //如果文件不存在，且下载进度大于0时，重新下载数据
        if (!tempFile.exists() && progressInfo.getProgress() > 0) {
            UpdateLog.d("CYMGUpdateDownloadDialogFragment->文件不存在，被删除");
            executeDownload();
        }
    }

    /**
     * Static, so all callers of isFastClick share one last-call time.
     */
    private static long lastClickTime;

    /**
     * Returns true when this call comes within threshhold ms of the previous one and records the
     * time either way, so a run of rapid taps keeps returning true. With threshhold 500, calls at
     * 1000 and 1300 ms give false then true, and a call at 2000 gives false.
     */
    public static boolean isFastClick(int threshhold) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD <= threshhold) {
            lastClickTime = time;
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }
}
