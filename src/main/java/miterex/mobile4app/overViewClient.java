/*
 * Routes WebView link clicks: URLs under the server root load in the same WebView, and any other
 * URL opens in an outside app.
 */
package miterex.mobile4app;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class overViewClient extends WebViewClient {
	
    public boolean shouldOverrideUrlLoading(WebView v, String url) {
		if (!url.startsWith(BuildConfig.server()+"/")) {
			v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
        v.loadUrl(url);
        return true;
    }

}
