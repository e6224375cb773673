package com.elmezo.rompnroll.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmezo.rompnroll.AppTestBase;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.ShowImageActivity;
import com.elmezo.rompnroll.net.HostHelp;

import org.junit.Test;

import java.time.Duration;

/** J13 a picture shown full screen and handed back for deletion. */
public class ShowImageTest extends AppTestBase {

    @Test
    public void deleteHandsTheImageBack() throws Exception {
        String url = HostHelp.getHost() + "/images/seed/carousel-1.png";
        ShowImageActivity show = start(ShowImageActivity.class, new Intent().putExtra("EXTRA_IMAGE_URL", url));
        assertEquals("我要晒奖", ((TextView) show.findViewById(R.id.actionbar_title)).getText().toString());
        ImageView image = show.findViewById(R.id.imageView);
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(640, image.getDrawable().getIntrinsicWidth());
        click(show, R.id.btn_right);
        assertTrue(show.isFinishing());
        assertEquals(200, shadowOf(show).getResultCode());
        assertEquals(url, shadowOf(show).getResultIntent().getStringExtra("EXTRA_IMAGE_URL"));
    }
}
