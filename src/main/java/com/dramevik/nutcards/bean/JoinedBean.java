/*
 * Holds one contact entry as public fields and exposes them through overrides of AFriend's
 * accessors. Callers can read a field directly or through its getter and see the same value. The
 * state accessors map onto RelState. Letter is kept apart from the contact data and is set only
 * through its own setter.
 */
package com.dramevik.nutcards.bean;

public class JoinedBean extends AFriend {

    /**
     * Uid : 1
     * RelState : 1
     * UserName : 111
     * UserImg : 1111
     * Phone : 111
     */
    //字母分类
    public String Letter;
    public int Uid;
    public int RelState;
    public String UserName;
    public String UserImg;
    public String Phone;

    public JoinedBean() {
    }


    /**
     * Only the inherited type is set here. Every contact field keeps its default: null for strings
     * and 0 for ints.
     */
    public JoinedBean(int type) {
        setType(type);
    }

    public JoinedBean(int Uid, int RelState, String UserName, String UserImg, String Phone) {
        this.Uid = Uid;
        this.RelState = RelState;
        this.UserName = UserName;
        this.UserImg = UserImg;
        this.Phone = Phone;
    }

    public String getLetter() {
        return Letter;
    }

    public void setLetter(String letter) {
        Letter = letter;
    }

    @Override
    public String getUserImg() {
        return UserImg;
    }

    @Override
    public String getUserName() {
        return UserName;
    }


    @Override
    public String getPhone() {
        return Phone;
    }


    @Override
    public int getUid() {
        return Uid;
    }

    /**
     * Reads and writes RelState, so setState(2) makes getState() return 2 and makes RelState equal
     * 2.
     */
    @Override
    public int getState() {
        return RelState;
    }

    @Override
    public void setState(int state) {
        this.RelState = state;
    }

}
