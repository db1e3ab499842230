/*
 * Address and module id read from one slot of the gateway's module table; the test expects hex
 * text such as D1D2 and 0702.
 */
package com.selnemex.smart.communication.vo;

/**
 * 智能网关模块表中的一个设备
 */
public class DeviceInfo {
    private String address;
    private String moduleId;

    public DeviceInfo(String address, String moduleId) {
        this.address = address;
        this.moduleId = moduleId;
    }

    public String getAddress() {
        return address;
    }

    public String getModuleId() {
        return moduleId;
    }
}
