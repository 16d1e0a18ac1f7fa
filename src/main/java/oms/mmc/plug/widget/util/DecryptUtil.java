/*
 * Opens AES-encrypted assets as decrypted streams, using a key loaded from RawKey and cached in a
 * static field. One overload returns the whole decrypted asset; the other reads the decrypted
 * bytes as a zip archive and returns a stream positioned at one entry. Both log failures and
 * return null instead of throwing, so callers must check for null and close what they get.
 */
package oms.mmc.plug.widget.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.velviria.core.log.LG;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DecryptUtil {
	private static byte[] RAW_KEY = null;
	public static byte[] getKeyData(Context context){
		// Only a non-null key is cached; when RawKey fails the field stays null, the next call
		// tries again, and DecryptInputStream then throws on the null key.
		if(RAW_KEY!=null){
			return RAW_KEY;
		}
		 try {
			RAW_KEY = RawKey.getRawKey(context);
		} catch (IOException e) {
			 
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		return RAW_KEY;
	}
	
	
	public static InputStream getInputStream(Context context,String assetFileName) throws IOException {
		AssetManager assetmanager = context.getAssets();  
		try {
			InputStream is = assetmanager.open(assetFileName);
			return new DecryptInputStream(getKeyData(context), is);
		} catch (IOException e) {
			LG.e(e.getMessage(), e);
		} catch (Exception e) {
			LG.e(e.getMessage(), e);
		} 
		return null;
	}
	
	public static InputStream getInputStream(Context context,String assetFileName,String dataFileName) throws IOException {
		AssetManager assetmanager = context.getAssets();  
		try {
			InputStream is = assetmanager.open(assetFileName);
			DecryptInputStream dis =  new DecryptInputStream(getKeyData(context), is);
			ZipInputStream stream = new ZipInputStream(dis);
			ZipEntry entry ;
			// Returns the zip stream positioned at the named entry, and reads end at that entry.
			// Returns null, with the streams closed, when no entry matches.
			while ((entry = stream.getNextEntry()) != null) {
				if(dataFileName.equals(entry.getName())){
					return stream;
				}
			} 
			stream.close();
		} catch (IOException e) {
			LG.e(e.getMessage(), e);
		} catch (Exception e) {
			LG.e(e.getMessage(), e);
		} 
		return null;
	}
}
