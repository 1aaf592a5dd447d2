/*
 * Robolectric tests of AgeFormatter's relative times, ages and date labels, each built from the
 * current clock so the expected text moves with the day the test runs.
 */
package com.galbeto.me_you.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.DateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AgeFormatterTest {

    private static final long MINUTE = 60_000L;

    @Test
    public void timeAgoPicksTheUnitAndTruncates() {
        long now = System.currentTimeMillis();
        // Five minutes and ten seconds gives 5 minutes, so partial units are dropped. Ninety
        // minutes gives 1 hours, with no singular form. A time an hour ahead comes out as negative
        // seconds.
        assertEquals("5 minutes ago", AgeFormatter.timeAgo(now - 5 * MINUTE - 10_000));
        assertEquals("1 hours ago", AgeFormatter.timeAgo(now - 90 * MINUTE));
        assertEquals("3 days ago", AgeFormatter.timeAgo(now - 3 * 24 * 60 * MINUTE - 60 * MINUTE));
        String future = AgeFormatter.timeAgo(now + 60 * MINUTE);
        assertTrue(future, future.startsWith("-") && future.endsWith(" seconds ago"));
    }

    @Test
    public void ageCountsTheBirthdayOfThisYear() {
        // A birthday twenty years back plus one day is not reached yet this year, giving 19; one
        // day earlier it has passed, giving 20.
        Calendar birthdayTomorrow = Calendar.getInstance();
        birthdayTomorrow.add(Calendar.YEAR, -20);
        birthdayTomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("19", AgeFormatter.getAge(birthdayTomorrow.getTime()));

        Calendar birthdayYesterday = Calendar.getInstance();
        birthdayYesterday.add(Calendar.YEAR, -20);
        birthdayYesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("20", AgeFormatter.getAge(birthdayYesterday.getTime()));
    }

    @Test
    public void dateLabelNamesTodayYesterdayThisYearAndOtherYears() {
        Calendar now = Calendar.getInstance();
        assertEquals("", AgeFormatter.formatDateLabel(null, null));
        assertEquals("Today " + DateFormat.format("h:mm aa", now),
                AgeFormatter.formatDateLabel(null, now.getTime()));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // On January 1, yesterday falls in the previous year, so the expected text switches to the
        // full date form instead of Yesterday.
        String expected = yesterday.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                ? "Yesterday " + DateFormat.format("h:mm aa", yesterday)
                : DateFormat.format("MMMM dd yyyy, h:mm aa", yesterday).toString();
        assertEquals(expected, AgeFormatter.formatDateLabel(null, yesterday.getTime()));

        Calendar sameYear = Calendar.getInstance();
        // Day 1 is used unless today is day 1 or 2, where it would be today or yesterday; then day
        // 300, still in this year, is used.
        sameYear.set(Calendar.DAY_OF_YEAR, now.get(Calendar.DAY_OF_YEAR) > 2 ? 1 : 300);
        assertEquals(DateFormat.format("MMMM d, h:mm aa", sameYear).toString(),
                AgeFormatter.formatDateLabel(null, sameYear.getTime()));

        Calendar otherYear = Calendar.getInstance();
        otherYear.add(Calendar.YEAR, -2);
        Date date = otherYear.getTime();
        assertEquals(DateFormat.format("MMMM dd yyyy, h:mm aa", otherYear).toString(),
                AgeFormatter.formatDateLabel(null, date));
    }
}
