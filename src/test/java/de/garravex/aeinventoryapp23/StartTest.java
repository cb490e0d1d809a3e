/*
 * Checks the launcher screen on first start: the date field holds the current time in the
 * s_timeformat pattern, the user defaults to "User", the demo label and dialog show, and the demo
 * flag is set. A stored serial that fails the check also leaves the flag set.
 */
package de.garravex.aeinventoryapp23;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsDateUserAndDemoDialog() throws Exception {
        MainActivity main = start();
        SimpleDateFormat format = new SimpleDateFormat(app.getString(R.string.s_timeformat));
        long shown = format.parse(text(main, R.id.tv_date1)).getTime();
        // Allowing up to a minute lets a pattern without seconds pass as well.
        assertTrue(Math.abs(new Date().getTime() - shown) < 60_000);
        assertEquals("User", text(main, R.id.editTextuser));
        assertEquals(View.VISIBLE, main.findViewById(R.id.textView_demo).getVisibility());
        assertEquals("Demo Version!!!: " + app.getString(R.string.demoversion), dialogText());
        assertTrue(app.getDemoFlag());
    }

    @Test
    public void storedWrongSerialKeepsDemoMode() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SerialNr", "81234560").commit();
        start();
        assertTrue(app.getDemoFlag());
    }
}
