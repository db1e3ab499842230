/*
 * Drives SendHandler over loopback against one GatewayStub that the whole class shares, with one
 * local socket and one UdpServer set up in start and closed in stop. The stub keeps device states,
 * bindings and its module table between tests, and JUnit fixes no order, so tests use their own
 * area numbers and clear the table where they count slots. betweenTime is a shared static that two
 * tests lower and restore.
 */
package com.selnemex.smart.communication.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.selnemex.smart.communication.monitor.UdpInfo;
import com.selnemex.smart.communication.stub.GatewayStub;
import com.selnemex.smart.communication.vo.AirVo;
import com.selnemex.smart.communication.vo.DeviceBand;
import com.selnemex.smart.communication.vo.DeviceInfo;
import com.selnemex.smart.communication.vo.NetConfig;
import com.selnemex.smart.communication.vo.Task;
import com.selnemex.smart.communication.vo.WiringVo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 每个功能一个测试 通过本地socket和UdpServer对网关替身(stubs/)收发
 */
public class SendHandlerTest {
	private static GatewayStub gateway;
	private static UdpInfo udpInfo;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, read back through getPort. The defence status 3
		// is the value defenceStatusIsRead expects.
		gateway = new GatewayStub(0, 3);
		gateway.start();
		try (DatagramSocket taken = new DatagramSocket()) {
			// 还没有本地socket时端口被占用 不算成功
			assertFalse(SendHandler.initLocalSocket(taken.getLocalPort()));
		}
		// UdpServer's loop reads SendHandler.getDatagramSocket() from its first step, so the
		// socket is bound here, on an ephemeral loopback port, before the server starts.
		assertTrue(SendHandler.initLocalSocket(InetAddress.getLoopbackAddress(), 0));
		udpInfo = new UdpInfo("127.0.0.1", gateway.getPort());
		new UdpServer(udpInfo).start();
		SendHandler.broadcastAddress = "127.0.0.1";
	}

	@AfterClass
	public static void stop() {
		// Closing the shared socket ends UdpServer's receive loop, and closing the stub's socket
		// ends the stub's own loop.
		SendHandler.getDatagramSocket().close();
		gateway.close();
	}

	@Test
	public void localSocketIsKeptWhenItsPortIsTakenAndRepliesAreFiledByCommand() throws Exception {
		DatagramSocket socket = SendHandler.getDatagramSocket();
		// A repeat call for the port already in use is expected to give true. A call naming the
		// loopback address and that port is expected to give false. In both cases the same socket
		// object stays in place.
		assertTrue(SendHandler.initLocalSocket(socket.getLocalPort()));
		assertFalse(SendHandler.initLocalSocket(InetAddress.getLoopbackAddress(), socket.getLocalPort()));
		assertSame(socket, SendHandler.getDatagramSocket());

		// Passing false gives an empty string at once, so the reply is awaited by polling
		// returnMap for up to two seconds under its key 0x44.
		assertEquals("", SendHandler.sendContent(udpInfo, "AE D0 06 44 01 00", false));
		long end = System.currentTimeMillis() + 2000;
		while (!udpInfo.returnMap.containsKey("0x44") && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// Removing the reply keeps a later call from reading it. Its byte 4 is 0x02 because the
		// stub answers with the request's 0x01 plus one.
		byte[] reply = udpInfo.returnMap.remove("0x44");
		assertEquals(6, reply.length);
		assertEquals(0x02, reply[4]);
		assertTrue(UdpServer.checkReceive);
	}

	@Test
	public void sceneTriggeredAfterItsConfigurationSetsItsDevices() {
		assertTrue(SendHandler.sceneConfig(udpInfo, 2, 1, 0, 7, 1, null));
		// Entries are split by ';'. By the states read below, 7,2,2,4,1,2,3,24 makes scene 7 set
		// air 2/2 to action 1 at 24 degrees, and 7,2,3,1,1 sets curtain 2/3 to 1.
		SendHandler.sceneListConfig(udpInfo, null, 0, "7,2,2,4,1,2,3,24;7,2,3,1,1");
		// Configuring alone changes nothing: the stub applies a scene only when it is triggered,
		// and a state never set reads as zero.
		assertEquals(0, SendHandler.readLightStatus(udpInfo, 2, 1));
		assertTrue(SendHandler.controlScene(udpInfo, 7));
		assertEquals(1, SendHandler.readLightStatus(udpInfo, 2, 1));
		assertEquals(1, SendHandler.readCurtainStatus(udpInfo, 2, 3));
		AirVo air = SendHandler.readAirStatus(udpInfo, 2, 2);
		assertEquals(1, air.getAction());
		assertEquals(24, air.getTemp());
	}

	/**
	 * The device tests in area 3 use device numbers 1 to 6 by kind, so their stored states do not
	 * collide.
	 */
	@Test
	public void lightIsSwitchedAndRead() {
		assertTrue(SendHandler.controlLight(udpInfo, 3, 1, 1));
		assertEquals(1, SendHandler.readLightStatus(udpInfo, 3, 1));
	}

	@Test
	public void curtainIsMovedAndRead() {
		assertTrue(SendHandler.controlCurtain(udpInfo, 3, 2, 2));
		assertEquals(2, SendHandler.readCurtainStatus(udpInfo, 3, 2));
	}

	@Test
	public void airIsSetAndRead() {
		assertTrue(SendHandler.controlAir(udpInfo, 3, 3, new AirVo(2, 3, 26, 1)));
		AirVo air = SendHandler.readAirStatus(udpInfo, 3, 3);
		assertEquals(1, air.getAction());
		assertEquals(2, air.getMode());
		assertEquals(3, air.getSpeed());
		assertEquals(26, air.getTemp());
	}

	@Test
	public void switchIsSwitchedAndItsStateAndPowerDataRead() {
		assertTrue(SendHandler.controlSwitch(udpInfo, 3, 4, 1));
		// State 1 is read with 1 here. With 0x11 below, the stub returns power data, which it
		// fills in only while the switch is on.
		assertEquals(1, SendHandler.readSwitchStatus(udpInfo, 3, 4, 1).getResult());
		// 系数0xFF按100计 无功电量字节含0x86 0xA0
		WiringVo power = SendHandler.readSwitchStatus(udpInfo, 3, 4, 0x11);
		assertEquals(1, power.getResult());
		assertEquals(50.0f, power.getHz(), 0);
		assertEquals(220.0f, power.getVmp(), 0);
		assertEquals(7.813f, power.getMa(), 0);
		assertEquals(0.88f, power.getPf(), 0);
		assertEquals(732.9f, power.getAc(), 0);
		assertEquals(286.29f, power.getAp(), 0);
		assertEquals(100, power.getCheckAc());
	}

	@Test
	public void switchReadAnsweredWithAnotherReplyTypeGivesNull() {
		// The stub answers any type other than 0x11 with the short state frame, and type 3 is
		// expected to give null.
		assertNull(SendHandler.readSwitchStatus(udpInfo, 3, 4, 3));
	}

	@Test
	public void infraredIsControlled() {
		assertTrue(SendHandler.controlInfrared(udpInfo, 3, 5, 2));
	}

	@Test
	public void doorLockIsControlledReadAndGivenAPassword() {
		assertTrue(SendHandler.controlDoorLock(udpInfo, 3, 6, 1));
		assertEquals(1, SendHandler.readDoorLock(udpInfo, 3, 6));
		assertTrue(SendHandler.setDoorPassword(udpInfo, 3, 6, "2580", 1000));
	}

	@Test
	public void defenceStatusIsRead() {
		assertEquals(3, SendHandler.readDefenceStatus(udpInfo));
	}

	@Test
	public void pairingStartsAndTestsTheDevice() {
		assertTrue(SendHandler.checkControl(udpInfo, 1));
		assertTrue(SendHandler.appStartDeviceBand(udpInfo, 4, 1, 1, 2));
		assertEquals(2, SendHandler.readCurtainStatus(udpInfo, 4, 1));
		assertFalse(SendHandler.appTestDeviceBand(udpInfo, 4, 1, 9, 2));
	}

	@Test
	public void clearedConfigurationForgetsBindings() {
		assertTrue(SendHandler.setDeviceBand(udpInfo, new DeviceBand(5, 1, 0, 1, "A1B2", 1)));
		assertTrue(SendHandler.clearConfig(udpInfo));
		assertNull(SendHandler.readDeviceBand(udpInfo, new DeviceBand(5, 1, 0, 1, null, 0)));
	}

	@Test
	public void networkTestIsAnswered() {
		assertTrue(SendHandler.networkTest(udpInfo));
	}

	@Test
	public void heartbeatIsSent() {
		assertTrue(SendHandler.heartbeat(udpInfo));
	}

	@Test
	public void timedTasksBuiltFromStringsAreAccepted() throws Exception {
		assertTrue(SendHandler.timeTask(udpInfo, new Task("1", "3", "3", "2026-12-12 08:30:00", "127", "4", "1", "2", "3", "26")));
		Task light = new Task("1", "3", "1", "2026-12-12 08:30:00", "127", "0", "1", "0", "0", "0");
		assertTrue(SendHandler.timeTask(udpInfo, light));
		// 日字节为几号(12) 不是星期几
		try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			// The finally block restores the shared static to -1 even when the assertion fails.
			SendHandler.betweenTime = 100;
			try {
				assertFalse(SendHandler.timeTask(new UdpInfo("127.0.0.1", silent.getLocalPort()), light));
			} finally {
				SendHandler.betweenTime = -1;
			}
			// The silent socket never replies, so timeTask gives false, but the frame it sent is
			// still queued and read here.
			DatagramPacket frame = new DatagramPacket(new byte[32], 32);
			silent.receive(frame);
			assertEquals(12, frame.getData()[12]);
		}
	}

	@Test
	public void snAndNetworkSettingsAreWrittenAndRead() {
		Gson gson = new Gson();
		NetConfig first = new NetConfig(1001, 2, 3, 502, "127.0.0.5", 8080, "255.0.0.0", "127.0.0.1", "127.0.0.9", 9000);
		assertTrue(SendHandler.setNetConfig(udpInfo, first, true));
		assertEquals(gson.toJson(first), gson.toJson(SendHandler.readNetConfig(udpInfo, gateway.getPort())));
		NetConfig second = new NetConfig(7, 8, 9, 10, "127.0.0.6", 3002, "255.255.0.0", "127.0.0.2", "127.0.0.8", 9001);
		assertTrue(SendHandler.setNetAndSn(udpInfo, second));
		assertEquals(gson.toJson(second), gson.toJson(SendHandler.readNetConfig(udpInfo, gateway.getPort())));
	}

	@Test
	public void deviceBindingIsWrittenAndRead() {
		assertTrue(SendHandler.setDeviceBand(udpInfo, new DeviceBand("6", "1", "0", "1", "A1B2", "3")));
		DeviceBand band = SendHandler.readDeviceBand(udpInfo, new DeviceBand(6, 1, 0, 1, null, 0));
		assertEquals("A1B2", band.getBandAddress());
		assertEquals(3, band.getBandChannel());
	}

	@Test
	public void deviceTableSlotIsReadAndDeleted() {
		// Clearing first empties the module table that other tests fill, so the two bindings land
		// in slots 0 and 1. Slot 1 holds D1D2 with module id 0702, from area 7 and device 2.
		assertTrue(SendHandler.clearConfig(udpInfo));
		assertTrue(SendHandler.setDeviceBand(udpInfo, new DeviceBand(7, 1, 0, 1, "C1C2", 1)));
		assertTrue(SendHandler.setDeviceBand(udpInfo, new DeviceBand(7, 2, 0, 1, "D1D2", 1)));
		DeviceInfo info = SendHandler.readDeviceInfo(udpInfo, 1, 500);
		assertEquals("D1D2", info.getAddress());
		assertEquals("0702", info.getModuleId());
		assertTrue(SendHandler.deleteDeviceInfo(udpInfo, 1));
		assertNull(SendHandler.readDeviceInfo(udpInfo, 1, 500));
	}

	@Test
	public void moduleSoftwareVersionIsRead() {
		// The test binds E1E2 itself, because a clearConfig in another test may have emptied the
		// table, and the stub reports a version only for a known module.
		assertTrue(SendHandler.setDeviceBand(udpInfo, new DeviceBand(8, 1, 0, 1, "E1E2", 1)));
		assertEquals(GatewayStub.MODULE_SOFT, SendHandler.readModuleSoft(udpInfo, "E1E2"));
	}

	@Test
	public void moduleIsRebooted() {
		assertTrue(SendHandler.reboot(udpInfo, "E1E2"));
	}

	@Test
	public void customFrameReturnsItsReply() {
		// The stub answers only a frame that ends in its sum check, yet 00 is given here. The
		// reply's own check is AE+D0+06+44+02 = 0x1CA, kept as 0xCA, and the result prints each
		// byte in hex without zero padding.
		assertEquals("0xAE,0xD0,0x6,0x44,0x2,0xCA", SendHandler.sendContent(udpInfo, "AE D0 06 44 01 00", true));
	}

	@Test
	public void manyDevicesAreReadAsJson() {
		assertTrue(SendHandler.controlLight(udpInfo, 8, 1, 1));
		// Each type,area,device triple gives one ReadResult in input order. The light reads 1, and
		// the infrared device, type 3, is expected with an empty string.
		assertEquals("[{\"deviceType\":\"0\",\"areaNo\":8,\"deviceNo\":1,\"result\":1},"
				+ "{\"deviceType\":\"3\",\"areaNo\":8,\"deviceNo\":3,\"result\":\"\"}]",
				SendHandler.readDeviceInfos(udpInfo, null, 0, "0,8,1;3,8,3"));
	}

	@Test
	public void callsThatGetNoAnswerReturnTheirFailureValues() throws Exception {
		try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			UdpInfo nobody = new UdpInfo("127.0.0.1", silent.getLocalPort());
			long begin = System.currentTimeMillis();
			assertNull(SendHandler.readDeviceInfo(nobody, 0, 100));
			assertTrue(System.currentTimeMillis() - begin < 1000);
			SendHandler.betweenTime = 100;
			try {
				assertFalse(SendHandler.controlLight(nobody, 1, 1, 1));
				assertEquals(-2, SendHandler.readLightStatus(nobody, 1, 1));
				assertEquals(-2, SendHandler.readAirStatus(nobody, 1, 1).getAction());
				assertNull(SendHandler.readNetConfig(nobody, silent.getLocalPort()));
			} finally {
				SendHandler.betweenTime = -1;
			}
		}
	}

	@Test
	public void repliesAreKeyedByTheirCommandCode() {
		assertEquals("0x4A", UdpServer.getCmdType(new byte[] { (byte) 0xAE, (byte) 0xD0, 0x06, 0x4A, 0x02, 0 }));
		assertEquals("0x02", UdpServer.getCmdType(new byte[] { (byte) 0xAE, (byte) 0xD0, 0x06, 0x02, 0x02, 0 }));
		assertEquals("0x8100", UdpServer.getCmdType(new byte[] { 0x5A, (byte) 0xA5, 0x0A, 0, 0, (byte) 0xFF, (byte) 0x81, 0, 1, 0 }));
		assertNull(UdpServer.getCmdType(new byte[] { 0x01, 0x02, 0x03, 0x04 }));
	}
}
