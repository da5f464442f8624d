/*
 * Device helpers that read the debugMode boolean resource, build a manufacturer-and-device string,
 * and keep a device id stored in DevicePrefs.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.zalrevo.commons.core.ImmCoreApplication;

import java.util.UUID;

public class DeviceUtils {


	/**
	 * Returns the debugMode boolean resource value.
	 */
	public static boolean isDebugMode() {
		return ImmCoreApplication.getAppContext().getResources().getBoolean(BoolRes.debugMode);
		
	}

	/**
	 * The device part of the User-Agent, e.g. "Google generic_x86".
	 */
	public static String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.DEVICE;
	}

	public static String getDeviceId(Context context) {
		// The id is stored under the package name plus "_DEVICE_ID". After the first call, the
		// stored value is returned even if ANDROID_ID later changes.
		String deviceId = DevicePrefs.getString2(context.getPackageName()+"_DEVICE_ID");
		if(deviceId==null){
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// A random UUID is used when the secure setting gives null, and it is kept, so it
			// stays stable from then on.
			if(deviceId==null)deviceId=UUID.randomUUID().toString();
			DevicePrefs.putString2(context.getPackageName()+"_DEVICE_ID", deviceId);
		}
		return deviceId;
	}
}
