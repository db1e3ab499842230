/*
 * Builds fixed-layout UDP command frames for a smart gateway, sends them through one shared static
 * DatagramSocket, and for most commands waits for a reply that another part of the program stores
 * in udpInfo.returnMap under a string key such as "0x02". Most frames start with 0xAE 0xD0, carry
 * their length at index 2 and a command code at index 3, and end in a byte that sendPacket
 * overwrites with ProcotolUtils.getCheckByte. A typical method fills its template, seeds the reply
 * key with an empty array, sends, then calls getReturnResult, which polls the map until a
 * non-empty reply arrives or the wait runs out, and finally checks or decodes fixed reply offsets.
 * initLocalSocket has to succeed before any send, because sendPacket uses the static socket
 * directly. The batch helpers near the end parse semicolon- and comma-separated text and call the
 * single-device methods one after another.
 */
package com.selnemex.smart.communication.udp;

import com.selnemex.smart.communication.monitor.UdpInfo;
import com.selnemex.smart.communication.util.ProcotolUtils;
import com.selnemex.smart.communication.vo.AirVo;
import com.selnemex.smart.communication.vo.DeviceBand;
import com.selnemex.smart.communication.vo.DeviceInfo;
import com.selnemex.smart.communication.vo.NetConfig;
import com.selnemex.smart.communication.vo.Task;
import com.selnemex.smart.communication.vo.WiringVo;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SendHandler {
	
	
	
	/**
	 * This single socket is shared by every send. It is replaced on each successful
	 * initLocalSocket call, and the socket it replaces is closed.
	 */
	private static DatagramSocket datagramSocket = null;
	// 等待响应超时毫秒 小于0时使用默认值
	public static long betweenTime = -1;
	// 读取网络参数时的广播地址
	public static String broadcastAddress = "255.255.255.255";
	
	private static Logger logger = Logger.getLogger(SendHandler.class);
	/**
	 * 获取socket连接 如果未创建 则返回空
	 * 
	 * @return
	 */
	public static DatagramSocket getDatagramSocket() {
		// Stays null until initLocalSocket has succeeded at least once.
		return datagramSocket;
	}

	/**
	 * 初始化本地socket
	 * 
	 * @param localPort
	 * @return
	 */
	public static boolean initLocalSocket(int localPort) {
		try {
			// The new socket is bound before the old one is closed, so if binding fails the field
			// still holds the earlier socket. Rebinding the port the current socket already holds
			// fails with "Address already in use", which the catch below treats as success.
			DatagramSocket old = datagramSocket;
			datagramSocket = new DatagramSocket(localPort);
			if (old != null) {
				old.close();
			}
			return true;
		} catch (SocketException e) {
			e.printStackTrace();
			// For these two messages an earlier socket is kept and true is returned. With no earlier
			// socket false is returned.
			if(datagramSocket != null && (e.getMessage().contains("Unrecognized Windows Sockets error") || e.getMessage().contains("Address already in use"))){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Binds to one local address as well as a port. Unlike the port-only overload, every
	 * SocketException returns false here, but the previous socket stays in the field and stays
	 * open.
	 */
	public static boolean initLocalSocket(InetAddress address,int localPort) {
		try {
			DatagramSocket old = datagramSocket;
			datagramSocket = new DatagramSocket(localPort,address);
			if (old != null) {
				old.close();
			}
			return true;
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 发送数据包
	 * 
	 * @param ip
	 * @param port
	 * @param data
	 * @return
	 */
	private static String sendPacket(String ip, int port, byte[] data) {
		// An empty string means the datagram was handed to the socket, and every caller tests for
		// success with "".equals. Any other value is a failure message.
		String rs = "";
		try {
			// Overwrites the caller's last array element, so every frame template keeps its final
			// byte for the check value. The other bytes are left alone, so callers can still
			// compare data[7] and similar fields after the send.
			data[data.length - 1] = ProcotolUtils.getCheckByte(data);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < data.length; i++) {
				// Logs each byte as unpadded lowercase hex; for example, the byte 10 is logged as
				// "0xa,".
				sb.append("0x" + Integer.toHexString(data[i] & 0xFF) + ",");
			}
			logger.info("向" + ip + ":" + port + "发送 " + "数据=" + sb.toString());
			DatagramPacket sendPack = new DatagramPacket(data,
					data.length, InetAddress.getByName(ip), port);
			// Needs datagramSocket to have been set by initLocalSocket; neither catch below
			// handles a null socket.
			datagramSocket.send(sendPack);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			rs = "未知的主机ip地址";
		} catch (IOException e) {
			e.printStackTrace();
			rs = "数据流发送错误";
		}
		return rs;
	}

	/**
	 * 获取返回结果
	 * 
	 * @param udpInfo
	 * @param cmdType
	 * @param waitTime
	 * @return
	 */
	private static byte[] getReturnResult(UdpInfo udpInfo, String cmdType,
			long waitTime) {

		// The deadline is measured from this moment. A call with waitTime 8000 returns at the
		// latest about eight seconds later, or sooner when a reply arrives.
		long beginTime = System.currentTimeMillis();

		byte[] returnByte = null;

		boolean returnFlag = false;

		// Only a negative waitTime selects a default. A waitTime of 0 makes the loop below stop on
		// its first check, so no reply is read.
		if (waitTime < 0) {
			if (!UdpServer.checkReceive) {// 接受未开启
				waitTime = 300;
			} else {
				waitTime = 2000;
			}
		}
		// Polls the map continuously without pausing until the deadline passes or a reply is
		// found.
		while (true) {
			if (!(System.currentTimeMillis() - beginTime < waitTime)) {
				break;
			}
			returnByte = udpInfo.returnMap.get(cmdType);
			// Callers put an empty array under the key before sending, and an empty entry counts
			// as "no reply yet". Only a non-empty array ends the wait early.
			if (returnByte != null && returnByte.length > 0) {
				// Removing the entry consumes the reply, so a later call with the same key cannot
				// pick up this reply again.
				udpInfo.returnMap.remove(cmdType);
				returnFlag = true;
				break;
			}
		}
		if (!returnFlag) {
			logger.info("等待智能网关响应返回超时");
		}
		// On timeout this holds whatever the last lookup saw, which is either null or the empty
		// placeholder. That is why callers check both null and length.
		return returnByte;

	}

	/**
	 * 场景控制
	 * 
	 * @param udpInfo
	 * @param sceneNo
	 * @return
	 */
	public static boolean controlScene(UdpInfo udpInfo, int sceneNo) {
		// Fire-and-forget: it returns true whatever sendPacket reports and waits for no reply.
		udpInfo.setNowDoing("场景控制");
		byte[] sceneData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x07, 0x01,
				0x01, 0x01, 0x00 };
		// The (byte) cast keeps only the low 8 bits, so scene 256 would be sent as 0.
		sceneData[5] = (byte) sceneNo;
		sendPacket(udpInfo.getIp(), udpInfo.getPort(), sceneData);
		return true;
	}

	/**
	 * 灯光控制
	 * 
	 * @param udpInfo
	 * @param areaNo
	 * @param deviceNo
	 * @param actionType
	 * @return
	 */
	public static boolean controlLight(UdpInfo udpInfo, int areaNo,
			int deviceNo, int actionType) {
		udpInfo.setNowDoing("灯光控制");
		byte[] lightData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x09, 0x02,
				0x01, 00, 00, 01, 01 };
		lightData[5] = (byte) areaNo;
		lightData[6] = (byte) deviceNo;
		lightData[7] = (byte) actionType;

		String cmdType = "0x02";
		// Removing the key, rather than seeding it with an empty array as the other methods do,
		// still discards any earlier reply under "0x02" before the new command goes out.
		udpInfo.returnMap.remove(cmdType);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), lightData))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			// Requiring at least 14 bytes guarantees that index 13 exists before it is compared.
			if (returnByte == null || returnByte.length < 14) {
				return false;
			}
			// Success means the gateway echoed the requested action: reply byte 13 must equal
			// request byte 7. For example, action 1 needs reply[13] == 1.
			return lightData[7] == returnByte[13];
		}
		return false;
	}

	/**
	 * 读取灯光状态
	 * 
	 * @param udpInfo
	 * @param areaNo
	 * @param deviceNo
	 * @return
	 */
	public static int readLightStatus(UdpInfo udpInfo, int areaNo, int deviceNo) {
		udpInfo.setNowDoing("读取灯光状态控制");
		byte[] readData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x08,
				(byte) 0x82, 0x01, 00, 00, 00 };
		readData[5] = (byte) areaNo;
		readData[6] = (byte) deviceNo;

		String cmdType = "0x82";
		// Seeding with an empty array replaces any stale reply left under "0x82", so only a reply
		// that arrives after this point ends the wait.
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), readData))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			if (returnByte == null || returnByte.length < 14) {
				// -2 is the failure value both for no or short replies and, further down, for send
				// errors. Byte 13 is returned signed, so a raw 0xFF comes back as -1, not 255.
				return -2;
			}
			return returnByte[13];
		}
		return -2;
	}

	/**
	 * 窗帘控制
	 * 
	 * @param udpInfo
	 * @param areaNo
	 * @param deviceNo
	 * @param actionType
	 * @return
	 */
	public static boolean controlCurtain(UdpInfo udpInfo, int areaNo,
			int deviceNo, int actionType) {
		udpInfo.setNowDoing("窗帘控制");
		byte[] curtainData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x09, 0x03,
				0x01, 00, 00, 01, 00 };
		curtainData[5] = (byte) areaNo;
		curtainData[6] = (byte) deviceNo;
		curtainData[7] = (byte) actionType;

		String cmdType = "0x03";
		// Same request-and-echo pattern as controlLight: action at index 7, confirmed by reply
		// byte 13.
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), curtainData))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			if (returnByte == null || returnByte.length < 14) {
				return false;
			}
			return curtainData[7] == returnByte[13];
		}
		return false;
	}

	/**
	 * 读取窗帘状态
	 * 
	 * @param udpInfo
	 * @param areaNo
	 * @param deviceNo
	 * @return
	 */
	public static int readCurtainStatus(UdpInfo udpInfo, int areaNo, int deviceNo) {
		udpInfo.setNowDoing("读取窗帘控制");
		byte[] readData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x08,
				(byte) 0x83, 0x01, 00, 00, 0x01 };
		readData[5] = (byte) areaNo;
		readData[6] = (byte) deviceNo;

		String cmdType = "0x83";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), readData))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			if (returnByte == null || returnByte.length < 14) {
				return -2;
			}
			return returnByte[13];
		}
		return -2;
	}

	/**
	 * 中央空调控制
	 * 
	 * @param udpInfo
	 * @param areaNo
	 * @param deviceNo
	 * @param air
	 * @return
	 */
	public static boolean controlAir(UdpInfo udpInfo, int areaNo, int deviceNo,
			AirVo air) {
		udpInfo.setNowDoing("中央空调控制");
		byte[] airData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x0C, 0x04,
				0x01, 00, 00, 01, 02, 00, 00, 01 };
		airData[5] = (byte) areaNo;
		airData[6] = (byte) deviceNo;
		// Action, mode, speed and temperature go into indexes 7 to 10; index 11 is the check byte.
		airData[7] = (byte) air.getAction();
		airData[8] = (byte) air.getMode();
		airData[9] = (byte) air.getSpeed();
		airData[10] = (byte) air.getTemp();

		String cmdType = "0x04";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), airData))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			// All four settings must be echoed in reply bytes 13 to 16. A reply of 14 to 16 bytes
			// fails here even if its action byte matches.
			if (returnByte == null || returnByte.length < 17) {
				return false;
			}
			return airData[7] == returnByte[13] && airData[8] == returnByte[14]
					&& airData[9] == returnByte[15]
					&& airData[10] == returnByte[16];
		}
		return false;
	}

	/**
	 * 读取中央空调状态
	 * 
	 * @param udpInfo
	 * @param areaNo
	 * @param deviceNo
	 * @return
	 */
	public static AirVo readAirStatus(UdpInfo udpInfo, int areaNo, int deviceNo) {
		udpInfo.setNowDoing("读取空调状态控制");
		byte[] readData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x08,
				(byte) 0x84, 0x01, 00, 00, 0x01 };
		readData[5] = (byte) areaNo;
		readData[6] = (byte) deviceNo;

		String cmdType = "0x84";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), readData))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			// No reply or a short reply gives AirVo(-2), but a send failure falls through to null,
			// so callers must handle both shapes.
			if (returnByte == null || returnByte.length < 17) {
				return new AirVo(-2);
			}
			AirVo airVo = new AirVo();
			airVo.setAction(returnByte[13]);
			airVo.setMode(returnByte[14]);
			airVo.setSpeed(returnByte[15]);
			airVo.setTemp(returnByte[16]);
			return airVo;
		}
		return null;
	}

	/**
	 * 读取智能网关防区状态
	 * 
	 * @param udpInfo
	 * @return
	 */
	public static int readDefenceStatus(UdpInfo udpInfo) {
		udpInfo.setNowDoing("读取防区状态控制");
		byte[] readData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x07,
				(byte) 0x85, 0x01, 01, 0x00 };
		readData[readData.length - 1] = ProcotolUtils.getCheckByte(readData);

		String cmdType = "0x85";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), readData))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			// The defence state sits at reply index 11, so 12 bytes are the minimum.
			if (returnByte == null || returnByte.length < 12) {
				return -2;
			}
			return returnByte[11];
		}
		return -2;
	}

	/**
	 * 开关（电器）控制
	 * 
	 * @param udpInfo
	 * @param areaNo
	 * @param deviceNo
	 * @param actionType
	 * @return
	 */
	public static boolean controlSwitch(UdpInfo udpInfo, int areaNo,
			int deviceNo, int actionType) {
		udpInfo.setNowDoing("开关控制");
		byte[] switchData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x09, 0x06,
				0x01, 00, 00, 01, 01 };
		switchData[5] = (byte) areaNo;
		switchData[6] = (byte) deviceNo;
		switchData[7] = (byte) actionType;

		String cmdType = "0x06";
		// Same request-and-echo pattern as the light and curtain controls, under key "0x06".
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), switchData))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			if (returnByte == null || returnByte.length < 14) {
				return false;
			}
			return switchData[7] == returnByte[13];
		}
		return false;
	}

	/**
	 * 读取开关（电器）状态
	 * 
	 * @param udpInfo
	 * @param areaNo
	 * @param deviceNo
	 * @param type
	 * @return
	 */
	public static WiringVo readSwitchStatus(UdpInfo udpInfo, int areaNo,
			int deviceNo, int type) {
		udpInfo.setNowDoing("读取开关(电器)状态");
		byte[] readData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x08,
				(byte) 0x86, 0x01, 00, 00, 0x01 };
		readData[5] = (byte) areaNo;
		readData[6] = (byte) deviceNo;
		// Index 4 carries the read type. From the branches below, type 1 requests the on/off state
		// and type 0x11 requests energy data.
		readData[4] = (byte) type;// 区分读取开关状态还是电量

		String cmdType = "0x86";// 统一命令码
		udpInfo.returnMap.put(cmdType, new byte[0]);
		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), readData))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			// Five bytes are enough to read reply index 4, which chooses the branch. Longer
			// minimums are enforced inside each branch.
			if (returnByte == null || returnByte.length < 5) {
				return new WiringVo(-2);
			}
			WiringVo wiring = null;
			// The state branch needs request type 1, reply type 2 and at least 14 bytes. Any other
			// combination, such as type 1 answered with reply type 0x12, leaves wiring null.
			if (readData[4] == 1 && returnByte[4] == 2 && returnByte.length > 13) {
				wiring = new WiringVo();
				wiring.setResult(returnByte[13]);
			} else if (readData[4] == 0x11 && returnByte[4] == 0x12
					&& returnByte.length > 31) {
				wiring = new WiringVo();
				try {
					// 电量
					double hz = 0.00;// 频率
					// A 0xFF scale byte is replaced by 0x64 (100). Since the formula divides by
					// 100, that makes the scale factor 1. The change is written back into
					// returnByte, so setCheckHz later receives 0x64, not 0xFF.
					if (returnByte[27] == ((byte) 0xFF)) {
						returnByte[27] = 0x64;
					}
					// The frequency is a two-byte raw value (byte 13 high, byte 14 low) × 4000 ×
					// scale / 32768 / 100. If getInfo yields 1, 0 and 100, then 256 × 4000 × 100 /
					// 32768 / 100 = 31.25.
					hz = 1.0
							* (ProcotolUtils.getInfo(returnByte[13]) * 256 + ProcotolUtils
									.getInfo(returnByte[14]))
							* 4000.00 * ProcotolUtils.getInfo(returnByte[27])
							/ 32768 / 100.00;
					// Math.round on the value times 10 returns a long, and the float division by
					// 10 keeps one decimal, so 31.25 becomes 312.5, rounds to 313, and is stored
					// as 31.3.
					wiring.setHz((float) Math.round(hz * 10) / 10);
					
					double vmp = 0;// 电压
					if (returnByte[28] == ((byte) 0xFF)) {
						returnByte[28] = 0x64;
					}
					// The voltage uses bytes 15 and 16 with factor 375.25 over 65536 and scale
					// byte 28. The 0xFF-to-100 substitution above applies to it as well.
					vmp = 1.0 * (ProcotolUtils.getInfo(returnByte[15]) * 256 + ProcotolUtils
							.getInfo(returnByte[16]))
							* 375.25 * ProcotolUtils.getInfo(returnByte[28]) / 65536 / 100.00;
					wiring.setVmp((float) Math.round(vmp * 10) / 10); // 运行数值为16进制，转为10进制，乘以系数
					double ma = 0;// 电流
					if (returnByte[29] == ((byte) 0xFF)) {
						returnByte[29] = 0x64;
					}
					// The current uses bytes 17 and 18 with factor 250 over 65536 and scale byte
					// 29, and it is rounded to three decimals instead of one.
					ma = 1.0
							* (ProcotolUtils.getInfo(returnByte[17]) * 256 + ProcotolUtils
									.getInfo(returnByte[18]))
							* 250.00 * ProcotolUtils.getInfo(returnByte[29]) / 65536 / 100.00;
					wiring.setMa((float) Math.round(ma * 1000) / 1000);
					
					double pf = 0;// 功率因数
					if (returnByte[30] == ((byte) 0xFF)) {
						returnByte[30] = 0x64;
					}
					// The power factor has no fixed multiplier, only the scale byte 30 over 32768.
					// It is capped at 1 below and then rounded to two decimals.
					pf = 1.0
							* (ProcotolUtils.getInfo(returnByte[19]) * 256 + ProcotolUtils
									.getInfo(returnByte[20]))
							* ProcotolUtils.getInfo(returnByte[30]) / 32768 / 100.00;
					if (pf >= 1) {// 大于等于1时设置为1
						pf = 1;
					}
					wiring.setPf((float) Math.round(pf * 100) / 100);
					
					double ac = 0;// 有功电量
					if (returnByte[31] == ((byte) 0xFF)) {
						returnByte[31] = 0x64;
					}
					// The active energy uses bytes 21 and 22 and scale byte 31 with both the
					// voltage and current factors (375.25 × 250) over 32768.
					ac = 1.0
							* ((ProcotolUtils.getInfo(returnByte[21]) * 256 + ProcotolUtils
									.getInfo(returnByte[22]))
									* 375.25 * 250.00 * ProcotolUtils.getInfo(returnByte[31]))
							/ 32768 / 100.00;
					wiring.setAc((float) Math.round(ac * 10) / 10);
					// The reactive value uses a four-byte raw value from bytes 23 to 26, the same
					// factors and scale byte 31 as the active energy, and an extra division by
					// 1000. It is rounded to two decimals through the float literal 100f.
					float ap = (float) ((ProcotolUtils.getInfo(returnByte[23],
							returnByte[24], returnByte[25], returnByte[26])
							* 375.25 * 250.00 * ProcotolUtils.getInfo(returnByte[31]))
							/ 32768 / 100.00 / 1000.00);// 无功电量
					ap = Math.round(ap * 100) / 100f;
					wiring.setAp(ap);
					// 数据有效性标识 返回给app
					wiring.setCheckHz(returnByte[27]);
					wiring.setCheckVmp(returnByte[28]);
					wiring.setCheckMa(returnByte[29]);
					wiring.setCheckPf(returnByte[30]);
					wiring.setCheckAc(returnByte[31]);
				} catch (Exception e) {
					logger.error("电量计算错误", e);
				}
				wiring.setResult(1);
			}
			// Null here means the reply type did not match the requested type or was too short.
			// Send failures also give null, while a missing reply gives WiringVo(-2).
			return wiring;
		}
		return null;
	}

	/**
	 * 红外设备控制
	 * 
	 * @param udpInfo
	 * @param areaNo
	 * @param deviceNo
	 * @param actionType
	 * @return
	 */
	public static boolean controlInfrared(UdpInfo udpInfo, int areaNo,
			int deviceNo, int actionType) {
		udpInfo.setNowDoing("红外设备控制");
		byte[] infraredData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x09, 0x07,
				0x01, 00, 00, 01, 01 };
		infraredData[5] = (byte) areaNo;
		infraredData[6] = (byte) deviceNo;
		infraredData[7] = (byte) actionType;

		String cmdType = "0x07";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), infraredData))) {
			// Waits a fixed 2000 ms regardless of betweenTime.
			byte[] returnByte = getReturnResult(udpInfo, cmdType, 2000);
			if (returnByte == null || returnByte.length < 14) {
				return false;
			}

			return infraredData[7] == returnByte[13];
		}
		return false;
	}

	/**
	 * 门锁控制
	 * 
	 * @param udpInfo
	 * @param areaNo
	 * @param deviceNo
	 * @param actionType
	 * @return
	 */
	public static boolean controlDoorLock(UdpInfo udpInfo, int areaNo,
			int deviceNo, int actionType) {
		udpInfo.setNowDoing("门锁控制");
		byte[] doorLockData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x09, 0x08,
				0x01, 00, 00, 01, 01 };
		doorLockData[5] = (byte) areaNo;
		doorLockData[6] = (byte) deviceNo;
		doorLockData[7] = (byte) actionType;

		String cmdType = "0x08";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), doorLockData))) {
			// The door-lock confirmation gets a fixed 8000 ms wait, the longest in this class.
			byte[] returnByte = getReturnResult(udpInfo, cmdType, 8000);
			if (returnByte == null || returnByte.length < 14) {
				return false;
			}
			return doorLockData[7] == returnByte[13];
		}
		return false;
	}

	/**
	 * 读取门锁状态
	 * 
	 * @param udpInfo
	 * @param areaNo
	 * @param deviceNo
	 * @return
	 */
	public static int readDoorLock(UdpInfo udpInfo, int areaNo, int deviceNo) {
		udpInfo.setNowDoing("读取门锁状态控制");
		byte[] readData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x08,
				(byte) 0x88, 0x01, (byte) areaNo, (byte) deviceNo, 0x00 };

		readData[readData.length - 1] = ProcotolUtils.getCheckByte(readData);
		String cmdType = "0x88";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), readData))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			if (returnByte == null || returnByte.length < 14) {
				return -2;
			}
			return returnByte[13];
		}
		return -2;
	}

	/**
	 * 设置门临时密码
	 * 
	 * @param udpInfo
	 * @param areaNo
	 * @param deviceNo
	 * @param pwd
	 * @param waitTime
	 * @return
	 */
	public static boolean setDoorPassword(UdpInfo udpInfo, int areaNo,
			int deviceNo, String pwd, long waitTime) {
		udpInfo.setNowDoing("设置门临时密码");
		// The frame is 8 header bytes, one byte per password digit, and a check byte. For "1234"
		// that gives 13 bytes, with the digits at indexes 8 to 11 and the check byte at 12.
		byte[] setData = new byte[9 + pwd.length()];
		setData[0] = (byte) 0xAE;
		setData[1] = (byte) 0xD0;
		setData[2] = (byte) (9 + pwd.length());
		setData[3] = 0x31;
		setData[4] = 0x01;
		setData[5] = (byte) areaNo;
		setData[6] = (byte) deviceNo;
		setData[7] = 0x05;
		for (int i = 0; i < pwd.length(); i++) {
			// Each character is parsed as a decimal digit, so a non-digit throws
			// NumberFormatException out of this method before anything is sent.
			int digit = Integer.valueOf(pwd.charAt(i) + "");
			setData[8 + i] = (byte) digit;
		}

		setData[setData.length - 1] = ProcotolUtils.getCheckByte(setData);

		String cmdType = "0x31";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), setData))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, waitTime);
			// Any non-empty reply counts as success; no reply byte is inspected.
			if (returnByte == null || returnByte.length == 0) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * 进入或退出对码控制
	 * 
	 * @param udpInfo
	 * @param startCheck
	 * @return
	 */
	public static boolean checkControl(UdpInfo udpInfo, int startCheck) {
		udpInfo.setNowDoing("对码控制");
		byte[] checkData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x07, 0x41,
				0x01, 00, 00 };
		checkData[5] = (byte) startCheck;

		String cmdType = "0x41";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), checkData))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			if (returnByte == null || returnByte.length < 5) {
				return false;
			}
			// Index 3 is fixed at 0x41 by the template, so the result depends only on reply byte 4
			// being 0x02. The later configuration methods use the same check with their own
			// command codes.
			return checkData[3] == 0x41 && returnByte[4] == 0x02;
		}
		return false;
	}

	/**
	 * 清除配置
	 * 
	 * @param udpInfo
	 * @return
	 */
	public static boolean clearConfig(UdpInfo udpInfo) {
		udpInfo.setNowDoing("清除配置");
		// Six bytes: header, length, command 0x42, 0x01, and a check byte.
		byte[] clearConfigData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x06,
				0x42, 0x01, 00 };

		String cmdType = "0x42";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(),
				clearConfigData))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			if (returnByte == null || returnByte.length < 5) {
				return false;
			}
			return clearConfigData[3] == 0x42 && returnByte[4] == 0x02;
		}
		return false;
	}

	/**
	 * 场景配置
	 * 
	 * @param udpInfo
	 * @param areaNo
	 * @param deviceNo
	 * @param deviceType
	 * @param sceneNo
	 * @param actionType
	 * @param air
	 * @return
	 */
	public static boolean sceneConfig(UdpInfo udpInfo, int areaNo,
			int deviceNo, int deviceType, int sceneNo, int actionType,
			AirVo air) {
		udpInfo.setNowDoing("场景配置");
		byte[] config = null;
		switch (deviceType) {
		case 4:// 中央空调单独处理
			byte[] airSceneConfig = new byte[] { (byte) 0xAE, (byte) 0xD0,
					0x0E, 0x43, 0x01, 00, 00, 04, 01, 01, 00, 00, 04, 00 };
			airSceneConfig[5] = (byte) areaNo;
			airSceneConfig[6] = (byte) deviceNo;
			airSceneConfig[8] = (byte) sceneNo;
			airSceneConfig[9] = (byte) air.getAction();
			airSceneConfig[10] = (byte) air.getMode();
			airSceneConfig[11] = (byte) air.getSpeed();
			airSceneConfig[12] = (byte) air.getTemp();
			config = airSceneConfig;
			break;
		default:
			byte[] othersSceneConfig = new byte[] { (byte) 0xAE, (byte) 0xD0,
					0x0B, 0x43, 0x01, 00, 00, 04, 01, 00, 00 };
			othersSceneConfig[5] = (byte) areaNo;
			othersSceneConfig[6] = (byte) deviceNo;
			othersSceneConfig[7] = (byte) deviceType;
			othersSceneConfig[8] = (byte) sceneNo;
			othersSceneConfig[9] = (byte) actionType;
			config = othersSceneConfig;
			break;
		}

		String cmdType = "0x43";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), config))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			if (returnByte == null || returnByte.length < 5) {
				return false;
			}
			return config[3] == 0x43 && returnByte[4] == 0x02;
		}
		return false;
	}

	/**
	 * 内网测试
	 * 
	 * @param udpInfo
	 * @return
	 */
	public static boolean networkTest(UdpInfo udpInfo) {
		udpInfo.setNowDoing("内网测试");
		// Same six-byte shape as clearConfig, with command 0x44.
		byte[] networkTestData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x06,
				0x44, 0x01, 01 };

		String cmdType = "0x44";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(),
				networkTestData))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			if (returnByte == null || returnByte.length < 5) {
				return false;
			}
			return networkTestData[3] == 0x44 && returnByte[4] == 0x02;
		}
		return false;
	}

	/**
	 * 心跳
	 * 
	 * @param udpInfo
	 * @return
	 */
	public static boolean heartbeat(UdpInfo udpInfo) {
		// 心跳命令
		byte[] heartbeatData = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x0E,
				0x45, 0x01, 0x00, 0x01, 0x03, (byte) 0xE9, 0x07, (byte) 0xD2,
				0x12, (byte) 0xC0, 0x6A };
		// The heartbeat sets no nowDoing text and does not wait for a reply, so true means only
		// that the datagram was sent. sendPacket writes the check byte again before sending.
		heartbeatData[heartbeatData.length - 1] = ProcotolUtils
				.getCheckByte(heartbeatData);
		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(),
				heartbeatData))) {
			return true;
		}
		return false;
	}

	/**
	 * 定时任务
	 * 
	 * @param udpInfo
	 * @param task
	 * @return
	 */
	public static boolean timeTask(UdpInfo udpInfo, Task task) {
		byte[] data = null;
		if (task.getDeviceType() == 4) {
			// The air frame carries three more bytes, so it is 21 (0x15) bytes long, the other 18.
			data = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x15, 0x46,
					0x01, (byte) task.getAreaNo(), (byte) task.getDeviceNo(),
					(byte) task.getDeviceType(), (byte) task.getMode(),
					(byte) task.getDate().getSeconds(),
					(byte) task.getDate().getMinutes(),
					(byte) task.getDate().getHours(),
					(byte) task.getDate().getDate(), (byte) task.getWeek(),
					(byte) task.getDate().getMonth(),
					(byte) task.getDate().getYear(),
					(byte) task.getActionType(), (byte) task.getAirMode(),
					(byte) task.getAirSpeed(), (byte) task.getAirTemp(), 0x00 };
		} else {
			// The deprecated getters suggest a java.util.Date, whose month is 0-based and whose
			// year counts from 1900 (2024 gives 124). These values are sent as they are, truncated
			// to one byte each.
			data = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x12, 0x46,
					0x01, (byte) task.getAreaNo(), (byte) task.getDeviceNo(),
					(byte) task.getDeviceType(), (byte) task.getMode(),
					(byte) task.getDate().getSeconds(),
					(byte) task.getDate().getMinutes(),
					(byte) task.getDate().getHours(),
					(byte) task.getDate().getDate(), (byte) task.getWeek(),
					(byte) task.getDate().getMonth(),
					(byte) task.getDate().getYear(),
					(byte) task.getActionType(), 0x00 };
		}
		String cmdType = "0x46";
		// No nowDoing text is set for scheduled tasks, and a reply is confirmed by byte 4 being
		// 0x02, as for the other configuration commands.
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), data))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			if (returnByte == null || returnByte.length < 5) {
				return false;
			}
			return data[3] == 0x46 && returnByte[4] == 0x02;
		}
		return false;
	}

	/**
	 * 设置设备sn码
	 * 
	 * @param udpInfo
	 * @param proNo
	 * @param buildNo
	 * @param unitNo
	 * @param houseNo
	 * @return
	 */
	public static boolean setSn(UdpInfo udpInfo, int proNo, int buildNo,
			int unitNo, int houseNo) {
		udpInfo.setNowDoing("设置设备sn码");
		// The project and house numbers take two bytes each (getByteIndex indexes 2 and 3), while
		// the building and unit numbers take one byte each (index 3). The final 0x00 is the
		// check-byte slot.
		byte[] data = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x0C, 0x47, 0x01,
				(byte) ProcotolUtils.getByteIndex(proNo, 2),
				(byte) ProcotolUtils.getByteIndex(proNo, 3),
				(byte) ProcotolUtils.getByteIndex(buildNo, 3),
				(byte) ProcotolUtils.getByteIndex(unitNo, 3),
				(byte) ProcotolUtils.getByteIndex(houseNo, 2),
				(byte) ProcotolUtils.getByteIndex(houseNo, 3), 0x00 };

		String cmdType = "0x47";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), data))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			if (returnByte == null || returnByte.length < 5) {
				return false;
			}
			return data[3] == 0x47 && returnByte[4] == 0x02;
		}
		return false;
	}

	/**
	 * 设置设备网络参数
	 * 
	 * @param udpInfo
	 * @param netConfig
	 * @param setSn
	 * @return
	 */
	public static boolean setNetConfig(UdpInfo udpInfo, NetConfig netConfig,
			boolean setSn) {
		udpInfo.setNowDoing("设置设备网络参数");
		boolean rs = true;
		// When setSn is requested and fails, the network frame is never sent. The 100 ms pause
		// runs after the SN attempt whether or not it succeeded.
		if (setSn) {
			rs = setSn(udpInfo, netConfig.getProjectNo(),
					netConfig.getBuildingNo(), netConfig.getUnitNo(),
					netConfig.getHouseNo());
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (rs) {
			// 26 bytes: local IP at 5 to 8, local port at 9 to 10, subnet mask at 11 to 14,
			// gateway at 15 to 18, web IP at 19 to 22, web port at 23 to 24, and the check byte at
			// 25.
			byte[] data = new byte[26];
			data[0] = (byte) 0xAE;
			data[1] = (byte) 0xD0;
			data[2] = 26;
			data[3] = 0x48;
			data[4] = 0x01;
			// 本地ip地址
			String[] la = netConfig.getLocalAddress().split("\\.");
			data[5] = ProcotolUtils.intToByte(Integer.valueOf(la[0]));
			data[6] = ProcotolUtils.intToByte(Integer.valueOf(la[1]));
			data[7] = ProcotolUtils.intToByte(Integer.valueOf(la[2]));
			data[8] = ProcotolUtils.intToByte(Integer.valueOf(la[3]));
			// 本地端口
			data[9] = (byte) ProcotolUtils.getByteIndex(netConfig
					.getLocalPort(), 2);
			data[10] = (byte) ProcotolUtils.getByteIndex(netConfig
					.getLocalPort(), 3);
			// 子网掩码
			String[] nw = netConfig.getNetWork().split("\\.");
			data[11] = ProcotolUtils.intToByte(Integer.valueOf(nw[0]));
			data[12] = ProcotolUtils.intToByte(Integer.valueOf(nw[1]));
			data[13] = ProcotolUtils.intToByte(Integer.valueOf(nw[2]));
			data[14] = ProcotolUtils.intToByte(Integer.valueOf(nw[3]));

			// 网关
			String[] gw = netConfig.getGateway().split("\\.");
			data[15] = ProcotolUtils.intToByte(Integer.valueOf(gw[0]));
			data[16] = ProcotolUtils.intToByte(Integer.valueOf(gw[1]));
			data[17] = ProcotolUtils.intToByte(Integer.valueOf(gw[2]));
			data[18] = ProcotolUtils.intToByte(Integer.valueOf(gw[3]));

			// web地址
			String[] wa = netConfig.getWebAddress().split("\\.");
			data[19] = ProcotolUtils.intToByte(Integer.valueOf(wa[0]));
			data[20] = ProcotolUtils.intToByte(Integer.valueOf(wa[1]));
			data[21] = ProcotolUtils.intToByte(Integer.valueOf(wa[2]));
			data[22] = ProcotolUtils.intToByte(Integer.valueOf(wa[3]));
			// web端口
			data[23] = (byte) ProcotolUtils.getByteIndex(netConfig
					.getWebPort(), 2);
			data[24] = (byte) ProcotolUtils.getByteIndex(netConfig
					.getWebPort(), 3);
			data[25] = 0x00;

			String cmdType = "0x48";
			udpInfo.returnMap.put(cmdType, new byte[0]);

			if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), data))) {
				byte[] returnByte = getReturnResult(udpInfo, cmdType,
						betweenTime);
				if (returnByte == null || returnByte.length < 5) {
					return false;
				}
				return data[3] == 0x48 && returnByte[4] == 0x02;
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 获取设备网络参数
	 * 
	 * @param udpInfo
	 * @param port
	 * @return
	 */
	public static NetConfig readNetConfig(UdpInfo udpInfo, Integer port) {
		udpInfo.setNowDoing("读取网络参数");
		byte[] data = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x06, 0x49,
				0x01, 00 };

		String cmdType = "0x49";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		// A null port defaults to 3001. The request goes to broadcastAddress instead of udpInfo's
		// ip, but the reply is still expected in udpInfo.returnMap.
		int readPort = port == null ? 3001 : port;
		if (!"".equals(sendPacket(broadcastAddress, readPort, data))) {
			return null;
		}
		byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
		// Indexes 5 to 30 are decoded, so 31 bytes are the minimum.
		if (returnByte == null || returnByte.length < 31) {
			return null;
		}

		// The reply uses the same field order as setNetAndSn: project, building, unit, house, then
		// local IP and port, mask, gateway, web IP and port.
		int projectNo = ProcotolUtils.getInfo(returnByte[5], returnByte[6]);
		int buildingNo = ProcotolUtils.getInfo(returnByte[7]);
		int unitNo = ProcotolUtils.getInfo(returnByte[8]);
		int houseNo = ProcotolUtils.getInfo(returnByte[9], returnByte[10]);
		String localAddress = ProcotolUtils.getInfo(returnByte[11]) + "."
				+ ProcotolUtils.getInfo(returnByte[12]) + "."
				+ ProcotolUtils.getInfo(returnByte[13]) + "."
				+ ProcotolUtils.getInfo(returnByte[14]);
		int localPort = ProcotolUtils.getInfo(returnByte[15], returnByte[16]);
		String netWork = ProcotolUtils.getInfo(returnByte[17]) + "."
				+ ProcotolUtils.getInfo(returnByte[18]) + "."
				+ ProcotolUtils.getInfo(returnByte[19]) + "."
				+ ProcotolUtils.getInfo(returnByte[20]);
		String gateway = ProcotolUtils.getInfo(returnByte[21]) + "."
				+ ProcotolUtils.getInfo(returnByte[22]) + "."
				+ ProcotolUtils.getInfo(returnByte[23]) + "."
				+ ProcotolUtils.getInfo(returnByte[24]);
		String webAddress = ProcotolUtils.getInfo(returnByte[25]) + "."
				+ ProcotolUtils.getInfo(returnByte[26]) + "."
				+ ProcotolUtils.getInfo(returnByte[27]) + "."
				+ ProcotolUtils.getInfo(returnByte[28]);
		int webPort = ProcotolUtils.getInfo(returnByte[29], returnByte[30]);

		return new NetConfig(projectNo, buildingNo, unitNo,
				houseNo, localAddress, localPort, netWork, gateway,
				webAddress, webPort);
	}

	/**
	 * 设置设备绑定信息
	 * 
	 * @param udpInfo
	 * @param deviceBand
	 * @return
	 */
	public static boolean setDeviceBand(UdpInfo udpInfo, DeviceBand deviceBand) {
		udpInfo.setNowDoing("设置设备绑定");
		// 13 bytes, with the last index (12) left as the check-byte slot.
		byte[] data = new byte[13];
		data[0] = (byte) 0xAE;
		data[1] = (byte) 0xD0;
		data[2] = 13;
		data[3] = 0x4A;
		data[4] = 0x01;
		data[5] = (byte) deviceBand.getAreaNo();
		data[6] = (byte) deviceBand.getDeviceNo();
		data[7] = (byte) deviceBand.getDeviceType();
		data[8] = (byte) deviceBand.getIconNo();
		// The band address string is converted twice and only its first two bytes are used, so it
		// must yield at least two bytes.
		data[9] = ProcotolUtils.hexStringToBytes(deviceBand.getBandAddress())[0];
		data[10] = ProcotolUtils.hexStringToBytes(deviceBand.getBandAddress())[1];
		data[11] = (byte) deviceBand.getBandChannel();
		String cmdType = "0x4A";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), data))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			if (returnByte == null || returnByte.length < 5) {
				return false;
			}
			return data[3] == 0x4A && returnByte[4] == 0x02;
		}
		return false;
	}

	/**
	 * 读取设备绑定信息
	 * 
	 * @param udpInfo
	 * @param deviceBand
	 * @return 存在返回绑定信息 不存在返回空
	 */
	public static DeviceBand readDeviceBand(UdpInfo udpInfo,
			DeviceBand deviceBand) {
		udpInfo.setNowDoing("读取设备绑定");
		byte[] data = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x0A, 0x4B, 0x01,
				(byte) deviceBand.getAreaNo(), (byte) deviceBand.getDeviceNo(),
				(byte) deviceBand.getDeviceType(),
				(byte) deviceBand.getIconNo(), 0x00 };
		String cmdType = "0x4B";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), data))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			if (returnByte == null || returnByte.length < 8) {
				return null;
			}
			// The caller's DeviceBand is filled in place and returned, so the object passed in is
			// changed on success.
			deviceBand.setBandAddress(ProcotolUtils.binaryToHexString(
					returnByte[5], returnByte[6]));
			deviceBand.setBandChannel(ProcotolUtils.getInfo(returnByte[7]));
			return deviceBand;
		}
		return null;
	}

	/**
	 * 读取设备信息
	 * 
	 * @param udpInfo
	 * @param no
	 * @param waitTime
	 * @return 存在返回设备信息 不存在返回空
	 */
	public static DeviceInfo readDeviceInfo(UdpInfo udpInfo, int no,
			long waitTime) {
		udpInfo.setNowDoing("读取设备");
		byte[] data = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x07, 0x4C, 0x01,
				(byte) no, 0x00 };
		String cmdType = "0x4C";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), data))) {
			// Uses the caller's waitTime, not betweenTime, so a negative value still picks the 300
			// or 2000 ms default.
			byte[] returnByte = getReturnResult(udpInfo, cmdType, waitTime);
			if (returnByte == null || returnByte.length < 15) {
				return null;
			}
			String address = ProcotolUtils.binaryToHexString(returnByte[11],
					returnByte[12]);// 设备address
			String moduleId = ProcotolUtils.binaryToHexString(returnByte[13],
					returnByte[14]);// 模块id
			DeviceInfo deviceInfo = null;
			// An all-ones address or module id ("FFFF") is treated as no device present. That null
			// cannot be told apart from a timeout or a send failure.
			if (!"FFFF".equals(address) && !"FFFF".equals(moduleId)) {
				deviceInfo = new DeviceInfo(address, moduleId);
			}
			return deviceInfo;
		}
		return null;
	}

	/**
	 * 删除设备信息
	 * 
	 * @param udpInfo
	 * @param no
	 * @return
	 */
	public static boolean deleteDeviceInfo(UdpInfo udpInfo, int no) {
		udpInfo.setNowDoing("删除设备");
		byte[] data = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x07, 0x4D, 0x01,
				(byte) no, 0x00 };
		String cmdType = "0x4D";
		// Same confirmation rule as the other configuration commands: reply byte 4 must be 0x02.
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), data))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			if (returnByte == null || returnByte.length < 5) {
				return false;
			}
			return data[3] == 0x4D && returnByte[4] == 0x02;
		}
		return false;
	}

	/**
	 * 读取模块版本
	 * 
	 * @param udpInfo
	 * @param address
	 * @return
	 */
	public static int readModuleSoft(UdpInfo udpInfo, String address) {
		udpInfo.setNowDoing("读取模块软件版本");
		byte[] data = new byte[] { (byte) 0xAE, (byte) 0xD0, 0x08, 0x4E, 0x01,
				ProcotolUtils.hexStringToBytes(address)[0],
				ProcotolUtils.hexStringToBytes(address)[1], 0x00 };
		String cmdType = "0x4E";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), data))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			// Reply bytes 5 to 22 (18 bytes) are passed to ProcotolUtils.getInfo, so 23 bytes are
			// the minimum. Failures return -2.
			if (returnByte == null || returnByte.length < 23) {
				return -2;
			}
			return ProcotolUtils.getInfo(returnByte[5], returnByte[6],
					returnByte[7], returnByte[8], returnByte[9],
					returnByte[10], returnByte[11], returnByte[12],
					returnByte[13], returnByte[14], returnByte[15],
					returnByte[16], returnByte[17], returnByte[18],
					returnByte[19], returnByte[20], returnByte[21],
					returnByte[22]);
		}
		return -2;
	}

	/**
	 * 重启
	 * 
	 * @param udpInfo
	 * @param address
	 * @return
	 */
	public static boolean reboot(UdpInfo udpInfo, String address) {
		udpInfo.setNowDoing("重启设备");
		// Uses a different 0x5A 0xA5 header, and sendPacket replaces its trailing 0x00 with the
		// check byte. No reply is awaited, so true means only that the frame was sent.
		byte[] data = new byte[] { 0x5A, (byte) 0xA5, 0x09,
				ProcotolUtils.hexStringToBytes(address)[0],
				ProcotolUtils.hexStringToBytes(address)[1], (byte) 0xFF, 0x00,
				0x16, 0x00 };

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), data))) {
			return true;
		}
		return false;
	}

	/**
	 * 发送自定义内容
	 * 
	 * @param udpInfo
	 * @param data
	 * @param isWaitReturn
	 * @return
	 */
	public static String sendContent(UdpInfo udpInfo, String data,
			boolean isWaitReturn) {
		// Input such as "AE D0 06 44 01 01" is split on single spaces and joined back into one hex
		// string. The last byte given is replaced by the check byte in sendPacket.
		String[] hexBytes = data.trim().split(" ");
		StringBuffer hexText = new StringBuffer();
		for (int i = 0; i < hexBytes.length; i++) {
			hexText.append(hexBytes[i]);
		}
		byte[] sendData = ProcotolUtils.hexStringToBytes(hexText.toString());
		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), sendData))) {
			if (isWaitReturn) {
				// The reply key is built from the fourth token, so "44" gives "0x44". The key is
				// not seeded first, so a reply already waiting under that key is returned at once.
				// Fewer than four tokens throw ArrayIndexOutOfBoundsException.
				byte[] returnByte = getReturnResult(udpInfo, "0x" + hexBytes[3],
						betweenTime);
				if (returnByte == null || returnByte.length == 0) {
					return "反馈响应为空";
				}
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < returnByte.length; i++) {
					sb.append("0x"
							+ Integer.toHexString(returnByte[i] & 0xFF)
									.toUpperCase() + ",");
				}
				// Drops the trailing comma from the uppercase list, giving for example
				// "0xAE,0xD0,0x06".
				return sb.substring(0, sb.length() - 1);
			} else {
				return "";
			}
		} else {
			return "发送失败";
		}
	}

	/**
	 * app开始绑定设备
	 * 
	 * @param udpInfo
	 * @param areaNo
	 * @param deviceNo
	 * @param deviceType
	 * @param actionType
	 * @return
	 */
	public static boolean appStartDeviceBand(UdpInfo udpInfo, int areaNo,
			int deviceNo, int deviceType, int actionType) {
		udpInfo.setNowDoing("app开始绑定设备");

		// Enters pairing with checkControl(udpInfo, 0), waits 500 ms, then sends one test command.
		// The pairing result only decides whether that test is attempted.
		if (checkControl(udpInfo, 0)) {// 进入对码
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 测试控制
			return appTestDeviceBand(udpInfo, areaNo, deviceNo, deviceType,
					actionType);
		} else {
			return false;
		}
	}

	/**
	 * app测试绑定设备
	 * 
	 * @param udpInfo
	 * @param areaNo
	 * @param deviceNo
	 * @param deviceType
	 * @param actionType
	 * @return
	 */
	public static boolean appTestDeviceBand(UdpInfo udpInfo, int areaNo,
			int deviceNo, int deviceType, int actionType) {
		// Device type codes are 0 light, 1 curtain, 2 switch, 3 infrared, 4 air and 5 door lock.
		// Any other code returns false without sending.
		switch (deviceType) {
		case 0:
			return controlLight(udpInfo, areaNo, deviceNo, actionType);
		case 1:
			return controlCurtain(udpInfo, areaNo, deviceNo, actionType);
		case 2:
			return controlSwitch(udpInfo, areaNo, deviceNo, actionType);
		case 3:
			return controlInfrared(udpInfo, areaNo, deviceNo, actionType);
		case 4:
			// The air test sends fixed settings 1, 1 and 28, with the requested action as the last
			// constructor argument, matching the order used in sceneListConfig.
			return controlAir(udpInfo, areaNo, deviceNo, new AirVo(1, 1, 28,
					actionType));
		case 5:
			return controlDoorLock(udpInfo, areaNo, deviceNo, actionType);
		}

		return false;

	}

	/**
	 * 配置场景列表
	 * 
	 * @param udpInfo
	 * @param ip
	 * @param port
	 * @param data
	 * @return
	 */
	public static boolean sceneListConfig(UdpInfo udpInfo, String ip,
			int port, String data) {
		// An example entry "1,2,3,0,1" means scene 1, area 2, device 3, type 0, action 1. Type 4
		// entries need eight fields, for the mode, speed and temperature.
		String[] list = data.split(";");
		if (list != null && list.length > 0) {
			boolean rs = true;
			boolean allRs = true;
			// The result of each item decides whether to pause. A failed scene entry does not stop
			// the loop, and false is returned when any entry failed.
			for (String d : list) {
				// 场景,区域,设备,设备类型,动作,中央空调模式,风速,温度
				String[] dev = d.split(",");
				AirVo air = null;
				if (Integer.valueOf(dev[3]) == 4) {
					air = new AirVo(Integer.valueOf(dev[5]),
							Integer.valueOf(dev[6]), Integer.valueOf(dev[7]),
							Integer.valueOf(dev[4]));
				}

				rs = SendHandler.sceneConfig(udpInfo, Integer.valueOf(dev[1]),
						Integer.valueOf(dev[2]), Integer.valueOf(dev[3]),
						Integer.valueOf(dev[0]), Integer.valueOf(dev[4]), air);
				allRs = allRs && rs;
				// The 100 ms pause follows only successful entries, so failed entries are followed
				// at once by the next one.
				if (rs) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
			return allRs;
		} else {
			return true;
		}
	}

	/**
	 * 获取设备列表信息
	 * 
	 * @param udpInfo
	 * @param ip
	 * @param port
	 * @param data
	 * @return
	 */
	public static String readDeviceInfos(UdpInfo udpInfo, String ip, int port,
			String data) {

		// Each entry is "type,area,device", and switches (type 2) need a fourth field with the
		// read type, for example "2,1,3,1".
		String[] list = data.split(";");
		if (list != null && list.length > 0) {
			List<ReadResult> results = new ArrayList<ReadResult>();

			for (String d : list) {
				String[] dev = d.split(",");// 设备类型 区域 设备

				int deviceType = Integer.valueOf(dev[0]);

				Object obj = null;

				switch (deviceType) {
				case 0:
					obj = readLightStatus(udpInfo, Integer.valueOf(dev[1]),
							Integer.valueOf(dev[2]));
					break;
				case 1:
					obj = readCurtainStatus(udpInfo, Integer.valueOf(dev[1]),
							Integer.valueOf(dev[2]));
					break;
				case 2:
					obj = readSwitchStatus(udpInfo, Integer.valueOf(dev[1]),
							Integer.valueOf(dev[2]), Integer.valueOf(dev[3]));
					break;
				case 4:
					obj = readAirStatus(udpInfo, Integer.valueOf(dev[1]),
							Integer.valueOf(dev[2]));
					break;
				case 5:
					obj = readDoorLock(udpInfo, Integer.valueOf(dev[1]),
							Integer.valueOf(dev[2]));
					break;
				default:
					obj = "";
				}
				// Null results from send failures become empty strings, so every entry yields one
				// ReadResult in input order.
				if (obj == null) {
					obj = "";
				}
				ReadResult readResult = new ReadResult(deviceType + "",
						Integer.valueOf(dev[1]), Integer.valueOf(dev[2]), obj);
				results.add(readResult);
			}
			// The value in each result may be an Integer, an AirVo, a WiringVo or "", and Gson
			// serializes whichever it is.
			return new Gson().toJson(results);
		} else {
			return "";
		}

	}

	/**
	 * 设置设备网络参数及sn
	 * 
	 * @param udpInfo
	 * @param netConfig
	 * @return
	 */
	public static boolean setNetAndSn(UdpInfo udpInfo, NetConfig netConfig) {
		udpInfo.setNowDoing("设置设备网络参数及SN");

		// 35 bytes with the 0x5A 0xA5 header and command 0x00 0x00 at indexes 3 and 4. The network
		// fields start at index 8, the SN fields fill 28 to 33, and index 34 is the check-byte
		// slot.
		byte[] data = new byte[35];

		data[0] = 0x5A;// 头码
		data[1] = (byte) 0xA5;// 头码
		data[2] = 35;// 长度
		data[3] = 0x00;// 命令码
		data[4] = 0x00;// 命令码
		data[5] = (byte) 0xFF;
		data[6] = 0x01;
		data[7] = 0x00;
		// 本地ip地址
		String[] la = netConfig.getLocalAddress().split("\\.");
		data[8] = ProcotolUtils.intToByte(Integer.valueOf(la[0]));
		data[9] = ProcotolUtils.intToByte(Integer.valueOf(la[1]));
		data[10] = ProcotolUtils.intToByte(Integer.valueOf(la[2]));
		data[11] = ProcotolUtils.intToByte(Integer.valueOf(la[3]));
		// 本地端口
		data[12] = (byte) ProcotolUtils.getByteIndex(netConfig.getLocalPort(),
				2);
		data[13] = (byte) ProcotolUtils.getByteIndex(netConfig.getLocalPort(),
				3);
		// 子网掩码
		String[] nw = netConfig.getNetWork().split("\\.");
		data[14] = ProcotolUtils.intToByte(Integer.valueOf(nw[0]));
		data[15] = ProcotolUtils.intToByte(Integer.valueOf(nw[1]));
		data[16] = ProcotolUtils.intToByte(Integer.valueOf(nw[2]));
		data[17] = ProcotolUtils.intToByte(Integer.valueOf(nw[3]));

		// 网关
		String[] gw = netConfig.getGateway().split("\\.");
		data[18] = ProcotolUtils.intToByte(Integer.valueOf(gw[0]));
		data[19] = ProcotolUtils.intToByte(Integer.valueOf(gw[1]));
		data[20] = ProcotolUtils.intToByte(Integer.valueOf(gw[2]));
		data[21] = ProcotolUtils.intToByte(Integer.valueOf(gw[3]));

		// web地址
		String[] wa = netConfig.getWebAddress().split("\\.");
		data[22] = ProcotolUtils.intToByte(Integer.valueOf(wa[0]));
		data[23] = ProcotolUtils.intToByte(Integer.valueOf(wa[1]));
		data[24] = ProcotolUtils.intToByte(Integer.valueOf(wa[2]));
		data[25] = ProcotolUtils.intToByte(Integer.valueOf(wa[3]));
		// web端口
		data[26] = (byte) ProcotolUtils.getByteIndex(netConfig.getWebPort(), 2);
		data[27] = (byte) ProcotolUtils.getByteIndex(netConfig.getWebPort(), 3);

		data[28] = (byte) ProcotolUtils.getByteIndex(netConfig.getProjectNo(),
				2);
		data[29] = (byte) ProcotolUtils.getByteIndex(netConfig.getProjectNo(),
				3);
		data[30] = (byte) ProcotolUtils.getByteIndex(
				netConfig.getBuildingNo(), 3);
		data[31] = (byte) ProcotolUtils.getByteIndex(netConfig.getUnitNo(), 3);
		data[32] = (byte) ProcotolUtils.getByteIndex(netConfig.getHouseNo(), 2);
		data[33] = (byte) ProcotolUtils.getByteIndex(netConfig.getHouseNo(), 3);

		// The reply is expected under the four-digit key "0x8100", unlike the two-digit keys used
		// elsewhere.
		String cmdType = "0x8100";
		udpInfo.returnMap.put(cmdType, new byte[0]);

		if ("".equals(sendPacket(udpInfo.getIp(), udpInfo.getPort(), data))) {
			byte[] returnByte = getReturnResult(udpInfo, cmdType, betweenTime);
			if (returnByte == null || returnByte.length < 9) {
				return false;
			}
			// -127 is the signed form of 0x81, so success requires reply bytes 6 to 8 to be 0x81,
			// 0x00 and 0x01.
			return returnByte[6] == -127 && returnByte[7] == 0
					&& returnByte[8] == 0x01;
		}
		return false;
	}

	public static void main(String[] args) {
	}
}
