/*
 * Plain holder of store, card, user and coupon ids that is filled through its setters and written
 * out as a JSON request body.
 */
package com.dramevik.nutcards.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 核销优惠券的请求体(JSON)。getter 上的注解让 JSON 键保持大写开头的字段名，
 * 否则 fastjson 会按 getter 名写成 "uid"、"storeId" 等
 */
public class CheckUserCoupon {

    /**
     * Uid : 1
     * StoreId : 1
     * CardId : 1
     * UserId : 1
     * CouponIds : [1]
     */

    private int Uid;
    /**
     * Int ids left unset are sent as 0, because fastjson writes primitive fields with their
     * default value.
     */
    private int StoreId;
    private int CardId;
    private int UserId;
    /**
     * CouponIds holds every coupon to redeem in one request and is written as a JSON array, for
     * example [3, 7].
     */
    private List<Integer> CouponIds;

    @JSONField(name = "Uid")
    public int getUid() {
        return Uid;
    }

    public void setUid(int Uid) {
        this.Uid = Uid;
    }

    @JSONField(name = "StoreId")
    public int getStoreId() {
        return StoreId;
    }

    public void setStoreId(int StoreId) {
        this.StoreId = StoreId;
    }

    @JSONField(name = "CardId")
    public int getCardId() {
        return CardId;
    }

    public void setCardId(int CardId) {
        this.CardId = CardId;
    }

    @JSONField(name = "UserId")
    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    @JSONField(name = "CouponIds")
    public List<Integer> getCouponIds() {
        return CouponIds;
    }

    public void setCouponIds(List<Integer> CouponIds) {
        this.CouponIds = CouponIds;
    }
}
