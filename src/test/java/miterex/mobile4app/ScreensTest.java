package miterex.mobile4app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Without ShadowWidgetManager, since no widget is created here.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	Application app = RuntimeEnvironment.getApplication();
	TimeZone zone = TimeZone.getDefault();

	/**
	 * The property must be set before setupActivity, which runs Walid's create through resume and
	 * so builds its URLs from it.
	 */
	Walid walid() {
		System.setProperty("server", "http://127.0.0.1:9");
		return Robolectric.setupActivity(Walid.class);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void walidOpensTheDaysPage() {
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// Posting notification 1 first lets the later null check show that opening Walid cancels
		// it.
		nm.notify(1, new Notification());
		// Fixing the hour at noon keeps the date read below the same as the one Walid used.
		JobsTest.hour(12);
		Walid w = walid();
		assertTrue(w.findViewById(R.id.adssc) instanceof com.google.ads.AdView);
		assertNull(shadowOf(nm).getNotification(1));
		assertEquals(Background.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Calendar c = Calendar.getInstance();
		ShadowWebView web = shadowOf(w.mwebview);
		// The id is day, month, then year: day 7 of month 3 gives "0703" followed by the year.
		assertEquals(String.format("http://127.0.0.1:9/b/appwidgets.aspx?id=%02d%02d%d", c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR)), web.getLastLoadedUrl());
	}

	@Test
	public void bridgesOpenWhatThePageAsks() {
		ShadowWebView web = shadowOf(walid().mwebview);
		((Walid) web.getJavascriptInterface("MyAndroid")).showToast("verse");
		// Each getNextStartedActivity pops the queue, so these checks follow the order of the
		// bridge calls. showToast starts a share chooser carrying the text.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("verse", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		((Walid.WebAppInterface) web.getJavascriptInterface("PlayStore")).launch();
		// The PlayStore bridge opens the app's market page.
		assertEquals("market://details?id=miterex.mobile4app", shadowOf(app).getNextStartedActivity().getDataString());
		((Walid.WebAppInter) web.getJavascriptInterface("walid")).launchs("http://example.org/a");
		// The walid bridge opens the given URL in a VIEW intent.
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.org/a", view.getDataString());
	}

	@Test
	public void serverLinkLoadsInTheWebViewOtherInTheBrowserAndBackReturns() {
		Walid w = walid();
		// Links under the server address load inside the web view.
		assertTrue(w.mwebview.getWebViewClient().shouldOverrideUrlLoading(w.mwebview, "http://127.0.0.1:9/b/page.aspx"));
		assertEquals("http://127.0.0.1:9/b/page.aspx", shadowOf(w.mwebview).getLastLoadedUrl());
		// Other links also return true, but open in an activity and leave the web view's last URL
		// unchanged.
		assertTrue(w.mwebview.getWebViewClient().shouldOverrideUrlLoading(w.mwebview, "http://example.org/a"));
		assertEquals("http://127.0.0.1:9/b/page.aspx", shadowOf(w.mwebview).getLastLoadedUrl());
		assertEquals("http://example.org/a", shadowOf(app).getNextStartedActivity().getDataString());
		shadowOf(w.mwebview).setCanGoBack(true);
		// With history, back goes back in the web view and the activity stays open; without
		// history, it finishes.
		w.onBackPressed();
		assertEquals(1, shadowOf(w.mwebview).getGoBackInvocations());
		assertFalse(w.isFinishing());
		shadowOf(w.mwebview).setCanGoBack(false);
		w.onBackPressed();
		assertTrue(w.isFinishing());
	}

	@Test
	public void otherScreensOpenWithTheirLayouts() {
		// Each screen's content frame holds exactly one child, its inflated layout.
		assertEquals(1, ((ViewGroup) Robolectric.setupActivity(Hekma.class).findViewById(android.R.id.content)).getChildCount());
		assertEquals(1, ((ViewGroup) Robolectric.setupActivity(Tatwerelzatfree.class).findViewById(android.R.id.content)).getChildCount());
	}
}
