/*
 * Mutable record of a device action tied to a date and a week value: area and device numbers,
 * device type, action type, and three air settings. It is built from typed values or from strings.
 * In the string form the date is parsed with a fixed pattern and every other field as a decimal
 * integer, and a date that fails to parse is dropped without error.
 */
package com.selnemex.smart.communication.vo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Task {
    /**
     * The fields have package access, so other classes in this package can read and write them
     * directly, bypassing the setters.
     */
    int mode;
    int areaNo;
    int deviceNo;
    /**
     * This stays null after the no-argument constructor, or when the string constructor cannot
     * parse its date argument.
     */
    Date date;
    int week;
    int deviceType;

    int actionType;
    int airMode;
    int airSpeed;
    int airTemp;

    public Task() {

    }

    public Task(int mode, int areaNo, int deviceNo, Date date, int week, int deviceType, int actionType, int airMode, int airSpeed, int airTemp) {
        this.mode = mode;
        this.areaNo = areaNo;
        this.deviceNo = deviceNo;
        this.date = date;
        this.week = week;
        this.deviceType = deviceType;
        this.actionType = actionType;
        this.airMode = airMode;
        this.airSpeed = airSpeed;
        this.airTemp = airTemp;
    }

    public Task(String mode, String areaNo, String deviceNo, String date, String week, String deviceType, String actionType, String airMode, String airSpeed, String airTemp) {
        // The fields mode, areaNo and deviceNo are parsed first. A null or non-numeric value
        // throws NumberFormatException before the date is tried.
        this.mode = Integer.valueOf(mode);
        this.areaNo = Integer.valueOf(areaNo);
        this.deviceNo = Integer.valueOf(deviceNo);

        try {
            // A new formatter is created on each call, so no instance is shared between threads,
            // which matters because SimpleDateFormat is not thread-safe. It uses the default time
            // zone and is lenient, so an out-of-range month or day rolls over instead of failing.
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A string without the time part, such as a date alone, throws ParseException. That
            // exception is swallowed, so date stays null and construction goes on.
            this.date = ft.parse(date);
        } catch (ParseException e) {
        }

        // These conversions run after the date, so a bad week or air value still throws
        // NumberFormatException even when the date parsed.
        this.week = Integer.valueOf(week);
        this.deviceType = Integer.valueOf(deviceType);
        this.actionType = Integer.valueOf(actionType);
        this.airMode = Integer.valueOf(airMode);
        this.airSpeed = Integer.valueOf(airSpeed);
        this.airTemp = Integer.valueOf(airTemp);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(int areaNo) {
        this.areaNo = areaNo;
    }

    public int getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(int deviceNo) {
        this.deviceNo = deviceNo;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getAirMode() {
        return airMode;
    }

    public void setAirMode(int airMode) {
        this.airMode = airMode;
    }

    public int getAirSpeed() {
        return airSpeed;
    }

    public void setAirSpeed(int airSpeed) {
        this.airSpeed = airSpeed;
    }

    public int getAirTemp() {
        return airTemp;
    }

    public void setAirTemp(int airTemp) {
        this.airTemp = airTemp;
    }
}
