/*
 * Turns the HTTP response of the config request into a listener call. The body is parsed as a JSON
 * envelope, and a code of 1 yields an SdkConfigInfo that Gson builds from the data field. Any
 * other code, a JSON failure or a network failure goes to onConfigError.
 */
package com.zenlanor.gameassistant.model;

import com.zenlanor.gameassistant.GameAssistant;
import com.zenlanor.gameassistant.bean.SdkConfigInfo;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigCallback implements Callback {
    /**
     * Every path casts this to GameAssistant.SdkConfigListener, so a callback that doesn't
     * implement it throws ClassCastException.
     */
    public final ResultCallback callback ;

    public SdkConfigCallback(SdkConfigOwner listener, ResultCallback callback) {
        this.callback = callback;
    }

    @Override public void onFailure(Call call, IOException e) {
        ((GameAssistant.SdkConfigListener) callback).onConfigError(e);
    }

    @Override public void onResponse(Call call, Response response) throws IOException {
        String string = response.body().string();

        try {
            JSONObject json = new JSONObject(string);
            int code = json.getInt("code");
            // message is read before code is checked, so a body without it ends in the
            // JSONException branch even when code is 1.
            String message = json.getString("message");
            if (code == 1) {
                String data = json.getString("data");
                SdkConfigInfo sdkConfigInfo = new Gson().fromJson(data, SdkConfigInfo.class);
                ((GameAssistant.SdkConfigListener) callback).onConfigLoaded(sdkConfigInfo);
            } else {
                ((GameAssistant.SdkConfigListener) callback).onConfigError(new IllegalStateException(message));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ((GameAssistant.SdkConfigListener) callback).onConfigError(new IllegalStateException(e));
        }

    }
}
