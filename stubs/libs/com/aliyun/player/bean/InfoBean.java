// Stand-in for the Aliyun Player 5.x SDK: playback info reported to OnInfoListener.
package com.aliyun.player.bean;

public class InfoBean {
    private InfoCode mCode = InfoCode.Unknown;
    private long mExtraValue;
    private String mExtraMsg;

    public InfoCode getCode() {
        return mCode;
    }

    public void setCode(InfoCode code) {
        mCode = code;
    }

    public long getExtraValue() {
        return mExtraValue;
    }

    public void setExtraValue(long v) {
        mExtraValue = v;
    }

    public String getExtraMsg() {
        return mExtraMsg;
    }
}
