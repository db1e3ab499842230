/*
 * Mutable record that ties a device, given by area number, device number and type, to an icon
 * number and to a band address and channel. Values come either as ints or as strings, and each
 * field has a plain getter and setter with no checks.
 */
package com.selnemex.smart.communication.vo;

public class DeviceBand {
    private int areaNo;
    private int deviceNo;
    private int deviceType;
    private int iconNo;
    /**
     * This is the only field kept as text. It is stored as given, is never parsed, and may be
     * null.
     */
    private String bandAddress;
    private int bandChannel;

    /**
     * Every int field stays at zero and bandAddress stays null until the setters fill them.
     */
    public DeviceBand() {
    }

    public DeviceBand(int areaNo, int deviceNo, int deviceType, int iconNo, String bandAddress, int bandChannel) {
        this.areaNo = areaNo;
        this.deviceNo = deviceNo;
        this.deviceType = deviceType;
        this.iconNo = iconNo;
        this.bandAddress = bandAddress;
        this.bandChannel = bandChannel;
    }

    /**
     * Five of the six strings pass through Integer.valueOf and are unboxed, so any of them that is
     * null or not a decimal integer throws NumberFormatException. Only bandAddress is stored
     * unchanged, so a value such as "A1" is accepted there but would fail for bandChannel.
     */
    public DeviceBand(String areaNo, String deviceNo, String deviceType, String iconNo, String bandAddress, String bandChannel) {
        this.areaNo = Integer.valueOf(areaNo);
        this.deviceNo = Integer.valueOf(deviceNo);
        this.deviceType = Integer.valueOf(deviceType);
        this.iconNo = Integer.valueOf(iconNo);
        this.bandAddress = bandAddress;
        this.bandChannel = Integer.valueOf(bandChannel);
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

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getIconNo() {
        return iconNo;
    }

    public void setIconNo(int iconNo) {
        this.iconNo = iconNo;
    }

    public String getBandAddress() {
        return bandAddress;
    }

    public void setBandAddress(String bandAddress) {
        this.bandAddress = bandAddress;
    }

    public int getBandChannel() {
        return bandChannel;
    }

    public void setBandChannel(int bandChannel) {
        this.bandChannel = bandChannel;
    }
}
