/*
 * Gathers the string names of shared preference keys, together with a few default values and fixed
 * labels. They are used across settings, notifications, pricing, warnings, widgets and statistics.
 * Each entry is a public static field, and callers such as ErrorReporter and ReceiverWifi pass
 * these names to SharedPreferences. Nothing here stores or reads a value itself.
 */
package com.mivonia.am.pub.main.settings;

public class PrefKeys {
	// -------- settings
	public static int warningLevelLow = 51;
	/**
	 * The two warning levels are plain int values, not key names.
	 */
	public static int warningLevelHigh = 75;

	/**
	 * firstDayOfMonth and defaultPeriodStart both hold 1, and currencyCode holds the ISO 4217 code
	 * for the euro.
	 */
	public static int firstDayOfMonth = 1;
	public static int defaultPeriodStart = 1;
	public static String currencyCode = "EUR";

	public static String lastWidgetIdKey = "lastWidgetID";

	// -------- notification settings
	public static String notificationStyleKey = "NotificationStyle";

	/**
	 * Each per-day and per-period key ends in "0". The stored string, not the field name, is what
	 * is saved, so changing a string loses values saved under the old one.
	 */
	public static String inPerDayKey = "InPerDay0";
	public static String outPerDayKey = "OtPerDay0";
	public static String sumPerDayKey = "SmPerDay0";
	public static String timeSpanPerDayKey = "MhPerDay0";
	public static String inPeriodKey = "InPeriod0";
	public static String outPeriodKey = "OtPeriod0";
	public static String sumPeriodKey = "SmPeriod0";
	public static String timeSpanPeriodKey = "MhPeriod0";
	public static String ptPeriodKey = "PtPeriod0";
	public static String ciPeriodKey = "CIPeriod0";
	public static String coPeriodKey = "COPeriod0";

	/**
	 * These type strings are values, not key names.
	 */
	public static String callType = "Call";
	public static String smsType = "Sms";
	public static String mmsType = "Mms";
	public static String dataType = "Data";
	public static String dataFiType = "DaFi";
	public static String wifiType = "WiFi";

	/**
	 * The color names share their strings with the theme names below, such as "purple"; only the
	 * white themes have no matching color name here.
	 */
	public static String purpleColor = "purple";
	public static String redColor = "red";
	public static String orangeColor = "orange";
	public static String yellowColor = "yellow";
	public static String greenColor = "green";
	public static String blueColor = "blue";

	public static String lastTimeCountedKey = "lastTimeCounted";
	public static String screenIsOnKey = "screenIsOn";

	public static String colorThemeKey = "colorTheme";

	public static String firstDayForStatisticKey = "firstDayForStatistic";
	public static String firstDayOfWeekPositionKey = "FirstDayOfWeekPosition";
	public static String cfgPeriodKey = "cfgPeriod";
	public static String cfgDisableDataKey = "cfgDisableData";

	public static String freeCallKey = "freeCall";
	public static String freeMessKey = "freeMess";
	public static String freeMmsKey = "freeMms";
	public static String freeDataKey = "freeData";
	public static String pricing1Key = "pricing1";
	public static String pricing2Key = "pricing2";
	public static String pricingPKey = "pricingP";
	// The first item of R.array.pricing, "60/60".
	public static int defaultPriceOne = 60;
	/**
	 * Matches defaultPriceOne, so both halves of the default pair are 60.
	 */
	public static int defaultPriceTwo = 60;

	public static String callCountIncomingKey = "CallCountIncomingCall";
	public static String callSmsIncomingKey = "CallSmsIncomingSms";
	public static String smsMmsSpecialCharsKey = "SmsMmsSpecialCharacters";

	/**
	 * The stored strings differ from the field names, as in "pricFeee" and "priceMms", so match on
	 * the string when reading saved values.
	 */
	public static String pricFeeKey = "pricFeee";
	public static String pricCallKey = "pricCall";
	public static String pricMessKey = "pricMess";
	public static String priceMmsKey = "priceMms";
	public static String pricDataKey = "pricData";

	public static String billingSwitchKey = "billingSwitch";
	public static String billingPKey = "billingP";

	/**
	 * warningLevelKey names a stored setting, unlike the warningLevelLow and warningLevelHigh
	 * values above.
	 */
	public static String warningLevelKey = "warningLevel";
	public static String warningCallKey = "warningCall";
	public static String warningMmsKey = "warningMms";
	public static String warningMessKey = "warningMess";
	public static String warningDataKey = "warningData";
	public static String warningModeKey = "warningMode";

	public static String whiteTheme = "white";
	public static String blueTheme = "blue";
	public static String greenTheme = "green";
	public static String purpleTheme = "purple";
	public static String orangeTheme = "orange";
	public static String redTheme = "red";
	public static String yellowTheme = "yellow";
	/**
	 * whiteThemeAlt holds the same string as whiteTheme, so comparing a stored theme against
	 * either gives the same result.
	 */
	public static String whiteThemeAlt = "white";

	public static String notificationColor024Key = "notificationColor024";
	public static String notificationColor049Key = "notificationColor049";
	public static String notificationColor074Key = "notificationColor074";
	public static String notificationColor099Key = "notificationColor099";
	public static String notificationColor100Key = "notificationColor100";

	public static String prefSummaryCall1Key = "prefSummaryCall1";
	public static String prefSummaryCall2Key = "prefSummaryCall2";
	public static String prefSummarySms1Key = "prefSummarySms1";
	public static String prefSummarySms2Key = "prefSummarySms2";
	public static String prefSummaryMms1Key = "prefSummaryMms1";
	public static String prefSummaryMms2Key = "prefSummaryMms2";
	public static String prefSummaryMobile1Key = "prefSummaryMobile1";
	public static String prefSummaryMobile2Key = "prefSummaryMobile2";
	public static String prefSummaryWifi1Key = "prefSummaryWifi1";
	public static String prefSummaryWifi2Key = "prefSummaryWifi2";
	public static String colorSummaryKey = "colorSummary";
	public static String colorGraphsKey = "colorGraphs";
	/**
	 * ReceiverWifi stores whether Wi-Fi is connected under this key.
	 */
	public static String mobileConnectionKey = "MobileConnection";

	/**
	 * ErrorReporter reads this flag with a default of true, so reporting stays on until the key is
	 * set to false.
	 */
	public static String errorReportingKey = "errorReporting";

	public static String reportStyleKey = "reportStyle";
	/**
	 * This is the same stored key as colorThemeKey, so both fields read and write one value.
	 */
	public static String colorThemeAltKey = "colorTheme";

	public static String callKey = "call";
	public static String twoG3gKey = "2g3g";
	public static String messageMmsKey = "message_mms";
	public static String messageKey = "message";
	public static String databaseName = "sms";
	public static String appKey = "app";

	/**
	 * Month keys end in one of four suffixes: In, Ot, Sm and Pc. Mobile and Wi-Fi data use all
	 * four, while calls, SMS and MMS use only Pc.
	 */
	public static String callDurationMonthPcKey = "callDurationMonthPc";
	public static String smsMonthPcKey = "smsMonthPc";
	public static String mmsMonthPcKey = "mmsMonthPc";
	public static String dataMobileMonthInKey = "dataMobileMonthIn";
	public static String dataMobileMonthOtKey = "dataMobileMonthOt";
	public static String dataMobileMonthSmKey = "dataMobileMonthSm";
	public static String dataMobileMonthPcKey = "dataMobileMonthPc";
	public static String dataWifiMonthInKey = "dataWifiMonthIn";
	public static String dataWifiMonthOtKey = "dataWifiMonthOt";
	public static String dataWifiMonthSmKey = "dataWifiMonthSm";
	public static String dataWifiMonthPcKey = "dataWifiMonthPc";

    public static String ratInDayKey = "RatInDay";
    public static String ratOtDayKey = "RatOtDay";
    public static String ratInCurKey = "RatInCur";
    public static String ratOtCurKey = "RatOtCur";

    /**
     * Widget keys use capitalized stored names, and showMmsOrWifiKey is stored as "ShowMMSorWiFi",
     * with casing different from the field.
     */
    public static String widgetCallKey = "WidgetCall";
    public static String widgetMessKey = "WidgetMess";
	public static String widgetMmsKey = "WidgetMms";
	public static String widgetDataKey = "WidgetData";
	public static String widgetWifiKey = "WidgetWifi";
    public static String widgetStyleKey = "WidgetStyle";
    public static String widgetLinesKey = "WidgetLines";
    public static String showMmsOrWifiKey = "ShowMMSorWiFi";
}
