/*
 * Runs a thread that receives gateway replies on SendHandler's shared socket and files each one
 * under its command code in the UdpInfo's returnMap. Frames with neither header are dropped. A
 * newer reply with the same code overwrites an unread older one, and the loop ends once the socket
 * is closed.
 */
package com.selnemex.smart.communication.udp;

import com.selnemex.smart.communication.monitor.UdpInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * 接收智能网关的返回数据 按命令码放入udpInfo.returnMap 供SendHandler读取
 */
public class UdpServer extends Thread {
	// 接收开启时为true 等待响应时使用较长的默认超时
	public static volatile boolean checkReceive = false;

	private static Logger logger = Logger.getLogger(UdpServer.class);

	private UdpInfo udpInfo;

	/**
	 * Daemon, so a running receive loop does not keep the JVM alive after main returns.
	 */
	public UdpServer(UdpInfo udpInfo) {
		this.udpInfo = udpInfo;
		setDaemon(true);
	}

	@Override
	public void run() {
		checkReceive = true;
		byte[] buf = new byte[1024];
		try {
			// 网关回复发往发送数据的本地端口 所以在同一个socket上接收 initLocalSocket换了socket后在新的上继续
			while (!SendHandler.getDatagramSocket().isClosed()) {
				try {
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					SendHandler.getDatagramSocket().receive(packet);
					// The bytes are copied because buf is reused for the next packet.
					byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
					String cmdType = getCmdType(data);
					if (cmdType != null) {
						udpInfo.returnMap.put(cmdType, data);
					}
				} catch (IOException e) {
					logger.info("接收中断: " + e.getMessage());
				}
			}
		} finally {
			checkReceive = false;
		}
	}

	/**
	 * 返回数据的命令码 0xAE 0xD0帧为第3字节 0x5A 0xA5帧为第6 7字节 其他返回空
	 * 
	 * @param data
	 * @return
	 */
	static String getCmdType(byte[] data) {
		if (data.length > 3 && data[0] == (byte) 0xAE && data[1] == (byte) 0xD0) {
			// %02X prints a negative byte unsigned, so (byte) 0x81 gives 81 without masking.
			return String.format("0x%02X", data[3]);
		}
		if (data.length > 7 && data[0] == 0x5A && data[1] == (byte) 0xA5) {
			return String.format("0x%02X%02X", data[6], data[7]);
		}
		return null;
	}
}
