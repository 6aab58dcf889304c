/*
 * Asks what a tap on a home-screen widget should do, storing the answer per widget. onCreate reads
 * the WidgetId and WidgetSize extras and loads the stored choices under keys suffixed with the
 * widget id. onResume applies the stored choice at once through saveAndLaunch, or shows a
 * non-cancelable dialog with two radio options and three text actions. saveAndLaunch writes the
 * choices, starts ActivityMain or the size-specific config activity, and finishes.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.library.general.font.GeneralFontTitilliumActivity;

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
public class ActivityWidget extends GeneralFontTitilliumActivity
   {//================================================================================================================
   /**
    * The activity itself, set in onCreate; used to build the dialog and start activities.
    */
   private Context                     context;
   private SharedPreferences           prefs;
   /**
    * Editor on the default preferences; package-visible and committed in saveAndLaunch.
    */
   SharedPreferences.Editor            editor;
   //
   private RadioButton                 radio1;
   /**
    * Second radio button; its checked state starts from openSettings.
    */
   private RadioButton                 radio2;
   //
   private int                         widgetSize;
   /**
    * Key suffix for every stored choice, e.g. widget 17 uses "WidgetCfgRb1.17".
    */
   int                                 widgetId;
   //
   boolean                             openApp;
   boolean                             openSettings;
   /**
    * Read from WidgetCfgCb1 for this widget and checked in onResume.
    */
   private boolean                     always;
   /**
    * Kept as a field so onResume can see whether a dialog is already showing.
    */
   private Dialog                      alert;
   ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   private void showConfigDialog()
      {//=================================================================================================================
      // No title and not cancelable, so back does not close it; it closes only through one of the
      // three text actions.
      alert = new Dialog(context);
      alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
      alert.setCancelable(false);
        
      alert.setContentView(R.layout.local_dialog_widget);
      // Set after setContentView to span the full width with height fitted to its content.
      alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
      alert.show();
      //
      // ---------------------------------------------------------------
      this.radio1 = (RadioButton) alert.findViewById(R.id.rb1);
      // Each radio starts from the stored choice for this widget.
      this.radio1.setChecked(openApp);
      this.radio1.setOnClickListener(new OpenAppRadioClickListener(this));
      // ---------------------------------------------------------------
      this.radio2 = (RadioButton) alert.findViewById(R.id.rb2);
      this.radio2.setChecked(openSettings);
      this.radio2.setOnClickListener(new OpenSettingsRadioClickListener(this));
      // ---------------------------------------------------------------
      final TextView tv1 = (TextView) alert.findViewById(R.id.tv1);
      // Each text action gets the activity and the dialog.
      tv1.setOnClickListener(new DialogFinishClickListener(this,alert));
      // ---------------------------------------------------------------
      final TextView tv2 = (TextView) alert.findViewById(R.id.tv2);
      // Second text action; its listener gets the activity and the dialog.
      tv2.setOnClickListener(new DismissSaveClickListener(this,alert));
      // ---------------------------------------------------------------
      final TextView tv3 = (TextView) alert.findViewById(R.id.tv3);
      // Third text action; its listener also gets the activity and the dialog.
      tv3.setOnClickListener(new DismissSaveAlwaysClickListener(this,alert));
      // ---------------------------------------------------------------
      }
   //========================================================================================================================= 

   
   ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   final void saveAndLaunch()
      {//=================================================================================================================
      editor.putBoolean("WidgetCfgRb1."+widgetId,openApp);
      editor.putBoolean("WidgetCfgRb2."+widgetId,openSettings); 
      // commit writes synchronously, so the values are stored before the next activity starts.
      editor.commit();
      
      // Only openApp picks the branch: true opens ActivityMain, false opens the configuration
      // screen for this widget's size.
      if (openApp)
         {//=============================================================================================================
         Intent intent=new Intent();
         intent.setClass(context,ActivityMain.class);
         intent.setAction(ActivityMain.class.getName());
         // NEW_TASK is set on this launch.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
         context.startActivity(intent);
         }//=============================================================================================================
      else
         {//=============================================================================================================
         final Bundle bundle = new Bundle();
         // The widget id is passed on so the config screen edits the same widget.
         bundle.putInt("WidgetId",this.widgetId);         
         //
         Intent intent = new Intent();
         intent.putExtras(bundle);
         //         
         if (this.widgetSize==1)
            {//##############################################################################################################
            intent.setClass(context,ActivityWidgetConfig01.class);
            intent.setAction(ActivityWidgetConfig01.class.getName());
            }//##############################################################################################################
         else if (this.widgetSize==4)
            {//##############################################################################################################
            intent.setClass(context,ActivityWidgetConfig04.class);
            intent.setAction(ActivityWidgetConfig04.class.getName());
            }//##############################################################################################################
         // Only sizes 1 and 4 set a target class; any other size reaches startActivity with no
         // class or action set.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
         context.startActivity(intent);
         }//=============================================================================================================
      //
      finish();
      }
   //========================================================================================================================= 
   
   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   @Override protected void onCreate      (Bundle savedInstanceState)
      {//=================================================================================================================
      super.onCreate(savedInstanceState);
      //
      this.context     = this; 
      this.editor      = PreferenceManager.getDefaultSharedPreferences(context).edit();
      // prefs and editor both use the same default preferences.
      this.prefs       = PreferenceManager.getDefaultSharedPreferences(context);
      //
      Intent    intent  = getIntent();
      Bundle    bundle  = intent.getExtras();
      // Requires extras on the intent; Bundle.getInt returns 0 for a missing key.
      widgetId          = bundle.getInt("WidgetId");
      widgetSize        = bundle.getInt("WidgetSize");
      //
      openApp           = prefs.getBoolean("WidgetCfgRb1."+widgetId,true);  
      openSettings      = prefs.getBoolean("WidgetCfgRb2."+widgetId,false);  
      // Defaults when nothing is stored: open the app, settings off, always off, so a new widget
      // shows the dialog.
      always            = prefs.getBoolean("WidgetCfgCb1."+widgetId,false);  
      }
   //========================================================================================================================= 
   
   
   ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////   
   @Override protected void onResume      ()
      {//=================================================================================================================
      // When always is set, the dialog is skipped and the stored choice is applied at once. A
      // dialog still open from before the pause is kept rather than stacked.
      super.onResume();
      //
      if (always) saveAndLaunch(); else if (alert == null || !alert.isShowing()) showConfigDialog();
      }   
   //========================================================================================================================= 
   }  
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
