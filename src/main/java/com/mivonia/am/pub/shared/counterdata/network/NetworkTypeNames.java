package com.mivonia.am.pub.shared.counterdata.network;

/**
 * Maps the numeric network types to display labels. The numbers match the TelephonyManager
 * NETWORK_TYPE_* values, for example 13 is LTE.
 */
public class NetworkTypeNames {
    public static String getNetworkTypeName(int netType) {
        // Type 0, negative values and any value above 15 all return this default.
        String networkType = "UNKNOWN";
        switch ( netType ) {
            case 1:
                networkType = "2G (GPRS)";
                break;
            case 2:
                networkType = "2G (EDGE)";
                break;
            case 3:
                networkType = "3G (UMTS)";
                break;
            case 4:
                networkType = "3G (CDMA)";
                break;
            case 5:
                networkType = "3G (EVDO 0)";
                break;
            case 6:
                networkType = "3G (EVDO A)";
                break;
            case 7:
                networkType = "2G (1xRTT)";
                break;
            case 8:
                networkType = "3G (HSDPA)";
                break;
            case 9:
                networkType = "3G (HSUPA)";
                break;
            case 10:
                networkType = "3G (HSPA)";
                break;
            case 11:
                networkType = "2G (IDEN)";
                break;
            case 12:
                networkType = "3G (EVDO B)";
                break;
            case 13:
                networkType = "4G (LTE)";
                break;
            case 14:
                networkType = "3G (EHRPD)";
                break;
            case 15:
                networkType = "3G (HSPAP)";
                break;
        }
        return networkType;
    }
}
