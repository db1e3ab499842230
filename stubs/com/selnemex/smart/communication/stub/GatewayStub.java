package com.selnemex.smart.communication.stub;

import com.selnemex.smart.communication.util.ProcotolUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the smart gateway device, which is not rebuilt here. It listens on loopback, drops
 * a frame whose length byte or check byte is wrong, remembers what it is sent (device states,
 * scenes, bindings, SN and network settings) and answers from that, so that the library, its
 * example and its tests run without a gateway. Arguments: port (default 3001), defence zone status
 * (default 0).
 */
public class GatewayStub extends Thread {
	// 设备类型(0灯光 1窗帘 2开关 3红外 4空调 5门锁)对应的控制命令码
	private static final int[] TYPE_CMD = { 0x02, 0x03, 0x06, 0x07, 0x04, 0x08 };
	// 已知模块的软件版本
	public static final int MODULE_SOFT = 0x0103;

	private final DatagramSocket socket;
	private final int defence;
	// 设备状态 键为"控制命令码/区域/设备"
	private final Map<String, byte[]> states = new HashMap<String, byte[]>();
	// 场景号对应的条目: 区域 设备 类型 动作(空调另有模式 风速 温度)
	private final Map<Integer, List<byte[]>> scenes = new HashMap<Integer, List<byte[]>>();
	// 绑定 键为"区域/设备/类型/图标" 值为绑定地址(2字节)和通道
	private final Map<String, byte[]> bands = new HashMap<String, byte[]>();
	// 模块表 每个槽为模块地址和模块id(绑定的区域 设备) 删除后为空
	private final List<byte[]> modules = new ArrayList<byte[]>();
	// 其他设置命令携带的数据 键为命令码
	private final Map<Integer, byte[]> settings = new HashMap<Integer, byte[]>();
	// SN码(6字节)和网络参数(20字节) 按0x49返回的顺序
	private final byte[] netAndSn = new byte[26];

	public GatewayStub(int port, int defence) throws SocketException {
		this.socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
		this.defence = defence;
		setDaemon(true);
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void close() {
		socket.close();
	}

	@Override
	public void run() {
		byte[] buf = new byte[1024];
		while (!socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				byte[] reply = null;
				try {
					reply = answer(Arrays.copyOf(buf, packet.getLength()));
				} catch (RuntimeException e) {
					// 内容读不全的帧丢弃
				}
				if (reply != null) {
					socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				}
			} catch (IOException e) {
				// socket关闭时结束
			}
		}
	}

	byte[] answer(byte[] f) {
		int n = f.length;
		if (n < 6 || (f[2] & 0xFF) != n || f[n - 1] != ProcotolUtils.getCheckByte(f)) {
			return null;
		}
		if (f[0] == 0x5A && f[1] == (byte) 0xA5) {
			if (ProcotolUtils.getInfo(f[6], f[7]) != 0x0100) {
				return null;// 重启等不回复
			}
			System.arraycopy(f, 8, netAndSn, 6, 20);
			System.arraycopy(f, 28, netAndSn, 0, 6);
			byte[] r = Arrays.copyOf(f, 10);
			r[2] = 10;
			r[6] = (byte) 0x81;
			r[7] = 0x00;
			r[8] = 0x01;
			r[9] = ProcotolUtils.getCheckByte(r);
			return r;
		}
		if (f[0] != (byte) 0xAE || f[1] != (byte) 0xD0) {
			return null;
		}
		int cmd = f[3] & 0xFF;
		switch (cmd) {
		case 0x01:// 场景控制 把场景条目应用到设备状态 不回复
			for (byte[] e : scenes.getOrDefault(f[5] & 0xFF, new ArrayList<byte[]>())) {
				states.put(key(TYPE_CMD[e[2]], e[0], e[1]), Arrays.copyOfRange(e, 3, e.length));
			}
			return null;
		case 0x02:
		case 0x03:
		case 0x04:
		case 0x06:
		case 0x08:// 控制 记住动作并回显
			byte[] action = Arrays.copyOfRange(f, 7, n - 1);
			states.put(key(cmd, f[5], f[6]), action);
			return reply(f, 14 + action.length, 13, action);
		case 0x07:// 红外 回显
			return reply(f, 15, 13, new byte[] { f[7] });
		case 0x82:
		case 0x83:
		case 0x84:
		case 0x88:
			return reply(f, cmd == 0x84 ? 18 : 15, 13, state(cmd & 0x7F, f[5], f[6]));
		case 0x86:
			byte[] sw = state(0x06, f[5], f[6]);
			if (f[4] == 0x11) {
				return reply(f, 33, 13, meter(sw[0] != 0));
			}
			return reply(f, 15, 13, sw);
		case 0x85:
			return reply(f, 13, 11, new byte[] { (byte) defence });
		case 0x43:// 场景配置
			byte[] entry = new byte[n - 7];
			System.arraycopy(f, 5, entry, 0, 3);
			System.arraycopy(f, 9, entry, 3, n - 10);
			if ((entry[2] & 0xFF) >= TYPE_CMD.length) {
				return null;
			}
			scenes.computeIfAbsent(f[8] & 0xFF, k -> new ArrayList<byte[]>()).add(entry);
			return ack(f);
		case 0x42:// 清除配置
			scenes.clear();
			bands.clear();
			modules.clear();
			settings.remove(0x46);
			return ack(f);
		case 0x47:
			System.arraycopy(f, 5, netAndSn, 0, 6);
			return ack(f);
		case 0x48:
			System.arraycopy(f, 5, netAndSn, 6, 20);
			return ack(f);
		case 0x49:
			return reply(f, 32, 5, netAndSn);
		case 0x4A:// 绑定 新的绑定地址加入模块表
			bands.put(key(f[5], f[6], f[7], f[8]), Arrays.copyOfRange(f, 9, 12));
			if (findModule(f[9], f[10]) < 0) {
				modules.add(new byte[] { f[9], f[10], f[5], f[6] });
			}
			return ack(f);
		case 0x4B:
			byte[] band = bands.get(key(f[5], f[6], f[7], f[8]));
			return band == null ? ack(f) : reply(f, 9, 5, band);
		case 0x4C:
			int slot = f[5] & 0xFF;
			byte[] module = slot < modules.size() ? modules.get(slot) : null;
			return reply(f, 16, 11, module != null ? module : new byte[] { -1, -1, -1, -1 });
		case 0x4D:
			if ((f[5] & 0xFF) < modules.size()) {
				modules.set(f[5] & 0xFF, null);
			}
			return ack(f);
		case 0x4E:
			if (findModule(f[5], f[6]) < 0) {
				return ack(f);
			}
			byte[] soft = new byte[18];
			soft[16] = (byte) (MODULE_SOFT >> 8);
			soft[17] = (byte) MODULE_SOFT;
			return reply(f, 24, 5, soft);
		case 0x31:
		case 0x41:
		case 0x44:
		case 0x46:// 门密码 对码 内网测试 定时任务
			settings.put(cmd, Arrays.copyOfRange(f, 5, n - 1));
			return ack(f);
		default:// 心跳等不回复
			return null;
		}
	}

	/**
	 * 回复帧: 头码 命令码及请求内容 第4字节为请求的加1 data放在pos处 最后为校验码
	 */
	private static byte[] reply(byte[] f, int size, int pos, byte[] data) {
		byte[] r = new byte[size];
		System.arraycopy(f, 0, r, 0, Math.min(f.length - 1, size - 1));
		r[2] = (byte) size;
		r[4] = (byte) (f[4] + 1);
		System.arraycopy(data, 0, r, pos, data.length);
		r[size - 1] = ProcotolUtils.getCheckByte(r);
		return r;
	}

	/**
	 * 只有命令码的应答 第4字节为请求的加1
	 */
	private static byte[] ack(byte[] f) {
		return reply(f, 6, 5, new byte[0]);
	}

	/**
	 * 电量数据(第13至31字节): 频率50Hz 电压220V 开关打开时带负载 关闭时无电流 各系数0xFF表示不修正
	 */
	private static byte[] meter(boolean on) {
		byte[] m = new byte[19];
		m[0] = 0x01;
		m[1] = (byte) 0x9A;// 410*4000/32768=50.0
		m[2] = (byte) 0x96;
		m[3] = 0x16;// 38422*375.25/65536=220.0
		if (on) {
			m[4] = 0x08;// 电流 2048*250/65536=7.813
			m[6] = 0x70;// 功率因数 28672/32768=0.88
			m[8] = 0x01;// 有功电量 256*375.25*250/32768=732.9
			m[11] = 0x01;
			m[12] = (byte) 0x86;
			m[13] = (byte) 0xA0;// 无功电量 100000*375.25*250/32768/1000=286.29
		}
		Arrays.fill(m, 14, 19, (byte) 0xFF);
		return m;
	}

	private byte[] state(int cmd, byte areaNo, byte deviceNo) {
		return states.getOrDefault(key(cmd, areaNo, deviceNo), new byte[cmd == 0x04 ? 4 : 1]);
	}

	private int findModule(byte hi, byte lo) {
		for (int i = 0; i < modules.size(); i++) {
			byte[] m = modules.get(i);
			if (m != null && m[0] == hi && m[1] == lo) {
				return i;
			}
		}
		return -1;
	}

	private static String key(int... parts) {
		return Arrays.toString(parts);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 3001;
		int defence = args.length > 1 ? Integer.parseInt(args[1]) : 0;
		GatewayStub stub = new GatewayStub(port, defence);
		System.out.println("gateway stand-in on 127.0.0.1:" + stub.getPort());
		stub.run();
	}
}
