/*
 * Stand-in for DB2's built-in functions ENCRYPT and DECRYPT_CHAR, which Derby lacks. Declared as Derby Java
 * functions by 001_ibm's ids_schema.sql. Not real encryption: the UTF-8 bytes of the text are XOR-ed with a
 * fixed stand-in password and Base64 encoded, so that DECRYPT_CHAR(ENCRYPT(s)) gives s back.
 */
package com.ibm.db2;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BuiltInFunctions {

	private static final byte[] PASSWORD = "stand-in encryption password".getBytes(StandardCharsets.UTF_8);

	public static String encrypt(String data) {
		return Base64.getEncoder().encodeToString(xor(data.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decryptChar(String encrypted) {
		return new String(xor(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
	}

	private static byte[] xor(byte[] in) {
		byte[] out = new byte[in.length];
		for (int i = 0; i < in.length; i++) {
			out[i] = (byte) (in[i] ^ PASSWORD[i % PASSWORD.length]);
		}
		return out;
	}
}
