/*
 * Identifies one gateway by address and port and carries its reply map, which UdpServer fills by
 * command key, such as 0x44, and which callers then drain.
 */
package com.selnemex.smart.communication.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 智能网关连接信息
 */
public class UdpInfo {
	private String ip;
	private int port;
	// 当前正在执行的操作
	private String nowDoing;
	// 按命令码存放网关的返回数据 由接收线程写入 发送线程读取
	public Map<String, byte[]> returnMap = new ConcurrentHashMap<String, byte[]>();

	public UdpInfo(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public void setNowDoing(String nowDoing) {
		this.nowDoing = nowDoing;
	}
}
