/*
 * Stand-in for the WeChat app (com.tencent.mm) on the device, for the start's script lines:
 *   com.obtalix.xhx.start.WeChat.install        WeChat is installed (signed as the WeChat SDK checks)
 *   com.obtalix.xhx.start.WeChat.answer CODE    the user grants the app's last sign-in request; CODE names the user
 *   com.obtalix.xhx.start.WeChat.refuse         the user refuses it
 * WeChat answers through the WeChat SDK's own message path (MMessageActV2), to the app's wxapi.WXEntryActivity.
 */
package com.obtalix.xhx.start;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

public final class WeChat {
    private static final String MM = MMessageActV2.MM_ENTRY_PACKAGE_NAME;

    private WeChat() {
    }

    /** Installs WeChat with the signing certificate the WeChat SDK expects of it. */
    public static void install() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = MM;
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    public static void answer(String code) throws Exception {
        send(BaseResp.ErrCode.ERR_OK, code);
    }

    public static void refuse() throws Exception {
        send(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
    }

    /** Answers the last sign-in request the WeChat SDK sent to WeChat's entry, as WeChat does. */
    private static void send(int errCode, String code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PendingIntent sent = PendingIntent.getActivity(app, 3,
                new Intent().setClassName(MM, MMessageActV2.MM_MSG_ENTRY_CLASS_NAME), PendingIntent.FLAG_NO_CREATE);
        Intent request = sent == null ? null : shadowOf(sent).getSavedIntent();
        if (request == null || request.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_SENDAUTH) {
            throw new IllegalStateException("WeChat has no sign-in request to answer");
        }
        sent.cancel();
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = req.state;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = request.getStringExtra(ConstantsAPI.APP_PACKAGE);
        args.content = request.getStringExtra(ConstantsAPI.CONTENT).replace("sendreq", "sendresp");
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return MM;
            }
        }, args);
    }
}
