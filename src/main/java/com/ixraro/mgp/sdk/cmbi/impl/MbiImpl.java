/*
 * Singleton that implements Mbiable by turning each reporting call into a task and handing it to a
 * task center. init must run first. It builds the shared MbiConfig, shuts down and replaces any
 * previous MbiTaskCenter, and attaches one long-lived UploadTask. Each event method then builds a
 * task from the stored context and config and queues it with execute. The lifecycle methods switch
 * the upload task on or off, and onDestroy shuts the center down.
 */
package com.ixraro.mgp.sdk.cmbi.impl;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.core.MbiTaskCenter;
import com.ixraro.mgp.sdk.cmbi.interfaces.Mbiable;
import com.ixraro.mgp.sdk.cmbi.task.AuthTask;
import com.ixraro.mgp.sdk.cmbi.task.CreashTask;
import com.ixraro.mgp.sdk.cmbi.task.EventNewTask;
import com.ixraro.mgp.sdk.cmbi.task.EventTask;
import com.ixraro.mgp.sdk.cmbi.task.InterfaceTask;
import com.ixraro.mgp.sdk.cmbi.task.LoginTask;
import com.ixraro.mgp.sdk.cmbi.task.PageBtnTask;
import com.ixraro.mgp.sdk.cmbi.task.PayBtnTask;
import com.ixraro.mgp.sdk.cmbi.task.RegisterTask;
import com.ixraro.mgp.sdk.cmbi.task.StartTask;
import com.ixraro.mgp.sdk.cmbi.task.UploadTask;

public class MbiImpl implements Mbiable {

    private Context context;
    private MbiConfig mbiConfig;
    private MbiTaskCenter mbiTaskCenter;
    private UploadTask uploadTask;

    /**
     * While the holder class is first being initialized, getInstance here still sees a null
     * INSTANCE, so the first construction succeeds. Any later construction, such as through
     * reflection, finds the instance already set and throws.
     */
    private MbiImpl() {
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建对象!");
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches this class, and
     * class initialization makes that creation thread-safe.
     */
    private static class SingerHolder {
        private static MbiImpl INSTANCE = new MbiImpl();
    }

    public static MbiImpl getInstance() {
        return SingerHolder.INSTANCE;
    }

    @Override
    public void init(Context context, String appKey, String cmbiId, String gameVersionName, String sdkVersionName,
                     String deviceId) {
        this.context = context;
        this.mbiConfig = new MbiConfig(context, appKey, cmbiId, gameVersionName, sdkVersionName, deviceId);
        // The old center is shut down before it is replaced, so a repeated init leaves only one
        // center running tasks.
        if (this.mbiTaskCenter != null) {
            this.mbiTaskCenter.shutdown();
        }
        this.mbiTaskCenter = new MbiTaskCenter();
        // The upload task is created only on the first init and attached to each new task center.
        // Later inits keep the same upload task.
        if (uploadTask == null) {
            uploadTask = new UploadTask(context, mbiConfig);
        }
        // The upload task therefore keeps the context and config from the first init, even when
        // later inits build a new config.
        mbiTaskCenter.setUploadTask(uploadTask);
    }

    @Override
    public void start() {
        // Needs init to have run, as every task method here does, because mbiTaskCenter and
        // mbiConfig are only set there.
        mbiTaskCenter.execute(new StartTask(context, mbiConfig));
    }

    @Override
    public void login(String roleid, int logintype, String userid) {
        //登录请求
        mbiTaskCenter.execute(new LoginTask(context, mbiConfig, false, roleid, logintype, userid));
        //更新上传任务的登录信息
        if (uploadTask != null) {
            // Only logintype and userid reach the upload task; roleid goes to the LoginTask alone.
            uploadTask.updateInfo(logintype, userid);
        }
    }

    @Override
    public void loginBtn() {
        // The true flag marks a button press, so the role, type and user values are left as null,
        // 0 and null.
        mbiTaskCenter.execute(new LoginTask(context, mbiConfig, true, null, 0, null));
    }

    @Override
    public void gameEvent(String eventName, String eventId) {
        // Each call queues two tasks built from the same name and id, one for each event log
        // format.
        mbiTaskCenter.execute(new EventTask(context, mbiConfig, eventName, eventId));
        //新gameevent接口
        mbiTaskCenter.execute(new EventNewTask(context, mbiConfig, eventName, eventId));
    }

    @Override
    public void payBtn(int paytype, String errorcode, int amount, String payname) {
        mbiTaskCenter.execute(new PayBtnTask(context, mbiConfig, paytype, errorcode, amount, payname));
    }

    @Override
    public void registerBtn() {
        // As in loginBtn, the true flag marks the button variant, and no registration type is
        // passed.
        mbiTaskCenter.execute(new RegisterTask(context, mbiConfig, true, null));
    }

    @Override
    public void register(String regtype) {
        mbiTaskCenter.execute(new RegisterTask(context, mbiConfig, false, regtype));
    }

    @Override
    public void CrashError(String crashtype, String errortype) {
        mbiTaskCenter.execute(new CreashTask(context, mbiConfig, crashtype, errortype));
    }

    @Override
    public void pageBtn(String pagename, String stayid) {
        mbiTaskCenter.execute(new PageBtnTask(context, mbiConfig, pagename, stayid));
    }

    @Override
    public void sdkInterface(String typeparams, String interfaceparams) {
        mbiTaskCenter.execute(new InterfaceTask(context, mbiConfig, typeparams, interfaceparams));
    }

    @Override
    public void auth(String typeparams, String interfaceparams) {
        mbiTaskCenter.execute(new AuthTask(context, mbiConfig, typeparams, interfaceparams));
    }

    @Override
    public String getDeviceId() {
        return mbiConfig.getDeviceInfo().getDeviceId();
    }

    @Override
    public void onResume() {
        if (uploadTask != null) {
            // The upload task is null until init runs, so resume and stop before init do nothing.
            uploadTask.setEnable(true);
        }
    }

    @Override
    public void onStop() {
        if (uploadTask != null) {
            uploadTask.setEnable(false);
        }
    }

    @Override
    public void onDestroy() {
        // The field keeps pointing at the shut-down center until the next init replaces it.
        mbiTaskCenter.shutdown();
    }
}
