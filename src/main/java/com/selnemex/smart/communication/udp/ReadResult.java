/*
 * One entry of a batch device read. Gson writes it under the field names deviceType, areaNo,
 * deviceNo and result.
 */
package com.selnemex.smart.communication.udp;

/**
 * 批量读取设备状态时的一项结果 由Gson转为JSON
 */
public class ReadResult {
	private String deviceType;
	private int areaNo;
	private int deviceNo;
	private Object result;

	public ReadResult(String deviceType, int areaNo, int deviceNo, Object result) {
		this.deviceType = deviceType;
		this.areaNo = areaNo;
		this.deviceNo = deviceNo;
		this.result = result;
	}
}
