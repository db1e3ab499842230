/*
 * Mutable holder for four integer values (mode, speed, temp and action), built from ints or from
 * decimal strings and then read or changed through plain getters and setters, with no range
 * checks.
 */
package com.selnemex.smart.communication.vo;

public class AirVo {
    private int action;
    private int mode;
    private int speed;
    private int temp;

    public AirVo() {
    }

    /**
     * Only action is set, so mode, speed and temp keep their default of zero.
     */
    public AirVo(int action) {
        this.action = action;
    }

    /**
     * The argument order is mode, speed, temp, action, which is not the field order, so action
     * comes last here.
     */
    public AirVo(int mode, int speed, int temp, int action) {
        this.mode = mode;
        this.speed = speed;
        this.temp = temp;
        this.action = action;
    }
    /**
     * Each string is parsed as a signed decimal integer, so "26" gives temp 26. A null, blank or
     * non-numeric argument throws NumberFormatException and no object is built.
     */
    public AirVo(String mode,String speed,String temp,String action){
        this.mode = Integer.valueOf(mode);
        this.speed = Integer.valueOf(speed);
        this.temp = Integer.valueOf(temp);
        this.action = Integer.valueOf(action);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
