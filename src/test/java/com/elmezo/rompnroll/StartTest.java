package com.elmezo.rompnroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

/** J01 start-up and J04 the main screen's tabs. */
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchActivatesAndShowsTheGuide() {
        SplashActivity splash = start(SplashActivity.class, null);
        String cid = SettingsManager.getInstance().getClientId();
        assertFalse(cid.isEmpty());

        pass(Duration.ofSeconds(3));
        ViewPager guide = splash.findViewById(R.id.viewpager);
        assertEquals(View.GONE, splash.findViewById(R.id.welcome).getVisibility());
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        guide.setCurrentItem(2, false);
        guide.beginFakeDrag();
        next(splash, MainActivity.class);
    }

    @Test
    public void laterLaunchOpensMain() {
        RompnrollApplication.mINSTANCE.getSharedPreferences().edit().putBoolean("isfirst", false).commit();
        SplashActivity splash = start(SplashActivity.class, null);
        pass(Duration.ofSeconds(3));
        next(splash, MainActivity.class);
    }

    @Test
    public void tabsSwitchPageAndBar() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 1));
        TextView title = main.findViewById(R.id.actionbar_title);
        assertEquals("热点活动", title.getText().toString());
        assertNotNull(main.findViewById(R.id.babe_competition));

        click(main, R.id.radio2);
        assertEquals(View.GONE, main.findViewById(R.id.baseBar).getVisibility());
        assertNotNull(main.findViewById(R.id.unLoginContainer));

        click(main, R.id.radio0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.baseBar).getVisibility());
        assertEquals("悦宝园", title.getText().toString());
        assertNotNull(main.findViewById(R.id.frame_news));
    }
}
