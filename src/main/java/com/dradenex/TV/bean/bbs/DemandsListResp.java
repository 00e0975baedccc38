/*
 * Holds one resource post: the poster's id, nickname, head url and address, a time, two Demands
 * objects for demand and provide, and a BusinessCard. demand and provide share the Demands type,
 * so each side has its own body, pictures, counters and comments. Either side may be null when it
 * was never set, so each must be checked before use.
 */
package com.dradenex.TV.bean.bbs;

import com.dradenex.TV.bean.company.BusinessCard;

import java.io.Serializable;

/**
 * A resource post: needs (demand) and offers (provide) of a user, with the card attached.
 */
public class DemandsListResp implements Serializable {
    private String id;
    private String userId;
    private String nickName;
    private String headUrl;
    private String address;
    /**
     * time is a long that stays 0 until it is set, and no unit is fixed here.
     */
    private long time;
    private Demands demand;
    private Demands provide;
    /**
     * card is a BusinessCard from the company package and stays null until it is set.
     */
    private BusinessCard card;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Demands getDemand() {
        return demand;
    }

    public void setDemand(Demands demand) {
        this.demand = demand;
    }

    public Demands getProvide() {
        return provide;
    }

    public void setProvide(Demands provide) {
        this.provide = provide;
    }

    public BusinessCard getCard() {
        return card;
    }

    public void setCard(BusinessCard card) {
        this.card = card;
    }
}
