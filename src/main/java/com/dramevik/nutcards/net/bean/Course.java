/*
 * Public-field record of several ids, a state code, start and end time strings, a title and a
 * message.
 */
package com.dramevik.nutcards.net.bean;

public class Course {

    public int Id;
    public int State;
    public int Cid;
    public int CoachId;
    public String StartTime;
    public String EndTime;
    public String Title;
    public String Message;

}
