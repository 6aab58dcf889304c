package com.mivonia.pub.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.shared.counterdata.service.ServiceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The launcher opens on Summary with figures from the preferences; a Summary row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Test
    public void opensOnSummaryAndARowOpensItsPage() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("firstRun", false)
                .putLong("CallOtPeriod00", 42)
                .commit();
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ShadowLooper.idleMainLooper();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("42", ((TextView) activity.findViewById(R.id.tvCall13)).getText().toString());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(ServiceData.class.getName(), service.getComponent().getClassName());

        activity.findViewById(R.id.llCall).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
    }
}
