/*
 * Public-field holder for a collected note; every field is a boxed type or a list, so any of them
 * may be null.
 */
package com.dradenex.TV.bean;

import java.util.List;

/**
 * 功能描述 : 收藏笔记
 */
public class CollectNotice {

    public Boolean forward;
    public Integer isMemberDownload;
    public Integer isWatchDownload;
    public List<String> picPath;
    public String roomId;
    public String title;
    public Integer userId;

}
