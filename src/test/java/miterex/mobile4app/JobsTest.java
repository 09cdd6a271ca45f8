package miterex.mobile4app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * ShadowWidgetManager passes updateAppWidget(ComponentName, RemoteViews) on to every widget id of
 * that provider, so views the app pushes by provider reach the widget that widget() creates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetManager.class)
public class JobsTest {
	/**
	 * Static because the static helpers need it; it stays null until host() runs.
	 */
	static Application app;
	/**
	 * JUnit builds a new instance for each test, so this holds the zone from before that test's
	 * hour() call.
	 */
	TimeZone zone = TimeZone.getDefault();
	Server server;

	static Server host() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo());
		return new Server();
	}

	@Before
	public void setUp() throws Exception {
		// A new Server per test gives a fresh database and port, and resets the server property,
		// undoing any test that pointed it elsewhere.
		server = host();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Calendar uses the default zone, so rows land on the date that hour() chose.
	 */
	static void addTheDay(Server server, String name, String text) throws Exception {
		Calendar c = Calendar.getInstance();
		int date = c.get(Calendar.DATE);
		// The appwidgets key is the month followed by a two-digit day: day 7 of month 3 gives
		// "307", with daynumber 7.
		server.sql("INSERT INTO appwidgets VALUES (?, ?, ?, ?)", String.format("%d%02d", c.get(Calendar.MONTH) + 1, date), date, name, text);
		// Day, month, then year as digits: day 7 of month 3 gives "0703" followed by the year, and
		// parseInt drops the leading zero.
		int id = Integer.parseInt(String.format("%02d%02d%d", date, c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR)));
		server.sql("INSERT INTO dbo.dates VALUES (?, ?)", id, name);
		server.sql("INSERT INTO dbo.kaseda_beet VALUES (?, ?)", id, text);
	}

	static Notification background(Intent start) throws Exception {
		// A null start intent is allowed; Start passes the intent that Walid started.
		ServiceController<Background> service = Robolectric.buildService(Background.class, start).create();
		// get() throws if create() started no thread with this name. The loop below waits until
		// the timer sleeps with a timeout or dies.
		Thread timer = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Timer Task")).findFirst().get();
		while (timer.isAlive() && timer.getState() != Thread.State.TIMED_WAITING) Thread.sleep(10);
		// Fails if the timer thread died instead of reaching its timed wait.
		assertTrue(timer.isAlive());
		// destroy() must end the timer thread; the join waits up to five seconds for that.
		service.destroy();
		timer.join(5000);
		assertFalse(timer.isAlive());
		// Null when the service posted no notification with id 1.
		return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
	}

	static View widget() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Creating the widget runs the provider's update, which is expected to start
		// UpdateService.
		int id = widgets.createWidget(WatchWidgets.class, R.layout.layout_widgets);
		// This pops Robolectric's queue of started services, so any service started earlier must
		// already have been taken off it.
		Intent update = shadowOf(app).getNextStartedService();
		assertEquals(WatchWidgets.UpdateService.class.getName(), update.getComponent().getClassName());
		// Runs the update with flags 0 and start id 1; its views reach the widget through
		// ShadowWidgetManager.
		Robolectric.buildService(WatchWidgets.UpdateService.class, update).create().startCommand(0, 1);
		return widgets.getViewFor(id);
	}

	static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	// A time zone where it is now the given hour, on a day of the month below ten.
	static void hour(int hour) {
		// Difference between the wanted hour and the current GMT hour, folded into -12..11. At GMT
		// hour 20, hour(12) gives (12-20+12) mod 24 - 12 = -8.
		int offset = Math.floorMod(hour - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
		Calendar c = Calendar.getInstance(new SimpleTimeZone(offset * 3600000, "Test"));
		// Jumps ahead whole days to the 1st of the next month. On day 25 of a 30-day month,
		// 24*(30-25+1) adds 144 hours, landing on day 1 at the same hour.
		if (c.get(Calendar.DATE) > 9) offset += 24 * (c.getActualMaximum(Calendar.DATE) - c.get(Calendar.DATE) + 1);
		TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "Test"));
	}

	@Test
	public void backgroundPostsTheDaysEntry() throws Exception {
		// Noon keeps the test away from the midnight case that also notifies from the widget.
		hour(12);
		// The non-ASCII title checks that the text survives Server's UTF-8 JSON answer.
		addTheDay(server, "The day \u0627\u0644\u0635\u0628\u0631", "Its text");
		Notification n = background(null);
		assertEquals("The day \u0627\u0644\u0635\u0628\u0631", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Its text", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Update", n.tickerText);
		assertEquals(R.drawable.ic_launcher, n.icon);
		assertEquals(Walid.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void backgroundPostsNothingWithoutAnEntryOrServer() throws Exception {
		// No row was added, so nothing is posted.
		assertNull(background(null));
		// The test Server does not listen on this address.
		System.setProperty("server", "http://127.0.0.1:9");
		assertNull(background(null));
	}

	@Test
	public void widgetShowsTodaysVerse() throws Exception {
		hour(12);
		addTheDay(server, "The day", "The verse");
		View widget = widget();
		assertEquals("The day", text(widget, R.id.widget_footer));
		assertEquals("The verse", text(widget, R.id.widget_textview));
		// At noon the widget update posts no notification.
		assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));
		widget.findViewById(R.id.wed).performClick();
		assertEquals(Walid.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void widgetNotifiesAtMidnight() throws Exception {
		// At hour 0 the widget update also posts notification 1 with the day's name.
		hour(0);
		addTheDay(server, "The day", "The verse");
		widget();
		assertEquals("The day", shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void widgetStaysWithoutARow() throws Exception {
		// No hour() call and no row, so both texts stay empty.
		View widget = widget();
		assertEquals("", text(widget, R.id.widget_footer));
		assertEquals("", text(widget, R.id.widget_textview));
	}
}
