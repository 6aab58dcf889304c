/*
 * Settings screen that lists five options: phone plan, network speed meter, notification mode,
 * summary colour and graph colour. onCreate sets the layout, preferences, a class-wide editor and
 * the toolbar. onResume calls bindSettingRows each time, so every label is re-read from
 * preferences and reflects changes made on other screens. Each option row's LinearLayout gets a
 * click listener built with this activity, and some also get the value label. The back key
 * finishes the screen.
 */
package com.mivonia.pub.main.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.library.general.font.GeneralFontTitilliumActivity;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.am.pub.shared.counterdata.constants.Constants;

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
public class ActivitySettings extends GeneralFontTitilliumActivity
   {//================================================================================================================
   /**
    * Set to the activity itself in onCreate; also used when reporting errors.
    */
   Context                       context;
   private Toolbar               toolbar;
   /**
    * The middle view group; most lookups go through it, while the network speed row is found on
    * the whole activity.
    */
   private ViewGroup             contentGroup; 
   /**
    * Reused for each option row's clickable container.
    */
   private LinearLayout          layout;
   /**
    * Reused for each option's title label.
    */
   private TextView              textView;
   /**
    * Default shared preferences, read every time the rows are bound.
    */
   SharedPreferences             prefs;
   /**
    * Static, so it belongs to the class rather than one instance; each onCreate replaces it with a
    * new editor on the default preferences.
    */
   static SharedPreferences.Editor        editor;
   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   private void setupToolbar()
      {//=================================================================================================================
      // Any exception is swallowed, leaving the toolbar unstyled instead of failing the screen.
      try
         {//=============================================================================================================
         toolbar = (Toolbar) findViewById(R.id.toolbar);
         // setSupportActionBar must run before getSupportActionBar below, which otherwise has no
         // toolbar to return.
         setSupportActionBar(toolbar);
         toolbar.inflateMenu(R.menu.toolbar_main_menu);
         // The title is upper-cased with the default locale.
         getSupportActionBar().setTitle(getString(R.string.LocalMenuSettings).toUpperCase());
         toolbar.setBackgroundColor(getResources().getColor(R.color.materialPrimaryColorBlueGrey500));
         //
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) this.getWindow().setStatusBarColor(getResources().getColor(R.color.materialPrimaryColorBlueGrey700));
         }//=============================================================================================================
      catch (Exception e)
         {//=============================================================================================================  
         }//=============================================================================================================
      }
   //========================================================================================================================= 

   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   private void closeScreen()
      {//=================================================================================================================      
      // Finishes this activity and returns to whatever started it.
      finish();  
      }
   //========================================================================================================================= 

  
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   private void bindSettingRows()
      {//=================================================================================================================
      // Any failure while binding is reported with the ".Settings" suffix, and rows bound before
      // it keep their listeners.
      try
         {//=============================================================================================================
         textView = (TextView) contentGroup.findViewById(R.id.tvPhonePlan1); textView.setText(getString(R.string.LocalPhonePlan1));
         textView = (TextView) contentGroup.findViewById(R.id.tvPhonePlan2); textView.setText(getString(R.string.LocalPhonePlan2));
         //
         layout   = (LinearLayout) contentGroup.findViewById(R.id.llPhonePlan); 
         // The phone plan row has only fixed texts; its listener gets just the activity.
         layout.setOnClickListener(new PhonePlanClickListener(this));
         
         ///////////////////////////////////////////////////////////////////////////
         textView = (TextView) findViewById(R.id.tvNetworkSpeedMeter1); textView.setText(getResources().getString(R.string.NetworkSpeedMeter));
         final TextView textView2 = (TextView) findViewById(R.id.tvNetworkSpeedMeter2); 
         // notificEnabledKey true shows the "Always" text, false the "Never" text, with the
         // default taken from Constants.
         if (prefs.getBoolean(Constants.notificEnabledKey,Constants.notificEnabledDefault)) 
         textView2.setText(getResources().getString(R.string.NetworkSpeedMeterAlways));
         else
         textView2.setText(getResources().getString(R.string.NetworkSpeedMeterNever));
         //
         layout   = (LinearLayout) findViewById(R.id.llNetworkSpeedMeter);
         // The listener receives the label that shows the current state.
         layout.setOnClickListener(new NetworkSpeedToggleListener(this, textView2));
         
         ///////////////////////////////////////////////////////////////////////////
         textView = (TextView) contentGroup.findViewById(R.id.tvNotification1);  textView.setText(getString(R.string.LocalNotification0));
         final TextView textView8 = (TextView) contentGroup.findViewById(R.id.tvNotification2);
         // warningModeKey defaults to 1; 1, 2 and 3 choose the three notification texts, and any
         // other value leaves the layout's text.
         if (prefs.getInt(PrefKeys.warningModeKey,1) == 1)
             textView8.setText(getString(R.string.LocalNotification1));
         else  if (prefs.getInt(PrefKeys.warningModeKey,1) == 2)
             textView8.setText(getString(R.string.LocalNotification2));
         else  if (prefs.getInt(PrefKeys.warningModeKey,1) == 3)
             textView8.setText(getString(R.string.LocalNotification3));
         layout   = (LinearLayout) contentGroup.findViewById(R.id.llNotification);
         // The notification listener gets only the activity, not the value label.
         layout.setOnClickListener(new NotificationClickListener(this));  
         
         ////////////////////////////////////////////////////////////////////
         textView = (TextView) contentGroup.findViewById(R.id.tvColorSummary1);  textView.setText(getString(R.string.Summary));
         final TextView textView9 = (TextView) contentGroup.findViewById(R.id.tvColorSummary2);
         // colorSummaryKey defaults to true, which shows ColorDefault; false shows ColorColorful.
         if (prefs.getBoolean(PrefKeys.colorSummaryKey,true)) textView9.setText(getString(R.string.ColorDefault));
         else textView9.setText(getString(R.string.ColorColorful));
         layout   = (LinearLayout) contentGroup.findViewById(R.id.llColorSummary);
         // The listener receives textView9, the label showing the summary colour choice.
         layout.setOnClickListener(new ColorSummaryToggleListener(this, textView9));
         ////////////////////////////////////////////////////////////////////
         textView = (TextView) contentGroup.findViewById(R.id.tvColorGraph1);  textView.setText(getString(R.string.Graphs));
         final TextView textView10 = (TextView) contentGroup.findViewById(R.id.tvColorGraph2);
         // Same default and mapping as the summary row, for colorGraphsKey.
         if (prefs.getBoolean(PrefKeys.colorGraphsKey,true)) textView10.setText(getString(R.string.ColorDefault));
         else textView10.setText(getString(R.string.ColorColorful));
         layout   = (LinearLayout) contentGroup.findViewById(R.id.llColorGraph);
         // The listener receives textView10, the label showing the graph colour choice.
         layout.setOnClickListener(new ColorGraphsToggleListener(this, textView10));
         ////////////////////////////////////////////////////////////////////
         
         }//=============================================================================================================
      catch (Exception e)
         {//=============================================================================================================
         // Reported under the runtime class name plus ".Settings".
         ErrorReporter.reportError(context,context.getClass().getName()+".Settings",e.toString());
         }//=============================================================================================================
      }
   //========================================================================================================================= 
   
   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   @Override protected void      onCreate    (Bundle savedInstanceState)
      {//=================================================================================================================  
      super.onCreate(savedInstanceState);
      //
      setContentView(R.layout.activity_settings);
      // Rows are bound later in onResume, not here.
      contentGroup = (ViewGroup) findViewById(R.id.viewGroupMiddle);
      context      =this;  
      prefs   = PreferenceManager.getDefaultSharedPreferences(context);
      
      // A separate editor on the same default preferences that prefs reads.
      editor  = PreferenceManager.getDefaultSharedPreferences(context).edit();
      
      //
      setupToolbar();
      }
   //========================================================================================================================= 
  
   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   @Override public boolean      onKeyDown   (int keyCode, KeyEvent event) 
      {//=================================================================================================================  
      // Back finishes the screen and returns true to consume the key; any other key goes to the
      // superclass.
      boolean result = false;
      //
      if      (keyCode == KeyEvent.KEYCODE_BACK) { closeScreen();  result= true; }
      else                                       result = super.onKeyDown(keyCode,event);
      //      
      return result;   
      }
   //========================================================================================================================= 

      
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   @Override protected void      onPause     ()                          
      {//=================================================================================================================       
      super.onPause();       
      }
   //========================================================================================================================= 

   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////      
   @Override protected void      onResume    ()
      {//=================================================================================================================  
      super.onResume(); 
      // Binding here instead of in onCreate re-reads every preference and re-sets every listener
      // on each return to the screen.
      bindSettingRows();
      }
   //========================================================================================================================= 
   
   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////   
   @Override protected void      onStart     ()                          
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
   @Override protected void      onStop      ()                          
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
