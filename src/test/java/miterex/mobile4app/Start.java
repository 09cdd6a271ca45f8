/*
 * Runs the whole flow once against a live Server and prints what each part shows instead of
 * asserting. The order is fixed: Walid's started Background intent is popped and run before
 * widget(), which expects UpdateService to be the next started service.
 */
package miterex.mobile4app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The app's start (mvn test -Dtest=Start): the host launches Walid, starts the service it asks for and adds the widget.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetManager.class)
public class Start {
	@Test
	public void start() throws Exception {
		// Sets JobsTest.app and the server property, which everything below reads.
		Server server = JobsTest.host();
		JobsTest.addTheDay(server, "Day of patience", "Patience is the key to relief");
		Walid walid = Robolectric.setupActivity(Walid.class);
		System.out.println("Walid shows " + shadowOf(walid.mwebview).getLastLoadedUrl());
		// Runs Background with the intent Walid started.
		Notification n = JobsTest.background(shadowOf(JobsTest.app).getNextStartedService());
		System.out.println("Notification: " + n.extras.getString(Notification.EXTRA_TITLE) + " - " + n.extras.getString(Notification.EXTRA_TEXT));
		View widget = JobsTest.widget();
		System.out.println("Widget: " + JobsTest.text(widget, R.id.widget_footer) + " - " + JobsTest.text(widget, R.id.widget_textview));
	}
}
