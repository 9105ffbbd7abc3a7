/*
 * Public-field record of a message, a room id, a room title and a course end time string.
 */
package com.dramevik.nutcards.net.bean;

public class LiveStartBean {

    public String Message;
    public int RoomId;
    public String RoomTitle;
    public String CourseEndTime;
}
