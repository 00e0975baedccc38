/*
 * Serializable data holder for one activity bill: public fields for the user, the activity and its
 * amounts, plus a list of payment rows held in the nested PaymentDetailsBean. There is no
 * behavior, so callers read and write the fields directly.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述 : 活动账单bean
 */
public class ActionBillBean  implements Serializable {

    public String signUpNumber;
    /**
     * Amounts such as actualReceipt, receivable and registrationFee are strings, so callers must
     * parse them before doing any arithmetic.
     */
    public String actualReceipt;
    public String receivable;
    public String registrationFee;
    public Integer userId;
    public String userName;
    public String phone;
    public String activityAddress;
    public String tShowId;
    public Long activityTime;
    public String activityType;
    public String title;
    public String activityGroupId;
    public String typeName;
    public List<PaymentDetailsBean> paymentDetails;

    public static class PaymentDetailsBean  implements Serializable{

        public String activityCreateName;
        public String activityName;
        public String orderNumber;
        public String payName;
        public String payType;
        public String tShowId;
        public Long tradetime;
        public String paymentStatus;
        public String paymentMoney;
        public String collectionTShowId;
        public String userId;
        public String userName;
    }
}
