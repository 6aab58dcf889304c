/*
 * Keeps a status-bar notification in step with usage percentages stored in the default shared
 * preferences for calls, SMS, MMS and data. checkNotifications reads the notification mode, the
 * ticked kinds and each kind's percentage, builds a title of percentages and a text of kind names,
 * and passes them to updateNotification. updateNotification either fills a five-row custom view
 * and posts it under id 1000, or cancels that id. The two methods share state only through
 * preferences: checkNotifications keeps the last notified level per kind under the NotificationMax
 * keys, and updateNotification stores the posted text under NotificationKinds, or removes it on
 * cancel, which checkNotifications compares against to decide whether to post again. Both methods
 * catch every exception and pass it to ErrorReporter.
 */
package com.mivonia.am.pub.main.data;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.RemoteViews;

import com.mivonia.am.pub.R;
import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.pub.main.activity.ActivityWidgetConfig04;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Has only static methods and no fields; every call reads preferences afresh, so nothing is held
 * in memory between calls.
 */
public class WidgetNotifier {

	/**
	 * Decides from the notification mode whether to post, refresh or cancel the notification. Mode
	 * 2 notifies when a kind climbs past its last notified level and reaches the warning level,
	 * and again when the ticked kinds change or a saved look or icon colour dropped their record.
	 * Mode 3 always shows an ongoing notification. Any other value, including the default 1,
	 * cancels it. Exceptions are reported and never rethrown.
	 */
	public static void checkNotifications(Context context) {
		try {
			// The editor and the reader come from the same default preferences; writes made
			// through the editor are seen only after the explicit commit calls below.
			SharedPreferences.Editor editorPrefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			int warningMode = prefs.getInt(PrefKeys.warningModeKey, 1);
			if (warningMode == 2) {
				// A kind counts as past warning when its rounded value is at or above this level,
				// e.g. warning 80 and call 83 (rounded to 80) qualifies.
				int warning = prefs.getInt("warningLevel", PrefKeys.warningLevelHigh);
				// Percentages are rounded down to steps of 5
				int calPercent = (prefs.getInt(PrefKeys.callType + PrefKeys.ptPeriodKey, 0)/5)*5;
				// maxPercent is the largest rounded value among kinds whose tick is on, with an
				// unset tick read as on; it only picks the icon colour band in updateNotification.
				// E.g. call 83 and data 92, both ticked, give 80 and 90, so 90.
				int maxPercent;
				if (prefs.getBoolean(PrefKeys.warningCallKey, true)) {
					maxPercent = calPercent;
				} else {
					maxPercent = 0;
				}
				int mmsPercent = (prefs.getInt(PrefKeys.mmsType + PrefKeys.ptPeriodKey, 0)/5)*5;
				if (prefs.getBoolean(PrefKeys.warningMmsKey, true) && mmsPercent > maxPercent) {
					maxPercent = mmsPercent;
				}
				int smsPercent = (prefs.getInt(PrefKeys.smsType + PrefKeys.ptPeriodKey, 0)/5)*5;
				if (prefs.getBoolean(PrefKeys.warningMessKey, true) && smsPercent > maxPercent) {
					maxPercent = smsPercent;
				}					
				int datPercent = (prefs.getInt(PrefKeys.dataType + PrefKeys.ptPeriodKey, 0)/5)*5;
				if (prefs.getBoolean(PrefKeys.warningDataKey, true) && datPercent > maxPercent) {
					maxPercent = datPercent;
				}
				// Stored levels are rounded too, so all comparisons happen on the 5-step grid: a
				// move from 81 to 84 is no climb because both become 80.
				int notificationMaxCal = (prefs.getInt("NotificationMaxCal", 0)/5)*5;
				int notificationMaxMms = (prefs.getInt("NotificationMaxMms", 0)/5)*5;
				int notificationMaxSms = (prefs.getInt("NotificationMaxSms", 0)/5)*5;
				int notificationMaxDat = (prefs.getInt("NotificationMaxDat", 0)/5)*5;
				// Set when this call posts, so that the reset block below does not cancel what was
				// just shown.
				boolean posted = false;
				// The gate checks all four kinds whether ticked or not. E.g. call stored at 80 and
				// now at 85 enters it.
				if (calPercent > notificationMaxCal || mmsPercent > notificationMaxMms || smsPercent > notificationMaxSms || datPercent > notificationMaxDat) {
					// Only kinds that are ticked and at or above warning are flagged and have
					// their level stored. A kind that climbs while unticked or below warning keeps
					// its old stored level and passes the gate above again on later calls.
					int calNotified = 0;
					int mmsNotified = 0;
					int smsNotified = 0;
					int datNotified = 0;
					if (prefs.getBoolean(PrefKeys.warningCallKey, true) && calPercent >= warning) {
						calNotified = 1;			
						editorPrefs.putInt("NotificationMaxCal", calPercent);
					}
					if (prefs.getBoolean(PrefKeys.warningMmsKey, true) && mmsPercent >= warning) {
						mmsNotified = 1;
						editorPrefs.putInt("NotificationMaxMms", mmsPercent);
					}
					if (prefs.getBoolean(PrefKeys.warningMessKey, true) && smsPercent >= warning) {
						smsNotified = 1;
						editorPrefs.putInt("NotificationMaxSms", smsPercent);
					}
					if (prefs.getBoolean(PrefKeys.warningDataKey, true) && datPercent >= warning) {
						datNotified = 1;
						editorPrefs.putInt("NotificationMaxDat", datPercent);
					}
					// The comparisons further down use the stored levels read into locals before
					// these writes, not the values just committed.
					editorPrefs.commit();			
					String calType = context.getString(R.string.LocalBillingCall);
					String mmsType = context.getString(R.string.LocalBillingMms);
					String smsType = context.getString(R.string.LocalBillingSms);
					String datType = context.getString(R.string.LocalBillingData);
					String calValue = Long.toString(calPercent) + "%";
					String mmsValue = Long.toString(mmsPercent) + "%";
					String smsValue = Long.toString(smsPercent) + "%";
					String datValue = Integer.toString(datPercent) + "%";
					// The title lists the percentage of every ticked kind, not only the flagged
					// ones. Here the ticks are read with a default of false, so a kind whose key
					// was never stored counts as enabled above but is left out of both texts.
					String TitleStr = "";
					// Values are listed as call, SMS, MMS, data and joined by ", ", e.g.
					// "85%, 40%".
					if (prefs.getBoolean(PrefKeys.warningCallKey, false)) {
						if (TitleStr.length()>0) {
							TitleStr += ", " + calValue;
						} else {
							TitleStr += calValue;
						}
					}
					if (prefs.getBoolean(PrefKeys.warningMessKey, false)) {
						if (TitleStr.length()>0) {
							TitleStr += ", " + smsValue;
						} else {
							TitleStr += smsValue;
						}
					}
					if (prefs.getBoolean(PrefKeys.warningMmsKey, false)) {
						if (TitleStr.length()>0) {
							TitleStr += ", " + mmsValue;
						} else {
							TitleStr += mmsValue;
						}
					}
					if (prefs.getBoolean(PrefKeys.warningDataKey, false)) {
						if (TitleStr.length()>0) {
							TitleStr += ", " + datValue;
						} else {
							TitleStr += datValue;
						}
					}			
					// Kind names follow the same order as the title. This string is what gets
					// compared with the NotificationKinds record, so ticking or unticking a kind
					// changes it and can cause a repost.
					String contentStr = "";
					if (prefs.getBoolean(PrefKeys.warningCallKey, false)) {
						if (contentStr.length()>0) {
							contentStr += ", " +  calType;
						} else {
							contentStr += calType;
						}
					}
					if (prefs.getBoolean(PrefKeys.warningMessKey, false)) {
						if (contentStr.length()>0) {
							contentStr += ", " +  smsType;
						} else {
							contentStr += smsType;
						}
					}
					if (prefs.getBoolean(PrefKeys.warningMmsKey, false)) {
						if (contentStr.length()>0) {
							contentStr += ", " +  mmsType;
						} else {
							contentStr += mmsType;
						}
					}
					if (prefs.getBoolean(PrefKeys.warningDataKey, false)) {
						if (contentStr.length()>0) {
							contentStr += ", " +  datType;
						} else {
							contentStr += datType;
						}
					}
					// No enabled kind reached the warning level, so the notification is cancelled
					// rather than posted. It is posted again only when an enabled kind climbed past
					// its stored level or the ticked kinds differ from those recorded for the warning
					// shown (a saved look or icon colour drops that record); otherwise the one already
					// shown stays as it is.
					if (calNotified == 0 && mmsNotified == 0 && smsNotified == 0 && datNotified == 0) {
						updateNotification(context, false, TitleStr, contentStr, false, maxPercent);
					} else if (!contentStr.equals(prefs.getString("NotificationKinds", "")) || calNotified == 1 && calPercent > notificationMaxCal || mmsNotified == 1 && mmsPercent > notificationMaxMms
							|| smsNotified == 1 && smsPercent > notificationMaxSms || datNotified == 1 && datPercent > notificationMaxDat) {
						// E.g. warning 80, call stored at 75 and now at 85 with the call tick on:
						// the call is flagged, 85 > 75, so this posts. With the same kinds ticked
						// and no flagged kind climbing, nothing is sent and the shown notification
						// is left alone.
						updateNotification(context, true, TitleStr, contentStr, false, maxPercent);		
						posted = true;
					}
				}				
				// Any drop below a stored level, such as after a counter reset, sets all four
				// stored levels to the current values and cancels the notification, unless the
				// block above has just posted one. This compares against the levels read before
				// the block above. For example, with call stored at 80 and now at 85, and SMS
				// stored at 40 and now at 0, the levels are reset and the call warning stays.
				if (calPercent < notificationMaxCal || mmsPercent < notificationMaxMms || smsPercent < notificationMaxSms || datPercent < notificationMaxDat) { 
					editorPrefs.putInt("NotificationMaxCal", calPercent);
					editorPrefs.putInt("NotificationMaxMms", mmsPercent);
					editorPrefs.putInt("NotificationMaxSms", smsPercent);
					editorPrefs.putInt("NotificationMaxDat", datPercent);
					editorPrefs.commit();			
					// Cancelling also removes the NotificationKinds record in updateNotification,
					// so the next warning compares its text against the empty default.
					if (!posted) updateNotification(context, false, "", "", false, maxPercent);				
				}
				
			} else if (warningMode == 3) {
				// Mode 3 ignores the warning level and never reads or writes the NotificationMax
				// keys; it rebuilds and posts on every call.
				String calType = context.getString(R.string.LocalBillingCall);
				String mmsType = context.getString(R.string.LocalBillingMms);
				String smsType = context.getString(R.string.LocalBillingSms);
				String datType = context.getString(R.string.LocalBillingData);
				// Values are not rounded in this mode, so the title shows exact percentages, e.g.
				// 83% rather than 80%.
				int calPercent = prefs.getInt(PrefKeys.callType + PrefKeys.ptPeriodKey, 0);
				int maxPercent;
				if (prefs.getBoolean(PrefKeys.warningCallKey, true)) {
					maxPercent = calPercent;
				} else {
					maxPercent = 0;
				}
				int mmsPercent = prefs.getInt(PrefKeys.mmsType + PrefKeys.ptPeriodKey, 0);
				if (prefs.getBoolean(PrefKeys.warningMmsKey, true) && mmsPercent > maxPercent) {
					maxPercent = mmsPercent;
				}
				int smsPercent = prefs.getInt(PrefKeys.smsType + PrefKeys.ptPeriodKey, 0);
				if (prefs.getBoolean(PrefKeys.warningMessKey, true) && smsPercent > maxPercent) {
					maxPercent = smsPercent;
				}		
				int datPercent = prefs.getInt(PrefKeys.dataType + PrefKeys.ptPeriodKey, 0);
				if (prefs.getBoolean(PrefKeys.warningDataKey, true) && datPercent > maxPercent) {
					maxPercent = datPercent;
				}
				String calValue = Long.toString(calPercent) + "%";
				String mmsValue = Long.toString(mmsPercent) + "%";
				String smsValue = Long.toString(smsPercent) + "%";
				String datValue = Integer.toString(datPercent) + "%";
				String TitleStr = ""; 
				if (prefs.getBoolean(PrefKeys.warningCallKey, false)) {
					if (TitleStr.length()>0) {
						TitleStr += ", " + calValue;
					} else {
						TitleStr += calValue;
					}
				}
				if (prefs.getBoolean(PrefKeys.warningMessKey, false)) {
					if (TitleStr.length()>0) {
						TitleStr += ", " + smsValue;
					} else {
						TitleStr += smsValue;
					}
				}
				if (prefs.getBoolean(PrefKeys.warningMmsKey, false)) {
					if (TitleStr.length()>0) {
						TitleStr += ", " + mmsValue;
					} else {
						TitleStr += mmsValue;
					}
				}
				if (prefs.getBoolean(PrefKeys.warningDataKey, false)) {
					if (TitleStr.length()>0) {
						TitleStr += ", " + datValue;
					} else {
						TitleStr += datValue;
					}
				}			
				String contentStr = "";
				if (prefs.getBoolean(PrefKeys.warningCallKey, false)) {
					if (contentStr.length()>0) {
						contentStr += ", " +  calType;
					} else {
						contentStr += calType;
					}
				}
				if (prefs.getBoolean(PrefKeys.warningMessKey, false)) {
					if (contentStr.length()>0) {
						contentStr += ", " +  smsType;
					} else {
						contentStr += smsType;
					}
				}
				if (prefs.getBoolean(PrefKeys.warningMmsKey, false)) {
					if (contentStr.length()>0) {
						contentStr += ", " +  mmsType;
					} else {
						contentStr += mmsType;
					}
				}
				if (prefs.getBoolean(PrefKeys.warningDataKey, false)) {
					if (contentStr.length()>0) {
						contentStr += ", " +  datType;
					} else {
						contentStr += datType;
					}
				}
				// Ongoing marks the notification as one the user cannot swipe away; posting also
				// records contentStr as NotificationKinds.
				updateNotification(context, true, TitleStr, contentStr, true, maxPercent);
			} else {
				// Covers mode 1, the default, and any unknown value: id 1000 is cancelled and the
				// record is removed.
				updateNotification(context, false, "", "", false, 0);
			}
		} catch (Exception e) {
			// The tag is the passed Context's class name plus ".NotificationCheck", so it varies
			// with the caller.
			ErrorReporter.reportError(context, context.getClass().getName()+".NotificationCheck", e.toString());
		}
	}

	/**
	 * With visible true, builds the custom view, picks the small icon from maxPercent, posts under
	 * id 1000 and stores content as NotificationKinds. With visible false, cancels id 1000 and
	 * removes that record. The title is used only as the builder's content title, while each row's
	 * values are read again from preferences here.
	 */
	public static void updateNotification(Context context, boolean visible, String title, String content, boolean ongoing, int maxPercent) {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (visible) {
				// Used as is only on KitKat and below; newer levels replace it with the colour
				// layout a few lines down.
				RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_04_01l);
				// These settings are read under keys ending in -1, the same value sent as the
				// WidgetId extra to the configuration activity below. Style defaults to 1, which
				// shows the symbols, and lines default to 2, which hides them.
				int mode = prefs.getInt(PrefKeys.widgetStyleKey + Integer.toString(-1), 1);
		        int valueMode = prefs.getInt(PrefKeys.widgetLinesKey + Integer.toString(-1), 2);
		        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
		            remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_04_01l_color);
		        } 
		        // GONE removes the five symbol images and the space they take up.
		        if (mode == 2 || mode == 3) {
		        	remoteView.setViewVisibility(R.id.is1, View.GONE);
		        	remoteView.setViewVisibility(R.id.is2, View.GONE);
		        	remoteView.setViewVisibility(R.id.is3, View.GONE);
		        	remoteView.setViewVisibility(R.id.is4, View.GONE);
		        	remoteView.setViewVisibility(R.id.is5, View.GONE);
		        } else {
		        	remoteView.setViewVisibility(R.id.is1, View.VISIBLE);
		        	remoteView.setViewVisibility(R.id.is2, View.VISIBLE);
		        	remoteView.setViewVisibility(R.id.is3, View.VISIBLE);
		        	remoteView.setViewVisibility(R.id.is4, View.VISIBLE);
		        	remoteView.setViewVisibility(R.id.is5, View.VISIBLE);
		        }
		        // INVISIBLE hides the separator lines but keeps their space, so the row layout
		        // does not shift.
		        if (valueMode == 1) {
					remoteView.setViewVisibility(R.id.line1, View.VISIBLE);
					remoteView.setViewVisibility(R.id.line2, View.VISIBLE);
					remoteView.setViewVisibility(R.id.line3, View.VISIBLE);
					remoteView.setViewVisibility(R.id.line4, View.VISIBLE);
				} else {
					remoteView.setViewVisibility(R.id.line1, View.INVISIBLE);
					remoteView.setViewVisibility(R.id.line2, View.INVISIBLE);
					remoteView.setViewVisibility(R.id.line3, View.INVISIBLE);
					remoteView.setViewVisibility(R.id.line4, View.INVISIBLE);
				}
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(title).setContentText(content);
				if (ongoing) {
					builder.setOngoing(true);
				}
				// Bands for maxPercent: 100 and up, 75–99, 50–74, 25–49, below 25. E.g. 80 picks
				// the colour stored under notificationColor099Key. In mode 2 the value comes in
				// rounded, so 99 arrives as 95 and stays in the same band.
				if (maxPercent > 99) {
					builder.setSmallIcon(NotificationIcons.getNotificationIconRes(context,
							PrefKeys.notificationColor100Key)).setContent(remoteView);
				} else if (maxPercent > 74) {
					builder.setSmallIcon(NotificationIcons.getNotificationIconRes(context,
							PrefKeys.notificationColor099Key)).setContent(remoteView);
				} else if (maxPercent > 49) {
					builder.setSmallIcon(NotificationIcons.getNotificationIconRes(context,
							PrefKeys.notificationColor074Key)).setContent(remoteView);
				} else if (maxPercent > 24) {
					builder.setSmallIcon(NotificationIcons.getNotificationIconRes(context,
							PrefKeys.notificationColor049Key)).setContent(remoteView);
				} else { 
					builder.setSmallIcon(NotificationIcons.getNotificationIconRes(context,
							PrefKeys.notificationColor024Key)).setContent(remoteView);
				}
				// Read here without rounding even in mode 2, so a title showing 80% can sit beside
				// a bar based on 83.
				int callPercent = prefs.getInt(PrefKeys.callType + PrefKeys.ptPeriodKey, 0); 
		        // Billing values 1–6 each pick a symbol; any other value leaves whatever image the
		        // layout already holds.
		        int callBill = prefs.getInt(PrefKeys.widgetCallKey + Integer.toString(-1), 2);
		        if (callBill == 1) {
		        	remoteView.setImageViewResource(R.id.is1, R.drawable.symbol_d);
		        } else if (callBill == 2) {
		        	remoteView.setImageViewResource(R.id.is1, R.drawable.symbol_u);
		        } else if (callBill == 3) {
		        	remoteView.setImageViewResource(R.id.is1, R.drawable.symbol_s);
		        } else if (callBill == 4) {
		        	remoteView.setImageViewResource(R.id.is1, R.drawable.symbol_p);
		        } else if (callBill == 5) {
		        	remoteView.setImageViewResource(R.id.is1, R.drawable.symbol_l);
		        } else if (callBill == 6) {
		        	remoteView.setImageViewResource(R.id.is1, R.drawable.symbol_m);
		        }
		        // Bars go in steps of ten, rounded down, e.g. 83 gives the 80 bar. Only exactly
		        // 100 gives the full bar, so a value above 100 shows the 90 bar and a negative one
		        // shows the empty bar.
		        if (callPercent == 100) {
		        	remoteView.setImageViewResource(R.id.iv1, R.drawable.progress_bar_100_call);
		        } else if (callPercent >= 90) {
		        	remoteView.setImageViewResource(R.id.iv1, R.drawable.progress_bar_090_call);
		        } else if (callPercent >= 80) {
		        	remoteView.setImageViewResource(R.id.iv1, R.drawable.progress_bar_080_call);
		        } else if (callPercent >= 70) {
		        	remoteView.setImageViewResource(R.id.iv1, R.drawable.progress_bar_070_call);
		        } else if (callPercent >= 60) {
		        	remoteView.setImageViewResource(R.id.iv1, R.drawable.progress_bar_060_call);
		        } else if (callPercent >= 50) {
		        	remoteView.setImageViewResource(R.id.iv1, R.drawable.progress_bar_050_call);
		        } else if (callPercent >= 40) {
		        	remoteView.setImageViewResource(R.id.iv1, R.drawable.progress_bar_040_call);
		        } else if (callPercent >= 30) {
		        	remoteView.setImageViewResource(R.id.iv1, R.drawable.progress_bar_030_call);
		        } else if (callPercent >= 20) {
		        	remoteView.setImageViewResource(R.id.iv1, R.drawable.progress_bar_020_call);
		        } else if (callPercent >= 10) {
		        	remoteView.setImageViewResource(R.id.iv1, R.drawable.progress_bar_010_call);
		        } else {
		        	remoteView.setImageViewResource(R.id.iv1, R.drawable.progress_bar_000_call);
		        }
		        // The row text comes from UsageHelper, which is given the row code, the billing
		        // setting and the style mode.
		        remoteView.setTextViewText(R.id.tv1, UsageHelper.getUsageText(context, "CAL", callBill, mode));
		        // The SMS row follows the call row's pattern into is2, iv2 and tv2.
		        int smsPercent = prefs.getInt(PrefKeys.smsType + PrefKeys.ptPeriodKey, 0); 
		        int smsBill = prefs.getInt(PrefKeys.widgetMessKey + Integer.toString(-1), 2);
		        if (smsBill == 1) {
		        	remoteView.setImageViewResource(R.id.is2, R.drawable.symbol_d);
		        } else if (smsBill == 2) {
		        	remoteView.setImageViewResource(R.id.is2, R.drawable.symbol_u);
		        } else if (smsBill == 3) {
		        	remoteView.setImageViewResource(R.id.is2, R.drawable.symbol_s);
		        } else if (smsBill == 4) {
		        	remoteView.setImageViewResource(R.id.is2, R.drawable.symbol_p);
		        } else if (smsBill == 5) {
		        	remoteView.setImageViewResource(R.id.is2, R.drawable.symbol_l);
		        } else if (smsBill == 6) {
		        	remoteView.setImageViewResource(R.id.is2, R.drawable.symbol_m);
		        }
		        if (smsPercent == 100) {
		        	remoteView.setImageViewResource(R.id.iv2, R.drawable.progress_bar_100_sms);
		        } else if (smsPercent >= 90) {
		        	remoteView.setImageViewResource(R.id.iv2, R.drawable.progress_bar_090_sms);
		        } else if (smsPercent >= 80) {
		        	remoteView.setImageViewResource(R.id.iv2, R.drawable.progress_bar_080_sms);
		        } else if (smsPercent >= 70) {
		        	remoteView.setImageViewResource(R.id.iv2, R.drawable.progress_bar_070_sms);
		        } else if (smsPercent >= 60) {
		        	remoteView.setImageViewResource(R.id.iv2, R.drawable.progress_bar_060_sms);
		        } else if (smsPercent >= 50) {
		        	remoteView.setImageViewResource(R.id.iv2, R.drawable.progress_bar_050_sms);
		        } else if (smsPercent >= 40) {
		        	remoteView.setImageViewResource(R.id.iv2, R.drawable.progress_bar_040_sms);
		        } else if (smsPercent >= 30) {
		        	remoteView.setImageViewResource(R.id.iv2, R.drawable.progress_bar_030_sms);
		        } else if (smsPercent >= 20) {
		        	remoteView.setImageViewResource(R.id.iv2, R.drawable.progress_bar_020_sms);
		        } else if (smsPercent >= 10) {
		        	remoteView.setImageViewResource(R.id.iv2, R.drawable.progress_bar_010_sms);
		        } else {
		        	remoteView.setImageViewResource(R.id.iv2, R.drawable.progress_bar_000_sms);
		        }
		        remoteView.setTextViewText(R.id.tv2, UsageHelper.getUsageText(context, "SMS", smsBill, mode));
		        // The MMS row goes into is3, iv3 and tv3 with the same defaults as SMS.
		        int mmsPercent = prefs.getInt(PrefKeys.mmsType + PrefKeys.ptPeriodKey, 0); 
		        int mmsBill = prefs.getInt(PrefKeys.widgetMmsKey + Integer.toString(-1), 2);
		        if (mmsBill == 1) {
		        	remoteView.setImageViewResource(R.id.is3, R.drawable.symbol_d);
		        } else if (mmsBill == 2) {
		        	remoteView.setImageViewResource(R.id.is3, R.drawable.symbol_u);
		        } else if (mmsBill == 3) {
		        	remoteView.setImageViewResource(R.id.is3, R.drawable.symbol_s);
		        } else if (mmsBill == 4) {
		        	remoteView.setImageViewResource(R.id.is3, R.drawable.symbol_p);
		        } else if (mmsBill == 5) {
		        	remoteView.setImageViewResource(R.id.is3, R.drawable.symbol_l);
		        } else if (mmsBill == 6) {
		        	remoteView.setImageViewResource(R.id.is3, R.drawable.symbol_m);
		        }
		        if (mmsPercent == 100) {
		        	remoteView.setImageViewResource(R.id.iv3, R.drawable.progress_bar_100_mms);
		        } else if (mmsPercent >= 90) {
		        	remoteView.setImageViewResource(R.id.iv3, R.drawable.progress_bar_090_mms);
		        } else if (mmsPercent >= 80) {
		        	remoteView.setImageViewResource(R.id.iv3, R.drawable.progress_bar_080_mms);
		        } else if (mmsPercent >= 70) {
		        	remoteView.setImageViewResource(R.id.iv3, R.drawable.progress_bar_070_mms);
		        } else if (mmsPercent >= 60) {
		        	remoteView.setImageViewResource(R.id.iv3, R.drawable.progress_bar_060_mms);
		        } else if (mmsPercent >= 50) {
		        	remoteView.setImageViewResource(R.id.iv3, R.drawable.progress_bar_050_mms);
		        } else if (mmsPercent >= 40) {
		        	remoteView.setImageViewResource(R.id.iv3, R.drawable.progress_bar_040_mms);
		        } else if (mmsPercent >= 30) {
		        	remoteView.setImageViewResource(R.id.iv3, R.drawable.progress_bar_030_mms);
		        } else if (mmsPercent >= 20) {
		        	remoteView.setImageViewResource(R.id.iv3, R.drawable.progress_bar_020_mms);
		        } else if (mmsPercent >= 10) {
		        	remoteView.setImageViewResource(R.id.iv3, R.drawable.progress_bar_010_mms);
		        } else {
		        	remoteView.setImageViewResource(R.id.iv3, R.drawable.progress_bar_000_mms);
		        }
		        remoteView.setTextViewText(R.id.tv3, UsageHelper.getUsageText(context, "MMS", mmsBill, mode));
		        int datPercent = prefs.getInt(PrefKeys.dataType + PrefKeys.ptPeriodKey, 0); 
		        // Data defaults to billing value 3, unlike calls, SMS and MMS, which default to 2.
		        int datBill = prefs.getInt(PrefKeys.widgetDataKey + Integer.toString(-1), 3);
		        if (datBill == 1) {
		        	remoteView.setImageViewResource(R.id.is4, R.drawable.symbol_d);
		        } else if (datBill == 2) {
		        	remoteView.setImageViewResource(R.id.is4, R.drawable.symbol_u);
		        } else if (datBill == 3) {
		        	remoteView.setImageViewResource(R.id.is4, R.drawable.symbol_s);
		        } else if (datBill == 4) {
		        	remoteView.setImageViewResource(R.id.is4, R.drawable.symbol_p);
		        } else if (datBill == 5) {
		        	remoteView.setImageViewResource(R.id.is4, R.drawable.symbol_l);
		        } else if (datBill == 6) {
		        	remoteView.setImageViewResource(R.id.is4, R.drawable.symbol_m);
		        }
		        if (datPercent == 100) {
		        	remoteView.setImageViewResource(R.id.iv4, R.drawable.progress_bar_100_data);
		        } else if (datPercent >= 90) {
		        	remoteView.setImageViewResource(R.id.iv4, R.drawable.progress_bar_090_data);
		        } else if (datPercent >= 80) {
		        	remoteView.setImageViewResource(R.id.iv4, R.drawable.progress_bar_080_data);
		        } else if (datPercent >= 70) {
		        	remoteView.setImageViewResource(R.id.iv4, R.drawable.progress_bar_070_data);
		        } else if (datPercent >= 60) {
		        	remoteView.setImageViewResource(R.id.iv4, R.drawable.progress_bar_060_data);
		        } else if (datPercent >= 50) {
		        	remoteView.setImageViewResource(R.id.iv4, R.drawable.progress_bar_050_data);
		        } else if (datPercent >= 40) {
		        	remoteView.setImageViewResource(R.id.iv4, R.drawable.progress_bar_040_data);
		        } else if (datPercent >= 30) {
		        	remoteView.setImageViewResource(R.id.iv4, R.drawable.progress_bar_030_data);
		        } else if (datPercent >= 20) {
		        	remoteView.setImageViewResource(R.id.iv4, R.drawable.progress_bar_020_data);
		        } else if (datPercent >= 10) {
		        	remoteView.setImageViewResource(R.id.iv4, R.drawable.progress_bar_010_data);
		        } else {
		        	remoteView.setImageViewResource(R.id.iv4, R.drawable.progress_bar_000_data);
		        }
		        remoteView.setTextViewText(R.id.tv4, UsageHelper.getUsageText(context, "DAT", datBill, mode));
		        // Wi-Fi is shown only in this view; checkNotifications never reads it for warnings
		        // or the icon band. Only billing values 1–3 map to symbols here.
		        int wifPercent = prefs.getInt(PrefKeys.wifiType + PrefKeys.ptPeriodKey, 0); 
		        int wifBill = prefs.getInt(PrefKeys.widgetWifiKey + Integer.toString(-1), 3);
		        if (wifBill == 1) {
		        	remoteView.setImageViewResource(R.id.is5, R.drawable.symbol_d);
		        } else if (wifBill == 2) {
		        	remoteView.setImageViewResource(R.id.is5, R.drawable.symbol_u);
		        } else if (wifBill == 3) {
		        	remoteView.setImageViewResource(R.id.is5, R.drawable.symbol_s);
		        }
		        if (wifPercent == 100) {
		        	remoteView.setImageViewResource(R.id.iv5, R.drawable.progress_bar_100_wifi);
		        } else if (wifPercent >= 90) {
		        	remoteView.setImageViewResource(R.id.iv5, R.drawable.progress_bar_090_wifi);
		        } else if (wifPercent >= 80) {
		        	remoteView.setImageViewResource(R.id.iv5, R.drawable.progress_bar_080_wifi);
		        } else if (wifPercent >= 70) {
		        	remoteView.setImageViewResource(R.id.iv5, R.drawable.progress_bar_070_wifi);
		        } else if (wifPercent >= 60) {
		        	remoteView.setImageViewResource(R.id.iv5, R.drawable.progress_bar_060_wifi);
		        } else if (wifPercent >= 50) {
		        	remoteView.setImageViewResource(R.id.iv5, R.drawable.progress_bar_050_wifi);
		        } else if (wifPercent >= 40) {
		        	remoteView.setImageViewResource(R.id.iv5, R.drawable.progress_bar_040_wifi);
		        } else if (wifPercent >= 30) {
		        	remoteView.setImageViewResource(R.id.iv5, R.drawable.progress_bar_030_wifi);
		        } else if (wifPercent >= 20) {
		        	remoteView.setImageViewResource(R.id.iv5, R.drawable.progress_bar_020_wifi);
		        } else if (wifPercent >= 10) {
		        	remoteView.setImageViewResource(R.id.iv5, R.drawable.progress_bar_010_wifi);
		        } else {
		        	remoteView.setImageViewResource(R.id.iv5, R.drawable.progress_bar_000_wifi);
		        }
		        remoteView.setTextViewText(R.id.tv5, UsageHelper.getUsageText(context, "WIF", wifBill, mode));
		        
		        // Add Action Open Main Activity
				Intent textNotifyIntent = new Intent(context, ActivityMain.class);
				// The stack builder adds the main activity's declared parents, so Back from it
				// follows that chain. Request code 0 with FLAG_UPDATE_CURRENT reuses a matching
				// PendingIntent and updates its extras.
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
				stackBuilder.addParentStack(ActivityMain.class);
				stackBuilder.addNextIntent(textNotifyIntent);
				remoteView.setOnClickPendingIntent(R.id.widget, stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
		        
				// The WidgetId -1 extra matches the -1 key suffix read above, and the size extra
				// is 4.
				Bundle configExtras = new Bundle();
				configExtras.putInt("WidgetId", -1);
				configExtras.putInt("WidgetSize", 4);				
				Intent configIntent = new Intent();
				configIntent.setClass(context, ActivityWidgetConfig04.class);
				// Setting the action to the class name is part of Intent matching, which keeps
				// this PendingIntent apart from other intents for the same activity that lack that
				// action.
				configIntent.setAction(ActivityWidgetConfig04.class.getName());
				configIntent.putExtras(configExtras);				
				// With flags 0, a matching PendingIntent that already exists is returned as it is;
				// its extras here are always the same constants.
				PendingIntent configPendingIntent = PendingIntent.getActivity(context, -1, configIntent, 0);
				remoteView.setOnClickPendingIntent(R.id.ll5, configPendingIntent);				
				
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Id 1000 replaces any earlier notification posted with that id; the cancel branch
				// uses the same id.
				notificationManager.notify(1000, builder.build());
				// This record is what checkNotifications compares against to decide whether the
				// ticked kinds changed since the last post.
				prefs.edit().putString("NotificationKinds", content).commit();
			} else {
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(1000);	
				// Removing the record makes the next comparison in checkNotifications use its
				// empty-string default.
				prefs.edit().remove("NotificationKinds").commit();
			}	
		} catch (Exception e) {
			// Tagged with the Context's class name plus ".NotificationArea", which keeps these
			// reports apart from those of checkNotifications.
			ErrorReporter.reportError(context, context.getClass().getName() + ".NotificationArea", e.toString());
		}
	}

}
