/*
 * Shows per-app data usage totals for one connection type and one time range. onCreate reads the
 * connection type from the "pref" extra. It colours the status bar and header, builds the type and
 * range toggles, records today's date and the first statistics day, then calls startLoading, which
 * shows a wait dialog and starts a thread running ReportAppLoadTask with this activity.
 * loadInBackground picks a StatisticTable query from connectionType, the Week/Month period
 * preference and range. It merges adjacent rows that share an id into per-app totals in rows and
 * sorts them by sortColumn. showRows rebuilds the middle area from rows. The listeners built here
 * get this activity, and sortColumn, range, connectionType and rows are the state those steps
 * share.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mivonia.am.pub.R;
import com.mivonia.library.general.font.GeneralFontTitilliumActivity;
import com.mivonia.am.pub.main.b.ColumnFloatComparator;
import com.mivonia.am.pub.main.data.StatisticsRange;
import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.database.StatisticTable;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.settings.PrefKeys;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
public class ActivityReportApp extends GeneralFontTitilliumActivity
   {//================================================================================================================
   /**
    * The activity itself, set in onCreate; used for inflating views, reading preferences and
    * opening the statistics table.
    */
   private Context                 context;   
   /**
    * Default shared preferences, read for firstDayForStatistic and the period setting
    * cfgPeriodKey.
    */
   private SharedPreferences       prefs;
   ///////////////////////////////////////////////
   private TextView                textView;
   /**
    * Holds the column header bar and a spacer; buildTopBar clears and refills it.
    */
   private ViewGroup               topGroup;
   /**
    * Holds one inflated item per entry in rows; showRows clears and refills it.
    */
   private ViewGroup               middleGroup;
   /**
    * Holds a spacer and the two toggle groups; buildToggleButtons clears and refills it.
    */
   private ViewGroup               bottomGroup;
   /**
    * Reused: it first holds the header bar and is then reassigned to the spacer, so after
    * buildTopBar it refers to the spacer.
    */
   private View                    barView;
   /**
    * Last inflated row view, overwritten by each addItemView call.
    */
   private View                    itemView;
   private View                    toggleView;
   /**
    * Indeterminate wait dialog opened by startLoading; package-visible, so other classes in this
    * package can reach it.
    */
   Dialog                          loadingDialog;   
   /**
    * Package-visible Handler, created on the thread that constructs the activity.
    */
   Handler                         handler=new Handler();
   /**
    * Starts empty and is replaced from the "pref" extra in onCreate; compared with
    * PrefKeys.dataType, wifiType and dataFiType to choose colours, checked toggle and queries.
    */
   String                          connectionType="";
   /**
    * Index into each row array used for sorting and header highlight: 1 download, 2 upload, 3
    * total, which is the default.
    */
   int                             sortColumn=3;
   /**
    * One of CURRENT, LAST, ALL or TODAY; selects the query in loadInBackground and the checked
    * range toggle.
    */
   String                          range="CURRENT";
   ///////////////////////////////////////////////
   private int                     firstDayForStatistic,year,month,day;   
   /**
    * Each entry is {name, download, upload, total} as Float.toString values, in megabytes rounded
    * to one decimal.
    */
   private ArrayList<String[]>     rows=new ArrayList<String[]>();   
   ///////////////////////////////////////////////

   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   private void addRow(String name, float download, float upload)
      {//=================================================================================================================
      // The total is computed from the two already-rounded parts and rounded again to one decimal,
      // e.g. 1.2 and 0.3 give "1.5". All four values are stored as strings for addItemView.
      String elem[] = new String[] { name, Float.toString(download), Float.toString(upload), Float.toString(UsageHelper.roundHalfUp(download+upload,1)) };
      rows.add(elem);
      }
   //========================================================================================================================= 
      
      
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   private void addItemView(String appName, String download, String upload, String sum)
      {//=================================================================================================================      
      // Inflated with a null parent, so the root's layout_ attributes are not applied; addView
      // then gives it the group's default layout params.
      itemView = LayoutInflater.from(context).inflate(R.layout.local_item_report_app,null);
      // Added before its labels are filled, so rows appear in the order showRows iterates, which
      // is the sorted order.
      middleGroup.addView(itemView);
      //
      textView = (TextView) itemView.findViewById(R.id.tvAp);         textView.setText(appName);
      //      
      textView = (TextView) itemView.findViewById(R.id.tvIn);         textView.setText(download+" "+getString(R.string.LocalDataUnit));
      // Each value gets a space and the unit string from resources appended, e.g. "1.5 " plus
      // LocalDataUnit.
      textView = (TextView) itemView.findViewById(R.id.tvOu);         textView.setText(upload+" "+getString(R.string.LocalDataUnit));
      // Sum column text comes from items[3], the rounded total computed in addRow.
      textView = (TextView) itemView.findViewById(R.id.tvSu);         textView.setText(sum+" "+getString(R.string.LocalDataUnit));
      }
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////    
   

   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////      
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   final void applyStatusBarColor()
      {//=================================================================================================================
      // Any exception is swallowed, so the status bar simply keeps its current colour.
      try
         {//=============================================================================================================
         // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices skip the
         // colouring.
         if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {//==========================================================================================================
            // Each connection type maps to its dark colour; a type matching none of the three
            // leaves the colour unchanged.
            if      (connectionType.equals(PrefKeys.dataType))      this.getWindow().setStatusBarColor(getResources().getColor(R.color.colorMobileDark));
            else if (connectionType.equals(PrefKeys.wifiType))      this.getWindow().setStatusBarColor(getResources().getColor(R.color.colorWifiDark));
            else if (connectionType.equals(PrefKeys.dataFiType))    this.getWindow().setStatusBarColor(getResources().getColor(R.color.colorMobileWifiDark));
            }  
            
         }//=============================================================================================================
      catch (Exception e)
         {//=============================================================================================================  
         }//=============================================================================================================
      }
   //========================================================================================================================= 
      
   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////   
   private void readConnectionType()
      {//=================================================================================================================
      // Requires the starting intent to carry extras with a "pref" string; that value drives
      // colours, toggles and every query.
      Intent intent  = getIntent();
      Bundle b       = intent.getExtras();
      //      
      connectionType = b.getString("pref");
      }
   //========================================================================================================================= 
   

   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   private void initDates()
      {//=================================================================================================================      
      // One Date instance is formatted three times, so year, month and day all come from the same
      // instant.
      Date currentDate = new Date();
      //
      SimpleDateFormat sdfy = new SimpleDateFormat("yyyy");
      // Formatting uses the default time zone and locale, e.g. "03" for March, which parseInt
      // turns into 3.
      SimpleDateFormat sdfm = new SimpleDateFormat("MM");
      SimpleDateFormat sdfd = new SimpleDateFormat("dd");
      //
      year =Integer.parseInt(sdfy.format(currentDate));
      month=Integer.parseInt(sdfm.format(currentDate));
      // "dd" gives the day of month with a leading zero, e.g. "07" becomes 7.
      day  =Integer.parseInt(sdfd.format(currentDate));      
      //
      firstDayForStatistic=prefs.getInt("firstDayForStatistic",1);      
      }
   //======================================================================================================================== 
  
   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   final void startLoading()
      {//=================================================================================================================
      // Empty title and indeterminate progress; shown before the thread starts so it is visible
      // for the whole load. Each call opens a new dialog and a new thread.
      loadingDialog=ProgressDialog.show(context,"",getResources().getString(R.string.DialogWait),true);      
      (new Thread(new ReportAppLoadTask(this))).start();
      }
   //========================================================================================================================= 
 
   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   final void loadInBackground()
      {//=================================================================================================================
      try
         {//=============================================================================================================         
         // A new list per load so earlier results are not appended to; if loading fails, rows
         // keeps whatever was added before the failure.
         rows=new ArrayList<String[]>();
         
         // Opened readable here and closed after the merge loop; an exception before that goes
         // straight to the catch.
         StatisticTable st=new StatisticTable(context);
         st.openReadable();
         //
         Cursor cursor      = null;
         // Read by position in the loop: 0 id, 1 app name, 2 download bytes, 3 upload bytes. Each
         // query orders by AI ascending so rows of one app are adjacent, which the merge relies
         // on.
         String[] columns   = { "AI","AN","GR","GT" };         
         //
         if (connectionType.equals(PrefKeys.dataFiType))
            {//#######################################################################################################
            // ALL data
            if (prefs.getString(PrefKeys.cfgPeriodKey,"Month").equals("Week"))
               {//===================================================================================================
               // Week period: CURRENT uses this week's filter, LAST the week filter with offset 1,
               // ALL every row, TODAY today's date. The period defaults to "Month" when unset. Any
               // other period or range leaves cursor null, so the first moveToNext throws and the
               // catch reports it.
               if      (range.equals("CURRENT"))  cursor=st.queryWithSelectionAndOrder(columns,StatisticsRange.getWeekThisFilter(context),"AI ASC"); 
               else if (range.equals("LAST"))     cursor=st.queryWithSelectionAndOrder(columns,StatisticsRange.getWeekSpecificFilter(context,1),"AI ASC");
               else if (range.equals("ALL"))      cursor=st.queryAllOrdered(columns,"AI ASC");               
               else if (range.equals("TODAY"))    cursor=st.queryByDate(year,month,day,columns,"AI ASC");
               }//===================================================================================================
            else if (prefs.getString(PrefKeys.cfgPeriodKey,"Month").equals("Month"))
               {//===================================================================================================
               // Month period: both CURRENT and LAST pass today's date and firstDayForStatistic,
               // and StatisticTable works out the day bounds from them.
               if      (range.equals("CURRENT"))  cursor=st.queryRangeFromDay(year,month,day,firstDayForStatistic,columns,"AI ASC");   
               else if (range.equals("LAST"))     cursor=st.queryDayWindow(   year,month,day,firstDayForStatistic,columns,"AI ASC");
               else if (range.equals("ALL"))      cursor=st.queryAllOrdered(columns,"AI ASC");               
               else if (range.equals("TODAY"))    cursor=st.queryByDate(year,month,day,columns,"AI ASC");
               }//===================================================================================================
            }//#######################################################################################################
         else
            {//#######################################################################################################
            // SPECIFIC data ( wifi or mobile )
            int isWifi=0;
            // isWifi is 1 only for wifiType; every other connectionType reaching this branch
            // queries with 0, the same as dataType.
            if      (connectionType.equals(PrefKeys.dataType))   isWifi=0; 
            else if (connectionType.equals(PrefKeys.wifiType))   isWifi=1;
            
            //      
            if (prefs.getString(PrefKeys.cfgPeriodKey,"Month").equals("Week"))
               {//===================================================================================================
               // Same range choices as the combined branch, with isWifi appended to each query to
               // restrict it to one connection kind.
               if      (range.equals("CURRENT"))  cursor=st.queryWithSelectionAndOrderByWifi(columns,StatisticsRange.getWeekThisFilter(context),"AI ASC",isWifi); 
               else if (range.equals("LAST"))     cursor=st.queryWithSelectionAndOrderByWifi(columns,StatisticsRange.getWeekSpecificFilter(context,1),"AI ASC",isWifi);
               else if (range.equals("ALL"))      cursor=st.queryAllByWifi(columns,"AI ASC",isWifi);               
               else if (range.equals("TODAY"))    cursor=st.queryByDateAndWifi(year,month,day,columns,"AI ASC",isWifi);
               }//===================================================================================================
            else if (prefs.getString(PrefKeys.cfgPeriodKey,"Month").equals("Month"))
               {//===================================================================================================
               // Month-period variants with the wifi flag, using the same date arguments as the
               // combined branch.
               if      (range.equals("CURRENT"))  cursor=st.queryRangeFromDayByWifi(year,month,day,firstDayForStatistic,columns,"AI ASC",isWifi);   
               else if (range.equals("LAST"))     cursor=st.queryDayWindowByWifi(   year,month,day,firstDayForStatistic,columns,"AI ASC",isWifi);
               else if (range.equals("ALL"))      cursor=st.queryAllByWifi(columns,"AI ASC",isWifi);               
               else if (range.equals("TODAY"))    cursor=st.queryByDateAndWifi(year,month,day,columns,"AI ASC",isWifi);
               }//===================================================================================================
            //
            }//#######################################################################################################            
   
         
         // Loop state: appId, appName, download and upload hold the current row's id, name and two
         // byte counts. lastAppId and lastAppName hold the previous row's id and name. downloadSum
         // and uploadSum are the running totals of the group being built.
         int appId=0;
         // Starts at 0, but firstRow stops the first row from being compared with it, so the first
         // row only seeds the totals.
         int lastAppId=0;
         //
         boolean firstRow=true;
         //
         String appName="";
         String lastAppName="";
         //
         float download=0.f;
         float upload=0.f;
         //
         float downloadSum=0;
         float uploadSum=0;
         //
         // rows are ordered by id; consecutive rows with the same id are summed into one entry
         while (cursor.moveToNext())
            {//#####################################################################################################
            // Reads by column position, matching the order of the columns array.
            appId = cursor.getInt(0);
            appName = cursor.getString(1);
            download = cursor.getFloat(2);
            upload = cursor.getFloat(3);            
            
            // evaluate group change
            if (firstRow==true)
               {//=============================================================================================================
               // The first row opens the first group and falls through to the seeding of sums
               // below.
               firstRow=false;
               }//=============================================================================================================
            else if (appId!=lastAppId)
               {//=============================================================================================================
               // 
               downloadSum=UsageHelper.roundHalfUp(downloadSum/1024.f/1024.f,1);
               // Sums are bytes; dividing by 1024 twice and rounding to one decimal gives
               // megabytes, e.g. 1572864 bytes becomes 1.5.
               uploadSum=UsageHelper.roundHalfUp(uploadSum/1024.f/1024.f,1);
               //
               if ((downloadSum+uploadSum)>0.09)
                  {//=================================================================================================
                  // A changed id closes the previous group. The row is labelled with lastAppName,
                  // the previous row's name, because appName already holds the new row's name. A
                  // group is kept only if its rounded total is at least 0.1; anything rounding to
                  // 0.0 is dropped by the 0.09 cut.
                  addRow(lastAppName,downloadSum,uploadSum);
                  }//=================================================================================================
               }//=============================================================================================================
            else
               {//=============================================================================================================
               // Same id as the previous row: the running totals are added into this row's values,
               // and the previous id and name are kept. The copy into the sums, lastAppId and
               // lastAppName below then carries the group forward.
               download+=downloadSum;
               // Example: earlier totals 100 and 50 plus this row's 20 and 10 give 120 and 60,
               // which become the new sums just below.
               upload+=uploadSum;
               appName=lastAppName;
               appId=lastAppId;
               }//=============================================================================================================
            
            // After a new id or the first row this resets the totals to the row's own bytes; for
            // the same id it stores the accumulated totals.
            downloadSum = download;
            uploadSum = upload;
            
            // Records the group's id and name for the next comparison and for labelling the group
            // once it closes.
            lastAppId = appId; 
            lastAppName = appName;
            
            }//#####################################################################################################
         
         //
         downloadSum=UsageHelper.roundHalfUp(downloadSum/1024.f/1024.f,1);
         uploadSum=UsageHelper.roundHalfUp(uploadSum/1024.f/1024.f,1);
         //
         if ((downloadSum+uploadSum)>0.09)
            {//=================================================================================================
            // Labelled with lastAppName, which after the loop holds the final group's name.
            addRow(lastAppName,downloadSum,uploadSum);            
            }//=================================================================================================
         //
         cursor.close();
         st.close();
         //
         Collections.sort(rows,new ColumnFloatComparator(sortColumn));
         }//=============================================================================================================
      catch (Exception e)
         {//=============================================================================================================
         // Failures are reported with the ".BackgroundWork" suffix instead of being thrown.
         ErrorReporter.reportError(context,context.getClass().getName()+".BackgroundWork",e.toString());
         }//=============================================================================================================
      }
   //========================================================================================================================= 
      
   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////   
   final void showRows()
      {//=================================================================================================================
      try
         {//=============================================================================================================
         // Clears earlier items so repeated calls do not stack duplicate rows.
         middleGroup.removeAllViews();
         //
         for (String[] items : rows)
            {//##################################################################################################################################            
            // Array positions 0 to 3 are name, download, upload and total, as built in addRow.
            addItemView(items[0],items[1],items[2],items[3]);
            }//##################################################################################################################################
         }//=============================================================================================================
      catch (Exception e)
         {//=============================================================================================================
         // Reported with the ".ForegroundWork" suffix; items added before the failure stay
         // visible.
         ErrorReporter.reportError(context,context.getClass().getName()+".ForegroundWork",e.toString());
         }//=============================================================================================================
      }
   //========================================================================================================================= 
            
      
   ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   final void buildTopBar()
      {//=================================================================================================================
      // Cleared first so rebuilding the bar on a sort change does not stack a second header.
      topGroup.removeAllViews();
      // Header background follows the connection type in its light colour, the counterpart of the
      // dark status bar colour.
      barView = LayoutInflater.from(context).inflate(R.layout.local_bar_report_app,null);
      topGroup.addView(barView);
      //
      if      (connectionType.equals(PrefKeys.dataType))      barView.setBackgroundColor(getResources().getColor(R.color.colorMobileLight));
      else if (connectionType.equals(PrefKeys.wifiType))      barView.setBackgroundColor(getResources().getColor(R.color.colorWifiLight));
      else if (connectionType.equals(PrefKeys.dataFiType))    barView.setBackgroundColor(getResources().getColor(R.color.colorMobileWifiLight));
      //
      final TextView tv1= (TextView) barView.findViewById(R.id.tvIn);         tv1.setText(R.string.LocalDownload);
      // The three labels line up with the row columns tvIn, tvOu and tvSu.
      final TextView tv2= (TextView) barView.findViewById(R.id.tvOu);         tv2.setText(R.string.LocalUpload);
      final TextView tv3= (TextView) barView.findViewById(R.id.tvSu);         tv3.setText(R.string.LocalBillingSum);
      //
      tv1.setTextColor(getResources().getColor(R.color.androidReportOption));
      // All three labels are reset to the inactive colour before one is highlighted, so only one
      // ever shows as active.
      tv2.setTextColor(getResources().getColor(R.color.androidReportOption));
      // sortColumn 1, 2 and 3 map to these three labels, the same indices as the row arrays used
      // by the comparator.
      tv3.setTextColor(getResources().getColor(R.color.androidReportOption));
      //
      if      (sortColumn==1)      tv1.setTextColor(getResources().getColor(R.color.androidReportActive));
      else if (sortColumn==2)      tv2.setTextColor(getResources().getColor(R.color.androidReportActive));
      else if (sortColumn==3)      tv3.setTextColor(getResources().getColor(R.color.androidReportActive));
      //
      tv1.setOnClickListener(new ReportAppTabOneListener(this,tv1,tv2,tv3));      
      // Each header listener receives the activity and all three labels.
      tv2.setOnClickListener(new ReportAppTabTwoListener(this,tv1,tv2,tv3));
      tv3.setOnClickListener(new ReportAppTabThreeListener(this,tv1,tv2,tv3));      
      //      
      barView = LayoutInflater.from(context).inflate(R.layout._spacer_02,null);
      // Spacer below the header; barView now refers to it instead of the header bar.
      topGroup.addView(barView);
      }
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////      
      
   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////      
   private void buildToggleButtons()
      {//=================================================================================================================
      // Cleared so a rebuild does not duplicate the toggles.
      bottomGroup.removeAllViews();
      toggleView = LayoutInflater.from(context).inflate(R.layout._spacer_02,null);
      // A spacer sits above the toggle grid.
      bottomGroup.addView(toggleView);
      //
      toggleView = LayoutInflater.from(context).inflate(R.layout.layout_inflater_togglebuttons_7,null);
      // One inflated layout holds both groups: tb11 to tb13 for connection type and tb21 to tb24
      // for range.
      bottomGroup.addView(toggleView);  
      ///////////////////////////////////////////////////////////////////
      final ToggleButton b1;
      final ToggleButton b2;
      final ToggleButton b3;      
      //
      b1 = (ToggleButton) toggleView.findViewById(R.id.tb11);
      b2 = (ToggleButton) toggleView.findViewById(R.id.tb12);
      // Only the button for the current type is checked here; the others keep their state from the
      // layout.
      b3 = (ToggleButton) toggleView.findViewById(R.id.tb13);
      //
      if      (connectionType.equals(PrefKeys.dataType))      b1.setChecked(true);
      else if (connectionType.equals(PrefKeys.wifiType))      b2.setChecked(true);
      else if (connectionType.equals(PrefKeys.dataFiType))    b3.setChecked(true);
      //
      b1.setText(getString(R.string.LocalMobile));  b1.setTextOn(getString(R.string.LocalMobile));   b1.setTextOff(getString(R.string.LocalMobile));
      b2.setText(getString(R.string.LocalWiFi));    b2.setTextOn(getString(R.string.LocalWiFi));     b2.setTextOff(getString(R.string.LocalWiFi));
      // Same text for checked and unchecked states, so a toggle's label never changes when it
      // flips.
      b3.setText(getString(R.string.LocalAll));     b3.setTextOn(getString(R.string.LocalAll));      b3.setTextOff(getString(R.string.LocalAll));
      //
      b1.setOnClickListener(new ReportAppDataConnectionListener(this,b2,b3));
      b2.setOnClickListener(new ReportAppWifiConnectionListener(this,b1,b3));
      // Each connection listener receives the activity and the other two type buttons; b3 gets
      // them in the order b2, b1.
      b3.setOnClickListener(new ReportAppDataFiConnectionListener(this,b2,b1));
      ///////////////////////////////////////////////////////////////////
      final ToggleButton b4;
      final ToggleButton b5;
      final ToggleButton b6;
      final ToggleButton b7;      
      //
      b4 = (ToggleButton) toggleView.findViewById(R.id.tb21);
      b5 = (ToggleButton) toggleView.findViewById(R.id.tb22);
      b6 = (ToggleButton) toggleView.findViewById(R.id.tb23);
      // Range buttons: b4 ALL, b5 LAST, b6 CURRENT, b7 TODAY, matching the checks below.
      b7 = (ToggleButton) toggleView.findViewById(R.id.tb24);
      //
      b4.setText(getString(R.string.LocalMenuAll));             b4.setTextOn(getString(R.string.LocalMenuAll));         b4.setTextOff(getString(R.string.LocalMenuAll));
      b5.setText(getString(R.string.LocalMenuLast));            b5.setTextOn(getString(R.string.LocalMenuLast));        b5.setTextOff(getString(R.string.LocalMenuLast));
      b6.setText(getString(R.string.LocalMenuCurrent));         b6.setTextOn(getString(R.string.LocalMenuCurrent));     b6.setTextOff(getString(R.string.LocalMenuCurrent));
      b7.setText(getString(R.string.LocalToday));               b7.setTextOn(getString(R.string.LocalToday));           b7.setTextOff(getString(R.string.LocalToday));
      ///////////////////////////////////////////////////////////////////
      if      (range.equals("ALL"))       b4.setChecked(true);
      else if (range.equals("LAST"))      b5.setChecked(true);      
      else if (range.equals("CURRENT"))   b6.setChecked(true);
      else if (range.equals("TODAY"))     b7.setChecked(true);
      //
      b4.setOnClickListener(new ReportAppAllTypeListener(this,b4,b5,b6,b7));
      b5.setOnClickListener(new ReportAppLastTypeListener(this,b4,b5,b6,b7));      
      b6.setOnClickListener(new ReportAppCurrentTypeListener(this,b4,b5,b6,b7));
      // Each range listener receives the activity and all four range buttons.
      b7.setOnClickListener(new ReportAppTodayTypeListener(this,b4,b5,b6,b7));
      }
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////      
      
   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   @Override protected void onCreate     (Bundle savedInstanceState)
      {//=================================================================================================================  
      super.onCreate(savedInstanceState);
      //
      setContentView(R.layout._parent_relative);
      //
      topGroup       = (ViewGroup) findViewById(R.id.viewGroupTop);
      middleGroup    = (ViewGroup) findViewById(R.id.viewGroupMiddle);
      bottomGroup    = (ViewGroup) findViewById(R.id.viewGroupBottom);      
      //
      context        =this;     
      // Must be set before the steps below, which all use context and prefs.
      prefs          =PreferenceManager.getDefaultSharedPreferences(context);
      //
      readConnectionType();      
      applyStatusBarColor();
      buildTopBar();
      buildToggleButtons();
      initDates();
      //
      startLoading();
      }
   //========================================================================================================================= 

   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   @Override protected void onPause      ()                          
      {//=================================================================================================================       
      super.onPause();            
      }
   //========================================================================================================================= 
   
   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////      
   @Override protected void onResume     ()
      {//=================================================================================================================  
      super.onResume();
      }
   //========================================================================================================================= 

   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////   
   @Override protected void onStart      ()                          
      {//=================================================================================================================       
      super.onStart();
      //
      if (!context.getString(R.string.Version).equals("DEV"))
         {//=============================================================================================================
         // Paired with activityStop in onStop under the same condition.
         com.google.analytics.tracking.android.EasyTracker.getInstance(context).activityStart(this);
         }//=============================================================================================================
      }
   //========================================================================================================================= 
   
   
   ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   @Override protected void onStop       ()                          
      {//=================================================================================================================       
      super.onStop();
      //
      if (!context.getString(R.string.Version).equals("DEV"))
         {//=============================================================================================================
         // Ends the tracking started in onStart, guarded the same way.
         com.google.analytics.tracking.android.EasyTracker.getInstance(context).activityStop(this);
         }//=============================================================================================================             
      }
   //========================================================================================================================= 
   
   
   ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   } 
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
