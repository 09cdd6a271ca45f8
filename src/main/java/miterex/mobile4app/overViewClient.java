package miterex.mobile4app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class overViewClient extends WebViewClient {
	
    public boolean shouldOverrideUrlLoading(WebView v, String url) {
		String ulr=url;
        v.loadUrl(ulr);
        return true;
    }

}
