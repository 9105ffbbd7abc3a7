/*
 * Public-field holder for a message type, message text, status code, data string and boolean
 * state.
 */
package com.dramevik.nutcards.net.bean;

public class BaseNetBean {

    public int MsgType;
    public String Message;
    public int StatusCode;
    public String Data;
    public boolean State;

}
