package de.garravex.aeinventoryapp23;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Drives the app's screens as a user and Android would: launcher intent, clicks, typed text. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String ARTICLES = "4711;Dübel;12;A3\n4712;Schraube M4;150;B1\n";
    Globals app;

    @Before
    public void mountStorage() {
        app = (Globals) RuntimeEnvironment.getApplication();
        // a phone's storage is mounted; Robolectric's default is "removed"
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    MainActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Brings up the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    <T extends Activity> ActivityController<T> follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** Opens the settings from the main screen's options menu. */
    ActivitySettings settings() throws Exception {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.menumain_settings);
        return this.<ActivitySettings>follow(main).get();
    }

    <T extends Activity> T open(Activity from, int buttonId) throws Exception {
        from.findViewById(buttonId).performClick();
        return this.<T>follow(from).get();
    }

    /** From a main button through the search by number to the booking screen of that article. */
    Activity booking(int menuButton, String artnr) throws Exception {
        ItemSuchActivity search = open(start(), menuButton);
        type(search, R.id.editTextArtNr, artnr);
        search.findViewById(R.id.buttonsearch).performClick();
        return follow(search).get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Hands a picked document back as the picker app would. */
    static void pick(Activity a, File document) {
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
    }

    File appFile(int nameId) {
        return new File(app.getFilesDir(), app.getString(nameId));
    }

    void write(int nameId, String content) throws Exception {
        Files.write(appFile(nameId).toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
    }

    String read(int nameId) throws Exception {
        return new String(Files.readAllBytes(appFile(nameId).toPath()), StandardCharsets.ISO_8859_1);
    }

    /** Title and message of the dialog on top. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView title = d.findViewById(androidx.appcompat.R.id.alertTitle);
        TextView message = d.findViewById(android.R.id.message);
        return (title == null ? "" : title.getText() + ": ") + message.getText();
    }
}
