package com.mivonia.am.pub.main.stats;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.TrafficStats;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;

import com.mivonia.am.pub.main.data.DailyStamp;
import com.mivonia.am.pub.main.data.DataLimitChecker;
import com.mivonia.am.pub.main.data.NetworkChecker;
import com.mivonia.am.pub.main.data.StatisticsRange;
import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.data.WidgetNotifier;
import com.mivonia.am.pub.main.database.CallTable;
import com.mivonia.am.pub.main.database.DataStatTable;
import com.mivonia.am.pub.main.database.MessageStore;
import com.mivonia.am.pub.main.database.MessageTable;
import com.mivonia.am.pub.main.database.StatisticTable;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.log.TrafficKeys;
import com.mivonia.am.pub.main.settings.PrefKeys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Static helpers that copy usage from the traffic counters, the call log and the SMS and MMS
 * providers into local tables. They then write per-day and per-period summaries into the default
 * SharedPreferences. Each summary key is a type prefix, then a key name, then an index where 0 is
 * the current day or period.
 */
public class UsageStatsCollector {
	public static String TAG = "ClassCounter";
	/**
	 * Entries shorter than this length are matched only as prefixes in isExcluded. Longer entries
	 * may match anywhere in the number.
	 */
	public static int minMatchLength = 6;
	
	/*
	*  Daten über zugriffe von Apps auf das Internet auswerten
	* 
	* Da TrafficStats die Daten seit dem Neustart anzeigt werden die seit dem letzten gespeicherten Wert gespeichert. Dann müssen die neuen Werte
	* mit dem speicherwert verglichen und nur die Differenz zwischen den zwei Werten hinzugefügt werden. Wird die Differenz negativ so wurde vermulich
	* das Handy neu gestartet und der Wert zurückgesetzt. In diesem Fall werden die aktuellen Werte hinzugefügt.
	*/
	public static void recordAppTraffic(Context context) {
		try {
			Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			
			Date now = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy"); 
			String date = formatter.format(now);
			int thisYear = Integer.parseInt(date);
			formatter = new SimpleDateFormat("MM"); 
			date = formatter.format(now);
			int thisMonth = Integer.parseInt(date);
			formatter = new SimpleDateFormat("dd"); 
			date = formatter.format(now);
			int thisDay = Integer.parseInt(date);
			
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			boolean isRoaming = telephonyManager.isNetworkRoaming();
			int intRoaming = isRoaming?1:0;
			
			
			boolean firstRun = prefs.getBoolean("firstRunApp", true);
			if (firstRun) {
				// The flag is committed before any baseline row is written. If the loop below
				// throws, the baseline branch does not run again on the next call.
				editor.putBoolean("firstRunApp", false).commit();
			}
			
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> apps = pm.getInstalledPackages(0);
			StatisticTable datatable = new StatisticTable(context);
			datatable.openWritable();
			
			//die daten aller Apps durchgehen
			for(PackageInfo info:apps) {
				//prüfen ob die App das permission INTERNET braucht
				if(pm.checkPermission(Manifest.permission.INTERNET, info.packageName) == PackageManager.PERMISSION_GRANTED) {
					//is connected wenn != null dann ist Daten bzw WLAN (connected)
					int isWifi = NetworkChecker.isWifiConnected(context)?1:0;
					
					//die daten der aktuellen Build-app holen und in variablen schreiben
					int appId = info.applicationInfo.uid;
					String appName = info.applicationInfo.loadLabel(pm).toString();
					long freshInBytes = TrafficStats.getUidRxBytes(appId);
					long freshOutBytes = TrafficStats.getUidTxBytes(appId);
					
					//ist dies der erste lauf dann wird der aktuelle wert ohne nachzusehen hinzugefügt
					if(firstRun) {
						// The first run stores each app's current counters as a baseline under
						// both connection flags, with zero diffs. Traffic from before the first
						// run is therefore never counted as usage.
						datatable.insertRecord(thisYear, thisMonth, thisDay, intRoaming, 0, appName, 
								appId, 0, 0, freshInBytes, freshOutBytes);
						datatable.insertRecord(thisYear, thisMonth, thisDay, intRoaming, 1, appName, 
								appId, 0, 0, freshInBytes, freshOutBytes);
						
						// On the first run no delta is computed for any app.
						continue;
					}
					
					//starte eintrag nie mit 0
					if(freshInBytes <=0 || freshOutBytes <= 0) continue;
					
					//wenn der aktuelle Wert != den Wert in der Datenbank (savedInBytes, savedOutBytes)
					Cursor cursor = datatable.queryByAppId(appId);
					// With no row yet for this app, the whole current counter is taken as both the
					// diff and the baseline.
					if(cursor.moveToNext()) {
						
						int savedYear = cursor.getInt(1);
						int savedMonth = cursor.getInt(2);
						int savedDay = cursor.getInt(3);
						long savedInBytes = cursor.getLong(4);
						long savedOutBytes = cursor.getLong(5);
						long diffInBytes = cursor.getLong(6);
						long diffOutBytes = cursor.getLong(7);
						int savedWifi = cursor.getInt(8);
						
						//keine Änderung seit dem letzten Eintrag
						if(freshInBytes == savedInBytes && freshOutBytes == savedOutBytes) {
							cursor.close();
							continue;
						}
						//Verbindungsart hat sich geändert: Werte des passenden Eintrags laden
						if(isWifi != savedWifi) {
							// Only the date and the diffs are taken from the row with the current
							// connection flag. savedInBytes and savedOutBytes keep the values from
							// the row queryByAppId returned first, so the delta is measured
							// against that snapshot whatever the connection type.
							Cursor c = datatable.queryByAppIdAndWifi(appId, isWifi);
							if(c.moveToNext()) {
								savedYear = c.getInt(1);
								savedMonth = c.getInt(2);
								savedDay = c.getInt(3);
								diffInBytes = c.getLong(6);
								diffOutBytes = c.getLong(7);
							} else {
								diffInBytes = 0;
								diffOutBytes = 0;
							}
							c.close();
						}
						
						//Wenn Jahr, Monat oder Tag geändert hat die neuen daten hinzufügen
						if(savedYear != thisYear || savedMonth != thisMonth || savedDay != thisDay) {
							//wurde diese App seit dem letzten start gemessen?
							if(freshInBytes-savedInBytes>=0 && freshOutBytes-savedOutBytes>=0) {
									
								// On a new day the stored diff starts over from the counter delta.
								// On the same day the delta is added to the stored diff. Example:
								// saved 1000 and fresh 1500 gives a diff of 500 on a new day, or
								// adds 500 on the same day.
								diffInBytes = freshInBytes-savedInBytes;
								diffOutBytes = freshOutBytes-savedOutBytes;
								
							} else { //Wert wird neu gesetzt
								
								// A fresh value below the saved one means the counters started
								// over, so the whole fresh value is taken as the new traffic.
								// Example: saved 1000 and fresh 200 gives a diff of 200.
								diffInBytes = freshInBytes;
								diffOutBytes = freshOutBytes;
							}
						} else {
							//wurde diese App seit dem letzten start gemessen?
							if(freshInBytes-savedInBytes >= 0 && freshOutBytes-savedOutBytes >= 0) {
								//diffs anpassen	
								diffInBytes += freshInBytes-savedInBytes;
								diffOutBytes += freshOutBytes-savedOutBytes;
								
							} else {
								
								// Same-day case after the counters started over: the whole fresh
								// value is added to the running diff.
								diffInBytes += freshInBytes;
								diffOutBytes += freshOutBytes;
							}
						}
						//savedWert überschreiben
						Cursor cursor2 = datatable.queryIdByAppDateAndWifi(appId, thisYear, thisMonth, thisDay, isWifi);
						// Deleting before inserting keeps one row per app, day and connection
						// flag. That row holds the running diff and the latest counters, which
						// become the baseline for the next call.
						while(cursor2.moveToNext()) {
							datatable.deleteById(cursor2.getInt(0));
						}
						cursor2.close();
						datatable.insertRecord(thisYear, thisMonth, thisDay, intRoaming, isWifi, appName, 
								appId, diffInBytes, diffOutBytes, freshInBytes, freshOutBytes);
					} else {
						datatable.insertRecord(thisYear, thisMonth, thisDay, intRoaming, isWifi, appName, 
								appId, freshInBytes, freshOutBytes, freshInBytes, freshOutBytes);
					}
					cursor.close();					
				}
			}
			datatable.close();
			
			// store the mobile network connection state of the change of connection handler
			editor.putBoolean(PrefKeys.mobileConnectionKey, NetworkChecker.isWifiConnected(context)).commit();
		}
		catch(Exception e) {
			ErrorReporter.reportError(context, context.getClass().getName()+".ReadAndWriteAppData", e.toString());
		}
	}
	
	/**
	 * 
	 * MMS statistik wird durch diese funktion geschrieben
	 * 
	 */
	private static void analyzeMmsCursor(Context con, Cursor mmsCursor, SharedPreferences prefs, Editor editor, 
			int day, String timeSpan, boolean perDay) {
		// Only the values INBOX and SENT are counted. Other types are ignored. A null type throws,
		// and the whole method is reported with nothing written.
		try {
			long messagesIn = 0;
			long messagesOut = 0;
			
			while (mmsCursor.moveToNext()) {
				if (mmsCursor.getString(0).equals("INBOX")) {
					messagesIn++;
				}
				else if (mmsCursor.getString(0).equals("SENT")) {
					messagesOut++;
				}
			}
			
			if (perDay) {
				//> Tabellenbezeichnungen herausfinden
				String mmsTable = PrefKeys.mmsType;
				
				editor.putLong(mmsTable+PrefKeys.inPerDayKey+day, messagesIn);
				editor.putLong(mmsTable+PrefKeys.outPerDayKey+day, messagesOut);
				editor.putLong(mmsTable+PrefKeys.outPerDayKey+day, messagesOut);
				editor.putString(mmsTable+PrefKeys.timeSpanPerDayKey+day, timeSpan);
				
				editor.commit();
			}
			else {
				// Index 0 is the current period. Only this period gets a percentage key, and it
				// carries no index suffix.
				if(day==0) {
					String mmsTable = PrefKeys.mmsType;
					if (prefs.getInt(PrefKeys.freeMmsKey, 0)> 0) {
						// Only sent MMS count toward the free-MMS percentage. Example: 3 sent
						// against 10 free gives 30.
						float percent = ((float)messagesOut/(float)prefs.getInt(PrefKeys.freeMmsKey, 0))*100.0f;
						//es dürfen nicht mehr als 100% verbraucht werden das wir nur angezigt
						percent = (percent>100.0f)?100.0f:percent;
						int intPercent = (int)UsageHelper.roundHalfUp(percent, 0);
						editor.putInt(mmsTable+PrefKeys.ptPeriodKey, intPercent);
					} else {
						editor.putInt(mmsTable+PrefKeys.ptPeriodKey, 0);
					}
				}
				
				//> Tabellenbezeichnungen herausfinden
				String mmsTable = PrefKeys.mmsType;
				
				editor.putLong(mmsTable+PrefKeys.inPeriodKey+day, messagesIn);
				editor.putLong(mmsTable+PrefKeys.outPeriodKey+day, messagesOut);
				editor.putLong(mmsTable+PrefKeys.sumPeriodKey+day, messagesIn+messagesOut);
				editor.putString(mmsTable+PrefKeys.timeSpanPeriodKey+day, timeSpan);
				editor.commit();
			}
		}
		catch(Exception ex) {
			ErrorReporter.reportError(con, con.getClass().getName()+".QueryAndAnalyzeMms", ex.toString());
		}
	}
	
	/*
	* Anrufstatistik wird aus dem Cursor berechnet und in die Einstellungen geschrieben
	*/
	private static void writeCallStats(Context context, Cursor callLogCursor, SharedPreferences p, String[] callExceptionList, 
			Editor e, int freeCall, int runingOn, int day, String timeSpan, boolean perDay) {
		// Incoming calls are always counted. countIncCalls decides whether the exception list
		// filters them and whether their minutes count toward the free-minute percentage. Outgoing
		// calls are always filtered by the exception list. The column order duration, type, phone
		// is set by callLogColumns in writeCallLog.
		int countCallLogIn = 0;
		int countCallLogOut = 0;
		int timeCallLogIn = 0;
		int timeCallLogOut = 0;
		boolean countIncCalls = p.getBoolean(PrefKeys.callCountIncomingKey, false);
		
		while (callLogCursor.moveToNext()) {
			try {
				// Each row has its own try, so one unreadable row is reported and the others are
				// still counted.
				if (callLogCursor.getString(1).equals("INCOMING")) {
					//prüft ob eingehende Anrufe mitgezählt werden sollen
					if (countIncCalls) {
						//und ob die Nummer nicht ausgeschlossen wurde
						if(!isExcluded(callExceptionList, callLogCursor.getString(2))) {
							countCallLogIn++;
							int callDuration = callLogCursor.getInt(0);
							if(callDuration>0) {
								// Billing blocks. freeCall seconds are taken off, the rest is
								// rounded up to whole runingOn blocks, and freeCall is added back.
								// Example with freeCall 10 and runingOn 60: 95 s gives 85, rounded
								// to 120, stored as 130. 25 s gives 15, raised to 60, stored as
								// 70. 5 s gives -5, set to 0, stored as 10.
								callDuration-=freeCall;
								if(callDuration>0) {
									//auf ganze Takte aufrunden
									if(callDuration>runingOn) {
										// runingOn must be above zero. With zero, any call longer
										// than freeCall divides by zero, and the row is reported
										// and skipped by the catch below.
										int wholeBlocks = callDuration/runingOn;
										float blocks = (float)callDuration/runingOn;
										
										// The float quotient is larger than the int quotient only
										// when there is a remainder, so an exact multiple such as
										// 120 stays 120.
										if(blocks>wholeBlocks) {
											Double d = wholeBlocks*(double)runingOn+runingOn; 
											callDuration = d.intValue();
										} else {
											Double d = wholeBlocks*(double)runingOn; 
											callDuration = d.intValue();
										}
									} else callDuration = runingOn;
								} else callDuration = 0;
								callDuration+=freeCall;
								timeCallLogIn +=callDuration;
							} 
						}
					//Ausnahmeliste wird für eingehende Anrufe nicht geprüft
					} else {
						countCallLogIn++;
						int callDuration = callLogCursor.getInt(0);
						if(callDuration>0) {
							// Same block rounding as above. Here incoming calls are counted
							// without the exception-list check.
							callDuration-=freeCall;
							if(callDuration>0) {
								if(callDuration>runingOn) {
									int wholeBlocks = callDuration/runingOn;
									float blocks = (float)callDuration/runingOn;
									
									if(blocks>wholeBlocks) {
										Double d = wholeBlocks*(double)runingOn+runingOn; 
										callDuration = d.intValue();
									} else {
										Double d = wholeBlocks*(double)runingOn; 
										callDuration = d.intValue();
									}
								} else callDuration = runingOn;
							} else callDuration = 0;
							callDuration+=freeCall;
							timeCallLogIn +=callDuration;
						} 
					}
				} 
				else if (callLogCursor.getString(1).equals("OUTGOING")) {
					//wenn die Nummer nicht ausgeschlossen wurde
					if(!isExcluded(callExceptionList, callLogCursor.getString(2))) {
						countCallLogOut++;
						int callDuration = callLogCursor.getInt(0);
						if(callDuration>0) {
							// Same block rounding for outgoing calls, applied only to numbers not
							// on the exception list.
							callDuration-=freeCall;
							if(callDuration>0) {
								if(callDuration>runingOn) {
									int wholeBlocks = callDuration/runingOn;
									float blocks = (float)callDuration/runingOn;
									
									if(blocks>wholeBlocks) {
										Double d = wholeBlocks*(double)runingOn+runingOn; 
										callDuration = d.intValue();
									} else {
										Double d = wholeBlocks*(double)runingOn; 
										callDuration = d.intValue();
									}
								} else callDuration = runingOn;
							} else callDuration = 0;
							callDuration+=freeCall;
							timeCallLogOut +=callDuration;
						} 
					}
				}
			}
			catch(Exception exp) {
				ErrorReporter.reportError(context, context.getClass().getName()+".WriteCallqueryCallMonth", exp.toString());
			}
		}
		// The cursor is closed here. Callers must not read from it after this call.
		callLogCursor.close();
		
		//> Tabellenbezeichnungen herausfinden
		String callTable = PrefKeys.callType;
		
		if(perDay) {
			long timeCallLogInMin = (long)UsageHelper.roundUp(timeCallLogIn/60f, 0);
			long timeCallLogOutMin = (long)UsageHelper.roundUp(timeCallLogOut/60f, 0);
			//> Gesprächszeit in Minuten
		    e.putLong(callTable+PrefKeys.inPerDayKey+day, timeCallLogInMin);
			e.putLong(callTable+PrefKeys.outPerDayKey+day, timeCallLogOutMin);
			e.putString(callTable+PrefKeys.timeSpanPerDayKey+day, timeSpan);
			
			e.commit();
		} else {
			long timeCallLogInMin = (long)UsageHelper.roundUp(timeCallLogIn/60f, 0);
			long timeCallLogOutMin = (long)UsageHelper.roundUp(timeCallLogOut/60f, 0);
			
			// Period keys also store call counts. Per-day keys store only minutes.
			e.putLong(callTable+PrefKeys.ciPeriodKey+day, countCallLogIn);
			e.putLong(callTable+PrefKeys.coPeriodKey+day, countCallLogOut);
			e.putLong(callTable+PrefKeys.inPeriodKey+day, timeCallLogInMin);
			e.putLong(callTable+PrefKeys.outPeriodKey+day, timeCallLogOutMin);
			e.putLong(callTable+PrefKeys.sumPeriodKey+day, timeCallLogInMin+timeCallLogOutMin);
			e.putString(callTable+PrefKeys.timeSpanPeriodKey+day, timeSpan);
			
			e.commit();
			
			//für den CallChart werden die verbrauchten Gesprächsminuten im aktuellen Monat als Prozentzahl berechnet
			//wenn 20min verbraucht wurden und 1000min frei sind dann: 20min*100/1000min = 2%.
			if(day==0) {
				if(p.getInt(PrefKeys.freeCallKey, 0) > 0) {
					int intPercent;
					if(countIncCalls) {
						float percent = ((float)(timeCallLogInMin+timeCallLogOutMin)/(float)p.getInt("freeCall", 0))*100.0f;
						percent = (percent>100.0f)?100.0f:percent;
						intPercent = (int)UsageHelper.roundHalfUp(percent, 0);
						e.putInt(callTable+PrefKeys.ptPeriodKey, intPercent);
						e.commit();
					} else {
						float percent = ((float)timeCallLogOutMin/(float)p.getInt("freeCall", 0))*100.0f;
						percent = (percent>100.0f)?100.0f:percent;
						intPercent = (int)UsageHelper.roundHalfUp(percent, 0);
						e.putInt(callTable+PrefKeys.ptPeriodKey, intPercent);
						e.commit();
					}
				}
				else {
					e.putInt(callTable+PrefKeys.ptPeriodKey, 0);
					e.commit();
				}	
			}
		}
	}
	
	/*
	 * Ein Telefonatprotokol wird erstellt das später von "writeCallStats" ausgewertet wird	
	 * 
	 * Die Anrufe werden nacheinander gelesen. Wird die gleiche Zeile schon in der Datenbank 
	 * gefunden so wird diese übersprungen. Nach 10 bereits eingetragenen Anrufen wird die Suche beendet.
	 * 
	 * Call Type: ("MISSED", " INCOMING" oder "OUTGOING" werden geschrieben")
	 */
	public static void readCallLog(Context con, boolean refresh) {
		// Rows are read newest first by date. Each call not yet stored is inserted, and the scan
		// ends once 10 already-stored calls have been seen.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		boolean dateChanged = DailyStamp.isDateStale(PrefKeys.callType, prefs);
		boolean newLog = false;
		
		try {
			//create datatable
			CallTable callLogDb = new CallTable(con);
			callLogDb.openWritable();
			
			int queryLimit = 10;
			String callType = "";
			String callLogNr;
			String callLogName;
			int callLogDuration;
			int callLogId;
			
			//Cursor that is filled with call log data
			Cursor cursor = con.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE+ " DESC");
			
			//don't delete old entries check the data with the new
			
			int number = cursor.getColumnIndex("number");
			int type = cursor.getColumnIndex("type");
			int name = cursor.getColumnIndex("name");
			int date = cursor.getColumnIndex("date");
			int duration = cursor.getColumnIndex("duration");
			int id = cursor.getColumnIndex( "_id" );
			
			//>bis 10 bereits eingetragene Anrufe gefunden wurden
			while(cursor.moveToNext() && queryLimit>0) {
				callLogId = cursor.getInt(id);
				callLogDuration = cursor.getInt(duration);				
				// A call counts as stored when its provider _id and its duration both match a
				// stored row.
				Cursor dbCursor = callLogDb.queryWithSelection("callId='"+callLogId+"' and duration='"+callLogDuration+"'",new String[]{"_id"});
				//anruf noch nicht eingetragen?
				if(!dbCursor.moveToNext()) {
					//Fortschritt und Anruftyp für die Fehlermeldung
					int step = 0;
					int callLogtype = 0;
					try {
						//call type
						callLogtype = cursor.getInt(type);
						// step records how far the parsing of this row got. Its value ends up in
						// the error report name.
						step = 1;
						callType = "";
						step = 2;
						
						switch (callLogtype) {
						case CallLog.Calls.INCOMING_TYPE:
							callType = "INCOMING";
							break;
						case CallLog.Calls.OUTGOING_TYPE:
							callType = "OUTGOING";
							break;
						case CallLog.Calls.MISSED_TYPE:
							callType = "MISSED";
							break;
						}
						step = 3;
						
						// Type values other than 1, 2 and 3 leave callType empty, so the row is
						// neither stored nor counted against the limit.
						if(callType.equals("OUTGOING") || callType.equals("INCOMING") || callType.equals("MISSED")) {
							step = 4;
							
							Date callDateTime = new Date(Long.valueOf(cursor.getString(date)).longValue());
							step = 6;
							
							//year
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy"); 
							step = 7;
							String dateString = formatter.format(callDateTime);
							int callYear = Integer.parseInt(dateString);
							step = 8;
							
							//month
							formatter = new SimpleDateFormat("MM"); 
							step = 9;
							dateString = formatter.format(callDateTime);
							int callMonth = Integer.parseInt(dateString);
							step = 10;
							
							//day
							formatter = new SimpleDateFormat("dd"); 
							step = 11;
							dateString = formatter.format(callDateTime);
							int callDay = Integer.parseInt(dateString);
							step = 12;
							
							//nr from call log
							callLogNr = cursor.getString(number);
							step = 13;
							
							callLogName = cursor.getString(name);
							step = 14;
							
							// Leerzeichen werden aus der Nummer entfernt
							callLogDb.insertCall(callYear, callMonth, callDay, UsageHelper.currentYearDay(), callType, callLogId, callLogNr.replace(" ", ""), callLogDuration, callLogName);
							// Spaces are removed from the number before it is stored.
							step = 15;
							
								// Missed calls are stored but do not set newLog, so on their own
								// they do not trigger writeCallLog.
								if(!callType.equals("MISSED"))
									newLog = true;
							
						}
					}
					catch(Exception ex) {
						ErrorReporter.reportError(con, con.getClass().getName()+".ReadCallqueryCallId#"+Integer.toString(step)+"#"+Integer.toString(callLogtype), ex.toString());
					}
				}
				else {
					// Only already-stored calls use up the limit. New calls and calls of other
					// types do not.
					queryLimit -= 1;
				}
				dbCursor.close();
			}
			cursor.close();
			callLogDb.close();
		}
		catch(Exception ex) {
			ErrorReporter.reportError(con, con.getClass().getName()+".ReadCall", ex.toString());
		}
		
		// refresh forces a full rewrite. With only new entries, writeCallLog still does a full
		// rewrite if the date is stale, because it checks the stamp itself.
		if(refresh) {
			UsageStatsCollector.writeCallLog(con, true);
		} else if(newLog==true) {
			//write new entries
			UsageStatsCollector.writeCallLog(con, false);
		}
		else {
			if(dateChanged) {
				UsageStatsCollector.writeCallLog(con, true);
			}
		}
	}
	
	/*
	 * 
	 * Diese Methode findet heraus ob die eingehende Nummer in der Ausnahmeliste gehört.
	 * 
	 */
	public static boolean isExcluded(String[] callExceptionList, String num) {
		try {
			// Matching rules for each entry: an entry shorter than minMatchLength matches as a
			// prefix of the number, with or without its '+' signs. An entry containing '*' matches
			// as a prefix once the '*' is removed. An entry of minMatchLength or more matches
			// anywhere in the number. Any non-empty entry matches on full equality. Example: "123"
			// matches "12345678" and "+12345", and "5551234" matches "+15551234".
			for (String n : callExceptionList) {
				//eifnache enstprechung mit der nummer?
				if((n.length()<minMatchLength && num.startsWith(n)) || (n.length()<minMatchLength && num.replace("+", "").startsWith(n)))
					return true;
				//entspricht Jokerzeichen?
				else if(n.contains("*") && num.startsWith(n.replace("*", "")))
					return true;
				//teste directen Vergleich mit kurzen oder langen Eintrag
				else if(((n.length()>=minMatchLength && num.contains(n))) || n.length()>=1 && num.equals(n) || n.length()>=1 && num.replace("*", "").equals(n))
					return true;
			}
			//es fehlt also keine übereinstimmung. Die Nummer ist nicht in der Ausnamheliste
			return false;
		}
		catch(Exception ex) {
			// A null list or a null number ends up here, so the number counts as not excluded.
			return false;
		}
	}
	
	/*
	*  Arraylisten für alle Call Log Exceptions
	*/
	public static String[] getCallExceptions(Context con, CallTable calltable) {
		// The array is sized from getCount, so counter never goes past its end. On failure null is
		// returned, and isExcluded then treats every number as not excluded.
		try {
			int counter=0;
			Cursor numCursor = calltable.queryExceptions(new String[]{"number"});
			String[] n = new String[numCursor.getCount()];
			
			while(numCursor.moveToNext()) {
				// Spaces and every character that is not a letter or a decimal digit are removed.
				// Stored entries are compared in this reduced form.
				n[counter] = numCursor.getString(0).replace(" ", "").replaceAll("[^\\p{L}\\p{Nd}]+", "");
				counter ++;
			}
			numCursor.close();
			return n;
		}
		catch(Exception ex) {
			ErrorReporter.reportError(con, TAG+".GetExcepceptionsCall", ex.toString());
			return null;
		}
	}
	
	/*
	 * Bekomme ein Cursor der die Ausnahmen enthält
	 * Lese die spalte Nummer
	 * 
	 * @param context
	 * @param messageStore DataKlasse zum auslesen der Ausnahmeliste
	 * @return Ausnahmeliste SMS
	 */
	public static String[] getSmsExceptions(Context context, MessageStore messageStore) {
		// Same normalisation and null-on-failure rule as getCallExceptions.
		try {
			int i = 0;
			Cursor queryCursor = messageStore.queryExceptions(new String[]{"number"});
			String[] exceptions = new String[queryCursor.getCount()];
			
			while(queryCursor.moveToNext()) {
				exceptions[i] = queryCursor.getString(0).replace(" ", "").replaceAll("[^\\p{L}\\p{Nd}]+", "");
				i++;
			}
			queryCursor.close();
			return exceptions;
			
		} catch(Exception exc) {
			ErrorReporter.reportError(context, TAG+".GetExceptionSms", exc.toString());
			return null;
		}
	}
	
	/**
	 * DATEN
	 * -----
	 * 
	 * Datenstatistik wird aus dem Cursor berechnet und in die Einstellungen geschrieben
	 */
	private static void analyzeDataCursor(Context con, Cursor dataCursor, SharedPreferences prefs, Editor editor, 
			int day, String timeSpan, boolean perDay) {
		// Column order getMobileRxBytes, getMobileTxBytes, getTotalRxBytes, getTotalTxBytes,
		// roaming comes from dataColumns in writeData. Indices 0 to 4 below depend on it.
		try {
			float b_out = 0;
			float b_in = 0;
			float b_out_roaming = 0;
			float b_in_roaming = 0;
			float b_out_ges = 0;
			float b_in_ges = 0;

			while (dataCursor.moveToNext()) {
				// 4 = roaming, kann dieser Wert nicht gelesen werden gilt er als false
				boolean roaming = false;
				try {
					// Boolean.parseBoolean gives true only for "true" in any letter case. Null and
					// every other value give false, so such rows go to b_in and b_out.
					roaming = Boolean.parseBoolean(dataCursor.getString(4));
				} catch (Exception e) {
				}
				if (!roaming) {
					b_in += dataCursor.getFloat(0);
					b_out += dataCursor.getFloat(1);
					b_in_ges += dataCursor.getFloat(2);
					b_out_ges += dataCursor.getFloat(3);
				} else {
					b_in_roaming += dataCursor.getFloat(0);
					b_out_roaming += dataCursor.getFloat(1);
					b_in_ges += dataCursor.getFloat(2);
					b_out_ges += dataCursor.getFloat(3);
				}
			}

			// umrechnen zu MB

			long mb_in = (long) UsageHelper.roundHalfUp(b_in / 1024f / 1024f, 0);
			// Bytes become MB by dividing by 1024 twice. Example: 5,242,880 bytes is 5.0 MB.
			long mb_out = (long) UsageHelper.roundHalfUp(b_out / 1024f / 1024f, 0);
			mb_in = (mb_in < 0) ? 0 : mb_in;
			mb_out = (mb_out < 0) ? 0 : mb_out;

			// This value is the total columns minus the b_in sum. It can come out negative, so it
			// is clamped to zero after rounding. Example: 10 MB total and 4 MB in b_in gives 6 MB.
			long mb_in_wifi = (long) UsageHelper
					.roundHalfUp((b_in_ges - b_in) / 1024f / 1024f, 0);
			
			long mb_out_wifi = (long) UsageHelper
					.roundHalfUp((b_out_ges - b_out) / 1024f / 1024f, 0);
			mb_in_wifi = (mb_in_wifi < 0) ? 0 : mb_in_wifi;
			mb_out_wifi = (mb_out_wifi < 0) ? 0 : mb_out_wifi;

			if (perDay) {

				// > Tabellenbezeichnungen herausfinden
				String dataTable = PrefKeys.dataType;

				// mobil
				editor.putLong(dataTable+PrefKeys.inPerDayKey+day, mb_in);
				editor.putLong(dataTable+PrefKeys.outPerDayKey+day, mb_out);
				editor.putString(dataTable+PrefKeys.timeSpanPerDayKey+day, timeSpan);

				// wlan
				dataTable = PrefKeys.wifiType;
				editor.putLong(dataTable+PrefKeys.inPerDayKey+day, mb_in_wifi);
				editor.putLong(dataTable+PrefKeys.outPerDayKey+day, mb_out_wifi);
				editor.putString(dataTable+PrefKeys.timeSpanPerDayKey+day, timeSpan);

				editor.commit();
			} 
			else {
				// wenn es der aktuelle monat ist dann berechne den prozentsatz
				// wenn 20mb verbraucht wurden und 200mb gewählt wurden dann: 20 *
				// 100 / 200 = 10%.
				if (day == 0) {
					if(prefs.getInt(PrefKeys.freeDataKey, 0)>0) {
						// Only the b_in and b_out sums count toward the free-data percentage,
						// which is capped at 100.
						float percent = ((b_in + b_out)/ 1024f / 1024f)
								/ (float) prefs.getInt(PrefKeys.freeDataKey,
										0) * 100.0f;
						
						//es dürfen nicht mehr als 100% verbraucht werden das wir nur angezigt
						percent = (percent>100.0f)?100.0f:percent;
						int intPercent = (int)UsageHelper.roundHalfUp(percent, 0);
						editor.putInt(PrefKeys.dataType+PrefKeys.ptPeriodKey, intPercent);
					} else {
						editor.putInt(PrefKeys.dataType+PrefKeys.ptPeriodKey, 0);
					}
				}
					//> Tabellenbezeichnungen herausfinden
					String dataTable = PrefKeys.dataType;
	
					editor.putLong(dataTable+PrefKeys.inPeriodKey+day, mb_in);
					editor.putLong(dataTable+PrefKeys.outPeriodKey+day, mb_out);
					editor.putLong(dataTable+PrefKeys.sumPeriodKey+day, mb_in+mb_out);
					editor.putString(dataTable+PrefKeys.timeSpanPeriodKey+day, timeSpan);
					
					//> Tabellenbezeichnungen herausfinden
					dataTable = PrefKeys.wifiType;
	
					editor.putLong(dataTable+PrefKeys.inPeriodKey+day, mb_in_wifi);
					editor.putLong(dataTable+PrefKeys.outPeriodKey+day, mb_out_wifi);
					editor.putLong(dataTable+PrefKeys.sumPeriodKey+day, mb_in_wifi+mb_out_wifi);
					editor.putString(dataTable+PrefKeys.timeSpanPeriodKey+day, timeSpan);
	
					editor.commit();
				}
		} catch (Exception ex) {
			ErrorReporter.reportError(con, con.getClass().getName()
					+ ".QueryAndAnalyzeMms", ex.toString());
		}
	}
	
	/**
	 * SMS statistik wird durch diese funktion geschrieben, Ausnahmenummern werden nicht gezählt
	 */
	private static void analyzeSmsCursor(Context con, Cursor smsCursor, String[] exceptionList, SharedPreferences prefs, 
			Editor editor, int day, String timeSpan, boolean perDay) {
		// Incoming SMS are always counted. countIncSms decides whether the exception list filters
		// them and whether they count toward the free-SMS percentage. Sent SMS are always
		// filtered.
		try {
			long messagesIn = 0;
			long messagesOut = 0;
			boolean countIncSms = prefs.getBoolean(PrefKeys.callSmsIncomingKey, false);
			
			while (smsCursor.moveToNext()) {
				if (smsCursor.getString(0).equals("INBOX")) {
					//eingehende SMS nur ohne Ausnahmenummer zählen wenn diese mitgezählt werden
					if (countIncSms) {
						if(!isExcluded(exceptionList, smsCursor.getString(1))) {
							messagesIn++;
						}
					} else {
						messagesIn++;
					}
				}
				else if (smsCursor.getString(0).equals("SENT")) {
					if(!isExcluded(exceptionList, smsCursor.getString(1))) {
						messagesOut++;
					}
				}
			}
			
			if (perDay) {
				//> Tabellenbezeichnungen herausfinden
				String smsTable = PrefKeys.smsType;
				
				editor.putLong(smsTable+PrefKeys.inPerDayKey+day, messagesIn);
				editor.putLong(smsTable+PrefKeys.outPerDayKey+day, messagesOut);
				editor.putLong(smsTable+PrefKeys.sumPerDayKey+day, messagesIn+messagesOut);
				editor.putString(smsTable+PrefKeys.timeSpanPerDayKey+day, timeSpan);
				
				editor.commit();
			}
			else {
				if(day==0) {
					String smsTable = PrefKeys.smsType;
					if (prefs.getInt(PrefKeys.freeMessKey, 0) > 0) {
						if (countIncSms) {
							// Example: 30 counted messages against 50 free gives 60. 80 against 50
							// gives 160, which is capped at 100.
							float percent = ((float)(messagesIn+messagesOut)/(float)prefs.getInt(PrefKeys.freeMessKey, 0))*100.0f;
							percent = (percent>100.0f)?100.0f:percent;
							int intPercent = (int)UsageHelper.roundHalfUp(percent, 0);
							editor.putInt(smsTable+PrefKeys.ptPeriodKey, intPercent);
						} else {
							float percent = ((float)messagesOut/(float)prefs.getInt(PrefKeys.freeMessKey, 0))*100.0f;
							percent = (percent>100.0f)?100.0f:percent;
							int intPercent = (int)UsageHelper.roundHalfUp(percent, 0);
							editor.putInt(smsTable+PrefKeys.ptPeriodKey, intPercent);
						}
					} else {
						editor.putInt(smsTable+PrefKeys.ptPeriodKey, 0);
					}
				}
				
				//> Tabellenbezeichnungen herausfinden
				String smsTable = PrefKeys.smsType;
				
				editor.putLong(smsTable+PrefKeys.inPeriodKey+day, messagesIn);
				editor.putLong(smsTable+PrefKeys.outPeriodKey+day, messagesOut);
				editor.putLong(smsTable+PrefKeys.sumPeriodKey+day, messagesIn+messagesOut);
				editor.putString(smsTable+PrefKeys.timeSpanPeriodKey+day, timeSpan);
				editor.commit();
			}
		}
		catch(Exception ex) {
			ErrorReporter.reportError(con, con.getClass().getName()+".QueryAndAnalyzeSms", ex.toString());
		}
	}
	
	/**
	 * Anrufe werden ausgewertet und gezählt. Blöcke und Kosten werden beachtet.
	 */
	public static void writeCallLog(Context con, boolean refresh) {
		try {
			String callViewName = "";
			Cursor callLogCursor = null;
			// The names duration, type, phone become indices 0, 1 and 2 in writeCallStats.
			String[] callLogColumns = new String[]{"duration,type,phone"};
			Editor editor = PreferenceManager.getDefaultSharedPreferences(con).edit();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
			// Reading the stale flag here, not in the caller, lets a non-refresh call still
			// rewrite all seven days and periods after a date change.
			boolean dateChanged = DailyStamp.isDateStale(PrefKeys.callType, prefs);
			
			//this month
			Date now = new Date();
			SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy"); 
			int thisYear = Integer.parseInt(yearFormat.format(now));
			SimpleDateFormat monthFormat = new SimpleDateFormat("MM"); 
			int thisMonth = Integer.parseInt(monthFormat.format(now));
			SimpleDateFormat dayFormat = new SimpleDateFormat("dd"); 
			int thisDay = Integer.parseInt(dayFormat.format(now));
			
			//start day
			int periodStart = prefs.getInt("firstDayForStatistic", 1);
			
			//create datatable
			CallTable callLogDb = new CallTable(con);
			callLogDb.openReadable();
			
			//Ausnahmeliste der Nummern
			String[] callExceptionList = UsageStatsCollector.getCallExceptions(con, callLogDb);
			
			//Taktung aus den Einstellungen lesen
			int freeCall = prefs.getInt("pricing1", PrefKeys.defaultPriceOne);
			int runingOn = prefs.getInt("pricing2", PrefKeys.defaultPriceTwo);
			
			//declare variables for sql datebase select
            SimpleDateFormat df = new SimpleDateFormat("EEEE");
            // Starts one day ahead because the loop subtracts a day before its first use. Index 0
            // is today and index 6 is six days back.
            long startDate = System.currentTimeMillis()+DateUtils.DAY_IN_MILLIS;
            
            int dateCount = 0;
            // All seven days are rewritten only after a date change or on refresh. Otherwise only
            // today's index 0 is updated.
            for(int i=0; i<7; i++) {
            	startDate = startDate-DateUtils.DAY_IN_MILLIS;
            	int thisYearTemp = Integer.parseInt(yearFormat.format(startDate));
            	int thisMonthTemp = Integer.parseInt(monthFormat.format(startDate));
            	int thisDayTemp = Integer.parseInt(dayFormat.format(startDate));
            	callViewName = df.format(startDate);
            	
            	// The weekday name from df is stored as the label for this day's index.
            	callLogCursor = callLogDb.queryByDate(thisYearTemp, thisMonthTemp, thisDayTemp, callLogColumns, null);
            	
        		//Ausführliches Statistik
        		writeCallStats(con, callLogCursor, prefs, callExceptionList, editor, freeCall, runingOn, dateCount, callViewName, true);
        		callLogCursor.close();
        		
        		dateCount++;
            	
            	//ohne Datumswechsel oder Refresh nur den heutigen Tag auswerten
            	if(!dateChanged && !refresh)
            		break;
            }
            
			//declare variables for sql datebase select
			int loopMonth = thisMonth;
			int loopYear = thisYear;
			
			//counts loops for data analysing
			int monthCounter = 0;
			
			//> statistik für letzte 7 wochen/monate durchgehen
			for(int i=0;i<7; i++) {
				
				//> Wochensansicht
				if(prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Week")) {
					//> Anrufliste der aktuellen Woche filtern
					callLogCursor = callLogDb.queryWithSelectionAndOrder(callLogColumns, 
											StatisticsRange.getWeekSpecificFilter(con, i), null);
					
					// setting time span for display text of chart
					callViewName = (i==0) ? ("0") : ("-"+Integer.toString(i));
				}
				
				//> Monatsansicht
				//> Nichtüberlappende Messzyklen
				else if(prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Month")) {
					//> Wenn Monatsanfangstag zu spät im Monat liegt werden die Nachrichten der letzten Tage erst im 
					//> nächsten Monat dargestellt!
					
					//> Anrufliste des aktuellen Monats filtern
					if(monthCounter==0)
						callLogCursor = callLogDb.queryRangeFromDay(loopYear, loopMonth, thisDay, periodStart, 
												callLogColumns, null);
					//> alle Anrufe des vorherigen Monats aufsammeln
					else
						callLogCursor = callLogDb.queryDayWindow(loopYear, loopMonth, thisDay, 
									periodStart, callLogColumns, null);
						
					// A month below 10 gets a leading zero, so month 3 is written as 03 after the
					// year and a dot.
					String monthText = Integer.toString(loopYear)+".";
					monthText = (loopMonth>9) ? (monthText+Integer.toString(loopMonth)) : ((monthText+"0")+Integer.toString(loopMonth));	
					// Stepping back from month 1 gives month 12 of the previous year for the next
					// period.
					loopMonth -= 1;
					
					if(loopMonth<1) {
						loopMonth = 12;
						loopYear -= 1;
					} 
					//> setting time span for display text of chart
					callViewName = monthText;
				}
				
				// Week mode labels periods "0", "-1", "-2" and so on. Month mode uses the year and
				// month text built above.
				writeCallStats(con, callLogCursor, prefs, callExceptionList, editor, freeCall, runingOn, monthCounter, callViewName, false);
				callLogCursor.close();
				monthCounter += 1;
				//> ohne Datumswechsel oder Refresh nur den aktuellen Zeitraum überprüfen
				if(!dateChanged && !refresh)
            		break;
			}
			callLogDb.close();
			
			// The call date mark is set only when all seven periods ran. A run that ends early
			// leaves the date stale, so the next call rewrites everything again.
			if(dateChanged && monthCounter==7) {
				DailyStamp.markDateToday(PrefKeys.callType, editor);
			}
			
			editor.putBoolean("WidgetsRefresh", true);
			editor.commit();
			
		}
		catch(Exception ex) {
			ErrorReporter.reportError(con, con.getClass().getName()+".WriteCall", ex.toString());
		}
	}
	
	/**
	 * Analyze SMS inbox and sent sms folder and write store only missing values to the database
	 */
	public static void readSms(Context con, boolean refresh) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		boolean dateChanged = DailyStamp.isDateStale(PrefKeys.smsType, prefs);
		boolean writeSMSStatistic = false;
		
		try {
			// inbox cursor
			Uri uri_sms_inb = Uri.parse("content://sms/inbox");
			Uri uriSms = Uri.parse("content://sms/sent");
			// Defaults to true, so the 70-character split applies unless the setting is turned
			// off.
			boolean specialSmsChar = prefs.getBoolean("SmsMmsSpecialCharacters", true);
			
			//> Verbindung zur Tabelle öffnen
			MessageStore smsLogDb = new MessageStore(con);
			smsLogDb.openWritable();
			
			//> Empfangene Nachrichten einlesen bis zur ersten, die bereits vorhanden ist
			try {
				Cursor smsCursor_inbox = con.getContentResolver().query(uri_sms_inb, new String[]{"_id","address","date","body"}, null, null, "date DESC");
				while(smsCursor_inbox.moveToNext()) {
					try {
						int smsId = smsCursor_inbox.getInt(0);
						String addressNr = smsCursor_inbox.getString(1);
						String smsDate = smsCursor_inbox.getString(2);
						
						Date smsDateTime = new Date(Long.valueOf(smsDate).longValue());
						
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy"); 
						String d = formatter.format(smsDateTime);
						int smsYear = Integer.parseInt(d);
						formatter = new SimpleDateFormat("MM"); 
						d = formatter.format(smsDateTime);
						int smsMonth = Integer.parseInt(d);
						formatter = new SimpleDateFormat("dd"); 
						d = formatter.format(smsDateTime);
						int smsDay = Integer.parseInt(d);
						
						//wurde die SMS zuvor bereits in die interne Datenbank eingetragen
						Cursor dupeCursor = smsLogDb.queryWhere("messageId="+"'"+smsId+"'"+" and YY="+"'"+smsYear+"'"+" and MM="+"'"+smsMonth+"'"+" and DD="+"'"+smsDay+"'", 
								new String[]{"_id"});
						
						// The duplicate check matches messageId together with the message date. A
						// message whose id is already stored under another date counts as new.
						if(dupeCursor.getCount() == 0) {
							
							byte[] ascii = smsCursor_inbox.getString(3).getBytes("US-ASCII");				
							byte[] utf8 = smsCursor_inbox.getString(3).getBytes("UTF-8");								
							// Encoding to US-ASCII replaces every non-ASCII character with '?'.
							// The two decoded strings therefore differ exactly when the body has
							// such a character.
							boolean unicodeMessaging = (new String(ascii).equals(new String(utf8)))?false:true;
							int trigger = 160;
							
							//> Bei Unicode Nachrichten, welche nicht unterdrückt werden sollen,
							//> wird der Trigger der lokalen "Sonderzeichen für kleiner 160 Zeichen" zählen entnommen
							if (unicodeMessaging && specialSmsChar) {
								// Bodies with non-ASCII characters are split into 70-character
								// parts, but only when SmsMmsSpecialCharacters is on. All other
								// bodies use 160. Example: a 200-character body gives 200/160 =
								// 1.25 before UsageHelper.roundUp.
								trigger = 70;
							}
							
							//> Herausfinden von wievielen Nachrichten sich die SMS zusammensetzt
							int numMessages = (int)UsageHelper.roundUp((float)smsCursor_inbox.getString(3).length()/(float)trigger, 0);
							
							//Nachrichtenblöcke einfügen
							for(int g=0; g<numMessages; g++) {
								
								// One row is inserted per part, so a long message adds several
								// rows with the same messageId. The counts in analyzeSmsCursor are
								// per row.
								smsLogDb.insertMessage(smsYear, smsMonth, smsDay, UsageHelper.currentYearDay(), "INBOX", smsId, addressNr.replace(" ", ""));
							}
							writeSMSStatistic = true;
							dupeCursor.close();
						}
						else {
							//> bereits eingetragen, ältere Nachrichten wurden schon gezählt
							dupeCursor.close();
							// The cursor is newest first. The first message already stored ends
							// the scan, because everything older is assumed stored too.
							break;
						}
					}
					catch(Exception exp) {
						ErrorReporter.reportError(con, con.getClass().getName()+".ReadSmsInboxQuery", exp.toString());
					}
				}
				smsCursor_inbox.close();
			}
			catch(Exception ex) {
				ErrorReporter.reportError(con, con.getClass().getName()+".ReadSmsInbox", ex.toString());
			} 
			
			// Sent cursor
			try {
				Cursor smsCursor_sent = con.getContentResolver().query(uriSms, new String[]{"_id","address","date","body"}, null, null, "date DESC");
				//> Gesendete Nachrichten einlesen bis zur ersten, die bereits vorhanden ist
				while(smsCursor_sent.moveToNext()) {
					
					try {
						int smsId = smsCursor_sent.getInt(0);
						String addressNr = smsCursor_sent.getString(1);
						String smsDate = smsCursor_sent.getString(2);
						Date smsDateTime = new Date(Long.valueOf(smsDate).longValue());
						
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy"); 
						String d = formatter.format(smsDateTime);
						
						int smsYear = Integer.parseInt(d);
						formatter = new SimpleDateFormat("MM");
						d = formatter.format(smsDateTime);
						int smsMonth = Integer.parseInt(d);
						formatter = new SimpleDateFormat("dd");
						d = formatter.format(smsDateTime);
						int smsDay = Integer.parseInt(d);
						
						Cursor dupeCursor = smsLogDb.queryWhere("messageId="+"'"+smsId+"'"+" and YY="+"'"+smsYear+"'"+" and MM="+"'"+smsMonth+"'"+" and DD="+"'"+smsDay+"'", new String[]{"_id"});
						if(dupeCursor.getCount() == 0) {
							
							//> Nachricht als ASCII
							byte[] ascii = smsCursor_sent.getString(3).getBytes("US-ASCII");
							//> Vergleichsobjekt
							byte[] utf8 = smsCursor_sent.getString(3).getBytes("UTF-8");
							boolean unicodeMessaging = (new String(ascii).equals(new String(utf8)))?false:true;
							int trigger = 160;
							
							// zählt die sonderzeichen zur nachricht
							if (unicodeMessaging && specialSmsChar) {
								trigger = 70;
							}
							
							int numMessages = (int)UsageHelper.roundUp((float)smsCursor_sent.getString(3).length()/(float)trigger, 0);
							
							//Nachrichtenblöcke einfügen
							for(int g=0; g<numMessages; g++) {
								
								smsLogDb.insertMessage(smsYear, smsMonth, smsDay, UsageHelper.currentYearDay(), "SENT", smsId, addressNr.replace(" ", ""));
							}
							writeSMSStatistic = true;
							dupeCursor.close();
						}
						else {
							//> bereits eingetragen, ältere Nachrichten wurden schon gezählt
							dupeCursor.close();
							break;
						}
					}
					catch(Exception exp) {
						ErrorReporter.reportError(con, con.getClass().getName()+".ReadSmsSentQuery", exp.toString());
					}
				}
				smsCursor_sent.close();
			}
			catch(Exception ex) {
				ErrorReporter.reportError(con, con.getClass().getName()+".ReadSmsSent", ex.toString());
			} 
			//Verbindung zur Tabelle schliessen
			smsLogDb.close();
		}
		catch(Exception ex) {
			ErrorReporter.reportError(con, con.getClass().getName()+".ReadSms", ex.toString());
		}
		
		// Same dispatch as readCallLog: a full rewrite on refresh or a stale date, otherwise only
		// when new messages were stored.
		if(refresh) {
			UsageStatsCollector.writeSms(con, true);
		} else if(writeSMSStatistic==true) {
			//write new entries
			UsageStatsCollector.writeSms(con, false);
		}
		else {
			if(dateChanged) {
				//write a week of statistics
				UsageStatsCollector.writeSms(con, true);
			}
		}
	}
	
	/*
	* SMS werden geschrieben und gezählt. Blöcke und Kosten werden beachtet.
	* 
	* SMS Type: ("INBOX" oder "SENT" werden geschrieben)
	*/
	public static void writeSms(Context con, boolean refresh) {
		try {
			String timeSpanName = "";
			Cursor smsCursor = null;
			// The names type, phone become indices 0 and 1 in analyzeSmsCursor.
			String[] smsColumnsFromUri = new String[]{"type,phone"};
			Editor editor = PreferenceManager.getDefaultSharedPreferences(con).edit();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
			boolean dateChanged = DailyStamp.isDateStale(PrefKeys.smsType, prefs);
			
			//this month
			Date todaysDateTime = new Date();
			SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy"); 
			int thisYear = Integer.parseInt(yearFormat.format(todaysDateTime));
			SimpleDateFormat monthFormat = new SimpleDateFormat("MM"); 
			int thisMonth = Integer.parseInt(monthFormat.format(todaysDateTime));
			SimpleDateFormat dayFormat = new SimpleDateFormat("dd"); 
			int thisDay = Integer.parseInt(dayFormat.format(todaysDateTime));
			
			//start day
			int periodStart = prefs.getInt("firstDayForStatistic", 1);
			
			//create datatable
			MessageStore smsLogDb = new MessageStore(con);
			smsLogDb.openReadable();
			String[] exceptionList = UsageStatsCollector.getSmsExceptions(con, smsLogDb);
			
			//declare variables for sql datebase select
			int monthCounter = 0;
            
            //declare variables for sql datebase select
            SimpleDateFormat df = new SimpleDateFormat("EEEE");
            long startDate = System.currentTimeMillis()+DateUtils.DAY_IN_MILLIS;
            
            for(int i=0; i<7; i++) {
            	startDate = startDate-DateUtils.DAY_IN_MILLIS;
            	int thisYearTemp = Integer.parseInt(yearFormat.format(startDate));
            	int thisMonthTemp = Integer.parseInt(monthFormat.format(startDate));
            	int thisDayTemp = Integer.parseInt(dayFormat.format(startDate));
            	timeSpanName = df.format(startDate);
            	
            	smsCursor = smsLogDb.queryDay(thisYearTemp, thisMonthTemp, thisDayTemp, smsColumnsFromUri, null);
        		
        		//Ausführliches Statistik
        		analyzeSmsCursor(con, smsCursor, exceptionList, prefs, editor, monthCounter, timeSpanName, true);
        		smsCursor.close();
        		
        		monthCounter++;
            	
            	//ohne Datumswechsel oder Refresh nur den heutigen Tag auswerten
            	if(!dateChanged && !refresh)
            		break;
            }
			
			//declare variables for sql datebase select
			int thisYearTemp = thisYear;
			int thisMonthTemp = thisMonth;
			monthCounter = 0;
			
			//> statistik für letzte 7 wochen/monate durchgehen
			for(int i=0;i<7; i++) {
				
				//> Wochensansicht
				if(prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Week")) {
					//> SmsListe der aktuellen Woche filtern
					smsCursor = smsLogDb.queryMessagesOrdered(smsColumnsFromUri, 
											StatisticsRange.getWeekSpecificFilter(con, i), null);
					//> Zeitspannenbezeichnung für Wochen festlegen
					timeSpanName = (i==0) ? ("0") : ("-"+Integer.toString(i));
				}
				//> Monatsansicht
				//> Nichtüberlappende Messzyklen
				else if(prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Month")) {
					//> Wenn Monatsanfangstag zu spät im Monat liegt werden die Nachrichten der letzten Tage erst im 
					//> nächsten Monat dargestellt!
					//> SmsListe des aktuellen Monats filtern
					if(monthCounter==0)
						smsCursor = smsLogDb.queryFromDay(thisYearTemp, thisMonthTemp, thisDay, periodStart, 
												smsColumnsFromUri, null);
					//> alle SMS des vorherigen Monats aufsammeln
					else
						smsCursor = smsLogDb.queryMonthSpan(thisYearTemp, thisMonthTemp, thisDay, 
									periodStart, smsColumnsFromUri, null);
						
					String monthText = Integer.toString(thisYearTemp)+".";
					monthText = (thisMonthTemp>9) ? (monthText+Integer.toString(thisMonthTemp)) : ((monthText+"0")+Integer.toString(thisMonthTemp));	
					thisMonthTemp -= 1;
					if(thisMonthTemp<1) {
						thisMonthTemp = 12;
						thisYearTemp -= 1;
					} 
					//> Zeitspannenbezeichnung für Monate festlegen
					timeSpanName = monthText;
				}
				
				analyzeSmsCursor(con, smsCursor, exceptionList, prefs, editor, monthCounter, timeSpanName, false);
				smsCursor.close();
				monthCounter++;
				//> ohne Datumswechsel oder Refresh nur den aktuellen Zeitraum überprüfen
				if(!dateChanged && !refresh)
            		break;
			}
			smsLogDb.close();
			
			// Unlike the call path, the mark is set whenever the date was stale, since dateChanged
			// itself lets all seven periods run.
			if(dateChanged) {
				DailyStamp.markDateToday(PrefKeys.smsType, editor);
			}
			
			editor.putBoolean("WidgetsRefresh", true).commit();
			
		}
		catch(Exception ex) {
			ErrorReporter.reportError(con, "WriteSms", ex.toString());
		}
	}
	
	
	
	/**
	 * Analyze MMS inbox and sent mms folder and store only missing values to the database
	 */
	public static void readMms(Context con, boolean refresh) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
		boolean dateChanged = DailyStamp.isDateStale(PrefKeys.mmsType, prefs);
		boolean newMessages = false;
		
		try {
			// inbox cursor
			Uri uri_mms_inb = Uri.parse("content://mms/inbox");
			Uri uriMms = Uri.parse("content://mms/sent");
			
			//> Verbindung zur Tabelle öffnen
			MessageTable mmsLogDb = new MessageTable(con);
			mmsLogDb.openWritable();
			
			//> Empfangene Nachrichten einlesen bis zur ersten, die bereits vorhanden ist
			try {
				Cursor mmsCursor_inbox = con.getContentResolver().query(uri_mms_inb, new String[]{"_id"}, null, null, "date DESC");
				while(mmsCursor_inbox.moveToNext()) {
					try {
						int mmsId = mmsCursor_inbox.getInt(0);
						
						//wurde die MMS zuvor bereits in die interne Datenbank eingetragen
						Cursor dupeCursor = mmsLogDb.queryBySelection("messageId="+"'"+mmsId+"'", 
								new String[]{"_id"});
						
						// MMS duplicates are matched on messageId alone. One row is stored per
						// MMS, with no part splitting.
						if(!dupeCursor.moveToNext()) {
						
							// With mms, number not stored directly in message table, must be
							// queried separately from addresses table
							String senderPhoneNumber = "";
							// Only the first row of the address table is used as the number.
							Cursor mmsAddressCursor = con.getContentResolver().query(
									Uri.parse("content://mms/"+mmsId+"/addr"), null,  null,  null, null);
									
							if (mmsAddressCursor.moveToNext()) {
							    senderPhoneNumber = mmsAddressCursor.getString(mmsAddressCursor.getColumnIndex("address"));
							}
							
							mmsAddressCursor.close();
							
							//the mms date is stored in seconds and converted to millis
							String millisecondTime = "";
							Cursor dateCursor = con.getContentResolver().query(Uri.parse("content://mms"), 
									new String[]{"date"}, "_id=" + mmsId, null, null);
							
							if(dateCursor.moveToNext()) {
								// The MMS provider keeps the date in seconds. Multiplying by 1000
								// gives the milliseconds that Date expects.
								millisecondTime = Long.toString(dateCursor.getLong(0)*DateUtils.SECOND_IN_MILLIS);
							}
							
							dateCursor.close();
							
							// If the date query returned no row, millisecondTime is still empty
							// and Long.valueOf throws. The message is then reported and not
							// stored, so it is looked at again on the next call.
							Date mmsDateTime = new Date(Long.valueOf(millisecondTime).longValue());
							
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy"); 
							String dateString = formatter.format(mmsDateTime);
							int smsYear = Integer.parseInt(dateString);
							formatter = new SimpleDateFormat("MM"); 
							dateString = formatter.format(mmsDateTime);
							int smsMonth = Integer.parseInt(dateString);
							formatter = new SimpleDateFormat("dd"); 
							dateString = formatter.format(mmsDateTime);
							int smsDay = Integer.parseInt(dateString);

							mmsLogDb.insertMessage(smsYear, smsMonth, smsDay, UsageHelper.currentYearDay(), "INBOX", mmsId, senderPhoneNumber.replace(" ", ""));
							newMessages = true;
						}
						else {
							//> bereits eingetragen, ältere Nachrichten wurden schon gezählt
							dupeCursor.close();
							break;
						}
						
						dupeCursor.close();
					}
					catch(Exception exp) {
						ErrorReporter.reportError(con, con.getClass().getName()+".ReadMmsInboxQuery", exp.toString());
					}
				}
				mmsCursor_inbox.close();
			}
			catch(Exception ex) {
				ErrorReporter.reportError(con, con.getClass().getName()+".ReadMmsInbox", ex.toString());
			} 
			
			// Sent cursor
			try {
				Cursor mmsCursor_sent = con.getContentResolver().query(uriMms, new String[]{"_id"}, null, null, "date DESC");
				//> Gesendete Nachrichten einlesen bis zur ersten, die bereits vorhanden ist
				while(mmsCursor_sent.moveToNext()) {
					
					try {
						
						int mmsId = mmsCursor_sent.getInt(0);
						Cursor dupeCursor = mmsLogDb.queryBySelection("messageId="+"'"+mmsId+"'", 
								new String[]{"_id"});
						
						if(!dupeCursor.moveToNext()) {
							// With mms, number not stored directly in message table, must be
							// queried separately from addresses table
							String senderPhoneNumber = "";
							Cursor mmsAddressCursor = con.getContentResolver().query(
									Uri.parse("content://mms/"+mmsId+"/addr"), null,  null,  null, null);
									
							if (mmsAddressCursor.moveToNext()) {
							    senderPhoneNumber = mmsAddressCursor.getString(mmsAddressCursor.getColumnIndex("address"));
							}
							
							mmsAddressCursor.close();
							
							//the mms date is stored in seconds and converted to millis
							String millisecondTime = "";
							Cursor dateCursor = con.getContentResolver().query(Uri.parse("content://mms"), 
									new String[]{"date"}, "_id=" + mmsId, null, null);
							
							if(dateCursor.moveToNext()) {
								millisecondTime = Long.toString(dateCursor.getLong(0)*DateUtils.SECOND_IN_MILLIS);
							}
							
							dateCursor.close();
							
							Date mmsDateTime = new Date(Long.valueOf(millisecondTime).longValue());
							
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy"); 
							String dateString = formatter.format(mmsDateTime);
							int smsYear = Integer.parseInt(dateString);
							formatter = new SimpleDateFormat("MM"); 
							dateString = formatter.format(mmsDateTime);
							int smsMonth = Integer.parseInt(dateString);
							formatter = new SimpleDateFormat("dd"); 
							dateString = formatter.format(mmsDateTime);
							int smsDay = Integer.parseInt(dateString);

							mmsLogDb.insertMessage(smsYear, smsMonth, smsDay, UsageHelper.currentYearDay(), "SENT", mmsId, senderPhoneNumber);
							newMessages = true;
						}
						else {
							//> bereits eingetragen, ältere Nachrichten wurden schon gezählt
							dupeCursor.close();
							break;
						}
						
						dupeCursor.close();
					}
					catch(Exception exp) {
						ErrorReporter.reportError(con, con.getClass().getName()+".ReadMmsSentQuery", exp.toString());
					}
				}
				
				mmsCursor_sent.close();
			}
			catch(Exception ex) {
				ErrorReporter.reportError(con, con.getClass().getName()+".ReadMmsSent", ex.toString());
			} 
			
			//Verbindung zur Tabelle schliessen
			mmsLogDb.close();
		}
		catch(Exception ex) {
			ErrorReporter.reportError(con, con.getClass().getName()+".ReadMms", ex.toString());
		}
		
		if(refresh) {
			UsageStatsCollector.writeMms(con, true);
		} else if(newMessages==true) {
			//write new entries
			UsageStatsCollector.writeMms(con, false);
		}
		else {
			if(dateChanged) {
				//write a week of statistics
				UsageStatsCollector.writeMms(con, true);
			}
		}
	}
	
	/*
	 * MMS werden geschrieben und gezählt.
	 * 
	 * MMS Type: ("INBOX" oder "SENT" werden geschrieben)
	 */
	public static void writeMms(Context con, boolean refresh) {
		try {
			String timeSpanName = "";
			Cursor mmsCursor = null;
			// Only index 0, the type, is read by analyzeMmsCursor.
			String[] mmsColumnsFromUri = new String[]{"type,phone"};
			Editor editor = PreferenceManager.getDefaultSharedPreferences(con).edit();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
			boolean dateChanged = DailyStamp.isDateStale(PrefKeys.mmsType, prefs);
			
			//this month
			Date nowDate = new Date();
			SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy"); 
			int thisYear = Integer.parseInt(yearFormat.format(nowDate));
			SimpleDateFormat monthFormat = new SimpleDateFormat("MM"); 
			int thisMonth = Integer.parseInt(monthFormat.format(nowDate));
			SimpleDateFormat dayFormat = new SimpleDateFormat("dd"); 
			int thisDay = Integer.parseInt(dayFormat.format(nowDate));
			String date;
			
			//start day
			int monthStart = prefs.getInt("firstDayForStatistic", 1);
			
			//create datatable
			MessageTable mmsLogDb = new MessageTable(con);
			mmsLogDb.openReadable();
			
			//declare variables for sql datebase select
            SimpleDateFormat df = new SimpleDateFormat("EEEE");
            long startDate = System.currentTimeMillis()+DateUtils.DAY_IN_MILLIS;
            
            int counter = 0;
            for(int i=0; i<7; i++) {
            	startDate = startDate-DateUtils.DAY_IN_MILLIS;
            	int currentYear = Integer.parseInt(yearFormat.format(startDate));
            	int currentMonth = Integer.parseInt(monthFormat.format(startDate));
            	int currentDay = Integer.parseInt(dayFormat.format(startDate));
            	timeSpanName = df.format(startDate);
            	
            	mmsCursor = mmsLogDb.queryByDate(currentYear, currentMonth, currentDay, mmsColumnsFromUri, null);
        		
        		//Ausführliches Statistik
        		analyzeMmsCursor(con, mmsCursor, prefs, editor, counter, timeSpanName, true);
        		mmsCursor.close();
        		
        		counter += 1;
            	
            	//ohne Datumswechsel oder Refresh nur den heutigen Tag auswerten
            	if(!dateChanged && !refresh)
            		break;
            }
			
			//declare variables for sql datebase select
			int currentYear = thisYear;
			int currentMonth = thisMonth;
			
			//counts loops for data analysing
			counter = 0;
			
			//> statistik für letzte 7 wochen/monate durchgehen
			for(int i=0;i<7; i++) {
				
				//> Wochensansicht
				if(prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Week")) {
					//> MMS-Liste der aktuellen Woche filtern
					mmsCursor = mmsLogDb.queryWithSelectionAndOrder(mmsColumnsFromUri, 
							StatisticsRange.getWeekSpecificFilter(con, i), null);
					//> Zeitspannenbezeichnung für Wochen festlegen
					timeSpanName = (i==0) ? ("0") : ("-"+Integer.toString(i));
				} 
				else if(prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Month")) {
					//> Wenn Monatsanfangstag zu spät im Monat liegt werden die Nachrichten der letzten Tage erst im 
					//> nächsten Monat dargestellt!
					//> MMS-Liste des aktuellen Monats filtern
					if(counter==0)
						mmsCursor = mmsLogDb.queryRangeFromDay(currentYear, currentMonth, thisDay, monthStart, 
								mmsColumnsFromUri, null);
					//> alle MMS des vorherigen Monats aufsammeln
					else
						mmsCursor = mmsLogDb.queryDayWindow(currentYear, currentMonth, thisDay, 
								monthStart, mmsColumnsFromUri, null);
					
					date = Integer.toString(currentYear)+".";
					date = (currentMonth>9) ? (date+Integer.toString(currentMonth)) : ((date+"0")+Integer.toString(currentMonth));	
					currentMonth -= 1;
					
					if(currentMonth<1) {
						currentMonth = 12;
						currentYear -= 1;
					} 
					//> Zeitspannenbezeichnung für Monate festlegen
					timeSpanName = date;
				}
				
				analyzeMmsCursor(con, mmsCursor, prefs, editor, counter, timeSpanName, false);
				mmsCursor.close();
				counter += 1;
				//> ohne Datumswechsel oder Refresh nur den aktuellen Zeitraum überprüfen
				if(!dateChanged && !refresh)
            		break;
			}
			mmsLogDb.close();
			
			if(dateChanged) {
				DailyStamp.markDateToday(PrefKeys.mmsType, editor);
			}
			
			editor.putBoolean("WidgetsRefresh", true);
			editor.commit();
		}
		catch(Exception ex) {
			ErrorReporter.reportError(con, "WriteMms", ex.toString());
		}
	}
	
	/*
	 * 
	 * Die gespeicherten Datenzähler werden gelesen und bei einer Änderung in die Datenbank geschrieben.
	 * Danach wird die Statistik bei Bedarf neu geschrieben.
	 * 
	 */
	public static void readData(Context con, boolean uiUpdate, long countersTime) {
		// Only the counted row (roaming "na") of the counters' day is replaced: it is deleted and
		// then inserted again. Rows of manual corrections stay.
		Editor e = PreferenceManager.getDefaultSharedPreferences(con).edit();
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(con);
		boolean newDataEntry = false;
		boolean dateChanged = DailyStamp.isDateStale(PrefKeys.dataType, p);
		
		try {
			long savedInBytes = p.getLong(TrafficKeys.savedMobiIncKey, 0);
			long savedOutBytes = p.getLong(TrafficKeys.savedMobiOutKey, 0);
			long savedWifiInBytes = p.getLong(TrafficKeys.savedWifiIncKey, 0);
			long savedWifiOutBytes = p.getLong(TrafficKeys.savedWifiOutKey, 0);
			float previousSummedBytes = p.getFloat("dataSum", 0);
			// Four byte counters are added up and stored as a float. A change in this sum is the
			// only sign that new data was recorded.
			float currentSummedBytes = 1f * (savedInBytes + savedOutBytes + savedWifiInBytes + savedWifiOutBytes);
			
			// set actual summed bytes value
			e.putFloat("dataSum", currentSummedBytes).apply();
			
			// The sum is stored with apply before this comparison, so a failure further down does
			// not cause the same change to be written again.
			if (previousSummedBytes != currentSummedBytes) {
				Date currentDate = new Date(countersTime);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy"); 
				String yearString = formatter.format(currentDate);
				int currentYear = Integer.parseInt(yearString);
				formatter = new SimpleDateFormat("MM"); 
				String monthString = formatter.format(currentDate);
				int currentMonth = Integer.parseInt(monthString);
				formatter = new SimpleDateFormat("dd"); 
				String dateString = formatter.format(currentDate);
				int currentDay = Integer.parseInt(dateString);
				
			    // write data to db
				 DataStatTable dataDb = new DataStatTable(con);
				 dataDb.openWritable();
				
				 dataDb.deleteByDate(currentYear, currentMonth, currentDay, "na");
				
				 // The total columns are wifi plus mobile and the last two are mobile only. This
				 // matches how analyzeDataCursor separates the totals from the mobile part.
				 dataDb.insertRecord(currentYear, currentMonth, currentDay, savedWifiInBytes+savedInBytes, savedWifiOutBytes+savedOutBytes, savedInBytes, savedOutBytes, UsageHelper.currentYearDay(), "na");
				 
				 dataDb.close();
				 newDataEntry = true;
			}
			
			// readData always asks for a full rewrite of all seven days and periods.
			if(newDataEntry || uiUpdate || dateChanged) {
				writeData(con, true);
			}
		} catch(Exception exc) {
			ErrorReporter.reportError(con, TAG+".ReadData", exc.toString());
		}
	}
	
	public static void writeData(Context con, boolean refresh) {
		try {
			String timeSpanName = "";
			Cursor dataCursor = null;
			// A single element holding comma-separated column names. Their order fixes the indices
			// read in analyzeDataCursor.
			String[] dataColumns = new String[]{"getMobileRxBytes,getMobileTxBytes,getTotalRxBytes,getTotalTxBytes,roaming"};
			Editor editor = PreferenceManager.getDefaultSharedPreferences(con).edit();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
			boolean dateChanged = DailyStamp.isDateStale(PrefKeys.dataType, prefs);
			
			//this month
			Date nowDate = new Date();
			SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy"); 
			int thisYear = Integer.parseInt(yearFormat.format(nowDate));
			SimpleDateFormat monthFormat = new SimpleDateFormat("MM"); 
			int thisMonth = Integer.parseInt(monthFormat.format(nowDate));
			SimpleDateFormat dayFormat = new SimpleDateFormat("dd"); 
			int thisDay = Integer.parseInt(dayFormat.format(nowDate));
			
			//start day
			int monthStart = prefs.getInt("firstDayForStatistic", 1);
			
			//create datatable
			DataStatTable dataTab = new DataStatTable(con);
			dataTab.openReadable();
			
			//declare variables for sql datebase select
            SimpleDateFormat df = new SimpleDateFormat("EEEE");
            long startDate = System.currentTimeMillis()+DateUtils.DAY_IN_MILLIS;
            int monthCounter = 0;
            
            for(int i=0; i<7; i++) {
            	startDate = startDate-DateUtils.DAY_IN_MILLIS;
            	int currentYear = Integer.parseInt(yearFormat.format(startDate));
            	int currentMonth = Integer.parseInt(monthFormat.format(startDate));
            	int currentDay = Integer.parseInt(dayFormat.format(startDate));
            	timeSpanName = df.format(startDate);
            	
            	dataCursor = dataTab.queryByDate(currentYear, currentMonth, currentDay, dataColumns);
        		
        		//Ausführliches Statistik
        		analyzeDataCursor(con, dataCursor, prefs, editor, monthCounter, timeSpanName, true);
        		dataCursor.close();
        		
        		monthCounter += 1;
        		
            	//ohne Datumswechsel oder Refresh nur den heutigen Tag auswerten
            	if(!dateChanged && !refresh)
            		break;
            }
			
			//declare variables for sql datebase select
			int loopMonth = thisMonth;
			int loopYear = thisYear;
			
			//counts loops for data analysing
			monthCounter = 0;
			
			//> statistik für letzte 7 wochen/monate durchgehen
			for(int i=0; i<7; i++) {
				//> Wochensansicht
				if(prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Week")) {
					//> Daten der aktuellen Woche filtern
					dataCursor = dataTab.queryWithSelectionAndOrder(dataColumns, 
							StatisticsRange.getWeekSpecificFilter(con, i), null);
					//> Zeitspannenbezeichnung für Wochen festlegen
					timeSpanName = (i==0) ? ("0") : ("-"+Integer.toString(i));
				} 
				//> Monatsansicht
				//> Nichtüberlappende Messzyklen
				else if(prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Month")) {
					//> Wenn Monatsanfangstag zu spät im Monat liegt werden die Daten der letzten Tage erst im 
					//> nächsten Monat dargestellt!
					//> Daten des aktuellen Monats filtern
					if(monthCounter==0)
						dataCursor = dataTab.queryRangeFromDay(loopYear, loopMonth, thisDay, monthStart, 
								dataColumns);
					//> alle Daten des vorherigen Monats aufsammeln
					else
						dataCursor = dataTab.queryDayWindow(loopYear, loopMonth, thisDay, monthStart, dataColumns);
					
					String monthText = Integer.toString(loopYear)+".";
					monthText = (loopMonth>9) ? (monthText+Integer.toString(loopMonth)) : ((monthText+"0")+Integer.toString(loopMonth));	
					loopMonth -= 1;
					
					if(loopMonth<1) {
						loopMonth = 12;
						loopYear -= 1;
					} 
					//> Zeitspannenbezeichnung für Monate festlegen
					timeSpanName = monthText;
				}
				
				// The cursor is closed by the caller here, unlike writeCallStats, which closes its
				// own cursor.
				analyzeDataCursor(con, dataCursor, prefs, editor, monthCounter, timeSpanName, false);
				dataCursor.close();
				monthCounter += 1;
			
				//ohne Datumswechsel oder Refresh nur den aktuellen Zeitraum überprüfen
	        	if(!dateChanged && !refresh)
	        		break;
			}
			dataTab.close();
			
			if(dateChanged) {
				DailyStamp.markDateToday(PrefKeys.dataType, editor);
			}
			
			// The widget refresh, notifications and data limit check run only after the statistics
			// keys have been written.
			UsageHelper.scheduleWidgetRefresh(con);
			
			WidgetNotifier.checkNotifications(con);
			DataLimitChecker.checkDataLimit(con);
			
		}
		catch(Exception ex) {
			ErrorReporter.reportError(con, con.getClass().getName()+".WriteData", ex.toString());
		}
	}
}
