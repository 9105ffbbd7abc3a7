/*
 * Carries the data for one receipt: store name, ordered row list, optional top and bottom images
 * and a QR code text, all set and read through plain accessors.
 */
package com.dramevik.nutcards.printer.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class SupermakerBill {
    private String StoreName;
    /**
     * Starts empty, so a bill with no rows prints only header, rules and footer. getGoosInfos
     * returns this same list, so adding to it changes the bill.
     */
    private ArrayList<OrderItemBean> orderItemBeans = new ArrayList<>();

    private String qrCodeStr;

    /**
     * Either image may stay null; the printer then skips it.
     */
    private Bitmap start_bitmap;
    private Bitmap end_bitmap;

    public String getQrCodeStr() {
        return qrCodeStr;
    }

    public void setQrCodeStr(String qrCodeStr) {
        this.qrCodeStr = qrCodeStr;
    }

    public Bitmap getStart_bitmap() {
        return start_bitmap;
    }

    public void setStart_bitmap(Bitmap start_bitmap) {
        this.start_bitmap = start_bitmap;
    }

    public Bitmap getEnd_bitmap() {
        return end_bitmap;
    }

    public void setEnd_bitmap(Bitmap end_bitmap) {
        this.end_bitmap = end_bitmap;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public ArrayList<OrderItemBean> getGoosInfos() {
        return orderItemBeans;
    }

    public void setGoosInfos(ArrayList<OrderItemBean> orderItemBeans) {
        this.orderItemBeans = orderItemBeans;
    }
}
