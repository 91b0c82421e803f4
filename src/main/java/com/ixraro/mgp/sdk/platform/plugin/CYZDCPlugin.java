/*
 * Opens the ZDC activity when a plugin request arrives with the tag "zdc". currencyReqMet takes
 * the project number from the first parameter when it is present. Otherwise it shows a
 * non-cancelable waiting dialog, asks CyPluginNetwork for the plugin config, and falls back to
 * project_id from the plugin parameters on an empty result or a failure. intentZDC then fills a
 * ZDCEntitys with account, channel, game and app-key fields and starts CYMGZDCActivity with it.
 * onCreate must run before a network lookup, because it creates the dialog that branch shows.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.platform.plugin.activity.CYMGZDCActivity;
import com.ixraro.mgp.sdk.platform.plugin.entity.ZDCEntitys;
import com.ixraro.mgp.sdk.platform.plugin.network.CyPluginNetwork;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

public class CYZDCPlugin extends AbstractCurrencyPlugin {
    /**
     * Replaced on each intentZDC call, so it holds the entity sent most recently.
     */
    private ZDCEntitys zdcEntity;
    /**
     * Set on every zdc request before intentZDC reads it, so a request without a usable second
     * parameter clears the previous value.
     */
    private String gameinfo;
    private ProgressDialog mWaitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWaitingDialog = new ProgressDialog(getActivity());
        mWaitingDialog.setCancelable(false);
        mWaitingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initCurrencyRes(Application ctx) {

    }

    @Override
    public void currencyReqMet(String tag, String... params) {
        // Requests with any other tag are ignored.
        if (tag.equals("zdc")) {
            //游戏信息,用于ZDC参数的power字段
            if (params.length > 1 && !TextUtils.isEmpty(params[1]))
                gameinfo = params[1];
            else
                gameinfo = null;
            // Read before the lookup so that both callbacks can use it as the fallback number.
            final String project_id = getConfig().getPluginParam().optString("project_id");
            if (!TextUtils.isEmpty(params[0])) {
                intentZDC(params[0]);
            } else {
                mWaitingDialog.show();
                CyPluginNetwork.getInstance().requestPluginConfig(getConfig().getMode().getCode(), new CyPluginNetwork.OnRequestListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        PlatformLog.dd("CYZDCPlugin result:" + result);
                        if (!TextUtils.isEmpty(result))
                            intentZDC(result);
                        else
                            intentZDC(project_id);
                        mWaitingDialog.dismiss();
                    }

                    @Override
                    public void onFailed(String msg) {
                        PlatformLog.ee("CYZDCPlugin:" + msg);
                        intentZDC(project_id);
                        mWaitingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        // Runs in addition to the dismiss in onSuccess or onFailed; dismissing a
                        // dialog that is not showing has no effect.
                        mWaitingDialog.dismiss();
                    }
                });
            }
        }
    }

    private void intentZDC(String number) {
        PlatformLog.d("ZDC=" + number);
        //创建ZDC参数实体
        zdcEntity = new ZDCEntitys(number);
        // A failure while filling fields is swallowed, so the activity still starts with whatever
        // fields were set before the failure.
        try {
            //设置用户id
            zdcEntity.setParam("accountId", getGameInfo().getGameUid());
            //设置渠道id
            zdcEntity.setParam("downLoadChannel", getConfig().getParam().getCmbiChannelId());
            //设置游戏名称
            zdcEntity.setParam("gameName", getConfig().getAppName());
            //设置游戏版本号
            zdcEntity.setParam("gameVersion", "" + getConfig().getAppVersionCode());
            //设置游戏产品appkey
            zdcEntity.setParam("appKey", getConfig().getParam().getAppKey());
            //设置游戏信息
            zdcEntity.setParam("power", gameinfo);
        } catch (Exception e) {
        }
        Intent intent = new Intent(getActivity(), CYMGZDCActivity.class);
        // The entity travels as an intent extra, so ZDCEntitys must be Serializable or Parcelable
        // for this putExtra overload to apply.
        intent.putExtra("entitys", zdcEntity);
        getActivity().startActivity(intent);
    }
}
