/*
 * Shows each library dialog on a plain Activity, clicks its views by the ids ViewIds gives, and
 * checks the outcome through ShadowDialog, ShadowToast, a Handler or the activity's started
 * intents. Each test gets a fresh activity from setUp, so no started intent carries over between
 * tests.
 */
package com.mivonia.library.general.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.mivonia.library.StringResources;
import com.mivonia.library.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The library's dialogs shown on an activity, with the ids the library gives as numbers. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog shown() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Robolectric removes the intent it returns, so each call takes the next one, and returns null
     * when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void donateLevelPostsItsNumber() {
        final List<Integer> levels = new ArrayList<Integer>();
        // Messages go to the main looper, so they arrive only once the test idles it.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                levels.add(msg.what);
            }
        };
        DonateDialog.show(handler, activity, false);
        // The tv2 row sends its level as the message's what field: 2.
        shown().findViewById(ViewIds.tv2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, (int) levels.get(0));
        // Choosing a level also closes the dialog.
        assertTrue(!shown().isShowing());
    }

    @Test
    public void moreAppsListsOnlyMissingAppsAndOpensTheStore() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.mivonia.music.player";
        // The rows at tv2 and tvB are hidden once this package is installed.
        shadowOf(activity.getPackageManager()).installPackage(info);
        new AppPromoDialog(activity).show(false);
        Dialog dialog = shown();
        assertEquals(View.GONE, dialog.findViewById(ViewIds.tv2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(ViewIds.tvB).getVisibility());
        // The tv3 row opens the store page for the package of its row.
        dialog.findViewById(ViewIds.tv3).performClick();
        assertEquals("market://details?id=com.mivonia.photoviewer", nextStarted().getDataString());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        RateDialog.show(activity, true, true, "App");
        shown().findViewById(ViewIds.tvRate).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void feedbackRefusesShortTextAndSendsLongerText() {
        FeedbackDialog.showFeedback(activity, false, true, "App");
        Dialog dialog = shown();
        EditText text = (EditText) dialog.findViewById(ViewIds.et);
        // Nine characters are refused: a toast appears and no intent starts.
        text.setText("too short");
        dialog.findViewById(ViewIds.tv2).performClick();
        assertEquals(activity.getString(StringResources.general_feedback_short), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());

        text.setText("The data page is very useful");
        dialog.findViewById(ViewIds.tv2).performClick();
        Intent chooser = nextStarted();
        // The send intent is wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("The data page is very useful", send.getStringExtra(Intent.EXTRA_TEXT));
        // The subject begins with the given app name and the version.
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("App 1.0 (D) "));
    }

    @Test
    public void shareStartsAChooser() {
        ShareDialog.show(activity, false, "Try this app");
        shown().findViewById(ViewIds.tvShare).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        assertEquals("Try this app", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
