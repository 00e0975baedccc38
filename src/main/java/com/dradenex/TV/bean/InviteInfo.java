/*
 * Holds one invite code record: string ids, creation and last-use times as longs, and status,
 * total and used counts as ints, each through a plain setter and getter.
 */
package com.dradenex.TV.bean;

public class InviteInfo {
	/**
	 * One declaration covers three String fields, all null until set.
	 */
	private String inviteCode,id,userId;
	private long createTime,lastuseTime;
	/**
	 * The setters do not check that usedTime stays within totalTime; both start at 0 and change
	 * only when set.
	 */
	private int status,totalTime,usedTime;
	
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setLastuseTime(long lastuseTime) {
		this.lastuseTime = lastuseTime;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
	public void setUsedTime(int usedTime) {
		this.usedTime = usedTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
	public String getInviteCode() {
		return inviteCode;
	}
	public long getCreateTime() {
		return createTime;
	}
	public long getLastuseTime() {
		return lastuseTime;
	}
	public int getStatus() {
		return status;
	}
	public int getTotalTime() {
		return totalTime;
	}
	public int getUsedTime() {
		return usedTime;
	}
	public String getId() {
		return id;
	}
	public String getUserId() {
		return userId;
	}
	
	
}
