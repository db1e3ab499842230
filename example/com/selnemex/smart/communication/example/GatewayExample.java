/*
 * Sends one call of each kind to a real gateway whose address and port are given as the two
 * arguments, and prints each result. The shared local socket is opened with port 0 and the
 * receiving thread is started before the first call, because replies come back on that socket.
 * Closing the socket at the end ends the receiving thread's loop.
 */
package com.selnemex.smart.communication.example;

import com.selnemex.smart.communication.monitor.UdpInfo;
import com.selnemex.smart.communication.udp.SendHandler;
import com.selnemex.smart.communication.udp.UdpServer;
import com.selnemex.smart.communication.vo.AirVo;
import com.selnemex.smart.communication.vo.NetConfig;

/**
 * 示例: 参数为智能网关的地址和端口 如 127.0.0.1 3001
 */
public class GatewayExample {
	public static void main(String[] args) {
		UdpInfo udpInfo = new UdpInfo(args[0], Integer.parseInt(args[1]));
		SendHandler.broadcastAddress = args[0];
		SendHandler.initLocalSocket(0);
		new UdpServer(udpInfo).start();

		System.out.println("controlLight: " + SendHandler.controlLight(udpInfo, 1, 1, 1));
		System.out.println("controlAir: " + SendHandler.controlAir(udpInfo, 1, 2, new AirVo(2, 3, 26, 1)));
		System.out.println("readDeviceInfos: " + SendHandler.readDeviceInfos(udpInfo, null, 0, "0,1,1;4,1,2"));
		System.out.println("readDefenceStatus: " + SendHandler.readDefenceStatus(udpInfo));
		System.out.println("setSn: " + SendHandler.setSn(udpInfo, 1001, 2, 3, 502));
		NetConfig netConfig = SendHandler.readNetConfig(udpInfo, udpInfo.getPort());
		System.out.println("readNetConfig: project " + netConfig.getProjectNo() + ", house " + netConfig.getHouseNo());
		SendHandler.getDatagramSocket().close();
	}
}
