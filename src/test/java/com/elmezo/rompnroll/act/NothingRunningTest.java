/*
 * Checks that each activity entry refuses with a message and starts no screen when the seeded data
 * holds no draw, sale or live lesson, or when the clock sits well before the selection. The seed
 * is edited first. The main screen, the parent club and then the second tab are each driven in
 * turn, and every refusal is read from the latest dialog or toast.
 */
package com.elmezo.rompnroll.act;

import static com.elmezo.rompnroll.act.HotActivitiesTest.dialogText;
import static com.elmezo.rompnroll.act.HotActivitiesTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.elmezo.rompnroll.AppTestBase;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.parentclub.ParentClubActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The entries' answers when no draw, sale, selection or live lesson is on (J37, J40, J45, J51). */
public class NothingRunningTest extends AppTestBase {

    @Test
    public void entriesSayNothingIsOn() throws Exception {
        reseed(seed -> {
            seed.remove("lottery");
            seed.remove("sec_kill");
            seed.remove("live");
        });
        MainActivity main = tab("13800000005", 0);
        click(main, R.id.online_instruction);
        assertEquals("现在没有直播课程", dialogText());
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, R.id.parent_club_button);
        ParentClubActivity club = next(main, ParentClubActivity.class);
        click(club, R.id.lucky_draw);
        assertEquals("现在没有抽奖活动，去看看其他活动吧~", dialogText());
        click(club, R.id.seconds_kill);
        assertEquals("现在没有秒杀活动，去看看其他活动吧~", dialogText());
        assertNull(shadowOf(club).getNextStartedActivity());

        // -30 * 24 * 3600 is -2592000 s, which moves the server clock back thirty days before the
        // second tab is opened.
        server.passTime(-30 * 24 * 3600);
        main = tab(null, 1);
        click(main, R.id.babe_competition);
        click(main, R.id.babe_competition);
        assertEquals("活动未开启", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
