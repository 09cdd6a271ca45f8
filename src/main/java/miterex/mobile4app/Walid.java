/*
 * Main screen that shows a banner ad, clears notification id 1 left by the background services,
 * starts Background, then loads today's page from the server into a WebView and exposes three
 * script bridges to it. Pages can open external links through walid.launchs, open the app's store
 * listing through PlayStore.launch, and call this activity's public methods, such as showToast,
 * through MyAndroid. Back presses walk the WebView history before leaving the screen.
 */
package miterex.mobile4app;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Calendar;

public class Walid extends Activity {
	WebView mwebview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_walid);
		
		AdView adView = (AdView) this.findViewById(R.id.adssc);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		

		NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Both Background and the widget service post under id 1 and point their taps here, so
		// opening this screen removes that notification.
		mNotificationManager.cancel(1);
		Intent svc = new Intent(Walid.this, Background.class);
		// Starting a service that is already running does not create a second instance, so each
		// launch keeps a single daily timer.
		startService(svc);
		
	    Calendar c = Calendar.getInstance(); 
	 
	    int mMonth = c.get(Calendar.MONTH) + 1;
	    int mDay = c.get(Calendar.DATE);
	    int mYear = c.get(Calendar.YEAR);
	    
	    
	    
	    String dataformatm;
	    if(mMonth<10){
	    	 dataformatm = "0"+String.valueOf(mMonth); }
	    else
	    {
	    	 dataformatm = String.valueOf(mMonth);
	    }
	    
	    String dataformatd;
	    if(mDay<10){
	    	 dataformatd = "0"+String.valueOf(mDay); }
	    else
	    {
	    	 dataformatd = String.valueOf(mDay);
	    }
	    
	    String dataformaty;
	    if(mYear<10){
	    	 dataformaty = String.valueOf(mYear); }
	    else
	    {
	    	 dataformaty = String.valueOf(mYear);
	    }
	    
	    // The id is day, then month, then four-digit year, with day and month padded: day 5 of
	    // month 3 gives "0503" followed by the year.
	    String dateid=dataformatd+dataformatm+dataformaty;
	    Log.d("dataformatvv", dateid);
		
		 mwebview=(WebView) findViewById(R.id.webView1);
		 
	    WebSettings websettings = mwebview.getSettings();

	    mwebview.setWebViewClient(new overViewClient());
	    websettings.setBuiltInZoomControls(true);
	    websettings.setJavaScriptEnabled(true);

	    mwebview.loadUrl(BuildConfig.server()+"/b/appwidgets.aspx?id="+dateid);
	    
	    // MyAndroid exposes this activity itself, so page script can reach its public methods such
	    // as showToast.
	    mwebview.addJavascriptInterface(this, "MyAndroid");
	    mwebview.addJavascriptInterface(new WebAppInterface(this), "PlayStore");
	    mwebview.addJavascriptInterface(new WebAppInter(this), "walid");
	   
		
	    
	}
	
	public class WebAppInter {
	    Context mContext;
	    WebAppInter(Context c) {
	        mContext = c;
	    }

	    public void launchs(String urls) {
	    	 Log.d("urls", urls);
	    	// Opens whatever URL the page passes with any app that handles it, using the outer
	    	// activity rather than mContext.
	    	Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(urls));
	    	 startActivity(browserIntent);
			
	    }
	}
	
	public class WebAppInterface {
	    Context mContext;
	    WebAppInterface(Context c) {
	        mContext = c;
	    }

	    public void launch() {
	    	Intent intent = new Intent( Intent.ACTION_VIEW, Uri
    		        .parse( "market://details?id=miterex.mobile4app" ) );
    		mContext.startActivity( intent );
 					
	    }
	}
	
	public void onBackPressed(){
	      if(mwebview.canGoBack()){
	    	  mwebview.goBack();
	      }else{
	         super.onBackPressed();
	      }
		}
	
	public void showToast(String msg) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, msg);

		// Despite its name, this shows a share chooser carrying msg as plain text.
		startActivity(Intent.createChooser(share, "Title of the dialog the system will open"));
		
		}
}
