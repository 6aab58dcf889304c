/*
 * Maps a TelephonyManager network type code to a display label giving generation and technology,
 * such as "4G (LTE)" for NETWORK_TYPE_LTE; NetworkNotification uses it as its title.
 */
package com.mivonia.am.pub.shared.counterdata.network;

import android.telephony.TelephonyManager;

public class NetworkTypeNames {
    public static String getNetworkTypeName(int netType) {
        // Any code without a case below, including NETWORK_TYPE_UNKNOWN and any other code,
        // returns this "UNKNOWN" default.
        String networkType = "UNKNOWN";
        // Each case breaks, so exactly one label is chosen; the generation prefix is this table's
        // own grouping, for instance CDMA is labelled 3G while 1xRTT and IDEN are 2G.
        switch ( netType ) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkType = "2G (GPRS)";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                networkType = "2G (EDGE)";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkType = "3G (UMTS)";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                networkType = "3G (CDMA)";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                networkType = "3G (EVDO 0)";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                networkType = "3G (EVDO A)";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkType = "2G (1xRTT)";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                networkType = "3G (HSDPA)";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                networkType = "3G (HSUPA)";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                networkType = "3G (HSPA)";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                networkType = "2G (IDEN)";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                networkType = "3G (EVDO B)";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = "4G (LTE)";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkType = "3G (EHRPD)";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType = "3G (HSPAP)";
                break;
        }
        return networkType;
    }
}
