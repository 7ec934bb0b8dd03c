/*
 * Builds an encrypted JSON payload of device, install, location, network and watch statistics for
 * the sign header. It also keeps the client-server clock deltas and the sign_black flag that the
 * payload reads. updateServerDelta writes the two delta preferences and the flag from a server
 * time stamp, and buildSignPayload reads them back. The install-age check therefore corrects for
 * clock drift only after at least one call with a positive time stamp. Any exception while
 * building yields the empty string.
 */
package com.brirenix.hanju.model.net.request;

import android.os.Build;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.model.install.InstallTimeUtil;
import com.brirenix.hanju.model.location.LocationHelper;
import com.brirenix.hanju.tv_library.AppPreferences;
import com.brirenix.hanju.tv_library.media.watchlimit.WatchLimitChecker;
import com.brirenix.hanju.tv_library.util.AesCipher;
import com.brirenix.hanju.tv_library.util.CarrierInfo;
import com.brirenix.hanju.tv_library.util.DeviceIdUtil;
import com.brirenix.hanju.tv_library.util.NetworkUtil;
import com.brirenix.hanju.tv_library.util.StringUtils;

import org.json.JSONObject;

public class SignPayload {
	public static String getSign() {
		return buildSignPayload();
	}

	public static String buildSignPayload() {
		String sign = "";
		try {
			JSONObject json = new JSONObject();
			json.put("emu", toInt(AppPreferences.getBoolean("is_emu", false)));
			// time since install, corrected by the drift between local and server clocks
			long checkStartTime = System.currentTimeMillis() - InstallTimeUtil.getFirstInstallTime()
                    + AppPreferences.getLong("original_local_server_delta_time", 0L)
                    - AppPreferences.getLong("local_server_delta_time", 0L);
            // Example: installed 10 days ago by the local clock, original delta 0, current delta 2
            // days after the clock was moved ahead, gives 8 days. With getIntegrityOldDays of 7
            // that exceeds 7 * 86,400,000 ms, so isGoodUser is true.
            boolean isGoodUser = checkStartTime > WatchLimitChecker.getIntegrityOldDays() * 24 * 60 * 60 * 1000;
			json.put("ou", toInt(WatchLimitChecker.isGoodUser(isGoodUser)));
			json.put("it", InstallTimeUtil.getFirstInstallTime());
			json.put("bs", toInt(isSignBlack()));
			json.put("uid", DeviceIdUtil.getDeviceId());
			// Each location value is put only when not blank, so the keys loc and xy may be absent
			// from the payload.
			String address = LocationHelper.getAddress();
            String address2 = LocationHelper.getLatLng();
            if (!StringUtils.isBlank(address)) {
                json.put("loc", address);
            }
            if (!StringUtils.isBlank(address2)) {
                json.put("xy", address2);
            }

			json.put("isp", CarrierInfo.getSubscriberInfo(MyApplication.getInstance()));
			json.put("pc", WatchLimitChecker.getWatchedVideoCount());
			json.put("tm", WatchLimitChecker.getTotalWatchTime());
			json.put("md", Build.MODEL);
			json.put("ts", System.currentTimeMillis());
			// Network type 2 maps to 2, 3 to 1, and 0 or 1 to -1; any other value matches no case
			// and leaves nw out of the JSON.
			switch (NetworkUtil.getNetworkType(MyApplication.getInstance())) {
			case 0:
			case 1:
				json.put("nw", -1);
				break;
			case 2:
				json.put("nw", 2);
				break;
			case 3:
				json.put("nw", 1);
				break;
			}
			// Encryption is the last step inside the try, so a failure anywhere, including here,
			// leaves sign at its initial value.
			sign = AesCipher.encrypt(json.toString());
		} catch (Exception ex) {}
		return sign;
	}

	/**
	 * Maps true to 1 and false to 0 for the JSON flags.
	 */
	private static int toInt(boolean value) {
		int result = 0;
		if (value) {
			result = 1;
		} else {
			result = 0;
		}
		return result;
	}
	
	public static boolean isSignBlack() {
		return AppPreferences.getBoolean("sign_black", false);
	}

	/**
	 * Ignores zero and negative time stamps. local_server_delta_time is overwritten on every call,
	 * while original_local_server_delta_time is written only while it reads 0, so it keeps the
	 * first delta; a first delta of exactly 0 counts as unset and is written again next time.
	 * sign_black is only ever set to true here, never cleared.
	 */
	public static void updateServerDelta(long timestamp) {
		if (timestamp > 0) {
			// a server time divisible by 7 marks this client as blacklisted
			if (timestamp % 7 == 0 && !isSignBlack()) {
				AppPreferences.putBoolean("sign_black", true);
			}
			AppPreferences.putLong("local_server_delta_time",
					System.currentTimeMillis() - timestamp);
			long originalDelta = AppPreferences.getLong("original_local_server_delta_time", 0L);
			if (originalDelta == 0L) {
				AppPreferences.putLong("original_local_server_delta_time", 
						System.currentTimeMillis() - timestamp);
			}
		}
	}
}
