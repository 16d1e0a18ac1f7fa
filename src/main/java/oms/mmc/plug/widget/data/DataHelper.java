/*
 * Turns almanac data into display text and images. It finds the duty star god for a day and hour,
 * makes '#'-separated strings readable or splits them, makes a bitmap's pale pixels translucent,
 * and reads region festival notes from a yearly asset text file. The methods are static and
 * independent of each other; the string arrays come from app resources and the region from
 * PreferenceUtils.
 */
package oms.mmc.plug.widget.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.core.log.LG;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.plug.widget.modul.R;
import oms.mmc.plug.widget.pref.PreferenceUtils;
import oms.mmc.plug.widget.util.LanguageUtils;

/**
 * 数据处理类
 */
public class DataHelper implements CommonData {

	
	/**
	 *获取值日星神
	 *
	 * @param context
	 * @param cyclicalDay 日干支
	 * @param cyclicalShi 时辰
	 * @return
	 */
	public static String getZhiShiXingShen(Context context, int cyclicalDay, int cyclicalShi) {
		// Both inputs are reduced modulo 12 to a branch index; they must be non-negative, or rizhi
		// becomes negative and the row lookup below throws.
		int shizhi = (cyclicalShi % 12);
		int zhiShi = 0;
		int rizhi = cyclicalDay % 12;
		int[] datas = HuangLiFactory.DATA_XINGSHEN[rizhi];

		// Searches the day's row for the hour's branch, and the matching column picks both the
		// star name and its dao label; if nothing matches, zhiShi stays 0 and the first entries
		// are used.
		for (int i = 0; i < datas.length; i++) {
			int data = datas[i];
			if (data == shizhi) { // 查找符合的值日星神
				zhiShi = i;
				break;
			}
		}
		String[] xingshenArray = getStringArray(context, R.array.almanac_zhirixingshen);
		String xingShen = xingshenArray[zhiShi];
		String[] xingShenDaos = getStringArray(context, R.array.almanac_zhirixingshen_dao);
		String xingShenDao = xingShenDaos[zhiShi];

		return xingShen + xingShenDao;
	}

	/**
	 * 根据提供的Bitmap，来生产我们需要的图形，包括：透明蒙版，透明状态 注意：传入的Bitmap会被回收，使用完成之后，调用返回Bitmap的recycle()函数
	 * 
	 * @param baseBitmap
	 *            原图
	 * @return
	 */
	public static Bitmap processBitmap(final Context context, Bitmap baseBitmap) {
		// 透明蒙版，透明状态
		int width = baseBitmap.getWidth();
		int height = baseBitmap.getHeight();
		int page_area = width * height;
		int[] pixels = new int[page_area];

		// Pixels must be read first because baseBitmap is recycled right after the new bitmap is
		// created; the caller must not use baseBitmap after this call.
		baseBitmap.getPixels(pixels, 0, width, 0, 0, width, height);  //拿到所有像素的颜色值
		Bitmap res = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		baseBitmap.recycle();

		int[] pages = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int pixel = pixels[i];
			
			int red = Color.red(pixel);
			int green = Color.green(pixel);
			int blue = Color.blue(pixel);
			int alpha = Color.alpha(pixel);
			// Pale pixels get their alpha from their blue value. Blue 255 gives 0 (fully clear),
			// blue 175 gives 80*255/160 = 127, and blue 95 gives 160*255/160 = 255; all other
			// pixels keep their original alpha.
			if (red > 200 && green > 200 && blue >= 95) {
				int ta = (255 - blue) * 255;
				alpha = ta / 160;
				pages[i] = Color.argb(alpha, red, green, blue);
			} else {
				pages[i] = Color.argb(alpha, red, green, blue);
			}
		}
		res.setPixels(pages, 0, res.getWidth(), 0, 0, res.getWidth(), res.getHeight());
		return res;
	}
	
	/**
	 * Null or empty input becomes an empty string; otherwise each '#' separator becomes a space.
	 */
	public static String optString(String string) {
		if (TextUtils.isEmpty(string)) {
			string = "";
		} else if (string.contains("#")) {
			string = string.replaceAll("#", " ");
		}
		return string;
	}

	/**
	 * Removes every space, both those made from '#' and any already in the text.
	 */
	public static String optStringWithSpace(String string) {
		return optString(string).replaceAll(" ", "");
	}

	public static String optContentStr(Context context, String string) {
		String tar = " ";
		// Language code EN joins items with a comma and a space; all other codes use a single
		// space.
		if (LanguageUtils.EN == LanguageUtils.getLanguageCode(context)) {
			tar = ", ";
		}
		// Null or empty input returns an empty string, as in optString.
		if (TextUtils.isEmpty(string)) {
			string = "";
		} else if (string.contains("#")) {
			string = string.replaceAll("#", tar);
		}
		return string;
	}

	/**
	 * Returns null, not an empty array, for null or empty input, so callers must check before
	 * indexing.
	 */
	public static String[] spiltString(String string) {
		String[] datas = null;
		if (!TextUtils.isEmpty(string)) {
			datas = string.split("#");
		}
		return datas;
	}

	/**
	 * 获取数组值
	 * 
	 * @param context
	 * @param res
	 * @return
	 */
	private final static String[] getStringArray(Context context, int res) {
		return context.getResources().getStringArray(res);
	}
	
	
	/** 根据周期获取不同国家的提示信息 */
	public static List<String> getCountryFeast(Context context, int y) {
		List<String> feastString = new ArrayList<String>();
		try {
			int country = PreferenceUtils.getRegion(context);

			// The region preference decides both whether a file is read and which label from
			// alc_setting_region marks the wanted section.
			if ((y <= 2016 || y >= 2015) && country >= 3) {
				String[] countryArray = context.getResources().getStringArray(R.array.alc_setting_region);
				// 读取对应目录的文本文件
				String fileName = "h" + y + ".txt";
				LG.i("[feast date] filePath：" + fileName);
				InputStream is = context.getAssets().open(fileName);

				if (is == null) {
					LG.i("[feast date] is null");
				}
				// 循环获得日期下面的信息
				LG.i("[feast date] country:" + countryArray[country]);
				String strLine;
				String tagCountry;
				boolean isNeedAdd = false;

				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				// 读取文件内容
				while (((strLine = br.readLine()) != null)) {
					// A line containing '###' is a section header. A header containing the region
					// label opens collection and is itself skipped, and any other header closes
					// it, so only lines under the matching header are returned.
					if (strLine.contains("###")) { // 找到对应的区域和日期
						LG.i("[feast date] Tag" + strLine);
						// 获取关于当前国家的节假日信息
						tagCountry = countryArray[country];
						if (strLine.contains(tagCountry)) {
							isNeedAdd = true;
							continue;
						} else {
							isNeedAdd = false;
						}
					}
					if (isNeedAdd) {
						feastString.add(strLine);
						LG.i("[feast date]" + strLine);
					}
				}
				br.close();
			} else {
				LG.i("[feast date] 不在时间范围内~");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return feastString;
	}
}
