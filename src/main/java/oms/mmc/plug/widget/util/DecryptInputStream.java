/*
 * InputStream that AES-decrypts another stream as it is read, by wrapping it in a
 * CipherInputStream built from a raw key; every read and close goes to that wrapper, so closing
 * this stream also closes the source.
 */
package oms.mmc.plug.widget.util;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class DecryptInputStream extends InputStream {
	
	CipherInputStream mCis;
	
	public DecryptInputStream(byte[]rawkey ,InputStream is) throws Exception {
		// A null key makes SecretKeySpec throw, so the stream is closed first.
		if (rawkey == null) {
			is.close();
		}
		SecretKeySpec skeySpec = new SecretKeySpec(rawkey, "AES");
		 // With only "AES" the provider picks its default mode and padding, which must match how
		 // the data was encrypted.
		 Cipher cipher = Cipher.getInstance("AES");
		 cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		 mCis = new CipherInputStream(is,cipher);
	}
	
	
	@Override
	public int read() throws IOException {
		return mCis.read();
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		return mCis.read(buffer);
	}

	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount)
			throws IOException {
		return mCis.read(buffer, byteOffset, byteCount);
	}

	@Override
	public void close() throws IOException {
		mCis.close();
	}

}
