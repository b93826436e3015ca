/*
 * Lets the user set or cancel a reminder alarm for the note whose guid arrives in the launch
 * intent. initViews fills a day wheel, a cyclic hour wheel and a cyclic minute wheel, starting
 * from the stored alarm time or from now, and the labels follow the wheels when scrolling ends.
 * The OK button checks that the chosen minute is still ahead, cancels any earlier alarm, stores
 * the new time with DBUtil and schedules a broadcast to AlarmReceiver. Cancel deletes the stored
 * time and the scheduled broadcast. Views, the day adapter and the reminder strings live in static
 * fields shared by the listeners and getStrOfSeconds.
 */
package com.nearme.note.view.commom;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nearme.note.R;
import com.nearme.note.data.AlarmEntity;
import com.nearme.note.db.DBUtil;
import com.nearme.note.receiver.AlarmReceiver;
import com.nearme.note.util.U;
import com.nearme.note.view.commom.wheel.adapter.AbstractWheelTextAdapter;
import com.nearme.note.view.commom.wheel.adapter.NumericWheelAdapter;
import com.nearme.note.view.commom.wheel.widget.OnWheelScrollListener;
import com.nearme.note.view.commom.wheel.widget.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerActivity extends Activity {

	public static final String RID_TITLE = "m_title_rsid";
	
	public static final String RID_MSG = "m_msg_rsid";
	
	public static final String RID_LEFT_BTN = "m_leftbtn_rsid";
	
	public static final String RID_RIGHT_BTN = "m_rightbtn_rsid";
	
	public static final String STR_MSG = "str_msg";
	
	/**
	 * Static, so when the intent has no guid the value from an earlier launch is kept.
	 */
	public static String guid = "";
	
	public static DayArrayAdapter myAdapter;
	
	
	public static TextView year;
	
	public static TextView hour;
	
	public static TextView min;
	
	public static WheelView day;
	
	public static WheelView hours;
	
	public static WheelView mins;
	// 当前选中的天数
	public static int currDay = 0;
	
	/**
	 * Holds the date and time at which the screen opened; the day adapter counts every item from
	 * it.
	 */
	public static Calendar calendar;
	
	//显示提醒的字符串资源 
	public static String tDay;
	public static String tDays;
	public static String tHour;
	public static String tHours;
	public static String tMin;
	public static String tMins;
	public static String head;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_box);
		Intent i = getIntent();
		String str = i.getStringExtra("guid");
		if(str!=null){
			
			this.guid = str;
		}
		initViews();
		// These are read after initViews; only getStrOfSeconds uses them, and it runs on an OK
		// click.
		tDay = this.getResources().getString(R.string.day);
		tDays = this.getResources().getString(R.string.days);
		tHour = this.getResources().getString(R.string.hour);
		tHours = this.getResources().getString(R.string.hours);
		tMin = this.getResources().getString(R.string.min);
		tMins = this.getResources().getString(R.string.mins);
		head = this.getResources().getString(R.string.remind_you);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Always reports the touch as not consumed, after the default handling has run.
		return false;
	}

	private void initViews() {
		 calendar = Calendar.getInstance(Locale.getDefault());
		 Calendar cur = (Calendar) calendar.clone();
		
		int now = calendar.get(Calendar.DAY_OF_YEAR);
		// qdd is the day offset of the saved alarm from today, or 0 when none exists. It uses
		// DAY_OF_YEAR plus the lengths of the years in between. For example, day 10 minus day 5
		// gives 5.
		int qdd = 0;
		
		 String time = DBUtil.queryAlarmByGuid(this, guid);
		 if(time!=null){
			 // With a stored alarm, cur moves to that time, so the labels and wheels below open on
			 // the alarm's date and time instead of now.
			 cur.setTimeInMillis(Long.parseLong(time));
			 int afte = cur.get(Calendar.DAY_OF_YEAR);
			 qdd = afte-now;
			 Calendar y = (Calendar) calendar.clone();
			 // Example: today is day 364 of a 365-day year and the alarm is on day 2 of the next
			 // year, so 2 - 364 = -362, plus 365 gives 3 days ahead. The second loop subtracts
			 // year lengths when the alarm lies in an earlier year.
			 while (y.get(Calendar.YEAR) < cur.get(Calendar.YEAR)) {
				 qdd += y.getActualMaximum(Calendar.DAY_OF_YEAR);
				 y.add(Calendar.YEAR, 1);
			 }
			 while (y.get(Calendar.YEAR) > cur.get(Calendar.YEAR)) {
				 y.add(Calendar.YEAR, -1);
				 qdd -= y.getActualMaximum(Calendar.DAY_OF_YEAR);
			 }
			 Log.e("surr", qdd+"");
		 }
		
		 DateFormat format= new SimpleDateFormat("yyyy年M月d日");
		 DateFormat format2 = new SimpleDateFormat("EEE");
		
		 this.year = (TextView) findViewById(R.id.text_year);
		 this.hour = (TextView) findViewById(R.id.text_hour);
		 this.min = (TextView) findViewById(R.id.text_min);
		 year.setText(format.format(cur.getTime())+" "+format2.format(cur.getTime()));
		 hour.setText(cur.get(Calendar.HOUR_OF_DAY)+":");
		 
		 //用来限制min数据的位数
		 
		 min.setText(String.format("%02d", cur.get(Calendar.MINUTE)));
		
		
		 hours = (WheelView) findViewById(R.id.hour);
		NumericWheelAdapter hourAdapter =
			        new NumericWheelAdapter(this, 0, 23);
		hourAdapter.setItemResource(R.layout.wheel_text_item);
		hourAdapter.setItemTextResource(R.id.text);
		hours.setViewAdapter(hourAdapter);
		// Cyclic, so scrolling past 23 wraps to 0.
		hours.setCyclic(true);
		hours.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			  
			}
			public void onScrollingFinished(WheelView wheel) {
				hour.setText(hours.getCurrentItem()+":");
				
			}
		});
		
		mins = (WheelView) findViewById(R.id.mins);
		NumericWheelAdapter minAdapter =
			        new NumericWheelAdapter(this, 0, 59,"%02d");
		minAdapter.setItemResource(R.layout.wheel_text_item);
		minAdapter.setItemTextResource(R.id.text);
		mins.setViewAdapter(minAdapter);
		mins.setCyclic(true);
		mins.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			
			}
			public void onScrollingFinished(WheelView wheel) {
				min.setText(String.format("%02d", mins.getCurrentItem()));
				
			}
		});
		
		
		
		// Starting positions come from cur, so the wheels open on the alarm's hour and minute, or
		// on the current ones.
		hours.setCurrentItem(cur.get(Calendar.HOUR_OF_DAY));
		mins.setCurrentItem(cur.get(Calendar.MINUTE));
		
		 day = (WheelView)findViewById(R.id.day);
		 myAdapter = new DayArrayAdapter(this,calendar);
		day.setViewAdapter(myAdapter);
		// The adapter puts today at item 18250, so an alarm 3 days ahead opens on item 18253; with
		// no alarm, qdd is 0 and today is selected.
		day.setCurrentItem(qdd+ 18250);
		day.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			
			}
			public void onScrollingFinished(WheelView wheel) {
				// The item text is the day's epoch milliseconds, so it is parsed back and combined
				// with the hour and minute wheels to refresh the date label.
				String ch = (String) myAdapter.getItemText(day.getCurrentItem());
				
				Calendar timer = Calendar.getInstance();
				
				timer.setTimeInMillis(Long.parseLong(ch));
				timer.set(Calendar.HOUR_OF_DAY, hours.getCurrentItem());
				timer.set(Calendar.MINUTE, mins.getCurrentItem());	
				
				DateFormat format = new SimpleDateFormat("yyyy年M月d日"); 
			    DateFormat format2 = new SimpleDateFormat("EEE");
			    
			    year.setText(format.format(timer.getTime())+" "+format2.format(timer.getTime()));
				
			}
		});
		
		Button btn = (Button) findViewById(R.id.ok);
		
		btn.setOnClickListener(mBtnListener);
		 btn = (Button) findViewById(R.id.cancel);
		btn.setOnClickListener(mBtnListener);
		
	}

	private  View.OnClickListener mBtnListener = new View.OnClickListener() {
		
		
		@Override
		public void onClick(View v) {
			// Both buttons build the chosen moment this way; seconds are zeroed so the alarm falls
			// at the start of the minute.
			String ch = (String) myAdapter.getItemText(day.getCurrentItem());
			
			Calendar timer = Calendar.getInstance();
			
			timer.setTimeInMillis(Long.parseLong(ch));
			timer.set(Calendar.HOUR_OF_DAY, hours.getCurrentItem());
			timer.set(Calendar.MINUTE, mins.getCurrentItem());	
			timer.set(Calendar.SECOND, 0);
			
			
			Intent intent = null;
			
			switch (v.getId()) {
			case R.id.ok:
				//先进行时间检验
				
				long diffForNow = timer.getTimeInMillis()-System.currentTimeMillis();
				// Example: at 10:30:20, choosing 10:30 gives 10:30:00, which is already past, so
				// it is refused and the screen stays open.
				if(diffForNow<0){
					U.showMessage(DatePickerActivity.this, R.string.alarm_less_now);
					return;
				}	
				long time = timer.getTimeInMillis();
				AlarmEntity entity = new AlarmEntity();
				entity.setGuid(guid);
				entity.setTime(time);
				
				intent = new Intent(getApplicationContext(),AlarmReceiver.class);
				intent.setAction("com.nearme.note.alarm");
				intent.putExtra("time", time);
				intent.putExtra("guid",guid);
				
				String oldTime = DBUtil.queryAlarmByGuid(DatePickerActivity.this, guid);
				// Android matches pending intents by action, component and request code, not
				// extras, so the old alarm is found with its stored time cast to int as the
				// request code and cancelled before the new one is set.
				if(oldTime!=null){
					((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(getApplicationContext(), (int) Long.parseLong(oldTime), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
				}
				DBUtil.insertAlarmTime(DatePickerActivity.this, entity);
				
				// The request code is the time truncated to int, the same cast used later to find
				// this alarm again.
				PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), (int)time, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE); 
				
				am.set(AlarmManager.RTC_WAKEUP,time, pi);
				
	            // diffForNow is in milliseconds; dividing by 1000 gives the seconds that
	            // getStrOfSeconds turns into the reminder text.
	            Toast.makeText(DatePickerActivity.this, getStrOfSeconds(diffForNow/1000), Toast.LENGTH_SHORT).show();
	            DatePickerActivity.this.finish();
				
				break;
			case R.id.cancel:
				
					intent = new Intent(DatePickerActivity.this,AlarmReceiver.class);
					intent.setAction("com.nearme.note.alarm");
					// Read before the row is deleted, because the request code below comes from
					// it; with no stored alarm, 0 is used.
					String alarmTime = DBUtil.queryAlarmByGuid(DatePickerActivity.this, guid);
					DBUtil.delAlarmTime(DatePickerActivity.this, guid);
					
					// Same action and request code (the stored time) as when scheduling, so the
					// scheduled alarm is matched and cancelled.
					PendingIntent pe = PendingIntent.getBroadcast(DatePickerActivity.this,alarmTime == null ? 0 : (int) Long.parseLong(alarmTime),intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					AlarmManager am2 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					
					am2.cancel(pe);
				
				// The message is shown whether or not an alarm existed.
				U.showMessage(DatePickerActivity.this, R.string.cancel_alarm);
				DatePickerActivity.this.finish();
					
				
				break;
			
			
			}
			
		}
	};
	
    private static String getStrOfSeconds(long seconds){
        	
        
        // Negative input returns a fixed error text instead of a duration.
        if(seconds<0){
            return "秒数必须大于0";
        }
        
        final long one_day = 24*60*60L;
        final long one_hour = 60*60L;
        final long one_minute = 60L; 
        
        // Anything under a minute is rounded up, so 59 seconds reads as 1 minute.
        if(seconds<60){
            seconds = 60; 
        }
        
        // Example: 3725 seconds gives 0 days, 1 hour and 3725 - 3600 = 125 seconds left, so 2
        // minutes; the last 5 seconds are dropped.
        long day = seconds/one_day;
        
        long left_day = seconds%one_day;
        
        long hour = left_day/one_hour;
        
        long left_hour = left_day%one_hour;
        
        long minute = left_hour/one_minute;

        String dayStr="";
        // A count of 1 takes the singular string, larger counts the plural, and 0 leaves the part
        // empty.
        if(day>1){
            dayStr = day+tDays;
        }else if( day == 1 ){
            dayStr = day+tDay;
        }
        
        String hourStr="";
        if(hour>1){
            hourStr = hour+tHours;
        }else if( hour == 1 ){
            hourStr = hour+tHour;
        }
        
        String minuteStr="";
        if(minute>1){
            minuteStr = minute+tMins;
        }else if( minute == 1 ){
            minuteStr = minute+tMin;
        }
        
        
        String returnStr="";
            
        // The range picks which parts appear: 3725 seconds is under one day, so the text is head +
        // "1" + tHour + "2" + tMins; days appear only from 86400 seconds up.
        if(seconds>=one_minute && seconds<one_hour){
            returnStr = head+minuteStr;
        }else if(seconds>=one_hour && seconds<one_day){
            returnStr = head+hourStr+minuteStr;
        }else{
            returnStr = head+dayStr+hourStr+minuteStr;
        }
        
        return returnStr;
    }
	
	

	

	/**
	 * Days around today for the day wheel: position 18250 is today. Each item's text is the epoch
	 * milliseconds of that day at the given calendar's time of day; its view shows the date.
	 */
	public static class DayArrayAdapter extends AbstractWheelTextAdapter {
		/**
		 * This is the centre index; getItemsCount gives 2 * 18250 + 1 items, so the wheel reaches
		 * 18250 days before and after today.
		 */
		private static final int TODAY = 18250;
		private final Calendar calendar;
		private final DateFormat format = new SimpleDateFormat("M/d EEE");

		public DayArrayAdapter(Context context, Calendar calendar) {
			super(context);
			this.calendar = calendar;
			setItemResource(R.layout.wheel_text_item);
			setItemTextResource(R.id.text);
		}

		private Calendar dayAt(int index) {
			Calendar day = (Calendar) calendar.clone();
			// Example: index 18251 is one day after the calendar's date and index 18249 one day
			// before, both at the calendar's time of day.
			day.add(Calendar.DAY_OF_YEAR, index - TODAY);
			return day;
		}

		@Override
		public CharSequence getItemText(int index) {
			// The listeners parse this text with Long.parseLong, so it must stay a plain number of
			// milliseconds.
			return String.valueOf(dayAt(index).getTimeInMillis());
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// super.getItem builds or reuses the view, and its text is then replaced with the
			// today string at TODAY or with month/day and short weekday, so users see a date while
			// the item text stays milliseconds.
			View view = super.getItem(index, convertView, parent);
			if (view != null) {
				((TextView) view.findViewById(R.id.text)).setText(index == TODAY
						? context.getString(R.string.oppo_today) : format.format(dayAt(index).getTime()));
			}
			return view;
		}

		@Override
		public int getItemsCount() {
			return TODAY * 2 + 1;
		}
	}
}
