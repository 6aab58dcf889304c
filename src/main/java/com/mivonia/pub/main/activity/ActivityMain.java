/*
 * Runs the app's main screen: a seven-page swipeable pager whose current page sets the toolbar
 * title and colours, plus a toolbar menu for refresh, help, settings, the phone plan and a
 * donation flow backed by Google Play in-app billing. onCreate loads preference defaults, starts
 * the background data service, the alarm and the screen service, and builds the pager on page 1.
 * The activity publishes its context, preferences, progress bar, pager adapter and menu items in
 * static fields, so static helpers such as refreshData, updatePages and hideProgress only work
 * after onCreate and onCreateOptionsMenu have run. Billing binds in onStart and unbinds in onStop.
 * A donation buys the product for the chosen level and then consumes every owned purchase.
 */
package com.mivonia.pub.main.activity;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.analytics.tracking.android.EasyTracker;
import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.data.ServiceStarter;
import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.defaults.DefaultSettings;
import com.mivonia.am.pub.main.fragment.BillingFragment;
import com.mivonia.am.pub.main.fragment.CallFragment;
import com.mivonia.am.pub.main.fragment.MobileDataFragment;
import com.mivonia.am.pub.main.fragment.HomeFragment;
import com.mivonia.am.pub.main.fragment.MmsStatsFragment;
import com.mivonia.am.pub.main.fragment.SmsStatsFragment;
import com.mivonia.am.pub.main.fragment.WifiInfoFragment;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.log.MarketingPromo;
import com.mivonia.am.pub.shared.counterdata.alarm.AlarmScheduler;
import com.mivonia.am.pub.shared.counterdata.service.ServiceData;
import com.mivonia.library.general.dialogs.DonateDialog;
import com.mivonia.library.general.dialogs.AppPromoDialog;
import com.mivonia.library.general.dialogs.VersionStore;
import com.mivonia.library.general.font.GeneralFontTitilliumActivity;
import com.mivonia.library.general.purchase.PurchaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class ActivityMain extends GeneralFontTitilliumActivity {
    /**
     * Set in onCreate to this activity; it is static so the static refresh and page helpers can
     * reach it, and it always holds the most recently created instance.
     */
    public static Context				context;
    public static SharedPreferences	prefs;
    /**
     * One shared editor; the purchase helper receives it too, and each writer must call apply()
     * for its edits to persist.
     */
    public static SharedPreferences.Editor prefsEditor;
    
    private static Toolbar toolbar;
    private static ProgressBar progressBar;
    private static ViewPager 	viewPager;
    private static MainPagerAdapter fragmentAdapter;
    /**
     * Page index from 0 to 6, read by applyPageColors and onKeyDown; it starts at 0 although the
     * pager opens on page 1.
     */
    int currentPage = 0;
    
    /**
     * When true, the next onStart rebuilds the pages; onStart clears both flags.
     */
    public static boolean openedFromSettings 	= false;
    public static boolean reloadOnStart 		= false;
    /**
     * Filled by onCreateOptionsMenu and null before that, which the catch blocks in showProgress
     * and hideProgress absorb.
     */
    private static MenuItem refreshItem, moneyboxItem;
    
    private static int toolbarColor;
    
    /* In-App Purchases */
    PurchaseHelper purchaseHelper;
    IInAppBillingService billingService;
    /**
     * True only between a bindService call that returned true and the matching unbind.
     */
    private boolean billingBound;
    /**
     * Matches the purchase flow's result to onActivityResult.
     */
    final int purchaseRequestCode = 1001;
    
    /* Administration */
    boolean debugMode = true;
    private String screenTitle = "ACTIVITY MONITOR";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Runs before context and prefs are assigned; it uses only the activity's own views and
		// resources.
		setupToolbar();
				
		context 	= this;
		prefs 		= PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		
		// Defaults are written before checkFirstRun reads prefs.
		DefaultSettings.loadDefaults(context);
		DefaultSettings.updateDefaults(context);
		
		// Start the background service
		context.startService(new Intent(context, ServiceData.class));
		
		new AlarmScheduler(context).scheduleAlarm();
		
		ServiceStarter.startScreenService(context);
		
		// The plan screen is started before the pager is built, so it opens on top of this
		// activity.
		checkFirstRun(); // Checks for a first-run
		setupViewPager();
	}

    // Checks for a first-run
	private void checkFirstRun() {
		// The key is missing only on a fresh install or after data is cleared, so the default true
		// lets only that case in. The flag is written before the plan screen opens so the prompt
		// does not come back.
		if (prefs.getBoolean("firstRun", true)){
			prefsEditor.putBoolean("firstRun", false).apply();
			startActivity(new Intent(context, ActivityPhonePlan.class));
			
			VersionStore.recordVersion(context, prefsEditor);
		}
	}
	
	/* Billing */
	ServiceConnection billingConnection = new ServiceConnection() {

		// billingService stays null until the binder arrives; startPurchase and restorePurchases
		// then fail inside their own catch blocks and show a toast.
		@Override
		public void onServiceDisconnected(ComponentName name) {
			billingService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name,
				IBinder service) {
			billingService = IInAppBillingService.Stub.asInterface(service);
		}
	};
    
	/**
	 * Builds the product id from the level, for example level 2 in package com.example gives
	 * "com.example.level2", and asks billing API version 3 for an "inapp" buy intent with a fresh
	 * random payload. The returned BUY_INTENT is launched with purchaseRequestCode so the result
	 * comes back to onActivityResult. Any exception, such as a missing binder or a null bundle,
	 * ends as a toast showing the exception text.
	 */
	private void startPurchase(int level) {
		try {
			// Random developer payload
			String devUID = UUID.randomUUID().toString();
			
			Bundle buyIntentBundle = billingService.getBuyIntent(3, getPackageName(),
					getPackageName() + ".level" + level, "inapp",
					devUID);
			PendingIntent pendingIntent = buyIntentBundle
					.getParcelable("BUY_INTENT");
			startIntentSenderForResult(pendingIntent.getIntentSender(),
					purchaseRequestCode, new Intent(), Integer.valueOf(0),
					Integer.valueOf(0), Integer.valueOf(0));
		} catch (Exception e) {
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this activity's purchase request with RESULT_OK is handled; cancelled or failed
		// purchases do nothing.
		if (requestCode == purchaseRequestCode) {
			if (resultCode == RESULT_OK) {
				try {
					// Owned items are consumed first so the same level can be bought again.
					// restorePurchases catches its own errors, so the helper is still notified
					// even if consuming fails.
					restorePurchases();
					
					purchaseHelper.onPurchaseCompleted();
					                				
				} catch (Exception e) {
					Toast.makeText(context, e.toString(), Toast.LENGTH_LONG)
							.show();
				}
			}
		}
    }
    
	/* Main Refresh Data */
	public static void refreshData(boolean readLogs) {
		// Shows the progress bar and runs RefreshDataRunnable on a new thread. The Handler binds
		// to the calling thread's Looper, so this must be called from the UI thread or another
		// looper thread; a thread without a Looper throws here.
		showProgress();
		Handler handler = new Handler();
		new Thread(new RefreshDataRunnable(readLogs, handler)).start();
	}
	
	/* Toolbar */
    private void setupToolbar() {
        // Any failure here is ignored, so the screen still opens without a styled toolbar.
        try {
        	toolbar = (Toolbar) findViewById(R.id.toolbar);
        	
        	setSupportActionBar(toolbar);
        	
        	// The menu is also inflated through onCreateOptionsMenu, which is where the refresh
        	// and moneybox items are captured.
        	toolbar.inflateMenu(R.menu.toolbar_main_menu); 
        	
        	progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        	
    		// Set the page toolbar colors
    		applyPageColors();
        } catch (Exception e) {
        	// Let nothing stop things from working
        }
    }
   
    /**
     * Maps currentPage 0 to 6 to a title, a toolbar colour and a darker status-bar colour; the
     * status bar is only changed on API 21 and above. Any other index leaves the toolbar
     * unchanged. For example, page 3 gives the SMS title with colorSmsLight on the toolbar and
     * colorSmsDark on the status bar. The order matches buildPageList.
     */
    final void applyPageColors() {
    	try {
    		if (currentPage == 0) {
    			toolbarColor = getResources().getColor(R.color.materialPrimaryColorBlue500);
    			
        		getSupportActionBar().setTitle(getString(R.string.LocalBilling).toUpperCase());
        		
        		toolbar.setBackgroundColor(getResources().getColor(R.color.materialPrimaryColorBlue500));
        		
        		// Check the android version to see if we can change the status bar color as well
    			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
    				getWindow().setStatusBarColor(getResources().getColor(R.color.materialPrimaryColorBlue700));
    			}
    		} else if (currentPage == 1) {
    			toolbarColor = getResources().getColor(R.color.materialPrimaryColorGrey900);
    			
        		getSupportActionBar().setTitle(getString(R.string.Summary).toUpperCase());
        		
        		toolbar.setBackgroundColor(getResources().getColor(R.color.materialPrimaryColorGrey900));
        		
        		// Check the android version to see if we can change the status bar color as well
    			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
    				getWindow().setStatusBarColor(getResources().getColor(R.color.materialPrimaryColorBlack));
    			}
    		} else if (currentPage == 2) {
    			toolbarColor = getResources().getColor(R.color.colorCallLight);
    			
        		getSupportActionBar().setTitle(getString(R.string.LocalBillingCall).toUpperCase());
        		
        		toolbar.setBackgroundColor(getResources().getColor(R.color.colorCallLight));
        		
        		// Check the android version to see if we can change the status bar color as well
    			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
    				getWindow().setStatusBarColor(getResources().getColor(R.color.colorCallDark));
    			}
    		} else if (currentPage == 3) {
    			toolbarColor = getResources().getColor(R.color.colorSmsLight);
    			
        		getSupportActionBar().setTitle(getString(R.string.LocalBillingSms).toUpperCase());
        		
        		toolbar.setBackgroundColor(getResources().getColor(R.color.colorSmsLight));
        		
        		// Check the android version to see if we can change the status bar color as well
    			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
    				getWindow().setStatusBarColor(getResources().getColor(R.color.colorSmsDark));
    			}
    		} else if (currentPage == 4) {
    			toolbarColor = getResources().getColor(R.color.colorMmsLight);
    			
        		getSupportActionBar().setTitle(getString(R.string.LocalBillingMms).toUpperCase());
        		
        		toolbar.setBackgroundColor(getResources().getColor(R.color.colorMmsLight));
        		
        		// Check the android version to see if we can change the status bar color as well
    			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
    				getWindow().setStatusBarColor(getResources().getColor(R.color.colorMmsDark));
    			}
    		} else if (currentPage == 5) {
    			toolbarColor = getResources().getColor(R.color.colorMobileLight);
    			
        		getSupportActionBar().setTitle(getString(R.string.LocalMobile).toUpperCase());
        		
        		toolbar.setBackgroundColor(getResources().getColor(R.color.colorMobileLight));
        		
        		// Check the android version to see if we can change the status bar color as well
    			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
    				getWindow().setStatusBarColor(getResources().getColor(R.color.colorMobileDark));
    			}
    		} else if (currentPage == 6) {
    			toolbarColor = getResources().getColor(R.color.colorWifiLight);
    			
        		getSupportActionBar().setTitle(getString(R.string.LocalWiFi).toUpperCase());
        		
        		toolbar.setBackgroundColor(getResources().getColor(R.color.colorWifiLight));
        		
        		// Check the android version to see if we can change the status bar color as well
    			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
    				getWindow().setStatusBarColor(getResources().getColor(R.color.colorWifiDark));
    			}
    		}
    	} catch (Exception e) {
    		// Do nothing
    	}
    }
   
	/* View Pager */
    private List buildPageList() {
		// The order here fixes the page indices 0 to 6 that applyPageColors, updatePages and
		// onKeyDown rely on; index 1 is the landing page.
		List fragments = new ArrayList();
		
		fragments.add(BillingFragment.newInstance());
		fragments.add(HomeFragment.newInstance("1"));
		fragments.add(CallFragment.newInstance());
		fragments.add(SmsStatsFragment.newInstance());
		fragments.add(MmsStatsFragment.newInstance());
		fragments.add(MobileDataFragment.newInstance());
		fragments.add(WifiInfoFragment.newInstance());
				
		return fragments;
	}
    
	private void setupViewPager() {
        try {
    		List fragments = buildPageList();
    		    		
            fragmentAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), fragments);
    		
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            viewPager.setOnPageChangeListener(new MainPageListener(this));
            // A limit of 7 exceeds the six off-screen pages, so all seven fragments stay attached
            // instead of being destroyed when scrolled away.
            viewPager.setOffscreenPageLimit(7);
            viewPager.setAdapter(fragmentAdapter);
            // The pager opens on page 1, not page 0.
            viewPager.setCurrentItem(1);
        } catch (Exception x) {
        	// A failure is reported with the ".FragmentsOn" suffix instead of crashing onCreate.
        	ErrorReporter.reportError(context, getClass().getName() + ".FragmentsOn", x.toString());
        }
	}
		
	public void selectPage(int pageIndex) {
		viewPager.setCurrentItem(pageIndex);
	}
	
	// Recreate the pages from scratch
	public void reloadPages() {
		// Each rebuild makes a new adapter; the pager re-attaches the pages the FragmentManager
		// holds, which rebuild their views. The pager lands on page 1 again.
		viewPager.removeAllViews();
		setupViewPager();
	}
	
	/**
	 * Same rebuild as reloadPages, with an explicit selection of page 1 on top of the one
	 * setupViewPager already makes.
	 */
	public void resetPages() {
		viewPager.removeAllViews();
		setupViewPager();
		viewPager.setCurrentItem(1);
	}
    
	/**
	 * Calls onResume directly on each of the seven pages so they reload their data. An exception
	 * on any page skips the remaining pages and is reported once.
	 */
	static void updatePages() {
		try {
			fragmentAdapter.getPage(0).onResume();
			fragmentAdapter.getPage(1).onResume();
			fragmentAdapter.getPage(2).onResume();
			fragmentAdapter.getPage(3).onResume();
			fragmentAdapter.getPage(4).onResume();
			fragmentAdapter.getPage(5).onResume();
			fragmentAdapter.getPage(6).onResume();
		} catch (Exception e) {
			ErrorReporter.reportError(context, context.getClass().getName() + ".FragmentsUpdate", e.toString());
		}
	}

	/* Progress */
	private static void showProgress() {
		// The refresh item is hidden while progress shows, so the menu cannot start a second
		// refresh meanwhile.
		try {
			progressBar.setVisibility(View.VISIBLE);
			refreshItem.setVisible(false);
		} catch (Exception e) {
			// Do nothing
		}
	}

	/**
	 * Counterpart of showProgress; package-private so code in this package can end the refresh
	 * display.
	 */
	static void hideProgress() {
		try {
			progressBar.setVisibility(View.GONE);
			refreshItem.setVisible(true);
		} catch (Exception e) {
			// Do nothing
		}
	}
	
    /* In-App Purchases */
    private void bindBillingService() {
        Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		// An explicit package is needed because Android 5.0 and later reject binding with implicit
		// service intents.
		serviceIntent.setPackage("com.android.vending");
		// The return value records whether onStop must unbind.
		billingBound = bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
    	
		// A new PurchaseHelper is created on every onStart.
		purchaseHelper = new PurchaseHelper(context, prefs, prefsEditor, screenTitle, debugMode);
    }

    private void unbindBillingService() {
        // Every binding that bindService made is released, whether or not a binder has arrived.
        if (billingBound) {
            unbindService(billingConnection);
            billingBound = false;
        }
    }
    
	/**
	 * Queries owned "inapp" items with a null continuation token, so only the first result page is
	 * read. RESPONSE_CODE 0 means success. Each item's token comes from "token", or from
	 * "purchaseToken" if that is missing; for example {"purchaseToken":"abc"} consumes "abc". A
	 * non-zero code is turned into an exception so it reaches the same toast.
	 */
	private void restorePurchases() {
		try {

			Bundle ownedItems = billingService.getPurchases(3, getPackageName(),
					"inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");

			if (response == 0) {
				ArrayList<String> purchaseDataList = ownedItems
						.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

				for (String purchaseData : purchaseDataList) {
					JSONObject o = new JSONObject(purchaseData);
					
					// Consume!
					String token = o.optString("token", o.optString("purchaseToken"));
					
					billingService.consumePurchase(3, getPackageName(), token);
				}
			} else {
				throw new Exception("Error");
			}
		} catch (Exception e) {
			Toast.makeText(context, e.toString(),
					Toast.LENGTH_LONG).show();
		}
	}
	
    /* Main Menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.toolbar_main_menu, menu);
		// Kept so showProgress and hideProgress can toggle the refresh item.
		refreshItem = menu.findItem(R.id.action_refresh);
		moneyboxItem = menu.findItem(R.id.action_moneybox);
		return true;
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every id, including ones not listed here.
		switch (item.getItemId()) {
			case android.R.id.home:
				viewPager.setCurrentItem(0);
				break;
			case R.id.help:
				MarketingPromo.openFaqPage(context);
				break;
			case R.id.action_refresh:
				refreshData(true);
				break;
			case R.id.action_moneybox:
				DonateDialog.show(moneyboxHandler, context, debugMode);
				break;
			case R.id.phoneplan:
				// Makes the next onStart rebuild the pages after the user returns from that
				// screen.
				openedFromSettings = true;
				startActivity(new Intent(context, ActivityPhonePlan.class));
				break;
			case R.id.settings:
				openedFromSettings = true;
				startActivity(new Intent(context, ActivitySettings.class));
				break;
			case R.id.applications:
				new AppPromoDialog(context).show(debugMode);
				break;
		}
		
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on page 1 goes to the default handling; on any other page it jumps to page 1 and
        // consumes the key.
        boolean returnValue = true;
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (currentPage == 1) {
        		returnValue = super.onKeyDown(keyCode, event);
        	} else {
        		selectPage(1);
        	}
        } else {
        	returnValue = super.onKeyDown(keyCode, event);
        }
        
        return returnValue;
    }
	
	/* Donate Dialog */
	Handler moneyboxHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// returned from donate alert dialog: what is the chosen level
			if (msg.what > 0) {
				// start a purchase
				startPurchase(msg.what);
			}
		}
	};
	
	/* Life Cycle */
	@Override
	protected void onStart() {
		super.onStart();
		
		EasyTracker.getInstance(context).activityStart(this);
		
		// Returned from the phone plan or settings screen
		if (openedFromSettings) {
			// If both flags are set, the pages are rebuilt twice.
			reloadPages();
		}
		
		// Check for a reload on startup
		if (reloadOnStart) {
			resetPages();
		}

		// Cleared so a later onStart without a new request does not rebuild again.
		openedFromSettings = false;
		reloadOnStart = false;
		
		// Bound on every start and paired with the unbind in onStop.
		bindBillingService();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		unbindBillingService();
		
		EasyTracker.getInstance(context).activityStop(this);

		// Asks for a widget refresh each time the screen leaves view.
		UsageHelper.scheduleWidgetRefresh(context);
	}
}
