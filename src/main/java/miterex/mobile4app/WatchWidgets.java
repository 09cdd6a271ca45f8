/*
 * Home-screen widget that shows today's record fetched from the server. Each onUpdate only starts
 * UpdateService, whose onStart runs buildUpdate. That calls updateTask to fetch and parse the
 * JSON, then noti to push the name and bet text into every instance of the widget. When that push
 * happens during hour 0, the same text is also posted as notification id 1 with the default sound,
 * the id that Background uses and Walid clears.
 */
package miterex.mobile4app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public  class WatchWidgets extends  AppWidgetProvider{
	
	RemoteViews  remoteViews;
	ComponentName watchWidgets;
	@Override
	public void onUpdate(Context context,
			AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// All widget ids share one service run, since noti updates by provider component rather
		// than by id.
		context.startService(new Intent(context, UpdateService.class));
	}
	
	public static class UpdateService extends Service {
		@Override
		public void onStart(Intent intent, int startId) {
			super.onStart(intent, startId);
			Log.d("ddd", "dasdsadasdas");
			// Runs on every start request, so each widget update broadcast repeats the network
			// fetch.
			buildUpdate(this);
		}

		@Override
		public IBinder onBind(Intent msgIntent) {
			return null;
		}
		String title, descriptiono, descriptiont, descriptiontr, descriptionf;
		String caseda;
		RemoteViews updateViews = null;
		RemoteViews remoteViews;
		ComponentName watchWidgets;
		/**
		 * Always returns null; the work happens only through updateTask's side effects.
		 */
		private RemoteViews buildUpdate(Context context) {
			updateTask(context);
			return null;
		}

		private void updateTask(final Context context) {

			Log.d("Tests", "aaa");
			HttpClient httpclient = new DefaultHttpClient();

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
		    
		    // Same id layout as Walid: day and month are padded, then the year follows, so day 5
		    // of month 3 gives "0503" plus the year.
		    String dateid=dataformatd+dataformatm+dataformaty;
		    Log.d("dataformat", dateid);
		    
			// The query asks for the row whose numeric date value equals dateid and renames its
			// columns to id, name and bet, the keys read below.
			HttpGet httpget = new HttpGet(BuildConfig.server()+"/b/json.aspx?query=SELECT%20dbo.dates.numbervalue%20as%20id,%20dbo.dates.ulr%20as%20name,%20dbo.kaseda_beet.sharetone%20as%20bet%20FROM%20%20%20dbo.dates%20INNER%20JOIN%20dbo.kaseda_beet%20ON%20dbo.dates.numbervalue%20=%20dbo.kaseda_beet.kaseda_id%20%20where%20dbo.dates.numbervalue="+dateid);
			try {
				HttpResponse response = httpclient.execute(httpget);
				HttpEntity entity = response.getEntity();
				String jsonText = EntityUtils.toString(entity, "UTF-8");
				 Log.d("Tests", jsonText);
				 
				Log.d("ftag",jsonText);
				// The inner catch covers JSON errors or a missing name or bet key, and the outer
				// catch covers network and read errors; either way noti is not reached and the
				// widget keeps its previous content.
				try {
			    
						JSONObject jo = new JSONObject(jsonText);
						 title = jo.getString("name");
						Log.d("idid",title);
						 descriptiono = jo.getString("bet");
						
								noti(context,title, descriptiono);				
						
			  }catch(Exception e){
				  Log.d("idid","xxxxxxxxxx");
			  }
				 
			} catch (Exception e) {
				Log.d("Tests", "erro");
				
			}
		}
		
		public void noti(Context context,String name,String descriptiono) {
			
			Log.d("Testsz", context.getPackageName());
			AppWidgetManager mgr = AppWidgetManager.getInstance(this);
			
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_widgets);
			watchWidgets = new ComponentName(context, WatchWidgets.class);
		
			remoteViews.setTextViewText(R.id.widget_footer,  name);
			
			remoteViews.setTextViewText(R.id.widget_textview, descriptiono);
			
			
			Log.d("noty", descriptiono+"_"+descriptiont+"_"+descriptiontr+"_"+descriptionf);
			Intent intentz = new Intent(context, Walid.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentz, 0);
		// Tapping the element with id wed opens Walid, using request code 0 with flags 0.
		remoteViews.setOnClickPendingIntent(R.id.wed, pendingIntent);
		  
			// Updating by component name pushes the same views to every placed instance of this
			// widget.
			mgr.updateAppWidget(watchWidgets, remoteViews);
			
			Calendar c = Calendar.getInstance(); 
			int mhours = c.get(Calendar.HOUR_OF_DAY);
		    
		    Log.d("imet",String.valueOf(mhours));
		    
			   // HOUR_OF_DAY ranges from 0 to 23, so the notification is posted only when the
			   // update runs between midnight and 00:59; at other hours only the widget changes.
			   if(mhours==0){
			   
		   NotificationManager mn = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		   Notification n = new Notification (R.drawable.ic_launcher, "Update", System.currentTimeMillis());
		   Intent intent = new Intent(context, Walid.class);
		   PendingIntent pi = PendingIntent.getActivity(this, 1111, intent, 0);
		   n.setLatestEventInfo(this, name,descriptiono , pi);
		  
		   Uri notification1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	       Ringtone rm = RingtoneManager.getRingtone(this, notification1);
	       rm.play();
	       // Id 1 replaces any notification posted earlier under that id.
	       mn.notify (1,n);}
		}
		
		
	}
	
}
