package com.selnemex.smart.communication.util;

/**
 * 协议工具
 */
public class ProcotolUtils {

	/**
	 * 校验码 除最后一个字节外所有字节之和的低8位
	 * 
	 * @param data
	 * @return
	 */
	public static byte getCheckByte(byte[] data) {
		int sum = 0;
		// The last byte is left out because it is the slot for the check byte. Summing signed
		// bytes gives the same low 8 bits as unsigned. An empty array gives 0.
		for (int i = 0; i < data.length - 1; i++) {
			sum += data[i];
		}
		return (byte) sum;
	}

	/**
	 * 按无符号大端序把字节合成一个整数
	 * 
	 * @param data
	 * @return
	 */
	public static int getInfo(byte... data) {
		int rs = 0;
		for (byte b : data) {
			// The & 0xFF stops sign extension, so 0x80, 0xFF gives 0x80FF. With more than four
			// bytes, the leading ones are shifted out.
			rs = (rs << 8) | (b & 0xFF);
		}
		return rs;
	}

	public static byte intToByte(int value) {
		// Only the low 8 bits are kept, so 300 becomes 44.
		return (byte) value;
	}

	/**
	 * 取整数的第index个字节(0~3 大端序) 3为最低字节
	 * 
	 * @param value
	 * @param index
	 * @return
	 */
	public static int getByteIndex(int value, int index) {
		// For example, getByteIndex(0x80FF, 2) is 0x80 and index 3 gives 0xFF.
		return (value >> (8 * (3 - index))) & 0xFF;
	}

	/**
	 * 十六进制字符串转字节数组 如"0A1B"转为{0x0A,0x1B}
	 * 
	 * @param hex
	 * @return
	 */
	public static byte[] hexStringToBytes(String hex) {
		// An odd-length string drops its last character. Lower case is accepted. A non-hex pair
		// throws NumberFormatException.
		byte[] rs = new byte[hex.length() / 2];
		for (int i = 0; i < rs.length; i++) {
			rs[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return rs;
	}

	/**
	 * 字节转大写十六进制字符串 每个字节两位
	 * 
	 * @param data
	 * @return
	 */
	public static String binaryToHexString(byte... data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}
}
