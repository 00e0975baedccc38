// Stand-in for the Aliyun Player 5.x SDK: player error codes.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN
}
