package miterex.mobile4app;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class overViewClient extends WebViewClient {
	
    public boolean shouldOverrideUrlLoading(WebView v, String url) {
		String ulr=url;
		if (!ulr.startsWith(BuildConfig.server()+"/")) {
			v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ulr)));
			return true;
		}
        v.loadUrl(ulr);
        return true;
    }

}
