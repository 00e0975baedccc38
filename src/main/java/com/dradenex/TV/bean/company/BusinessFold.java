/*
 * Plain serializable pair of card lists, exchangeCard and otherCard, each stored and returned as
 * given. Either may be null, and nothing here keeps a card from appearing in both.
 */
package com.dradenex.TV.bean.company;

import java.io.Serializable;
import java.util.List;

/**
 * The card folder: cards waiting for exchange and the others.
 */
public class BusinessFold implements Serializable {
    private List<BusinessCard> exchangeCard;
    private List<BusinessCard> otherCard;

    public List<BusinessCard> getExchangeCard() {
        return exchangeCard;
    }

    public void setExchangeCard(List<BusinessCard> exchangeCard) {
        this.exchangeCard = exchangeCard;
    }

    public List<BusinessCard> getOtherCard() {
        return otherCard;
    }

    public void setOtherCard(List<BusinessCard> otherCard) {
        this.otherCard = otherCard;
    }
}
