package de.garravex.aeinventoryapp23;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Jobs 2 to 4: booking a counted article, a transfer, and an article picked from the list. */
public class BookingTest extends AppTestBase {

    @Test
    public void eachMainButtonBooksALineUnderItsActionId() throws Exception {
        write(R.string.ArtFileName, ARTICLES);
        int[] buttons = {R.id.bt_menuinventur, R.id.bt_menuzugang, R.id.bt_menuabgang, R.id.bt_menubestellung};
        int[] actions = {R.string.s_inventur_id, R.string.s_zugang_id, R.string.s_abgang_id, R.string.s_bestellung_id};
        // Typed quantity and expected file value per round: an empty field is written as 1 and
        // "2.5" as "2,5"; round 2 types nothing and again expects "2,5".
        String[] typed = {"", "2.5", null, "3"};
        String[] written = {"1", "2,5", "2,5", "3"};
        for (int i = 0; i < buttons.length; i++) {
            ItemSuchActivity search = open(start(), buttons[i]);
            assertEquals(app.getString(actions[i]), search.getSupportActionBar().getTitle());
            // The search button stays disabled until an article number is typed.
            assertFalse(search.findViewById(R.id.buttonsearch).isEnabled());
            type(search, R.id.editTextArtNr, "4711");
            assertTrue(search.findViewById(R.id.buttonsearch).isEnabled());
            search.findViewById(R.id.buttonsearch).performClick();
            ActivityController<ActivityErfassung1> booking = follow(search);
            ActivityErfassung1 screen = booking.get();
            assertEquals("Dübel", text(screen, R.id.TextInputEditTextarttext));
            // The label shows the stock, the third field of the article line "4711;Dübel;12;A3".
            assertEquals("12", text(screen, R.id.textView_LabelQty));
            assertEquals("A3", text(screen, R.id.TextInputEditTextLocation));
            if (typed[i] != null) type(screen, R.id.editTextmenge, typed[i]); // null: the carried-over quantity
            ((android.widget.CheckBox) screen.findViewById(R.id.checkBoxautomenge)).setChecked(i == 1);
            screen.findViewById(R.id.button_erfassungsave).performClick();
            assertTrue(screen.isFinishing());
            // Takes the booking screen through the rest of its lifecycle before the next round
            // starts a new main screen.
            booking.pause().stop().destroy();
            // The file grows by one line per round, so round i (from 0) expects the header plus
            // i+1 bookings; split drops the empty string after the final CRLF.
            String[] lines = read(R.string.FileName).split("\r\n");
            assertEquals(i + 2, lines.length);
            assertEquals(app.getString(R.string.s_datenkopf), lines[0]);
            // The -1 limit keeps trailing empty fields, so all 9 are counted even when the last
            // ones are empty.
            String[] f = lines[i + 1].split(";", -1);
            assertEquals(9, f.length);
            assertEquals(app.getString(actions[i]), f[0]);
            assertEquals("User", f[1]);
            assertEquals("4711|Dübel|A3|" + written[i], f[3] + "|" + f[4] + "|" + f[5] + "|" + f[6]);
        }
    }

    @Test
    public void transferWritesTheNewLocationAsTenthField() throws Exception {
        write(R.string.ArtFileName, ARTICLES);
        UmlagerungActivity screen = (UmlagerungActivity) booking(R.id.bt_menuumlagerung, "4712");
        assertEquals("Schraube M4", text(screen, R.id.TextInputEditTextarttext));
        type(screen, R.id.editTextLagerortNeu, "C9");
        screen.findViewById(R.id.button_erfassungsave).performClick();
        assertTrue(screen.isFinishing());
        // A transfer line has 10 fields: the old location B1 stays in field 5, the untouched
        // quantity is written as 1, and the new location C9 comes last.
        String[] f = read(R.string.FileName).split("\r\n")[1].split(";", -1);
        assertEquals(10, f.length);
        assertEquals(app.getString(R.string.s_umlagerung_id) + "|4712|B1|1|C9", f[0] + "|" + f[3] + "|" + f[5] + "|" + f[6] + "|" + f[9]);
    }

    @Test
    public void articlePickedFromTheListOpensItsBookingScreenEachTime() throws Exception {
        write(R.string.ArtFileName, ARTICLES);
        ItemSuchActivity search = open(start(), R.id.bt_menuzugang);
        search.findViewById(R.id.buttonArtliste).performClick();
        ActivityController<ShowArtlist> list = follow(search);
        ListView rows = list.get().findViewById(R.id.Listview1);
        type(list.get(), R.id.editTextfeldSuch, "999");
        list.get().findViewById(R.id.imageButton_find1).performClick();
        // An unknown number opens a dialog titled Suchen whose message ends with that number.
        assertEquals("Suchen: " + app.getString(R.string.Artikel_nicht_gefunden) + "999", dialogText());
        type(list.get(), R.id.editTextfeldSuch, "4712");
        list.get().findViewById(R.id.imageButton_find1).performClick();
        // 4712 is the second line of ARTICLES, so the selection moves to position 1.
        assertEquals(1, rows.getSelectedItemPosition());
        for (int visit = 0; visit < 2; visit++) { // the list stays behind the booking screen and comes back
            assertEquals(2, rows.getCount());
            shadowOf(rows).performItemClick(1);
            assertEquals("4712", text(list.get(), R.id.textViewSuchArtNr));
            list.get().findViewById(R.id.buttonGo).performClick();
            ActivityErfassung1 booking = this.<ActivityErfassung1>follow(list.get()).get();
            assertEquals("4712", text(booking, R.id.TextInputEditTextartnr));
            assertEquals("Schraube M4", text(booking, R.id.TextInputEditTextarttext));
            // Brings the list back to the foreground as if the booking screen had closed, so the
            // second pass checks that its rows and the Go button still work.
            list.pause().stop().restart().resume();
        }
    }
}
