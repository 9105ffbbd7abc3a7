/*
 * Two static counters in process memory, each incremented by one per call and reset to 0; addTime
 * and addNoActionTime return the new value.
 */
package com.dramevik.nutcards.presenter;

public class TimeStatisticsManager {

    private static int sTimeTotal = 0;

    private static int sTimeNoAction = 0;


    public static int getTimeTotal() {
        return sTimeTotal;
    }

    public static int addTime() {
        return ++sTimeTotal;
    }

    public static int addNoActionTime() {
        return ++sTimeNoAction;
    }

    public static void clearNoActionTime(){
        sTimeNoAction = 0;
    }

    public static void clearTime() {
        sTimeTotal = 0;
    }
}
