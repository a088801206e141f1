/*
 * Holds a single static decrypt step using ECB mode with PKCS5 padding and a fixed key.
 */
package com.ixdelor.ismartandroid2.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Encoder {
	private static final String DES_KEY = "lk2Pw8Ds";

	/** Decrypts the Base64 text of a DES ciphertext made with DES_KEY. */
	public static String decryptDES(String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
		// Bad Base64, a wrong key or broken padding throws, and the exception reaches the caller.
		byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
		return new String(plain, StandardCharsets.UTF_8);
	}
}
