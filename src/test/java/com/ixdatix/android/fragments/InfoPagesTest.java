/*
 * Taps each of the four info tiles on the home tab without logging in and follows the started
 * intent into WebviewDicActivity. It then fetches the URL that page's WebView loaded from the test
 * server and checks that the server's page carries the matching title.
 */
package com.ixdatix.android.fragments;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixdatix.android.AppTestBase;
import com.ixdatix.android.R;
import com.ixdatix.android.activitys.MainTabActivity;
import com.ixdatix.android.activitys.WebviewDicActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoPagesTest extends AppTestBase {

    /** Each info tile, even logged out, opens its titled page showing the server's dictionary page. */
    @Test
    public void tilesOpenServerInfoPages() throws Exception {
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        int[] tiles = {R.id.ll_falv, R.id.ll_shishi, R.id.ll_gongju, R.id.ll_yantao};
        String[] titles = {"法律法规", "时事信息", "常用工具", "研讨交流"};
        // Tile i maps to type i + 1: the first tile sends type "1" and loads dic?type=1.
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Consumes this tile's intent, so the next round sees only its own.
            Intent started = nextStarted(main);
            assertEquals(WebviewDicActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), started.getStringExtra("type"));
            assertEquals(titles[i], started.getStringExtra("title"));

            WebviewDicActivity page = open(WebviewDicActivity.class, started);
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            String url = shadowOf((WebView) page.findViewById(R.id.wv_dic)).getLastLoadedUrl();
            assertEquals(SERVER.host() + "/trainapi/app/dic?type=" + (i + 1), url);
            try (InputStream in = new URL(url).openStream()) {
                // The \A delimiter makes next() return the whole stream as one token.
                String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
                assertTrue(html, html.contains("<title>" + titles[i] + "</title>"));
            }
        }
    }
}
