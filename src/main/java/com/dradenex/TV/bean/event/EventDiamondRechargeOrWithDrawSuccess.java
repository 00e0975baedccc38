package com.dradenex.TV.bean.event;

/**
 * Event: diamonds were recharged or withdrawn.
 */
public class EventDiamondRechargeOrWithDrawSuccess {
}
