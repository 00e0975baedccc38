/*
 * Describes one group migration between a source and a target room: who applied, who agreed, and
 * the member lists on each side. The annotated fields bind to JSON keys with the same names. The
 * two member lists have no annotation, so whether they bind depends on the mapper's default
 * detection of getters and setters. Every accessor stores or returns its value without checks, so
 * a partly filled instance is allowed.
 */
package com.dradenex.TV.zx.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradenex.TV.bean.RoomMember;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 群迁移：
 */

public class GroupMoveInfo implements Serializable {
    /**
     * Times are long primitives, so a missing key reads as 0 rather than null. No serialVersionUID
     * is declared, so adding or removing fields changes the computed serialization id.
     */
    @JsonProperty("agreeTime")
    private long agreeTime;
    /**
     * agreeUserId is a long, while opUserId below is a String, so comparing the two user ids needs
     * a conversion.
     */
    @JsonProperty("agreeUserId")
    private long agreeUserId;
    @JsonProperty("agreeUserName")
    private String agreeUserName;
    @JsonProperty("applicationTime")
    private long applicationTime;
    @JsonProperty("fromId")
    private String fromId;
    /**
     * Members of the source room.
     */
    private ArrayList<RoomMember> fromMembers;
    @JsonProperty("fromRoomName")
    private String fromRoomName;
    /**
     * fromRoomType, toRoomType and type are separate ints, and this class defines no values for
     * any of them.
     */
    @JsonProperty("fromRoomType")
    private int fromRoomType;
    @JsonProperty("id")
    private String id;
    @JsonProperty("newRoomId")
    private String newRoomId;//（系统消息）集合点 （加群审核消息）原群id
   /**
    * Members of the target room, the counterpart of fromMembers.
    */
   private ArrayList<RoomMember> toMembers;
    @JsonProperty("opUserId")
    private String opUserId;
    @JsonProperty("opUserName")
    private String opUserName;
    /**
     * An int rather than a boolean, and no values are defined here, so callers decide which
     * numbers mean agreed.
     */
    @JsonProperty("status")
    private int status;//是否同意
    @JsonProperty("toRoomId")
    private String toRoomId;//目标群id
    @JsonProperty("toRoomName")
    private String toRoomName;
    @JsonProperty("toRoomType")
    private int toRoomType;
    @JsonProperty("type")
    private int type;
    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public ArrayList<RoomMember> getFromMembers() {
        return fromMembers;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list also change this object.
     */
    public void setFromMembers(ArrayList<RoomMember> fromMembers) {
        this.fromMembers = fromMembers;
    }

    public ArrayList<RoomMember> getToMembers() {
        return toMembers;
    }

    public void setToMembers(ArrayList<RoomMember> toMembers) {
        this.toMembers = toMembers;
    }



    public long getAgreeTime() {
        return agreeTime;
    }

    public void setAgreeTime(long agreeTime) {
        this.agreeTime = agreeTime;
    }

    public long getAgreeUserId() {
        return agreeUserId;
    }

    public void setAgreeUserId(long agreeUserId) {
        this.agreeUserId = agreeUserId;
    }

    public String getAgreeUserName() {
        return agreeUserName;
    }

    public void setAgreeUserName(String agreeUserName) {
        this.agreeUserName = agreeUserName;
    }

    public long getApplicationTime() {
        return applicationTime;
    }

    public void setApplicationTime(long applicationTime) {
        this.applicationTime = applicationTime;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }



    public String getFromRoomName() {
        return fromRoomName;
    }

    public void setFromRoomName(String fromRoomName) {
        this.fromRoomName = fromRoomName;
    }

    public int getFromRoomType() {
        return fromRoomType;
    }

    public void setFromRoomType(int fromRoomType) {
        this.fromRoomType = fromRoomType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getNewRoomId() {
        return newRoomId;
    }

    public void setNewRoomId(String newRoomId) {
        this.newRoomId = newRoomId;
    }

    public String getOpUserId() {
        return opUserId;
    }

    public void setOpUserId(String opUserId) {
        this.opUserId = opUserId;
    }

    public String getOpUserName() {
        return opUserName;
    }

    public void setOpUserName(String opUserName) {
        this.opUserName = opUserName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToRoomId() {
        return toRoomId;
    }

    public void setToRoomId(String toRoomId) {
        this.toRoomId = toRoomId;
    }

    public String getToRoomName() {
        return toRoomName;
    }

    public void setToRoomName(String toRoomName) {
        this.toRoomName = toRoomName;
    }

    public int getToRoomType() {
        return toRoomType;
    }

    public void setToRoomType(int toRoomType) {
        this.toRoomType = toRoomType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
