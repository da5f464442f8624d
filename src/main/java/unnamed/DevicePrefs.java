/*
 * Static access to one private SharedPreferences file named "device_settings_" plus the package
 * name, opened from the application context on first use. The plain getters return fixed defaults
 * for missing keys: null, 0, false and 0. The OrDefault variants take the default from the caller.
 * Writes use commit, which blocks until stored. Every method is synchronized on the class, so
 * calls are serialized.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrevo.commons.core.ImmCoreApplication;

public class DevicePrefs {

	private static SharedPreferences prefs = null;

	/**
	 * The context is fetched on every call, but the preferences file is opened only once and then
	 * cached.
	 */
	public synchronized static SharedPreferences getPrefs() {
		Context context = ImmCoreApplication.getAppContext();
		if (prefs == null)
			prefs = ImmCoreApplication.getAppContext().getSharedPreferences( "device_settings" + "_" + context.getPackageName(), Context.MODE_PRIVATE );

		return prefs;
	}
	
	public synchronized static String getString2(String key){
		return getPrefs().getString(key, null);
	}
	
	public synchronized static String getStringOrDefault(String key, String def){
		return getPrefs().getString( key, def);
	}
	
	public synchronized static void putString2(String key, String value){
		// commit writes synchronously and blocks the calling thread, including the main thread.
		getPrefs().edit().putString(key, value).commit();
	}
	
	public synchronized static int getInt2(String key){
		// A missing key and a stored 0 both return 0.
		return getPrefs().getInt(key, 0);
	}
	
	/**
	 * def is unboxed, so a null default throws a NullPointerException.
	 */
	public synchronized static int getIntOrDefault(String key, Integer def){
		return getPrefs().getInt( key, def);
	}
	
	public synchronized static void putInt2(String key, Integer value){
		// A null value is unboxed here and throws a NullPointerException.
		getPrefs().edit().putInt(key, value).commit();
	}
	
	public synchronized static boolean getBoolean2(String key){
		return getPrefs().getBoolean(key, false);
	}
	

	
	public synchronized static boolean getBooleanOrDefault(String key, boolean def){
		return getPrefs().getBoolean(key, def);
	}
	
	public synchronized static void putBoolean2(String key, boolean value){
		getPrefs().edit().putBoolean(key, value).commit();
	}

	public synchronized static long getLong2(String key){
		return getPrefs().getLong(key, 0l);
	}

	public synchronized static void putLong2(String key, long value){
		getPrefs().edit().putLong(key, value).commit();
	}
}
