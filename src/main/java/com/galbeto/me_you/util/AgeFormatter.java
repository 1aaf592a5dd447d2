/*
 * Static helpers for showing times and ages. They give a relative "N units ago" string from epoch
 * millis, a Today/Yesterday/date label, a full date, an age in whole years from a birth date, and
 * two long toasts. Each works from the device's current clock and default calendar through
 * Calendar and Date, and calls share no state.
 */
package com.galbeto.me_you.util;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AgeFormatter {


    /**
     * Returns the first unit whose count is under its limit: seconds under 60, minutes under 60,
     * hours under 24, else days. Each count is truncated, so a 90-second gap gives "1 minutes ago"
     * and a 47-hour gap gives "1 days ago".
     */
    public static  String timeAgo(long start)
    {
        try {
            SimpleDateFormat formatter;
            formatter = new SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(start);
            Date oldDate = calendar.getTime();
            Date currentDate = new Date();

            //Calculte time difference in milliseconds
            long timDiff = currentDate.getTime() - oldDate.getTime();
            // A start time in the future makes the difference negative, which lands in the seconds
            // branch as a negative count.
            long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(timDiff);
            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(timDiff);
            long diffHours = TimeUnit.MILLISECONDS.toHours(timDiff);
            long diffday = TimeUnit.MILLISECONDS.toDays(timDiff);

            if(diffSeconds < 60){
                System.out.println(diffSeconds+" seconds ago");
                return diffSeconds+" seconds ago";
            }else if (diffMinutes < 60){
                System.out.println(diffMinutes +" minutes ago");
                return diffMinutes+" minutes ago";
            } else  if (diffHours < 24) {
                // if difference in hours is less than 24 then show hours
                System.out.println(diffHours+" hours ago");
                return diffHours+" hours ago";
            } else {
                // if difference in hours is greater than 24 then show days
                System.out.println((diffday)+ " days ago");
                return (diffday)+ " days ago";

            }
        } catch (Exception e) {
            // Any exception is printed, and the method then falls through to return an empty
            // string.
            e.printStackTrace();

        }
        return  "";
    }


    public static String formatDateLabel(Context context, Date date) {
        if(date==null){
            return "";
        }
        Calendar postDate = Calendar.getInstance();
        postDate.setTimeInMillis(date.getTime());
        Calendar now = Calendar.getInstance();

        // Today and Yesterday are decided by year plus day-of-year, so a date on the last day of
        // the previous year, seen on the first day of a new year, fails the Yesterday test and
        // gets the dated form with a year.
        if (now.get(Calendar.YEAR) == postDate.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == postDate.get(Calendar.DAY_OF_YEAR)) {
            return "Today " + DateFormat.format("h:mm aa", postDate);

        } else if (now.get(Calendar.YEAR) == postDate.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) - postDate.get(Calendar.DAY_OF_YEAR) == 1) {
            return "Yesterday "  + DateFormat.format("h:mm aa", postDate);

        } else if (now.get(Calendar.YEAR) == postDate.get(Calendar.YEAR)) {
            // Within the current year the year is left out; older or future years add the year and
            // use a two-digit day.
            return DateFormat.format("MMMM d, h:mm aa", postDate).toString();

        } else {
            return DateFormat.format("MMMM dd yyyy, h:mm aa", postDate).toString();

        }
    }
    public static String formatFullDate(Date date) {
        // The pattern ends with a space that trim removes; date must be non-null, since getTime is
        // called on it.
        return DateFormat.format("dd MMMM yyyy ", date.getTime()).toString().trim();
    }

    public static void showToast(Activity activity,String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Age is the year difference, minus one when today's month and day have not yet reached the
     * birth month and day.
     */
    public static String getAge(Date date) {

        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // Example: a year difference of 30 with the birth month still ahead gives 29, and so does
        // the same month with the birth day still ahead; a birthday today counts as reached.
        dob.setTime(date);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        Integer ageInt = new Integer(age);
        return ageInt.toString();
    }
    public static void showCenteredToast(Activity activity, String message) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        // CENTER gravity with zero offsets puts the toast in the middle of the screen instead of
        // its default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
