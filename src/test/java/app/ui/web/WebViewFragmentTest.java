/*
 * Checks that a WebViewFragment made for a URL on the run's stub server, once attached to a bare
 * FragmentActivity, makes its WebView load exactly that URL with JavaScript turned on.
 */
package app.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.ft.extraslib.R;
import com.ft.scanner.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @Test
    public void pageOfTheGivenUrlLoadsWithScriptsOn() {
        String url = AppDriver.server().url() + "static/banner_vip.png";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewFragment page = WebViewFragment.newInstance(url);
        // commitNow attaches the fragment at once, so requireView below finds a created view
        // instead of throwing.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView webView = page.requireView().findViewById(R.id.U5);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
