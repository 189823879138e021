/*
 * Tracks connectivity in static volatile fields that any thread can read through the static
 * getters. register subscribes one shared receiver instance to connectivity-change broadcasts and
 * refreshes the state at once. After that, each broadcast hands a NetworkChangeRunnable to
 * TaskExecutor, which re-reads the state off the receiver callback and notifies observers when a
 * flag changed.
 */
package com.zenbedor.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenbedor.base.device.DeviceUtils;
import com.zenbedor.emojiking.App;

public class NetworkMonitor extends BroadcastReceiver {

	public static final int QUALITY_LOW = 0;
	public static final int QUALITY_MID = 1;
	public static final int QUALITY_HIGH = 2;

	public static final int SIGNAL_NONE = 0;
	public static final int SIGNAL_WEAK = 1;
	public static final int SIGNAL_FAIR = 2;
	public static final int SIGNAL_GOOD = 3;

	/**
	 * Guards unregister so it only runs after a successful registerReceiver, since Android throws
	 * when asked to unregister a receiver it does not hold.
	 */
	private static boolean registered;

	static volatile boolean connected;
	static volatile boolean wifiConnected;

	private static volatile int networkType;
	private static volatile int networkLevel;

	private static final String[] NETWORK_NAMES = new String[] {"", "", "", ""};

	private static final int[][] SPEED_TABLE = new int[][] {};

	private static NetworkMonitor instance = new NetworkMonitor();

	private static volatile String networkName = "UNKNOWN";
	private static volatile String typeName = "None";

	/**
	 * The refresh runs even if registration threw, so the flags reflect the current network either
	 * way.
	 */
	public static void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		try {
			App.getInstance().getApplicationContext().registerReceiver(instance, filter);
			registered = true;
		} catch (Exception e) {
			ErrorLog.assertTrue(false, e);
		}
		refreshNetworkState(App.getInstance().getApplicationContext());
	}

	public static void unregister() {
		if (registered) {
			try {
				App.getInstance().getApplicationContext().unregisterReceiver(instance);
			} catch (Exception e) {
				ErrorLog.assertTrue(false, e);
			}
			registered = false;
		}
	}

	/**
	 * True on releases before Froyo; only then does disableKeepAlive turn off HTTP keep-alive
	 * through the http.keepAlive system property.
	 */
	public static boolean isKeepAliveBroken() {
		return !DeviceUtils.hasFroyo();
	}

	public static void disableKeepAlive() {
		if (isKeepAliveBroken()) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	public static boolean isConnected() {
		return connected;
	}

	public static boolean isWifi() {
		return isConnected() && wifiConnected;
	}

	public static boolean isMobile() {
		return isConnected() && !isWifi();
	}

	/**
	 * Only the top quality level counts here; see refreshNetworkState for how networkType is set.
	 */
	public static boolean isFastMobile() {
		return isConnected() && getNetworkType() == QUALITY_HIGH;
	}

	public static boolean isFastNetwork() {
		return isWifi() || isFastMobile();
	}

	public static int getNetworkType() {
		return networkType;
	}

	public static String getNetworkName() {
		return networkName;
	}

	public static int getNetworkLevel() {
		return networkLevel;
	}

	public static String getTypeName() {
		return typeName;
	}

	public static boolean hasStableNetwork() {

		if (!connected || !wifiConnected) {
		}
		return false;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The receiver only queues work; the state query and the event dispatch happen later at
		// TaskExecutor's NORMAL priority.
		TaskExecutor.execute(TaskExecutor.Priority.NORMAL, new NetworkChangeRunnable(this, context));
	}

	/**
	 * Both flags are cleared first, so a missing ConnectivityManager or a failed query leaves the
	 * device reported as offline. Only the first connected entry in the array is examined: Wi-Fi
	 * sets both flags, mobile sets quality from SPEED_TABLE, and any other type names the network
	 * UNKNOWN.
	 */
	public static void refreshNetworkState(Context context) {
		connected = false;
		wifiConnected = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return;
		}

		NetworkInfo[] infos = null;
		try {
			infos = manager.getAllNetworkInfo();
		} catch (Exception e) {
			ErrorLog.assertTrue(false, e);
		}

		if (infos == null) {
			return;
		}
		for (int i = 0; i < infos.length; i++) {
			if (infos[i].isConnected()) {
				connected = true;
				typeName = infos[i].getTypeName();
				if (infos[i].getType() == ConnectivityManager.TYPE_WIFI) {
					wifiConnected = true;
					networkName = "WIFI";
					break;
				}
				if (infos[i].getType() == ConnectivityManager.TYPE_MOBILE) {
					int subType = infos[i].getSubtype();
					// A subtype with no row in SPEED_TABLE is treated as high quality with an
					// empty name. networkType and networkLevel are not reset in this method, so
					// after a switch to Wi-Fi they keep their last mobile values.
					if (subType < SPEED_TABLE.length) {
						typeName = infos[i].getExtraInfo();
						networkType = SPEED_TABLE[subType][0];
						networkLevel = SPEED_TABLE[subType][1];
						networkName = NETWORK_NAMES[networkType];
					} else {
						networkType = NetworkMonitor.QUALITY_HIGH;
						networkName = "";
					}
					break;
				}
				networkName = "UNKNOWN";
				break;
			}
		}
	}

}
