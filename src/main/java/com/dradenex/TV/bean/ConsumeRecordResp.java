/*
 * Holds one consumption record: amounts, balance, status codes, type, time, and the users and
 * identifiers involved. Each value sits behind a getter and setter that store and return it
 * unchanged. The nested Id and RedPacket classes are separate holders of the same seven fields:
 * counter, date, two identifiers and three time values. No method derives one field from another,
 * so callers must keep related fields such as money and showMoney consistent themselves.
 */
package com.dradenex.TV.bean;

/**
 * 功能描述 : 消费记录
 */
public class ConsumeRecordResp {

    /**
     * Identifiers such as redPacketId, tradeNo, businessId and id are plain strings that default
     * to null and are stored exactly as set.
     */
    private String redPacketId;
    private String changeType;
    private String desc;
    /**
     * Every int field here defaults to 0 when never set, so this object cannot tell an absent
     * value apart from a real 0.
     */
    private int transferStatus;
    /**
     * money, serviceCharge, currentBalance and operationAmount are whole ints with no fractional
     * part; callers who add them use int arithmetic, which wraps past 2,147,483,647.
     */
    private int money;
    private int type;
    /**
     * time is an int, and its accessors do no unit conversion; whatever value is set is returned
     * as is.
     */
    private int time;
    private int serviceCharge;
    /**
     * The underscore in manualPay_status is kept in getManualPay_status and setManualPay_status,
     * so name-based mapping sees manualPay_status exactly.
     */
    private int manualPay_status;
    private String transferRemark;
    private int userId;
    private String tradeNo;
    private int currentBalance;
    private String businessId;
    private String userName;
    /**
     * operationAmount is independent of money and currentBalance; no method here computes a
     * balance from the other amounts.
     */
    private int operationAmount;
    /**
     * damind is stored and returned as set, and nothing here ties it to any of the other amount
     * fields.
     */
    private int damind;
    /**
     * toUserId and userId are separate ints; nothing here requires them to differ or to be set
     * together.
     */
    private int toUserId;
    private int payType;
    /**
     * showMoney is a string kept apart from money, so setMoney does not update it and the two can
     * disagree.
     */
    private String showMoney;
    private String id;
    private int status;
    /**
     * typeName sits beside the int type, and neither setter touches the other field.
     */
    private String typeName;


    /**
     * Setters assign their argument with no checks, so null strings and negative ints pass
     * straight through to the getters.
     */
    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setTransferStatus(int transferStatus) {
        this.transferStatus = transferStatus;
    }

    public int getTransferStatus() {
        return transferStatus;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getMoney() {
        return money;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }

    public void setServiceCharge(int serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public int getServiceCharge() {
        return serviceCharge;
    }

    public void setManualPay_status(int manualPay_status) {
        this.manualPay_status = manualPay_status;
    }

    public int getManualPay_status() {
        return manualPay_status;
    }

    public void setTransferRemark(String transferRemark) {
        this.transferRemark = transferRemark;
    }

    public String getTransferRemark() {
        return transferRemark;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setCurrentBalance(int currentBalance) {
        this.currentBalance = currentBalance;
    }

    public int getCurrentBalance() {
        return currentBalance;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setOperationAmount(int operationAmount) {
        this.operationAmount = operationAmount;
    }

    public int getOperationAmount() {
        return operationAmount;
    }

    public void setDamind(int damind) {
        this.damind = damind;
    }

    public int getDamind() {
        return damind;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayType() {
        return payType;
    }

    public void setShowMoney(String showMoney) {
        this.showMoney = showMoney;
    }

    public String getShowMoney() {
        return showMoney;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Static nested holder with seven fields and plain accessors. Because it is static, it can be
     * created without a ConsumeRecordResp instance, and nothing checks the sample values in its
     * doc comment.
     */
    public static class Id {
        /**
         * counter : 579924
         * date : 1504592820000
         * machineIdentifier : 5095089
         * processIdentifier : -14507
         * time : 1504592820000
         * timeSecond : 1504592820
         * timestamp : 1504592820
         */

        private int counter;
        /**
         * date is the one String among the seven fields and stays null until set; the other six
         * default to 0.
         */
        private String date;
        private int machineIdentifier;
        private int processIdentifier;
        /**
         * time, timeSecond and timestamp are three separate ints; setting one leaves the other two
         * unchanged.
         */
        private int time;
        private int timeSecond;
        private int timestamp;

        public void setCounter(int counter) {
            this.counter = counter;
        }

        public int getCounter() {
            return counter;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }

        public void setMachineIdentifier(int machineIdentifier) {
            this.machineIdentifier = machineIdentifier;
        }

        public int getMachineIdentifier() {
            return machineIdentifier;
        }

        public void setProcessIdentifier(int processIdentifier) {
            this.processIdentifier = processIdentifier;
        }

        public int getProcessIdentifier() {
            return processIdentifier;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getTime() {
            return time;
        }

        public void setTimeSecond(int timeSecond) {
            this.timeSecond = timeSecond;
        }

        public int getTimeSecond() {
            return timeSecond;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public int getTimestamp() {
            return timestamp;
        }
    }

    /**
     * RedPacket repeats Id's seven fields and accessors as a distinct type, so a value of one
     * cannot be assigned to the other without copying each field.
     */
    public static class RedPacket {
        /**
         * counter : 0
         * date : null
         * machineIdentifier : 0
         * processIdentifier : 0
         * time : 0
         * timeSecond : 0
         * timestamp : 0
         */

        private int counter;
        private String date;
        private int machineIdentifier;
        private int processIdentifier;
        private int time;
        private int timeSecond;
        private int timestamp;

        public void setCounter(int counter) {
            this.counter = counter;
        }

        public int getCounter() {
            return counter;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDate() {
            return date;
        }

        public void setMachineIdentifier(int machineIdentifier) {
            this.machineIdentifier = machineIdentifier;
        }

        public int getMachineIdentifier() {
            return machineIdentifier;
        }

        public void setProcessIdentifier(int processIdentifier) {
            this.processIdentifier = processIdentifier;
        }

        public int getProcessIdentifier() {
            return processIdentifier;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getTime() {
            return time;
        }

        public void setTimeSecond(int timeSecond) {
            this.timeSecond = timeSecond;
        }

        public int getTimeSecond() {
            return timeSecond;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public int getTimestamp() {
            return timestamp;
        }
    }
}
