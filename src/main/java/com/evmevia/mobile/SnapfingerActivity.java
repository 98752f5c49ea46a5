/*
 * Hosts the web app in a WebView. onCreate enables JavaScript, sets the WebView's settings,
 * exposes a GeoLocationBroker to the page as AndroidGeoApi and loads the URL built from string
 * resources. Links to the start URL's host stay in the WebView. mailto, geo and tel links, and
 * links to other hosts, open through an ACTION_VIEW intent. Page progress drives the window
 * progress bar, the Back key walks WebView history, and a Quit menu item finishes the activity.
 */
package com.evmevia.mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SnapfingerActivity extends Activity {
	
	public static final String LOG_TAG = "Snapfinger";
	
    private Handler handler = new Handler();
    /**
     * Lets the inner client classes reach this activity.
     */
    final SnapfingerActivity activity = this;
    private final int MENU_QUIT = 10000;
    private GeoLocationBroker geo;

    ProgressDialog pbarDialog;
    private WebView webview;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the request throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        
        setContentView(R.layout.main);

		this.webview = findViewById(R.id.webview);
		this.pbarDialog = new ProgressDialog(this);
		this.pbarDialog.setCancelable(false);
		this.pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.webview.setWebViewClient(new SnapfingerWebViewClient());
		this.webview.getSettings().setJavaScriptEnabled(true);
		this.webview.setWebChromeClient(new SnapfingerWebChromeClient());
		this.webview.setVerticalScrollBarEnabled(false);
 
		WebSettings s = webview.getSettings();
		s.setSavePassword(true);
		s.setSaveFormData(true);
		s.setJavaScriptEnabled(true);
		s.setSupportZoom(false);
		s.setJavaScriptCanOpenWindowsAutomatically(true);	
		
		// Binds the broker before the first loadUrl, so the page can use AndroidGeoApi as soon as
		// it runs.
		bindBrowser(webview);
		
		webview.loadUrl(getWebUrl());
    }

    /**
     * Builds the start URL and the host reference for link routing. For example, a ConceptId of 7
     * yields WebUrl plus "?conceptId=7". A ConceptId of "0" adds no query.
     */
    public String getWebUrl()
    {
    	String strUrl = this.getString(R.string.WebUrl);
    	
    	String conceptId = this.getString(R.string.ConceptId);
    	if(!"0".equals(conceptId))
    	{
    		strUrl += "?conceptId=" + conceptId;
    	}
    	
    	return strUrl;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            menu.add(Menu.NONE, MENU_QUIT, Menu.NONE, "Quit");
            return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            boolean result = true;
           
            switch (item.getItemId()) {
            case MENU_QUIT:
                    this.quit();
                    break;
            default:
                    result = false;
                    break;
            }
           
            return result;
    }

    /**
     * Quit the application
     */
    private void quit() {
            this.finish();
    }	
    
    private void bindBrowser(WebView appView) {
        this.geo = new GeoLocationBroker(appView, this);
        // Page scripts call the broker's public getLocation through the AndroidGeoApi name.
        appView.addJavascriptInterface(this.geo, "AndroidGeoApi");
    }    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Consumes Back only while the WebView has history. Otherwise the default handling runs,
		// which can close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
    }
    
    public void setWebview(WebView webview)
    {
    	this.webview = webview;
    }

    public WebView getWebview()
    {
    	return this.webview;
    }

    private class SnapfingerWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// WebView reports 0 to 100, but the window progress bar spans 0 to 10000, so 50
			// becomes 5000.
			activity.setProgress(progress * 100);
		}
    }
    
    private class SnapfingerWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Compares hosts with the start URL from getWebUrl, so a link on the same host with a
			// different path still loads here.
			if (url.startsWith("mailto:") || url.startsWith("geo:")
					|| url.startsWith("tel:")
					|| !Uri.parse(getWebUrl()).getHost().equals(Uri.parse(url).getHost())) {
				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}
    }

    final class SnapfingerJSInterface {
    	
		public void getLocation()
		{
		}
    }

}
