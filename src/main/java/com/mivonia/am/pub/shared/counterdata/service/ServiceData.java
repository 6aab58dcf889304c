/*
 * Runs as a background service that samples the system traffic counters once a second and keeps
 * per-period totals for all, mobile and roaming traffic, with Wi-Fi derived as the remainder.
 * Counting works in segments: each segment has a base and a highest-seen value per counter, their
 * difference is the session, and closed segments are folded into accumulated values when the
 * counters go back, the network status changes or a period ends. sample() drives each step on the
 * sampler thread, while saves run on separate threads that read the same fields. The notification
 * and the speed widget are redrawn only when the shown state changes.
 */
package com.mivonia.am.pub.shared.counterdata.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.data.StatisticsRange;
import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.log.TrafficKeys;
import com.mivonia.am.pub.main.stats.UsageStatsCollector;
import com.mivonia.am.pub.shared.counterdata.constants.Constants;
import com.mivonia.am.pub.shared.counterdata.notification.NetworkNotification;
import com.mivonia.am.pub.shared.counterdata.notification.NotificationHelper;
import com.mivonia.am.pub.shared.counterdata.service2.ServiceStarter;
import com.mivonia.am.pub.shared.counterdata.widget.SpeedWidgetProvider;
import com.mivonia.am.pub.shared.counterdata.widget.WidgetUpdater;
import com.mivonia.library.general.time.TimeUtils;

public class ServiceData extends Service {

    private String broadcastAction;
    private Intent broadcastIntent;
    /**
     * Set to the service itself in onCreate; every helper call passes it, so none of the methods
     * below work before onCreate.
     */
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private BroadcastReceiver screenReceiver;
    private BroadcastReceiver wifiReceiver;
    /**
     * Set in registerPhoneListener and read by onNetworkTypeChanged.
     */
    TelephonyManager telephonyManager;
    private ServiceStateListener phoneStateListener;

    private boolean usageRecorded = false;
    /**
     * Set by updateScreenState at creation; decides whether updateNotification counts idle time or
     * only handles the screen-off case.
     */
    boolean screenOn = false;
    private boolean idle = false;
    private boolean lastIdle = false;
    private boolean notificationCancelled = false;
    private boolean showSpeed = false;
    private boolean needsUpdate = true;
    /**
     * Starts true so the first pass always redraws; onStartCommand sets it again after reloading
     * settings.
     */
    boolean forceUpdate = true;
    boolean notificationAlert = false;
    /**
     * Cleared in onDestroy; the sampler loop checks it before each sample.
     */
    boolean running = true;

    private boolean widgetEnabled;
    private boolean notificationEnabled;

    int persistentNotification;
    private int statusIconsMode;
    private int notificationStyle;
    private int spareCount = 0;
    private int spareLevel = 0;
    /**
     * Speeds below 1024 are set to zero in updateNotification, so any speed that is kept exceeds
     * this and counts as activity.
     */
    private int activeSpeedThreshold = 1023;
    /**
     * True until startSampler runs: keeps SecondTickerTask polling and tells onStartCommand that
     * the sampler has not started yet.
     */
    boolean waitingForSecond = true;

    private int idleSeconds = 0;
    /**
     * Quiet samples before the state turns idle, and before the speed is hidden; traced in
     * updateNotification.
     */
    private int idleIconDelay = 10;
    private int idleHideDelay = 60;

    /**
     * Sleep between samples; SpeedSamplerTask shortens it to pull the next sample back to a whole
     * second.
     */
    long sleepInterval = Constants.oneSecondMs;
    long sampleStart = 0;
    long sampleEnd = 0;

    /**
     * Counter readings from the previous sample; deltas against them give the speed.
     */
    private long lastTotalRx = 0;
    private long lastTotalTx = 0;
    private long lastMobileRx = 0;
    private long lastMobileTx = 0;

    private long currentTotalRx = 0;
    private long currentTotalTx = 0;
    private long currentMobileRx = 0;
    private long currentMobileTx = 0;

    /**
     * Bytes moved since the previous sample; zero on the first sample.
     */
    private long deltaTotalRx = 0;
    private long deltaTotalTx = 0;
    private long deltaMobileRx = 0;
    private long deltaMobileTx = 0;

    /**
     * Counts samples toward the periodic save every saveTickInterval samples.
     */
    private int saveTick = 0;
    /**
     * Growth in bytes since the last save that triggers an early save, 262144 here.
     */
    private long saveBytesThreshold = 256 * 1024;
    private long saveTickInterval = 15 * 60;
    /**
     * Total counters at the last saveCounters, measured against by checkSaveThreshold.
     */
    private long savedRx = 0;
    private long savedTx = 0;

    private String networkStatusKey = "LastNetworkStatus";
    private int lastNetworkStatus = 0;
    /**
     * Compared with lastNetworkStatus on each sample; 1 sets the roaming flag, and updateSpeed
     * treats 0 as home and anything else as roaming.
     */
    int networkStatus = 0;
    private boolean roaming = false;

    /**
     * saving marks a running save thread; savePending asks that thread to run one more save when
     * it is done.
     */
    boolean saving = false;
    boolean savePending = false;

    /**
     * Read from prefs with default true; only a first run rebases every counter to the current
     * readings.
     */
    private boolean firstRun;
    private boolean firstSampleSaved = false;
    private boolean receivedData = false;

    /**
     * Time in ms at which the current period ends; a stored or default 0 makes the first sample
     * start a new period.
     */
    private long nextPeriodTime = 0;
    /**
     * Counter readings at the start of the current segment.
     */
    private long baseRx = 0;
    private long baseTx = 0;
    private long baseMobileRx = 0;
    private long baseMobileTx = 0;
    private long baseRoamingRx = 0;
    private long baseRoamingTx = 0;
    /**
     * Highest counter readings seen in the segment; they only grow, so the sessions derived from
     * them never drop within a segment.
     */
    private long maxRx = 0;
    private long maxTx = 0;
    private long maxMobileRx = 0;
    private long maxMobileTx = 0;
    private long maxRoamingRx = 0;
    private long maxRoamingTx = 0;
    /**
     * Traffic of the current segment, max minus base, kept in step by updateMaxima.
     */
    private long sessionRx = 0;
    private long sessionTx = 0;
    private long sessionMobileRx = 0;
    private long sessionMobileTx = 0;
    private long sessionRoamingRx = 0;
    private long sessionRoamingTx = 0;

    /**
     * Traffic of closed segments in this period; cleared only when resetBase(true) starts a new
     * period.
     */
    private long accumulatedRx = 0;
    private long accumulatedTx = 0;
    private long accumulatedMobileRx = 0;
    private long accumulatedMobileTx = 0;
    private long accumulatedRoamingRx = 0;
    private long accumulatedRoamingTx = 0;

    /**
     * Derived by computeTotals from accumulated plus session values.
     */
    long totalRx;
    long totalTx;
    long total;
    long mobileRx;
    long mobileTx;
    long mobileTotal;
    long roamingRx;
    long roamingTx;
    long roamingTotal;
    long wifiRx;
    long wifiTx;
    long wifiTotal;

    private int networkType = 0;
    // One slot for each network type the phone reports, up to NR (20).
    private static final int typeCount = TelephonyManager.NETWORK_TYPE_NR + 1;
    /**
     * Indexed by networkType; filled by updateSpeed and cleared at a period start, with only
     * peakSpeedByType saved and loaded.
     */
    private long[] peakSpeedByType = new long[typeCount];
    private long[] roamingRxByType = new long[typeCount];
    private long[] roamingTxByType = new long[typeCount];
    private long[] roamingPeakRxByType = new long[typeCount];
    private long[] roamingPeakTxByType = new long[typeCount];
    private long[] homeRxByType = new long[typeCount];
    private long[] homeTxByType = new long[typeCount];
    private long[] homePeakRxByType = new long[typeCount];
    private long[] homePeakTxByType = new long[typeCount];

    private long dayWifi;
    private long dayMobile;
    private long dayTotal;
    private long speed;
    private long lastSpeed;
    private long mobileSpeed;
    private long mobileRxSpeed;
    private long mobileTxSpeed;

    private AppWidgetManager widgetManager;
    private ComponentName widgetComponent;
    private long speedKb;
    private String speedText;
    private String speedUnit;
    private String periodText;
    private String periodUnit;
    private String widgetLabel;
    private String widgetValue;
    private String widgetExtra;
    private String daysText;
    private String mobileUsage;
    private String wifiUsage;
    private String mobileUsageLevel;

    private long lastRoamingTotal = 0;
    private long lastMobileTotal = 0;
    private long lastWifiTotal = 0;

    /**
     * Uses isInteractive on API 20 and later and isScreenOn before it, since isInteractive does
     * not exist on older releases.
     */
    private void updateScreenState() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && pm.isInteractive() ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH && pm.isScreenOn()) {
            screenOn = true;
        } else {
            screenOn = false;
        }
    }

    /**
     * Restores the counters under the same keys saveCounters writes, with zero defaults, so a
     * start without saved data begins from empty counters; the roaming flag follows the saved
     * status 1.
     */
    private void loadCounters() {
        nextPeriodTime = prefs.getLong(Constants.newDayKey, 0);

        firstRun = prefs.getBoolean(Constants.firstRunDataKey, true);
        receivedData = prefs.getBoolean(Constants.receivedDataF, false);

        baseRx = prefs.getLong(Constants.rxF, 0);
        baseTx = prefs.getLong(Constants.txF, 0);
        baseMobileRx = prefs.getLong(Constants.mRxF, 0);
        baseMobileTx = prefs.getLong(Constants.mTxF, 0);
        baseRoamingRx = prefs.getLong(Constants.mRxRF, 0);
        baseRoamingTx = prefs.getLong(Constants.mTxRF, 0);

        maxRx = prefs.getLong(Constants.rx, 0);
        maxTx = prefs.getLong(Constants.tx, 0);
        maxMobileRx = prefs.getLong(Constants.mRx, 0);
        maxMobileTx = prefs.getLong(Constants.mTx, 0);
        maxRoamingRx = prefs.getLong(Constants.mRxR, 0);
        maxRoamingTx = prefs.getLong(Constants.mTxR, 0);

        sessionRx = prefs.getLong(Constants.rxW, 0);
        sessionTx = prefs.getLong(Constants.txW, 0);
        sessionMobileRx = prefs.getLong(Constants.mRxW, 0);
        sessionMobileTx = prefs.getLong(Constants.mTxW, 0);
        sessionRoamingRx = prefs.getLong(Constants.mRxRW, 0);
        sessionRoamingTx = prefs.getLong(Constants.mTxRW, 0);

        accumulatedRx = prefs.getLong(Constants.rxM, 0);
        accumulatedTx = prefs.getLong(Constants.txM, 0);
        accumulatedMobileRx = prefs.getLong(Constants.mRxM, 0);
        accumulatedMobileTx = prefs.getLong(Constants.mTxM, 0);
        accumulatedRoamingRx = prefs.getLong(Constants.mRxRM, 0);
        accumulatedRoamingTx = prefs.getLong(Constants.mTxRM, 0);

        lastNetworkStatus = prefs.getInt(networkStatusKey, 0);
        roaming = lastNetworkStatus == 1;
        for (int i = 0; i < typeCount; i++) {
            peakSpeedByType[i] = prefs.getLong(Constants.savedNetworkDUMaxKey + "." + i, 0);
        }
        updateUsageTexts();
    }

    /**
     * Writes every counter set, the period boundary and the per-type peaks, then refreshes the
     * usage statistics. Runs on a save thread from requestSave, and directly on the sampler thread
     * when a period ends. Writing firstRunDataKey as false stops the next start from rebasing all
     * counters.
     */
    final void saveCounters(boolean fast) {
        editor.putLong(Constants.newDayKey, nextPeriodTime);
        editor.putBoolean(Constants.firstRunDataKey, false);

        editor.putInt(networkStatusKey, lastNetworkStatus);

        editor.putBoolean(Constants.receivedDataF, receivedData);
        editor.putLong(Constants.rxF, baseRx);
        editor.putLong(Constants.txF, baseTx);
        editor.putLong(Constants.mRxF, baseMobileRx);
        editor.putLong(Constants.mTxF, baseMobileTx);
        editor.putLong(Constants.mRxRF, baseRoamingRx);
        editor.putLong(Constants.mTxRF, baseRoamingTx);

        editor.putLong(Constants.rx, maxRx);
        editor.putLong(Constants.tx, maxTx);
        editor.putLong(Constants.mRx, maxMobileRx);
        editor.putLong(Constants.mTx, maxMobileTx);
        editor.putLong(Constants.mRxR, maxRoamingRx);
        editor.putLong(Constants.mTxR, maxRoamingTx);

        editor.putLong(Constants.rxW, sessionRx);
        editor.putLong(Constants.txW, sessionTx);
        editor.putLong(Constants.mRxW, sessionMobileRx);
        editor.putLong(Constants.mTxW, sessionMobileTx);
        editor.putLong(Constants.mRxRW, sessionRoamingRx);
        editor.putLong(Constants.mTxRW, sessionRoamingTx);

        editor.putLong(Constants.rxM, accumulatedRx);
        editor.putLong(Constants.txM, accumulatedTx);
        editor.putLong(Constants.mRxM, accumulatedMobileRx);
        editor.putLong(Constants.mTxM, accumulatedMobileTx);
        editor.putLong(Constants.mRxRM, accumulatedRoamingRx);
        editor.putLong(Constants.mTxRM, accumulatedRoamingTx);

        // Refreshes the totals so the traffic values written below match the counters just stored.
        computeTotals();

        // checkSaveThreshold measures growth from these values.
        savedRx = maxRx;
        savedTx = maxTx;

        // The mobile values written here include roaming traffic.
        editor.putLong(TrafficKeys.savedMobiIncKey, mobileRx + roamingRx);
        editor.putLong(TrafficKeys.savedMobiOutKey, mobileTx + roamingTx);
        editor.putLong(TrafficKeys.savedWifiIncKey, wifiRx);
        editor.putLong(TrafficKeys.savedWifiOutKey, wifiTx);

        // NetworkNotification shows the peak of each network type under "<key>.<type>".
        for (int i = 0; i < typeCount; i++) {
            editor.putLong(Constants.savedNetworkDUMaxKey + "." + i, peakSpeedByType[i]);
        }

        // apply writes asynchronously, so the calling thread does not wait on storage.
        editor.apply();

        // The counters belong to the day that ends at nextPeriodTime, which the save at midnight
        // runs just after.
        UsageStatsCollector.readData(context, false, Math.min(System.currentTimeMillis(), nextPeriodTime - 1));
    }

    /**
     * Reads the stored daily sums; reloaded after each period change.
     */
    private void loadDailyValues() {
        dayTotal = prefs.getLong(Constants.savedRoamSumKey, 0);
        dayMobile = prefs.getLong(Constants.savedMobileSumKey, 0);
        dayWifi = prefs.getLong(Constants.savedWifiSumKey, 0);
    }

    /**
     * Allows one save thread at a time. A request during a save only sets savePending, and
     * ServiceUpdateTask then runs one more save, so many requests in a row collapse into at most
     * one extra save.
     */
    final void requestSave(boolean forceSave) {
        if (!saving) {
            saving = true;
            new Thread(new ServiceUpdateTask(this, forceSave)).start();
        } else {
            savePending = true;
        }
    }

    /**
     * Rebuilds the texts for the notification and the widget; mobileUsageLevel must be numeric
     * text, because updateViews parses it as an int.
     */
    private void updateUsageTexts() {
        daysText = StatisticsRange.getDaysToNextLimit(context);
        mobileUsage = UsageHelper.getUsageText(context, "DAT", 3, 1);
        wifiUsage = UsageHelper.getUsageText(context, "WIF", 3, 1);
        mobileUsageLevel = UsageHelper.getUsageText(context, "DAT", 4, 1);
        // The speed widget shows the same mobile, Wi-Fi and quota texts as the notification.
        widgetLabel = mobileUsage;
        widgetValue = wifiUsage;
        widgetExtra = mobileUsageLevel;
    }

    /**
     * Starts a new segment at the current counters, with empty sessions. Passing reset as true
     * also clears accumulated values and the per-type statistics, as at a period start.
     */
    private void resetBase(boolean reset) {
        // Base and max become equal, so every session becomes zero. The roaming pair also takes
        // the mobile counters, as roaming traffic is read from the same mobile counters;
        // updateMaxima decides which pair grows.
        baseRx = currentTotalRx;
        baseTx = currentTotalTx;
        baseMobileRx = currentMobileRx;
        baseMobileTx = currentMobileTx;
        baseRoamingRx = currentMobileRx;
        baseRoamingTx = currentMobileTx;
        maxRx = currentTotalRx;
        maxTx = currentTotalTx;
        maxMobileRx = currentMobileRx;
        maxMobileTx = currentMobileTx;
        maxRoamingRx = currentMobileRx;
        maxRoamingTx = currentMobileTx;
        sessionRx = 0;
        sessionTx = 0;
        sessionMobileRx = 0;
        sessionMobileTx = 0;
        sessionRoamingRx = 0;
        sessionRoamingTx = 0;

        if (reset) {
            accumulatedRx = 0;
            accumulatedTx = 0;
            accumulatedMobileRx = 0;
            accumulatedMobileTx = 0;
            accumulatedRoamingRx = 0;
            accumulatedRoamingTx = 0;

            for (int i = 0; i < typeCount; i++) {
                roamingRxByType[i] = 0;
                roamingTxByType[i] = 0;
                roamingPeakRxByType[i] = 0;
                roamingPeakTxByType[i] = 0;
                homeRxByType[i] = 0;
                homeTxByType[i] = 0;
                homePeakRxByType[i] = 0;
                homePeakTxByType[i] = 0;
            }

            usageRecorded = false;
            updateUsageTexts();
        }
    }

    private void initBroadcastIntent() {
        // The action is the package name plus ".ServiceData".
        broadcastAction = context.getPackageName() + "." + SERVICE_NAME;
        broadcastIntent = new Intent(broadcastAction);
    }

    /**
     * Formats the speed and pushes it with the usage texts to the widget and the notification.
     * Example: speed 3000000 gives speedKb 2929, which is at least 1024, so roundHalfUp gets
     * 2929/1024, about 2.86, with one decimal and the unit MB/s; speed 500000 gives 488 KB/s.
     */
    final void updateViews(boolean isRoaming) {
        speedKb = speed / 1024;
        if (speedKb < 1024) {
            speedText = Long.toString(speedKb);
            speedUnit = "KB/s";
        } else {
            speedText = Float.toString(UsageHelper.roundHalfUp(speedKb / 1024f, 1));
            speedUnit = "MB/s";
        }

        if (prefs.getInt(Constants.periodTypeSelKey, Constants.periodTypeSelDefault) == 0) {
            periodText = daysText;
            periodUnit = this.getString(R.string.unit_days);
        } else {
            periodText = daysText;
            periodUnit = this.getString(R.string.unit_days);
        }

        if (widgetEnabled) {
            WidgetUpdater.updateWidgetText(context, widgetManager, widgetComponent, speedText, speedUnit, widgetLabel, widgetValue, widgetExtra, periodText, periodUnit, isRoaming);
        }
        if (notificationEnabled) {
            Log.d("WidgetUpdateAlarm", "Notification");
            NotificationHelper.showNotification(context, notificationStyle, speed, mobileUsage, wifiUsage, Integer.parseInt(mobileUsageLevel), idle, daysText, periodUnit, isRoaming, notificationAlert);
        } else {
            // The notification is cancelled once; notificationCancelled stops repeat cancels on
            // later calls.
            if (!notificationCancelled) {
                NotificationHelper.cancelNotification(context);
                notificationCancelled = true;
            }
        }
    }

    private void startTicker() {
        // Sampling starts only after SecondTickerTask sees the next whole second, so samples line
        // up with clock seconds.
        new Thread(new SecondTickerTask(this)).start();
    }

    final void startSampler() {
        waitingForSecond = false;
        new Thread(new SpeedSamplerTask(this)).start();
    }

    /**
     * One step of the sampler thread: reads the four TrafficStats counters, updates the segment
     * counters, then checks in order the period end, a network status change, the speed and the
     * notification. Any exception is logged, and the next step runs as usual.
     */
    final void sample() {
        try {
            currentMobileRx = TrafficStats.getMobileRxBytes();
            currentTotalRx = TrafficStats.getTotalRxBytes();
            currentMobileTx = TrafficStats.getMobileTxBytes();
            currentTotalTx = TrafficStats.getTotalTxBytes();

            // The first sample has no previous reading: the bytes since boot are no speed.
            if (!firstSampleSaved) {
                lastTotalRx = currentTotalRx;
                lastTotalTx = currentTotalTx;
                lastMobileRx = currentMobileRx;
                lastMobileTx = currentMobileTx;
            }
            deltaTotalRx = currentTotalRx - lastTotalRx;
            deltaTotalTx = currentTotalTx - lastTotalTx;
            deltaMobileRx = currentMobileRx - lastMobileRx;
            deltaMobileTx = currentMobileTx - lastMobileTx;

            if (firstRun) {
                // On a first run counting starts at the current readings, so bytes the system
                // counted before this start are left out.
                resetBase(true);
                requestSave(false);
                firstRun = false;
            } else {
                if (currentTotalRx < baseRx || currentTotalTx < baseTx) {
                    /* System counters went back (e.g. after reboot): keep what was counted so far */
                    accumulatedRx += maxRx - baseRx;
                    accumulatedTx += maxTx - baseTx;
                    accumulatedMobileRx += maxMobileRx - baseMobileRx;
                    accumulatedMobileTx += maxMobileTx - baseMobileTx;
                    accumulatedRoamingRx += maxRoamingRx - baseRoamingRx;
                    accumulatedRoamingTx += maxRoamingTx - baseRoamingTx;

                    resetBase(false);
                    requestSave(false);
                } else if (currentTotalRx > maxRx || currentTotalTx > maxTx) {
                    updateMaxima();
                    checkSaveThreshold();
                }
            }

            // checkNetworkChange comes after updateMaxima, so this sample's growth is credited to
            // the status in force before the change.
            checkPeriod();
            checkNetworkChange();
            updateSpeed();
            updateNotification();

            // Saved once after the first full step, so the values are written back with
            // firstRunDataKey false.
            if (!firstSampleSaved) {
                firstSampleSaved = true;
                requestSave(false);
            }
        } catch (Exception e) {
            Log.e("SpeedGet", e.toString());
        }
    }

    /**
     * Raises the maxima to the new readings and derives the sessions again. Mobile readings raise
     * either the home mobile pair or the roaming pair, depending on the roaming flag.
     */
    private void updateMaxima() {
        if (currentTotalRx > maxRx) {
            maxRx = currentTotalRx;
        }
        if (currentTotalTx > maxTx) {
            maxTx = currentTotalTx;
        }
        if (!roaming) {
            if (currentMobileRx > maxMobileRx) {
                maxMobileRx = currentMobileRx;
            }
            if (currentMobileTx > maxMobileTx) {
                maxMobileTx = currentMobileTx;
            }
        } else {
            if (currentMobileRx > maxRoamingRx) {
                maxRoamingRx = currentMobileRx;
            }
            if (currentMobileTx > maxRoamingTx) {
                maxRoamingTx = currentMobileTx;
            }
        }

        // First mobile data since the counters were set up. If the mobile counters grew more than
        // all traffic in the same sample, e.g. a mobile delta of 5000000 against a total delta of
        // 2000, the mobile and roaming bases move to the current readings, so that jump is not
        // counted.
        boolean firstData = !receivedData && (currentMobileRx > 0 || currentMobileTx > 0);
        if (firstData) {
            if ((deltaMobileRx + deltaMobileTx) > (deltaTotalRx + deltaTotalTx)) {
                baseMobileRx = currentMobileRx;
                baseMobileTx = currentMobileTx;
                baseRoamingRx = currentMobileRx;
                baseRoamingTx = currentMobileTx;
                maxMobileRx = currentMobileRx;
                maxMobileTx = currentMobileTx;
                maxRoamingRx = currentMobileRx;
                maxRoamingTx = currentMobileTx;
            }
            receivedData = true;
        }

        sessionRx = maxRx - baseRx;
        sessionTx = maxTx - baseTx;
        sessionMobileRx = maxMobileRx - baseMobileRx;
        sessionMobileTx = maxMobileTx - baseMobileTx;
        sessionRoamingRx = maxRoamingRx - baseRoamingRx;
        sessionRoamingTx = maxRoamingTx - baseRoamingTx;

        computeTotals();
        // Saved once the totals hold this sample, since the save thread reads them.
        if (firstData) {
            requestSave(false);
        }
    }

    /**
     * Adds accumulated and session values into totals and derives Wi-Fi as the remainder: a total
     * of 10 MB with 3 MB mobile and 1 MB roaming leaves 6 MB of Wi-Fi.
     */
    private void computeTotals() {
        totalRx = accumulatedRx + sessionRx;
        totalTx = accumulatedTx + sessionTx;
        total = totalRx + totalTx;

        mobileRx = accumulatedMobileRx + sessionMobileRx;
        mobileTx = accumulatedMobileTx + sessionMobileTx;
        mobileTotal = mobileRx + mobileTx;

        roamingRx = accumulatedRoamingRx + sessionRoamingRx;
        roamingTx = accumulatedRoamingTx + sessionRoamingTx;
        roamingTotal = roamingRx + roamingTx;

        /* Wifi traffic is what remains after mobile and roaming traffic */
        wifiRx = totalRx - mobileRx - roamingRx;
        wifiTx = totalTx - mobileTx - roamingTx;
        wifiTotal = total - mobileTotal - roamingTotal;

        lastMobileTotal = mobileTotal;
        lastRoamingTotal = roamingTotal;
        lastWifiTotal = wifiTotal;

        // If mobile or roaming usage exceeds all usage, its base moves to the current mobile
        // readings; the sessions pick up the new base when updateMaxima next runs.
        if (!roaming) {
            if (mobileTotal > total) {
                baseMobileRx = currentMobileRx;
                baseMobileTx = currentMobileTx;
            }
        } else {
            if (roamingTotal > total) {
                baseRoamingRx = currentMobileRx;
                baseRoamingTx = currentMobileTx;
            }
        }

        updateUsageTexts();
    }

    /**
     * When networkStatus differs from the last applied status, folds the sessions into the
     * accumulated values and starts a new segment, so traffic before the change stays under the
     * old status. Only status 1 counts as roaming.
     */
    private void checkNetworkChange() {
        if (lastNetworkStatus != networkStatus) {

            accumulatedRx += sessionRx;
            accumulatedTx += sessionTx;
            accumulatedMobileRx += sessionMobileRx;
            accumulatedMobileTx += sessionMobileTx;
            accumulatedRoamingRx += sessionRoamingRx;
            accumulatedRoamingTx += sessionRoamingTx;

            resetBase(false);

            lastNetworkStatus = networkStatus;
            if (networkStatus == 1) {
                roaming = true;
            } else {
                roaming = false;
            }
        }
    }

    /**
     * At the period boundary the old counters are saved first, then cleared, the daily values
     * reloaded and the next boundary taken from TimeUtils; otherwise the sample counts toward the
     * periodic save.
     */
    private void checkPeriod() {
        if (System.currentTimeMillis() > nextPeriodTime) {
            saveCounters(true);
            resetBase(true);
            loadDailyValues();

            nextPeriodTime = TimeUtils.periodStart() + TimeUtils.periodLength;
        } else {
            if (System.currentTimeMillis() - 5000 > nextPeriodTime) {
                new ServiceStarter(context).startAppsService();
            }
            countSaveTick();
        }
    }

    /**
     * With saveTickInterval 900 and one sample per second, a save is requested about every 15
     * minutes; samples that start a new period are not counted.
     */
    private void countSaveTick() {
        saveTick += 1;
        if (saveTick == saveTickInterval) {
            requestSave(false);
            saveTick = 0;
        }
    }

    /**
     * Requests a save when the total growth since the last save exceeds 256 KiB, e.g. 200 KiB
     * received plus 100 KiB sent.
     */
    private void checkSaveThreshold() {
        if ((currentTotalRx - savedRx) + (currentTotalTx - savedTx) > saveBytesThreshold) {
            requestSave(false);
        }
    }

    /**
     * Speed is the total bytes moved in the last sample. The mobile deltas are set to zero
     * together if either is negative, so a counter drop adds no negative usage.
     */
    private void updateSpeed() {
        if (deltaMobileRx < 0 || deltaMobileTx < 0) {
            deltaMobileRx = 0;
            deltaMobileTx = 0;
        }
        speed = deltaTotalRx + deltaTotalTx;
        // The total readings always move to the current ones, so the next delta starts here; on
        // growth the mobile readings only move up, and on a drop all four are reset.
        if (currentTotalRx >= lastTotalRx && currentTotalTx >= lastTotalTx) {
            lastTotalRx = currentTotalRx;
            lastTotalTx = currentTotalTx;
            if (currentMobileRx > lastMobileRx) {
                lastMobileRx = currentMobileRx;
            }
            if (currentMobileTx > lastMobileTx) {
                lastMobileTx = currentMobileTx;
            }

        } else {
            lastTotalRx = currentTotalRx;
            lastTotalTx = currentTotalTx;

            lastMobileRx = currentMobileRx;
            lastMobileTx = currentMobileTx;
        }

        // The per-type values are bytes per sample, roughly per second.
        if (deltaTotalRx > 0 || deltaTotalTx > 0) {
            mobileRxSpeed = deltaMobileRx;
            mobileTxSpeed = deltaMobileTx;
            mobileSpeed = deltaMobileRx + deltaMobileTx;
            // Status 0 feeds the home arrays and any other status the roaming arrays; both update
            // the shared peak that saveCounters stores.
            if (networkStatus == 0) {
                homeRxByType[networkType] += mobileRxSpeed;
                homeTxByType[networkType] += mobileTxSpeed;
                if (mobileRxSpeed > homePeakRxByType[networkType]) {
                    homePeakRxByType[networkType] = mobileRxSpeed;
                }
                if (mobileTxSpeed > homePeakTxByType[networkType]) {
                    homePeakTxByType[networkType] = mobileTxSpeed;
                }
                if ((mobileRxSpeed + mobileTxSpeed) > peakSpeedByType[networkType]) {
                    peakSpeedByType[networkType] = mobileRxSpeed + mobileTxSpeed;
                }
            } else {
                roamingRxByType[networkType] += mobileRxSpeed;
                roamingTxByType[networkType] += mobileTxSpeed;
                if (mobileRxSpeed > roamingPeakRxByType[networkType]) {
                    roamingPeakRxByType[networkType] = mobileRxSpeed;
                }
                if (mobileTxSpeed > roamingPeakTxByType[networkType]) {
                    roamingPeakTxByType[networkType] = mobileTxSpeed;
                }
                if ((mobileRxSpeed + mobileTxSpeed) > peakSpeedByType[networkType]) {
                    peakSpeedByType[networkType] = mobileRxSpeed + mobileTxSpeed;
                }
            }
        }
    }

    /**
     * Reads the current network type, which indexes the per-type arrays, and stores it in prefs.
     * When the network notification preference is on, the notification is shown with the screen on
     * and cancelled with it off.
     */
    final void onNetworkTypeChanged() {
        networkType = telephonyManager.getNetworkType();
        editor.putInt(Constants.statusNetworkKey, networkType)
                .apply();
        if (prefs.getBoolean(Constants.networkStatusKey, Constants.networkStatusDefault)) {
            if (screenOn) {
                NetworkNotification.showNetworkNotification(context, prefs, networkType);
            } else {
                NetworkNotification.cancelNetworkNotification(context);
            }
        }
    }

    final void hideNetworkNotification() {
        if (prefs.getBoolean(Constants.networkStatusKey, Constants.networkStatusDefault)) {
            NetworkNotification.cancelNetworkNotification(context);
        }
    }

    /**
     * Reads the notification and widget switches and the notification style from prefs;
     * onStartCommand calls it again on later starts.
     */
    private void loadSettings() {
        notificationEnabled = prefs.getBoolean(Constants.notificEnabledKey, Constants.notificEnabledDefault);
        persistentNotification = prefs.getInt(Constants.notificPersistKey, Constants.notificPersistDefault);
        statusIconsMode = prefs.getInt(Constants.notificShowsKey, Constants.notificShowsDefault);

        persistentNotification = 1;
        statusIconsMode = 3;

        widgetEnabled = prefs.getBoolean(Constants.widgetEnabledKey, Constants.widgetEnabledDefault);

        notificationStyle = prefs.getInt(Constants.notificShapeKey, Constants.notificShapeDefault);
    }

    /**
     * Redraws only when the speed or the idle state changed since rememberState, or once after
     * forceUpdate; forceUpdate is cleared on every call.
     */
    private void checkNeedsUpdate() {
        needsUpdate = false;
        if (lastSpeed != speed || lastIdle != idle) {
            needsUpdate = true;
        } else {
            needsUpdate = forceUpdate;
        }
        forceUpdate = false;
    }

    private void rememberState() {
        lastSpeed = speed;
        lastIdle = idle;
    }

    final void updateNotification() {
        if (notificationEnabled || widgetEnabled) {

            // Speeds below 1024 bytes count as zero from here on, including in the redraw check.
            if (speed < 1024) {
                speed = 0;
            }

            if (screenOn) {
                /* Count idle seconds to switch to the idle state and later hide the speed */
                if (speed > activeSpeedThreshold) {
                    idleSeconds = 0;
                    idle = false;
                    showSpeed = true;
                } else if (idleSeconds < idleIconDelay) {
                    idleSeconds += 1;
                    idle = false;
                    showSpeed = true;
                } else if (idleSeconds == idleIconDelay) {
                    idleSeconds += 1;
                    idle = false;
                    showSpeed = true;
                } else if (idleSeconds < idleHideDelay) {
                    idleSeconds += 1;
                    idle = true;
                    showSpeed = true;
                } else {
                    showSpeed = false;
                }

                // The status icon mode can pin the state: 2 is always idle, 3 never idle.
                if (statusIconsMode == 2) {
                    idle = true;
                } else if (statusIconsMode == 3) {
                    idle = false;
                }

                // Persistent modes 1 and 2 keep the notification updating after the speed is
                // hidden.
                if (showSpeed || (persistentNotification == 1 || persistentNotification == 2)) {
                    if (networkStatus == 0) {
                        checkNeedsUpdate();
                        if (needsUpdate) {
                            updateViews(false);
                        }
                        rememberState();
                    } else {
                        checkNeedsUpdate();
                        if (needsUpdate) {
                            updateViews(true);
                        }
                        rememberState();
                    }
                    notificationCancelled = false;
                } else {
                    if (!notificationCancelled) {
                        NotificationHelper.cancelNotification(context);
                        notificationCancelled = true;
                    }
                }
            } else {
                if (!notificationCancelled) {
                    // With the screen off nothing is redrawn; only a notification whose persistent
                    // mode is not 1 is cancelled.
                    if (persistentNotification != 1) {
                        NotificationHelper.cancelNotification(context);
                        notificationCancelled = true;
                    }
                }
            }
        } else {
            if (!notificationCancelled) {
                NotificationHelper.cancelNotification(context);
                notificationCancelled = true;
            }
        }
    }

    private void initWidget() {
        // Resolves the widget manager and the provider component that WidgetUpdater writes to.
        widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        widgetComponent = new ComponentName(getApplicationContext(), SpeedWidgetProvider.class);
    }

    private void registerScreenReceiver() {
        final IntentFilter theFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        theFilter.addAction(Intent.ACTION_SCREEN_ON);
        theFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new ScreenReceiver(this);
        this.registerReceiver(screenReceiver, theFilter);
    }

    private void unregisterScreenReceiver() {
        this.unregisterReceiver(screenReceiver);
    }

    private void registerPhoneListener() {
        telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        phoneStateListener = new ServiceStateListener(this);
        // Listens for service state and data connection changes; onDestroy stops this with
        // LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
    }

    private void registerWifiReceiver() {
        final IntentFilter theFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiReceiver = new DataReceiver(this);
        this.registerReceiver(wifiReceiver, theFilter);
    }

    private void unregisterWifiReceiver() {
        this.unregisterReceiver(wifiReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;

        // Preferences and the editor must exist before the settings and counters are loaded below.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        initBroadcastIntent();

        /* Phone state */
        registerPhoneListener();

        /* Screen broadcast */
        registerScreenReceiver();

        /* Wifi broadcast */
        registerWifiReceiver();

        /* Preference values */
        loadSettings();

        updateScreenState();

        initWidget();

        // Counters are loaded here, but sampling does not begin until onStartCommand starts the
        // ticker.
        loadCounters();

        loadDailyValues();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The save runs on its own thread, so it can still be writing after the receivers are
        // removed.
        requestSave(false);

        unregisterScreenReceiver();
        unregisterWifiReceiver();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        // Stops the sampler loop after its current sleep.
        running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // waitingForSecond is true only before the sampler has started, so this branch starts the
        // ticker.
        if (waitingForSecond) {
            startTicker();
        } else {
            /* Already running: reload preference values */
            loadSettings();
            forceUpdate = true;
        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    /* Service name */
    public static String SERVICE_NAME = "ServiceData";
}
