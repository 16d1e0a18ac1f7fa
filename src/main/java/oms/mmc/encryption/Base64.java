/*
 * Base64 helpers over android.util.Base64: text is encoded as UTF-8, output has no line breaks,
 * and decoding uses the default flags.
 */
package oms.mmc.encryption;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Base64 编解码（标准字母表，不换行）。
 */
public class Base64 {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String text) {
		return encode(text.getBytes(UTF8));
	}

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String text) throws IOException {
		try {
			return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
		} catch (RuntimeException e) {
			// The platform decoder throws IllegalArgumentException on malformed input; it is
			// rethrown as the checked IOException with the input in the message.
			throw new IOException("not Base64: " + text, e);
		}
	}
}
