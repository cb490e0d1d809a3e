/*
 * Checks the rules behind the booking and file features. These are the refusals on the two booking
 * screens, the demo limit and the serial number check. It also calls the file helpers directly and
 * checks how the article list maps file lines to rows.
 */
package de.garravex.aeinventoryapp23;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths that the jobs rest on. */
public class RulesTest extends AppTestBase {

    /**
     * The count and transfer screens use the same ids for article number and save, so the tests
     * loop over both.
     */
    private static final int[] BOOKING_BUTTONS = {R.id.bt_menuinventur, R.id.bt_menuumlagerung};

    @Test
    public void bookingScreensRefuseAnEmptyArticleNumberAndUnmountedStorage() throws Exception {
        for (int button : BOOKING_BUTTONS) {
            Activity screen = booking(button, "4711");
            type(screen, R.id.TextInputEditTextartnr, "");
            screen.findViewById(R.id.button_erfassungsave).performClick();
            assertEquals("Error Save Data 01: " + app.getString(R.string.s_artnrfehlt), dialogText());
            assertFalse(screen.isFinishing());

            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
            type(screen, R.id.TextInputEditTextartnr, "4711");
            screen.findViewById(R.id.button_erfassungsave).performClick();
            assertEquals("Nothing mounted", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
            assertFalse(appFile(R.string.FileName).exists());
            // Puts the state back so the next pass starts with storage mounted, as mountStorage
            // leaves it.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
    }

    @Test
    public void demoLimitSendsBookingScreensToTheDataView() throws Exception {
        // One line stays below the demo limit and ten lines reach it; both booking screens then
        // finish at once and start the data view.
        write(R.string.FileName, "Kopf\r\n");
        Activity below = booking(R.id.bt_menuinventur, "4711");
        assertFalse(below.isFinishing());
        write(R.string.FileName, "Zeile\r\n".repeat(10));
        for (int button : BOOKING_BUTTONS) {
            Activity screen = booking(button, "4711");
            assertTrue(screen.isFinishing());
            // The limit dialog is read after the data view has been built from the started intent.
            this.<ActivityShowData>follow(screen);
            assertEquals("Demo Version Limit!: " + app.getString(R.string.DemoLimitGrenze), dialogText());
        }
    }

    @Test
    public void serialCheckRefusesShortForeignNonNumericAndWrongCheckDigit() {
        PZRoutines check = new PZRoutines();
        assertFalse(check.Check_serialnrOK("8123456"));   // seven characters
        assertFalse(check.Check_serialnrOK("71234566"));  // first digit not 8
        assertFalse(check.Check_serialnrOK("81a34566"));  // code not numeric
        assertFalse(check.Check_serialnrOK("8123456x"));  // check digit not numeric
        assertFalse(check.Check_serialnrOK("81234560"));  // 23456 % 9 is not 0
    }

    @Test
    public void fileHelpersOnMissingFilesPositionsAndExactMatches() throws Exception {
        String art = app.getString(R.string.ArtFileName);
        // With no file, the line count is -1 and both lookups return an empty string.
        assertEquals(-1, SaveData.CountFileLines(app, art));
        assertEquals("", Toolkits2.ArtReadFromPos(app, art, 0));
        assertEquals("", Toolkits2.suchArtItem(app, art, "4711"));
        // Three lines, the last without a line break: the count is 3 and positions start at 0, so
        // 1 is the Schraube line and 3 is past the end.
        write(R.string.ArtFileName, ARTICLES + "4713;Mutter;5;C1");
        assertEquals(3, SaveData.CountFileLines(app, art));
        assertEquals("4712;Schraube M4;150;B1", Toolkits2.ArtReadFromPos(app, art, 1));
        assertEquals("", Toolkits2.ArtReadFromPos(app, art, 3));
        // The search needs the whole article number: "471" matches no line, although all three
        // start with it.
        assertEquals("", Toolkits2.suchArtItem(app, art, "471"));
        assertEquals("4713;Mutter;5;C1", Toolkits2.suchArtItem(app, art, "4713"));
    }

    @Test
    public void articleListKeepsEmptyLinesAndMissingStockAsRowsInFileOrder() throws Exception {
        // Includes an empty line and a line without stock or location.
        write(R.string.ArtFileName, "4711;Dübel;12;A3\n\n4714;Scheibe;\n4712;Schraube M4;150;B1\n");
        ShowArtlist list = open(open(start(), R.id.bt_menuzugang), R.id.buttonArtliste);
        ListView rows = list.findViewById(R.id.Listview1);
        // Each of the four lines becomes a row in file order, the empty one as "". The Scheibe row
        // shows number and text joined by a tab and followed by CRLF.
        assertEquals(4, rows.getCount());
        assertEquals("", rows.getItemAtPosition(1));
        assertTrue(rows.getItemAtPosition(2).toString().startsWith("4714\tScheibe\r\n"));
        // Row 3 is the fourth file line, counting the empty row, so its booking screen shows
        // Schraube M4.
        shadowOf(rows).performItemClick(3);
        list.findViewById(R.id.buttonGo).performClick();
        assertEquals("Schraube M4", text(follow(list).get(), R.id.TextInputEditTextarttext));
    }
}
