/*
 * Abstract friend-list entry: subclasses supply avatar, name, phone, uid and a settable state,
 * while setType stores the entry type.
 */
package com.dramevik.nutcards.bean;

/**
 * 好友列表条目的基类，type 为条目类型
 */
public abstract class AFriend {

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public abstract String getUserImg();

    public abstract String getUserName();

    public abstract String getPhone();

    public abstract int getUid();

    public abstract int getState();

    public abstract void setState(int state);
}
