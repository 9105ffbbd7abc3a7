/*
 * Getter and setter holder for a parsed coupon lookup; the nested Coupon reuses
 * OrderDetail.CouponsBean, so changes to that class also change how this one parses.
 */
package com.dramevik.nutcards.bean;

/**
 * 按券码查到的用户优惠券：会员卡、用户和优惠券本身(与小票里的 CouponsBean 同结构)
 */
public class HardWardCouponBean {

    /**
     * CardId : 1
     * UserId : 1
     * Coupon : {"Id":1,"CouponType":0,"CouponTitle":"xxx","CouponValue":10.0,...}
     */

    private int CardId;
    private int UserId;
    /**
     * Null when the response carries no Coupon object.
     */
    private OrderDetail.CouponsBean Coupon;

    public int getCardId() {
        return CardId;
    }

    public void setCardId(int CardId) {
        this.CardId = CardId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public OrderDetail.CouponsBean getCoupon() {
        return Coupon;
    }

    public void setCoupon(OrderDetail.CouponsBean Coupon) {
        this.Coupon = Coupon;
    }
}
