/*
 * Holds one error response parsed from JSON: fromJson requires request, error_code, sys_message
 * and client_message and throws JSONException if any is missing or error_code cannot be read as an
 * int. The no-argument constructor leaves every field at its initializer, empty strings and an
 * error code of 0.
 */
package com.ixraro.mgp.sdk.mbi.authentication.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResult {
    private String request = "";
    private int error_code = 0;
    private String sys_message = "";
    private String client_message = "";

    public ErrorResult() {
    }

    public ErrorResult(String request, int error_code, String sys_message, String client_message) {
        this.request = request;
        this.error_code = error_code;
        this.sys_message = sys_message;
        this.client_message = client_message;
    }

    public String getRequest() {
        return request;
    }


    public int getError_code() {
        return error_code;
    }


    public String getSys_message() {
        return sys_message;
    }


    public String getClient_message() {
        return client_message;
    }

    @Override
    public String toString() {
        // error_code is quoted like the strings, so a default instance prints error_code='0' even
        // though the field is an int.
        return "ErrorResult{" +
                "request='" + request + '\'' +
                ", error_code='" + error_code + '\'' +
                ", sys_message='" + sys_message + '\'' +
                ", client_message='" + client_message + '\'' +
                '}';
    }

    public static ErrorResult fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return new ErrorResult(jsonObject.getString("request"), jsonObject.getInt("error_code"), jsonObject.getString("sys_message"), jsonObject.getString("client_message"));
    }

}
