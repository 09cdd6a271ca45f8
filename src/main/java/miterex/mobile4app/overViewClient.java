package miterex.mobile4app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class overViewClient extends WebViewClient {
	
    public boolean shouldOverrideUrllooding(WebView v, String url) {
		String ulr=null;
        v.loadUrl(ulr);
        return true;
    }

}
