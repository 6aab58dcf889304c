/*
 * Names the shared preference keys for saved mobile and Wi-Fi traffic counters (Max, Sum, Inc,
 * Out), for total and mobile received and sent byte counts, and for a saved day, plus a log tag.
 */
package com.mivonia.am.pub.main.log;

public class TrafficKeys {

	public static String speedClassTag = "ClassSpeed";

	public static String savedMobiMaxKey = "savedMobiMax";
	public static String savedMobiSumKey = "savedMobiSum";
	public static String savedMobiIncKey = "savedMobiInc";
	public static String savedMobiOutKey = "savedMobiOut";

	public static String savedWifiMaxKey = "savedWifiMax";
	public static String savedWifiIncKey = "savedWifiInc";
	public static String savedWifiOutKey = "savedWifiOut";
	public static String savedWifiSumKey = "savedWifiSum";

	public static String savedTotalRxBytesKey = "savedTotalRxBytes";
	public static String savedTotalTxBytesKey = "savedTotalTxBytes";

	public static String savedMobileRxBytesKey = "savedMobileRxBytes";
	public static String savedMobileTxBytesKey = "savedMobileTxBytes";

	public static String savedDayKey = "savedDay";

	private static int requestCodeBase = 1001;
}
