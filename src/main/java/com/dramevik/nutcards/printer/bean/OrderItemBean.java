/*
 * Holds one receipt row: a name, a value text and a flag that makes the printer count digits in
 * the value as half-width.
 */
package com.dramevik.nutcards.printer.bean;

public class OrderItemBean {
    private String orderItemName;
    private String orderItemValue;
    /**
     * Defaults to false, so values count one column per character unless setNumber(true) is
     * called.
     */
    private boolean isNumber = false;

    public String getOrderItemName() {
        return orderItemName;
    }

    public void setOrderItemName(String orderItemName) {
        this.orderItemName = orderItemName;
    }

    public String getOrderItemValue() {
        return orderItemValue;
    }

    public void setOrderItemValue(String orderItemValue) {
        this.orderItemValue = orderItemValue;
    }

    public boolean isNumber() {
        return isNumber;
    }

    public void setNumber(boolean number) {
        isNumber = number;
    }
}
