/*
 * Maps reminder choices between option ids, minute counts and display text. getReminderOptions
 * lists the options, each pairing an id with the same minute count that getReminderMinutes returns
 * for that id. addReminderOption can drop options whose reminder time has already passed.
 * getReminderText turns a minute count into words such as one day and one hour, followed by the
 * before string.
 */
package com.an.picturecalendar.ui.notification;

import android.content.Context;

import app.calendar.settings.Helpers;

import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReminderUtils {

	public static int getReminderMinutes(int reminderId) throws Exception {
		int time;
		// Ids 0 and 6 have no case and throw; -1 keeps its value to mean no reminder.
		switch (reminderId) {
			case -1:
				time = -1;
				break;
			case 1:
				time = 0;
				break;
			case 2:
				time = 15;
				break;
			case 3:
				time = 30;
				break;
			case 4:
				time = 60;
				break;
			case 5:
				time = 120;
				break;
			case 7:
				time = 1440;
				break;
			case 8:
				time = 10080;
				break;
			case 9:
				time = 20160;
				break;
			default:
				throw new Exception("Non valid reminder id: " + reminderId);
		}
		return time;
	}

	/**
	 * reminder is a minute count, not an option id: -1 and 0 have their own texts, and any other
	 * value is split into weeks, days, hours and minutes.
	 */
	public static String getReminderText(final Context context, final int reminder) {
		final String aText;

		switch (reminder) {
			case -1:
				aText = context.getResources().getString(R.string.no_reminder);
				break;
			case 0:
				aText = context.getResources().getString(R.string.remind_at_start_time);
				break;
			default:
				// Worked in seconds: 1500 minutes is 90000 seconds, giving 0 weeks, then 1 day
				// with 3600 left, then 1 hour and 0 minutes, so the text reads 1 day, 1 hour, then
				// the before string.
				int seconds = reminder * 60;

				int weeks = 0;
				if (seconds >= 7 * 24 * 60 * 60) {
					weeks = (int) Math.floor((double) seconds / (7 * 24 * 60 * 60));
					seconds = seconds - (weeks * 7 * 24 * 60 * 60);
				}

				int days = 0;
				if (seconds >= 24 * 60 * 60) {
					days = (int) Math.floor((double) seconds / (24 * 60 * 60));
					seconds = seconds - (days * 24 * 60 * 60);
				}

				int hours = 0;
				if (seconds >= 60 * 60) {
					hours = (int) Math.floor((double) seconds / (60 * 60));
					seconds = seconds - (hours * 60 * 60);
				}

				int minutes = 0;
				// The input is minutes times 60, so no seconds are left after this step.
				if (seconds >= 60) {
					minutes = (int) Math.floor((double) seconds / (60));
				}

				StringBuilder reminderTextBuilder = new StringBuilder();
				reminderTextBuilder.setLength(0);

				// A unit with a count of zero is left out; a count of one takes the singular
				// string.
				if (weeks == 1) {
					reminderTextBuilder.append(weeks).append(" ").append(context.getResources().getString(R.string.week)).append(" ");
				} else if (weeks > 1) {
					reminderTextBuilder.append(weeks).append(" ").append(context.getResources().getString(R.string.weeks)).append(" ");
				}

				if (days == 1) {
					reminderTextBuilder.append(days).append(" ").append(context.getResources().getString(R.string.day)).append(" ");
				} else if (days > 1) {
					reminderTextBuilder.append(days).append(" ").append(context.getResources().getString(R.string.days)).append(" ");
				}

				if (hours == 1) {
					reminderTextBuilder.append(hours).append(" ").append(context.getResources().getString(R.string.hour)).append(" ");
				} else if (hours > 1) {
					reminderTextBuilder.append(hours).append(" ").append(context.getResources().getString(R.string.hours)).append( " ");
				}

				if (minutes == 1) {
					reminderTextBuilder.append(minutes).append(" ").append(context.getResources().getString(R.string.minute)).append(" ");
				} else if (minutes > 1) {
					reminderTextBuilder.append(minutes).append(" ").append(context.getResources().getString(R.string.minutes)).append(" ");
				}

				reminderTextBuilder.append(context.getResources().getString(R.string.before));
				aText = reminderTextBuilder.toString();
		}
		return aText;
	}

	// When the date is checked, only options whose reminder time is not yet past are added
	public static void addReminderOption(boolean isCheckDate, 
                                             ArrayList<ReminderItem> reminderTimeList,
                                             int id, 
                                             int description,
                                             int reminderIds, 
                                             Date date) {
		// Without the check every option is added and date is never read; with the check, a null
		// date makes Calendar.setTime throw.
		if (!isCheckDate) {
			ReminderItem reminderItem = new ReminderItem(
				id,
				reminderIds,
				Helpers.getStringResource(description));
			reminderTimeList.add(reminderItem);
		}
		else if (isCheckDate) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// reminderIds holds minutes; -1 leaves the reminder time at the date itself, so the
			// no-reminder option stays only while the date is not past.
			if (reminderIds != -1)
				cal.add(Calendar.MINUTE, reminderIds * -1);
			
			Date nowDate = Helpers.currentDate();
			
			boolean isValid = false;
			
			// A reminder time equal to now still counts, e.g. for a start of 10:00 checked at
			// 9:40, the 15-minute option (9:45) is kept and the 30-minute option (9:30) is
			// dropped.
			if (cal.getTime().after(nowDate) || nowDate.getTime() == cal.getTime().getTime()) {
				isValid = true;
			}
			
			if (isValid) {
				ReminderItem reminderItem = new ReminderItem(
					id,
					reminderIds,
					Helpers.getStringResource(description));
				
				reminderTimeList.add(reminderItem);
			}
		}
	}

	public static ArrayList<ReminderItem> getReminderOptions(boolean isCheckTime, Date date) {
		// Options are added in a fixed order, so the list keeps that order after filtering.
		ArrayList<ReminderItem> reminderTimeList = new ArrayList<>();

		// Each call passes the option id, its label and its minute count, matching the cases of
		// getReminderMinutes.
		addReminderOption(isCheckTime,
			reminderTimeList,
			-1,
			R.string.no_reminder,
			-1, 
			date);

		addReminderOption(isCheckTime,
			reminderTimeList,
			1,
			R.string.remind_at_start_time, 
				0, 
				date);

		addReminderOption(isCheckTime,
			reminderTimeList,
			2,
			R.string.remind_15min_before_start_time, 
				15, 
				date);

		addReminderOption(isCheckTime,
			reminderTimeList,
			3,
			R.string.remind_30min_before_start_time, 30, 
			date);

		addReminderOption(isCheckTime,
			reminderTimeList,
			4,
			R.string.remind_1hour_before_start_time, 60, 
			date);

		addReminderOption(isCheckTime,
			reminderTimeList,
			5,
			R.string.remind_2hours_before_start_time,
			120,
			date);

		// Id 6 is skipped here, as in getReminderMinutes.
		addReminderOption(isCheckTime,
			reminderTimeList,
			7,
			R.string.remind_1_day_before_start_time,
			1440,
			date);

		addReminderOption(isCheckTime,
			reminderTimeList,
			8,
			R.string.remind_1_week_before_start_time,
			10080,
			date);

		addReminderOption(isCheckTime,
			reminderTimeList,
			9,
			R.string.remind_2_weeks_before_start_time,
			20160,
			date);
		
		return reminderTimeList;
	}
}
