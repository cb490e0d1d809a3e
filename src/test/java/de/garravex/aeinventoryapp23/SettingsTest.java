/*
 * Checks barcode scans, saved settings and the serial number through the screens. scan and answer
 * act as the scanner app and the user. scan returns the next requested activity result with the
 * code in the scanner's RESULT extra. answer fills a dialog's field and confirms it. The settings
 * test then follows each saved value to the screen that uses it.
 */
package de.garravex.aeinventoryapp23;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5, 9 and 10: barcode scans, the settings, the serial number and demo mode. */
public class SettingsTest extends AppTestBase {

    private static void check(Activity a, int id, boolean on) {
        ((CheckBox) a.findViewById(id)).setChecked(on);
    }

    /** Hands a scanned code back as the scanner app would. */
    private static void scan(Activity a, String code) {
        // Takes the request the screen started for a result, so each scan must follow a click that
        // starts one.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
    }

    /** Types into the open dialog's field and presses its positive button. */
    private static void answer(String input) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's field is the first child of its custom view; null leaves the field as it is
        // and only confirms.
        if (input != null) ((EditText) ((ViewGroup) d.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(input);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click queued on the main thread before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedCodeFillsTheFieldAndSearches() throws Exception {
        write(R.string.ArtFileName, ARTICLES);
        ItemSuchActivity search = open(start(), R.id.bt_menuinventur);
        search.findViewById(R.id.imageButton_barcode).performClick();
        // In the search screen a scan searches at once, so the booking screen follows without a
        // click on search.
        scan(search, "4711");
        ActivityErfassung1 booking = this.<ActivityErfassung1>follow(search).get();
        assertEquals("Dübel", text(booking, R.id.TextInputEditTextarttext));

        // The article list opened from the same search screen puts the scan into its search field
        // and selects row 1, the 4712 line.
        ShowArtlist list = open(search, R.id.buttonArtliste);
        list.findViewById(R.id.imageButton_barcode).performClick();
        scan(list, "4712");
        assertEquals("4712", text(list, R.id.editTextfeldSuch));
        assertEquals(1, ((ListView) list.findViewById(R.id.Listview1)).getSelectedItemPosition());
    }

    @Test
    public void savedSettingsReachTheOtherScreens() throws Exception {
        write(R.string.ArtFileName, ARTICLES);
        ActivitySettings screen = settings();
        type(screen, R.id.editText_settingsuser, "Hans");
        type(screen, R.id.editText_textf1, "Charge");
        screen.findViewById(R.id.imageButton_defaultFile).performClick();
        assertEquals(app.getString(R.string.FileName), text(screen, R.id.editText_textfile));
        // Unchecked, so the "2.5" typed below is written unchanged, unlike the "2,5" that
        // BookingTest gets with the defaults.
        check(screen, R.id.checkBox_mg2komma, false);
        // Checked, so the search field expects TYPE_CLASS_TEXT.
        check(screen, R.id.checkBox_artnoinputmode, true);
        // Unchecked, so the barcode button in the search screen starts no activity.
        check(screen, R.id.checkBox_cam4barcode, false);
        screen.findViewById(R.id.button_oksave).performClick();
        assertEquals("Settings: Settings Saved. OK!", dialogText());

        MainActivity main = start();
        assertEquals("Hans", text(main, R.id.editTextuser));
        ItemSuchActivity search = open(main, R.id.bt_menuzugang);
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) search.findViewById(R.id.editTextArtNr)).getInputType());
        search.findViewById(R.id.imageButton_barcode).performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        type(search, R.id.editTextArtNr, "4711");
        search.findViewById(R.id.buttonsearch).performClick();
        ActivityErfassung1 booking = this.<ActivityErfassung1>follow(search).get();
        // The label saved as Charge becomes the hint of the first extra field on the booking
        // screen.
        assertEquals("Charge", ((TextInputLayout) booking.findViewById(R.id.TextInputLayoutT1)).getHint());
        type(booking, R.id.editTextmenge, "2.5");
        booking.findViewById(R.id.button_erfassungsave).performClick();
        String[] f = read(R.string.FileName).split("\r\n")[1].split(";");
        assertEquals("Hans|2.5", f[1] + "|" + f[6]);
        ActivityShowData data = open(start(), R.id.bt_showdata);
        data.findViewById(R.id.buttonexport).performClick();
        // The default file name set above is what the export offers as its title.
        assertEquals(app.getString(R.string.FileName),
                shadowOf(data).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void wrongOrClearedSerialKeepsDemoMode() throws Exception {
        ActivitySettings screen = settings();
        assertTrue(((CheckBox) screen.findViewById(R.id.checkBox_demo)).isChecked());
        screen.findViewById(R.id.button_snr).performClick();
        // A serial that fails the check: the demo flag and box stay on and no SerialNr is stored,
        // so the "none" default is still returned.
        answer("81234560");
        assertTrue(app.getDemoFlag());
        assertTrue(((CheckBox) screen.findViewById(R.id.checkBox_demo)).isChecked());
        assertEquals("none", PreferenceManager.getDefaultSharedPreferences(app).getString("SerialNr", "none"));

        screen.findViewById(R.id.button_clrsnr).performClick();
        // Clearing needs no input; SerialNr is then stored as an empty string and the serial
        // button is enabled.
        answer(null);
        assertTrue(app.getDemoFlag());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("SerialNr", "none"));
        assertTrue(screen.findViewById(R.id.button_snr).isEnabled());
    }
}
