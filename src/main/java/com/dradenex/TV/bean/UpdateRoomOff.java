/*
 * Plain record of public fields with no logic; the boxed Long and Integer types let numeric values
 * stay null when absent, so unboxing them needs a null check.
 */
package com.dradenex.TV.bean;

import java.util.List;

public class UpdateRoomOff {

    public Long appTime;
    public Integer appUserId;
    public String appUserName;
    public Integer approveStatus;
    public List<String> businessPicture;
    public String companyName;
    public String desc;
    public String groupName;
    public String id;
    public String logo;
    public String remark;
    public Long time; // ms
    public Integer userId;
    public String userName;
}
