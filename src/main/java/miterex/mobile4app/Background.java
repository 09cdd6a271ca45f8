/*
 * Started service that fetches a day listing from the server at once and then daily, picks the
 * entry for today's day of month and posts it as a notification with sound. The timer thread runs
 * updateTask, which takes raw text from getDayEntries and passes the parsed name and description
 * to noti. onDestroy cancels the timer to stop further runs.
 */
package miterex.mobile4app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.TextView;

import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class Background extends Service {
	final static int uniqueid=139868;
	private static final String TAG = Background.class.getSimpleName();
	String response="test";
	NotificationManager mn;
	StringBuffer buffer;
	
	TextView title,des;
	private Timer timer;
	
	
	/**
	 * Any failure, such as an empty body, a missing key or bad JSON, is swallowed, so that run
	 * posts nothing.
	 */
	private TimerTask updateTask = new TimerTask() {
	    @Override
	    public void run() {
	    	Calendar cal = Calendar.getInstance();
			Date d=cal.getTime();
	    	
	    	String data=getDayEntries();
	    	try {
	    		JSONObject jo = new JSONObject(data);
				// Keys are the day of month as unpadded text, so the 7th looks up "7"; the value
				// is itself JSON text, which is parsed again below.
				String day = jo.getString(""+d.getDate() );
				Log.d("data", day);
				JSONObject jo2 = new JSONObject(day);
				String title = jo2.getString("name");
				String description = jo2.getString("descriptiono");
				noti(title,description);
				
	    	}catch(Exception e) {
	    		
	    	}
	    		 
	    }

	};
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "Service creating");
		timer = new Timer("Timer Task");
		long delay = DateUtils.DAY_IN_MILLIS;
		
		// Delay 0 runs the first fetch right away on the timer thread; each later run starts one
		// day after the previous one.
		timer.schedule(updateTask, 0L, delay);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "Service destroying");

		timer.cancel();
		timer = null;

	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private String getDayEntries() {
		 HttpClient http = new DefaultHttpClient();
		    Calendar c = Calendar.getInstance(); 
		    int mMonth = c.get(Calendar.MONTH) + 1;
		    int mDay = c.get(Calendar.DATE);
		    
		    // Month is unpadded and day is padded to two digits: month 3 day 5 gives "305", and
		    // month 12 day 25 gives "1225".
		    String dateid = String.valueOf(mMonth)  + (mDay<10 ? "0" : "") + String.valueOf(mDay);
		    
		    HttpGet get = new HttpGet(BuildConfig.server()+"/b/appwidgets.aspx?id="+dateid); 
		    try {
		           // A fresh buffer is made on each call; if the request fails, the text read so
		           // far, possibly empty, is returned.
		           buffer = new StringBuffer();
		   
		           HttpResponse request = http.execute(get);
		           HttpEntity entity = request.getEntity(); 
		           InputStreamReader in = new InputStreamReader(entity.getContent(), "UTF-8");
		           int x = in.read();
		           while(x != -1) {
		               buffer.append((char)x);
		               x = in.read();
		           }
		        
		  
		    }catch(Exception e) {
		    
		    	
		    }
		    return buffer.toString();
	}
	
	public void noti(String name,String description) {
		mn = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		   Notification n = new Notification (R.drawable.ic_launcher, "Update", System.currentTimeMillis());
		   Intent intent = new Intent(Background.this, Walid.class);
		   PendingIntent pi = PendingIntent.getActivity(Background.this, 1111, intent, 0);
		   n.setLatestEventInfo(Background.this, name,description , pi);
		  
		   Uri notification1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	       Ringtone rm = RingtoneManager.getRingtone(this, notification1);
	       rm.play();
	       // Id 1 replaces any earlier notification under that id, the same id the widget service
	       // posts and Walid cancels; tapping the notification opens Walid.
	       mn.notify (1,n);}
	}
