/*
 * Drives SnapfingerActivity through Robolectric and checks how it behaves as a web shell: the page
 * it loads, progress in the title bar, the JavaScript location bridge, how links are routed, the
 * back key, the quit menu and rotation. Each test starts from a fresh activity built in setUp,
 * whose fields hold the controller, the activity and its web view. Assertions read the web view's
 * shadow, which records the last loaded URL and back navigations instead of rendering anything.
 */
package com.evmevia.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SnapfingerActivityTest {

	private ActivityController<SnapfingerActivity> controller;
	private SnapfingerActivity activity;
	private WebView webview;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so the first page load has
		// already happened before any test reads the shadow.
		controller = Robolectric.buildActivity(SnapfingerActivity.class).setup();
		activity = controller.get();
		webview = activity.findViewById(R.id.webview);
	}

	private ShadowWebView web() {
		return shadowOf(webview);
	}

	@Test
	public void launchOpensTheWebUrlWithJavaScript() {
		assertEquals(activity.getString(R.string.WebUrl), web().getLastLoadedUrl());
		assertTrue(webview.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void pageProgressReachesTheTitleBar() {
		// The chrome client reports 42 percent, and the window progress bar runs from 0 to 10000,
		// so the expected value is 42 × 100 = 4200.
		web().getWebChromeClient().onProgressChanged(webview, 42);
		int id = activity.getResources().getIdentifier("progress_horizontal", "id", "android");
		ProgressBar bar = activity.getWindow().getDecorView().findViewById(id);
		assertEquals(4200, bar.getProgress());
	}

	@Test
	public void locationBridgeAnswersWithTheFixOrFails() {
		GeoLocationBroker bridge = (GeoLocationBroker) web().getJavascriptInterface("AndroidGeoApi");
		// No provider has a fix yet, so the bridge must call the error callback named by the
		// second argument, with code 2.
		bridge.getLocation("ok", "ko", "{}");
		String url = web().getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:ko({"));
		assertTrue(url, url.contains("\"code\":2,\"message\":\"Your position is not available.\""));

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.5);
		fix.setLongitude(13.25);
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Seeding a GPS last-known location makes the next call answer through the success
		// callback with these coordinates.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		bridge.getLocation("ok", "ko", "{}");
		url = web().getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:ok({\"coords\":{\"latitude\":52.5,\"longitude\":13.25,"));
	}

	@Test
	public void phoneMailMapAndOtherSitesLinksStartAViewIntent() {
		for (String link : new String[] {"tel:5551234", "mailto:a@b.c", "geo:52.5,13.25", "http://example.org/"}) {
			web().getWebViewClient().shouldOverrideUrlLoading(webview, link);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(link, intent.getDataString());
			// Links handed to an outside app must leave the web view on its start page.
			assertEquals(activity.getWebUrl(), web().getLastLoadedUrl());
		}
		// A localhost address is loaded inside the web view and starts no intent.
		web().getWebViewClient().shouldOverrideUrlLoading(webview, "http://localhost/next");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("http://localhost/next", web().getLastLoadedUrl());
	}

	@Test
	public void backKeyGoesBackThenCloses() {
		web().setCanGoBack(true);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web().getGoBackInvocations());
		assertFalse(activity.isFinishing());

		web().setCanGoBack(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With no history the count stays at 1, and the back key finishes the activity instead.
		assertEquals(1, web().getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void quitMenuClosesTheActivity() {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem quit = menu.getItem(0);
		assertEquals("Quit", quit.getTitle());
		assertTrue(activity.onOptionsItemSelected(quit));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void turningThePhoneKeepsThePage() {
		Configuration turned = new Configuration(activity.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(turned);
		// The same instance after the change shows that the activity handles rotation itself
		// rather than being recreated.
		assertSame(activity, controller.get());
		assertEquals(activity.getString(R.string.WebUrl), web().getLastLoadedUrl());
	}
}
