/*
 * Stores the plugin's settings in one private SharedPreferences file. When a key has never been
 * written, it falls back to defaults declared as item elements in an XML resource. Each typed
 * getter passes a default taken from getDefaultValue, and that argument is evaluated before the
 * stored value is read. As a result, the XML is parsed on every read, even for keys that are
 * already stored. Setters write with commit, so each write completes before the call returns. The
 * named accessors only bind fixed Settings keys, and sometimes fallback values, to these generic
 * getters and setters.
 */
package oms.mmc.plug.widget.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;

import oms.mmc.plug.widget.data.CommonData;
import oms.mmc.plug.widget.modul.R;

public class PreferenceUtils implements CommonData{

	
	/**
	 * 获取默认的
	 * @param context
	 * @param name
	 * @param result
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getDefaultValue(Context context, String name, Class<T> result) {
		// Stays null unless a matching item is found, so a missing key, an unsupported type or a
		// parse error all yield null.
		Object value = null;
		Resources res = context.getResources();
		XmlResourceParser xmlParser = res.getXml(R.xml.alc_default_preference);
		try {
			// Walks the event stream from the start tag by tag and stops at the first item whose
			// key attribute equals name.
			for (int eventType = xmlParser.getEventType(); eventType != XmlResourceParser.END_DOCUMENT; eventType = xmlParser.next()) {
				if (eventType == XmlResourceParser.START_TAG && xmlParser.getName().equals("item")) {
					String key = xmlParser.getAttributeValue(null, "key");
					// An item without a key attribute makes key null. The resulting exception is
					// caught below and ends the whole scan with a null result.
					if (key.equals(name)) {
						if (result == Boolean.class) {
							// Booleans and integers are read by attribute position 1, so the value
							// must be the second attribute after key. A missing or unparsable
							// value gives false or 0.
							return (T) (Boolean) xmlParser.getAttributeBooleanValue(1, false);
						} else if (result == Integer.class) {
							return (T) (Integer) xmlParser.getAttributeIntValue(1, 0);
						} else if (result == String.class) {
							// Strings are read by the attribute name "value". String.valueOf turns
							// a missing attribute into the text "null" rather than null.
							return (T) String.valueOf(xmlParser.getAttributeValue(null, "value"));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on the early returns inside the loop too, so the parser is always released.
			xmlParser.close();
		}
		return (T) value;
	}
	
    /**
     * 获得默认的布尔值数据
     * @param context
     * @param prename
     * @return
     */
    public static boolean getDefaultBoolean(Context context, String prename) {
    	Boolean defaultValue = getDefaultValue(context, prename, Boolean.class);
		// Gives false when the XML declares no default for this key.
		return defaultValue != null ? defaultValue : false;
    }
    
	/**
     * 获得默认的interger数据
     * @param context
     * @param name
     * @return
     */
    public static int getDefaultInt(Context context, String name, int def) {
    	Integer integer = getDefaultValue(context, name, Integer.class);
		// Example: with no stored value and no XML item for name, getDefaultInt(ctx, name, 5)
		// returns 5.
		return integer != null ? integer : def;
    }
    
    /**
     * 获得默认的string数据
     * @param context
     * @param name
     * @return
     */
    public static String getDefaultString(Context context, String name) {
    	String value = getDefaultValue(context, name, String.class);
		return value != null ? value : null;
    }
    
    public static int getVersion(Context context) {
    	// Read only from the preferences file, with no XML fallback. Gives 0 until setVersion is
    	// called.
    	return getSharedPreferences(context).getInt(Settings.VERSION, 0);
    }
    
    public static void setVersion(Context context, int version) {
    	getSharedPreferences(context).edit().putInt(Settings.VERSION, version).commit();
    }

    /**
     * 获得boolean类型的值，
     * @param context
     * @param name
     * @return
     */
    public static boolean getBoolean(Context context, String name) {
        // The effective value comes from the stored boolean, then the XML default, then false.
        return getSharedPreferences(context).getBoolean(name, getDefaultBoolean(context, name));
    }

    
    /**
     * 设置boolean类型的值
     *
     * @param context
     * @param name    标示
     * @param value   boolean类型的值
     */
    public static void setBoolean(Context context, String name, boolean value) {
    	getSharedPreferences(context).edit().putBoolean(name, value).commit();
    }

    /**
     * 获得int类型的值
     *
     * @param context
     * @return
     */
    public static int getInt(Context context, String name) {
    	return getInt(context, name, 0);
    }
    
    /**
     * 获得int类型的值
     *
     * @param context
     * @return
     */
    public static int getInt(Context context, String name,int def) {
        // Takes the stored int first, then the XML default for name, then def.
        return getSharedPreferences(context).getInt(name, getDefaultInt(context, name, def));
    }

    /**
     * 设置int类型的值
     *
     * @param context
     * @param name    标示
     * @param value   int类型的值
     */
    public static void setInt(Context context, String name, int value) {
            getSharedPreferences(context).edit().putInt(name, value).commit();
    }
    
    public static String getString(Context context, String name) {
    	return getSharedPreferences(context).getString(name, getDefaultString(context, name));
    }
    
    public static void setString(Context context, String name, String value) {
    	getSharedPreferences(context).edit().putString(name, value).commit();
    }

    
    private static SharedPreferences getSharedPreferences(Context context) {
	    // Every getter and setter here goes through this one file in private mode.
	    return context.getSharedPreferences(Settings.FILE_SP, Context.MODE_PRIVATE);
    }
    
    /**
     * 是否首次安装此插件
     * @param context
     * @return
     */
    public static boolean getIsFirst(Context context) {
    	// Gives false unless the flag was stored or declared true in the XML defaults.
    	return getBoolean(context, Settings.GM_FIRST_INSTALL);
    }
    
    public static int getLanguage(Context context) {
    	return getInt(context, Settings.LANGUAGE);
    }
    
    public static void setLanguage(Context context, int language) {
    	setInt(context, Settings.LANGUAGE, language);
    }

	public static int getRegion(Context context) {
		String version = context.getString(R.string.alc_version);
		// The fallback region is 2 when the alc_version string resource equals "gm", and 0
		// otherwise. A stored value or an XML default still takes precedence.
		return getInt(context, Settings.REGION, version.equals("gm")?2:0);
	}
	public static int getRegion(Context context,int defRegion) {
		// Same lookup, but the caller chooses the fallback instead of the version-based one.
		return getInt(context, Settings.REGION, defRegion);
	}

	public static void setRegion(Context context, int region) {
		setInt(context, Settings.REGION, region);
	}

	public static boolean getJrInternational(Context context) {
		return getBoolean(context, Settings.INTERNATIONAL);
	}

	public static void setJrInternational(Context context, boolean enable) {
		setBoolean(context, Settings.INTERNATIONAL, enable);
	}

	public static boolean getJrNative(Context context) {
		return getBoolean(context, Settings.NATIVE);
	}

	public static void setJrNative(Context context, boolean enable) {
		setBoolean(context, Settings.NATIVE, enable);
	}

	public static boolean getJrTraditional(Context context) {
		return getBoolean(context, Settings.TRADITIONAL);
	}

	public static void setJrTraditional(Context context, boolean enable) {
		setBoolean(context, Settings.TRADITIONAL, enable);
	}

	public static boolean getJrJieqi(Context context) {
		return getBoolean(context, Settings.JIEQI);
	}

	public static void setJrJieqi(Context context, boolean enable) {
		setBoolean(context, Settings.JIEQI, enable);
	}

	public static boolean getJrFojiao(Context context) {
		return getBoolean(context, Settings.FOJIAO);
	}

	public static boolean getJrDaoJiao(Context context) {
		return getBoolean(context, Settings.DAOJIAO);
	}

	public static void setJrDaoJiao(Context context, boolean enable) {
		setBoolean(context, Settings.DAOJIAO, enable);
	}

	public static int getWeekHead(Context context) {
		
		// Without a stored or XML value, the week starts at 1.
		return getInt(context, Settings.WEEK_HEAD, 1);
	}

	/**
	 * 设置日历每周的起始日
	 * @param context
	 * @param week 每周的起始日
	 */
	public static void setWeekHead(Context context, int week) {
		setInt(context, Settings.WEEK_HEAD, week);
	}
	
	public static void setFontSize(Context context, int size) {
		setInt(context, Settings.FONTSIZE, size);
	}
	
	public static int getFontSize(Context context) {
		// Gives 0 unless a size was stored or declared in the XML defaults.
		return getInt(context, Settings.FONTSIZE, 0);
	}
	
	public static void setFontStyle(Context context, int pos) {
		setInt(context, Settings.FONTSTYLE, pos);
	}
	
	public static int getFontStyle(Context context) {
		// The result is used as an index into the font path array in getTypeface, so callers
		// should store only valid positions.
		return getInt(context, Settings.FONTSTYLE, 0);
	}
	
	public static Typeface getTypeface(Context context) {
		int pos = getFontStyle(context);
        String[] path = context.getResources().getStringArray(R.array.alc_setting_font_path);
        // The stored style position picks an asset path directly, so it must lie within
        // alc_setting_font_path.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), path[pos]);
		return typeface;
	}
	
}
