/*
 * Checks the protocol helpers on fixed bytes: the check byte, unsigned big-endian joining and
 * splitting, and hex conversion both ways.
 */
package com.selnemex.smart.communication.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProcotolUtilsTest {

	@Test
	public void checkByteIsTheLowByteOfTheSumOfAllButTheLast() {
		byte[] heartbeat = { (byte) 0xAE, (byte) 0xD0, 0x0E, 0x45, 0x01, 0x00, 0x01, 0x03, (byte) 0xE9, 0x07,
				(byte) 0xD2, 0x12, (byte) 0xC0, 0x00 };
		// Taken unsigned, the first 13 bytes sum to 1130 = 0x46A, whose low byte is 0x6A; the
		// trailing 0x00 is left out.
		assertEquals(0x6A, ProcotolUtils.getCheckByte(heartbeat));
	}

	@Test
	public void bytesAreReadAndSplitUnsignedBigEndian() {
		assertEquals(0xFF, ProcotolUtils.getInfo((byte) 0xFF));
		assertEquals(0x80FF, ProcotolUtils.getInfo((byte) 0x80, (byte) 0xFF));
		assertEquals(0x80, ProcotolUtils.getByteIndex(0x80FF, 2));
		assertEquals(0xFF, ProcotolUtils.getByteIndex(0x80FF, 3));
	}

	@Test
	public void hexConvertsBothWays() {
		// Lower-case input such as 1b is accepted, while output is always upper case.
		assertArrayEquals(new byte[] { 0x0A, 0x1B, (byte) 0xFF }, ProcotolUtils.hexStringToBytes("0A1bFF"));
		assertEquals("0A1BFF", ProcotolUtils.binaryToHexString((byte) 0x0A, (byte) 0x1B, (byte) 0xFF));
	}
}
