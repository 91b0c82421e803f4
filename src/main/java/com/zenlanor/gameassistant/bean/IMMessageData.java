/*
 * Data holder for a pushed message. Its header carries an application type and a message id,
 * exposed both as public fields and as getters.
 */
package com.zenlanor.gameassistant.bean;

/**
 * 推送消息
 */
public class IMMessageData {

    public ImMsgHeader imMsgHeader;

    public ImMsgHeader getImMsgHeader() {
        return imMsgHeader;
    }

    public static class ImMsgHeader {

        public String applicationType;

        public String msgId;

        public String getApplicationType() {
            return applicationType;
        }

        public String getMsgId() {
            return msgId;
        }
    }
}
