/*
 * Tests CountDownView's text for end times written in the server's date pattern and parsed by
 * TimeUtils.parseEndTime, the way the home list's limited-free section shows them. A second test
 * checks that TimeUtils' several "today" helpers give the same day string and that now() parses in
 * the server pattern.
 */
package com.dalriro.reader.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.ip.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class CountDownViewTest {

    /**
     * Both sides use the default time zone, so formatting here and parsing in TimeUtils agree.
     */
    private final SimpleDateFormat serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final CountDownView view = new CountDownView(RuntimeEnvironment.getApplication(), null);

    private String shown(String end) {
        // as HomeAdapter shows the limited-free end time (each bind starts the count again)
        view.setRemainingTime(TimeUtils.INSTANCE.parseEndTime(end)).start();
        return view.getText().toString();
    }

    @Test
    public void limitedFreeCountdownShowsTheTimeLeftUntilTheServersEndTime() {
        // The end lies 26 h 5 s ahead. The format drops milliseconds and a second may pass while
        // the code runs, so the text is 26:00:05 or 26:00:04; hours past 24 stay as hours.
        String end = serverTime.format(new Date(System.currentTimeMillis() + (26 * 3600 + 5) * 1000L));
        String shown = shown(end);
        assertTrue(shown, shown.matches("26:00:0[45]"));
        // An end one minute in the past, and text that does not parse, both show zero rather than
        // a negative or missing time.
        assertEquals("00:00:00", shown(serverTime.format(new Date(System.currentTimeMillis() - 60_000))));
        assertEquals("00:00:00", shown("soon"));
    }

    @Test
    public void everyDayFormIsTheSameDayString() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, TimeUtils.INSTANCE.today());
        assertEquals(today, TimeUtils.INSTANCE.getCurrentDate());
        assertEquals(today, TimeUtils.INSTANCE.getDateYMD());
        assertEquals(today, TimeUtils.INSTANCE.getInstance().today());
        String now = TimeUtils.INSTANCE.now();
        assertTrue(now.startsWith(today));
        // parse throws ParseException if now() is not in the server pattern, which fails the test
        // through its throws clause.
        serverTime.parse(now); // MainActivity reads the comment record's time this way
    }
}
