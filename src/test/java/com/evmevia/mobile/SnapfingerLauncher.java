package com.evmevia.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts SnapfingerActivity as the phone's launcher does, with Robolectric standing in for the phone. */
@RunWith(RobolectricTestRunner.class)
public class SnapfingerLauncher {

	@Test
	public void start() {
		SnapfingerActivity activity = Robolectric.buildActivity(SnapfingerActivity.class).setup().get();
		WebView webview = activity.findViewById(R.id.webview);
		System.out.println("Window title: " + activity.getTitle());
		System.out.println("Web view opened: " + shadowOf(webview).getLastLoadedUrl());
	}
}
