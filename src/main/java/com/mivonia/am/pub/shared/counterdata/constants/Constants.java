/*
 * Holds shared configuration values: notification ids, a request code and ports, SharedPreferences
 * keys with paired defaults, network and direction labels, and a block of fixed strings. The
 * fields are static but not final, so they are read at run time and cannot serve as switch case
 * labels.
 */
package com.mivonia.am.pub.shared.counterdata.constants;

public class Constants {
    // CONSTANTS / PREFERENCES
    public static int notifSpeedId = 1111;
    /**
     * The notification ids differ so each posted notification can be replaced or cancelled on its
     * own; 1111 is the id NotificationHelper posts under and 1113 the one NetworkNotification
     * uses.
     */
    public static int notifSecondId = 1112;
    public static int notifNetworkId = 1113;
    public static int localPort = 8000;
    /**
     * AlarmScheduler passes this to PendingIntent.getService; a fixed code makes every scheduling
     * call match, and so replace, the previous alarm instead of adding another.
     */
    public static int alarmRequestCode = 8001;
    public static int remotePort = 9000;
    /**
     * The notification classes test SDK_INT against VERSION_CODES.JELLY_BEAN, not against this field.
     */
    public static int minApiLevel = 16;
    /**
     * Key strings from here on name SharedPreferences entries; a *Default field placed after a key
     * holds the value paired with that key.
     */
    public static String newDayKey = "newDayInMs";
    public static String widgetColorBackgroundKey = "widgetColorBackground";
    public static String widgetColorTextKey = "widgetColorText";
    /**
     * Renaming any key string leaves values already saved under the old name unread, since lookups
     * only match the exact text.
     */
    public static String warnLimit075Key = "prefWarnLimitReach075";
    public static String warnLimit085Key = "prefWarnLimitReach085";
    public static String warnLimit090Key = "prefWarnLimitReach090";
    public static String warnLimit095Key = "prefWarnLimitReach095";
    public static String warnLimit100Key = "prefWarnLimitReach100";
    public static String alreadyWarnedMobileKey = "alreadyWarnedReachMob";
    public static String alreadyWarnedRoamingKey = "alreadyWarnedReachRoa";
    public static String widgetEnabledKey = "prefWidgetEnabled";
    public static boolean widgetEnabledDefault = false;
    public static String notificEnabledKey = "prefNotificEnabled";
    public static boolean notificEnabledDefault = false;
    public static String notificPersistKey = "prefNotificPersistV2";
    public static int notificPersistDefault = 1;
    public static String notificShowsKey = "prefNotificShows";
    public static int notificShowsDefault = 1;
    public static String networkStatusKey = "prefNetworkStatus";
    public static boolean networkStatusDefault = false;
    public static String notificShapeKey = "prefNotificShape";
    public static int notificShapeDefault = 1;
    /**
     * Many period keys are padded to sixteen characters, for example "pubPeriodToooooo" and
     * "pubPeriodMonTooo", so the padding is part of the key.
     */
    public static String periodTypeSelKey = "pubPeriodTypeSel";
    public static int periodTypeSelDefault = 2;
    public static String periodDayOfWeekKey = "pubPeriodDayOfWe";
    public static int periodDayOfWeekDefault = 1;
    public static String periodDayOfMonthKey = "pubPeriodDayOfMo";
    public static int periodDayOfMonthDefault = 1;
    public static String periodCustomDayKey = "pubPeriodCustDay";
    public static String periodCustomFromKey = "pubPeriodCustFro";
    public static String periodFromKey = "pubPeriodFrommmm";
    public static String periodToKey = "pubPeriodToooooo";
    public static String periodDayRemainKey = "pubPeriodDayRema";
    public static String periodDayRepeatKey = "pubPeriodDayRePe";
    public static String periodMonthFromKey = "pubPeriodMonFrom";
    public static String periodMonthToKey = "pubPeriodMonTooo";
    public static String periodDayFromKey = "pubPeriodDayFrom";
    /**
     * Used as a prefix: NetworkNotification appends "." and a TelephonyManager network type, so
     * LTE (13) reads "savedNetworkDUMa.13", a long that it divides by 1024 to get kB/s, so it
     * holds bytes per second.
     */
    public static String savedNetworkDUMaxKey = "savedNetworkDUMa";
    public static String savedNetworkDoSuKey = "savedNetworkDoSu";
    public static String savedNetworkUpSuKey = "savedNetworkUpSu";
    public static String savedNetworkDoMaKey = "savedNetworkDoMa";
    public static String savedNetworkUpMaKey = "savedNetworkUpMa";
    /**
     * Plain text labels for the three network kinds and the two transfer directions.
     */
    public static String mobileType = "MOBILE";
    public static String roamingType = "ROAMING";
    public static String wifiType = "WIFI";
    public static String uploadType = "UPLOAD";
    public static String downloadType = "DOWNLOAD";
    public static String strUploadMaxKey = "strUploadMax";
    public static String strDownloadMaxKey = "strDownloadMax";
    // Keys of the saved state of the mobile / roaming / wifi network
    public static String statusNetworkKey = "statusNetwork";
    public static String statusRoamingKey = "statusRoaming";
    public static String statusWifiKey = "statusWifi";
    /**
     * Saved counter keys come in down, upload and sum triples for roaming, mobile and Wi-Fi.
     */
    public static String savedRoamDownKey = "savedRoamDow";
    public static String savedRoamUploadKey = "savedRoamUpl";
    public static String savedRoamSumKey = "savedRoamSum";
    public static String savedMobileDownKey = "savedMobiDow";
    public static String savedMobileUploadKey = "savedMobiUpl";
    public static String savedMobileSumKey = "savedMobiSum";
    public static String savedWifiDownKey = "savedWifiDow";
    public static String savedWifiUploadKey = "savedWifiUpl";
    public static String savedWifiSumKey = "savedWifiSum";
    /**
     * Being a long, multiplying an int by it is done in long arithmetic, so large second counts do
     * not overflow.
     */
    public static long oneSecondMs = 1000;
    /**
     * Published usage keys follow pubMobi, pubRoam and pubWifi patterns; roaming has a RemaPerce
     * key where the other two have ForePerce, and Wi-Fi has no limit keys.
     */
    public static String pubMobileLimitPeriodKey = "pubMobiLimiPerio";
    public static long initialUsedValue = 0;
    public static String pubMobileUsedInitKey = "pubMobiUsedInit";
    public static String pubMobileLimitPackageKey = "pubMobiLimiPacka";
    public static String pubMobileUsedUntilYearKey = "pubMobiUsedUntYe";
    public static String pubMobileUsedPeriodKey = "pubMobiUsedPerio";
    public static String pubMobileRemainPeriodKey = "pubMobiRemaPerio";
    public static String pubMobileForecastPercentKey = "pubMobiForePerce";
    public static String pubMobileUsedTodayKey = "pubMobiUsedToday";
    public static String pubMobileUsedDailyKey = "pubMobiUsedDaily";
    public static String pubMobileLeftDailyKey = "pubMobiLeftDaily";
    public static String pubRoamLimitPeriodKey = "pubRoamLimiPerio";
    public static String pubRoamLimitPackageKey = "pubRoamLimiPacka";
    public static String pubRoamUsedUntilYearKey = "pubRoamUsedUntYe";
    public static String pubRoamUsedPeriodKey = "pubRoamUsedPerio";
    public static String pubRoamRemainPeriodKey = "pubRoamRemaPerio";
    public static String pubRoamRemainPercentKey = "pubRoamRemaPerce";
    public static String pubRoamUsedTodayKey = "pubRoamUsedToday";
    public static String pubRoamUsedDailyKey = "pubRoamUsedDaily";
    public static String pubRoamLeftDailyKey = "pubRoamLeftDaily";
    public static String pubWifiUsedUntilYearKey = "pubWifiUsedUntYe";
    public static String pubWifiUsedPeriodKey = "pubWifiUsedPerio";
    public static String pubWifiForecastPeriodKey = "pubWifiForePerio";
    public static String pubWifiForecastPercentKey = "pubWifiForePerce";
    public static String pubWifiUsedTodayKey = "pubWifiUsedToday";
    public static String pubWifiUsedDailyKey = "pubWifiUsedDaily";
    public static String pubWifiLeftDailyKey = "pubWifiLeftDaily";
    public static String firstRunAppsKey = "firstRunApps";
    public static String firstRunDataKey = "firstRunData";
    /**
     * Fixed literal strings under short names, grouped as a base set plus F, W and M suffixed
     * rx/tx variants; this class gives them no meaning beyond their text.
     */
    public static String receivedDataF = "FedReBAmutRevuf2Thes";
    public static String rxF = "6Ame2atArUduYucrAV5t";
    public static String txF = "wa7h2f2drAteqUxe4Uqu";
    public static String mRxF = "vajUmaFucr8fUspeprat";
    public static String mTxF = "5p5chahabraxuzex8Daq";
    public static String mRxRF = "za4rafeswaZUreyaheCU";
    public static String mTxRF = "tHAkuyukE2wewrE6r3de";
    public static String rx = "s8u6ehEbrekevA24adat";
    public static String tx = "yezazazuwrE7wec8ABrA";
    public static String mRx = "vakudAxapadu35zesTut";
    public static String mTx = "C6phewRAThenuphAbEJa";
    public static String mRxR = "hU2pucrubacre4acavus";
    public static String mTxR = "sexUg6x4pedaswejabab";
    public static String rxW = "yEfrayaD6h77teCruSpu";
    public static String txW = "haCu6rupechuVuxUCrEd";
    public static String mRxW = "Ch2V56UgAkubUp4aBRUQ";
    public static String mTxW = "chagEj4HaVachUq3puc2";
    public static String mRxRW = "cHaYucruChuFrEkede3E";
    public static String mTxRW = "bRAdrA7ed7eSwuswEwre";
    public static String rxM = "yAtukechUmEt3ePhaTh4";
    public static String txM = "5ASwaTr2bUphaxAT3BrU";
    public static String mRxM = "ras4WaTRuRuMUxecRavu";
    public static String mTxM = "treJarubretr5Yu3A4ac";
    public static String mRxRM = "ThuHap4utetusPEwreHu";
    public static String mTxRM = "swabehuJu5tace4re8utad";
}
