/*
 * Holds a single public Message string and has no other fields or behavior.
 */
package com.dramevik.nutcards.net.bean;

public class GetPublishURLBean {

    public String Message;
}
