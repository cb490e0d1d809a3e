/*
 * Checks the file features through the screens: importing a picked document as the article file,
 * the file viewer, the data view with export and delete, and the article file view with delete.
 * Picked documents are written to the cache dir in UTF-8 and handed back through pick. Results are
 * read from the app's files dir as ISO-8859-1. Dialogs are answered with answer, which idles the
 * main looper.
 */
package de.garravex.aeinventoryapp23;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Jobs 6, 7, 8 and 11: import the article file, show, export and delete the data, view a file. */
public class FilesTest extends AppTestBase {

    private File document(String name, String text) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Presses a button of the latest alert dialog, then runs whatever is queued on the main
     * looper, so the click's effects are in place before the asserts.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void importStoresThePickedFileAsArticleFileInIso88591() throws Exception {
        ActivitySelectShowFile screen = open(start(), R.id.bt_importartdata);
        pick(screen, document("neu.txt", ARTICLES));
        // The picked document's name and content show on screen first; the stored copy is checked
        // after the button click.
        assertEquals("neu.txt", text(screen, R.id.tv_file));
        assertEquals(ARTICLES, text(screen, R.id.textView2));
        screen.findViewById(R.id.button_showartdata).performClick();
        // The document was written in UTF-8, where ü is the two bytes C3 BC. Read as ISO-8859-1,
        // this only equals ARTICLES if the import stored ü as the single byte FC.
        assertEquals(ARTICLES, read(R.string.ArtFileName));
        assertEquals("Art Data Imported: File: " + app.getString(R.string.ArtFileName), dialogText());
    }

    @Test
    public void cancelledPickerClosesImportAndViewer() throws Exception {
        ActivitySelectShowFile importer = open(start(), R.id.bt_importartdata);
        Intent request = shadowOf(importer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        // A cancel returns null data, and each screen must then finish instead of waiting.
        shadowOf(importer).receiveResult(request, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(importer.isFinishing());
        ActivityFileViewer viewer = open(settings(), R.id.button_fileviewer);
        shadowOf(viewer).receiveResult(shadowOf(viewer).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_CANCELED, null);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void fileViewerShowsThePickedFileUnderItsName() throws Exception {
        ActivityFileViewer viewer = open(settings(), R.id.button_fileviewer);
        pick(viewer, document("notiz.txt", "Zeile 1\r\nZeile 2"));
        assertEquals("notiz.txt", text(viewer, R.id.tv_file));
        // The CRLF text comes back with \n after each line, the last one included: "Zeile
        // 1\r\nZeile 2" shows as "Zeile 1\nZeile 2\n".
        assertEquals("Zeile 1\nZeile 2\n", text(viewer, R.id.textView2));
    }

    @Test
    public void dataViewShowsExportsAndDeletesTheBookedData() throws Exception {
        ActivityShowData empty = open(start(), R.id.bt_showdata);
        // With no data file yet, the view opens a dialog naming the file and shows no text.
        assertEquals(app.getString(R.string.FileName) + ": Keine Daten", dialogText());
        assertEquals("", text(empty, R.id.textView2));

        // The DataFile preference is what the export offers as the document title.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("DataFile", "export.txt").commit();
        write(R.string.FileName, "Kopf\r\nZeile;1\r\n");
        ActivityShowData screen = open(start(), R.id.bt_showdata);
        assertEquals("Kopf\nZeile;1\n", text(screen, R.id.textView2));
        screen.findViewById(R.id.buttonexport).performClick();
        // peek leaves the request queued, so pick below can still take it.
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        assertEquals("export.txt", request.getStringExtra(Intent.EXTRA_TITLE));
        File target = new File(app.getCacheDir(), "export.txt");
        pick(screen, target);
        // The export writes the text as shown, with \n line ends instead of the file's CRLF.
        assertEquals("Kopf\nZeile;1\n", new String(Files.readAllBytes(target.toPath()), StandardCharsets.ISO_8859_1));

        screen.findViewById(R.id.buttondelete).performClick();
        // The negative answer only shows a toast and keeps the file; the positive one deletes it
        // and clears the view.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(app.getString(R.string.s_LoeschenNein), ShadowToast.getTextOfLatestToast());
        assertTrue(appFile(R.string.FileName).exists());
        screen.findViewById(R.id.buttondelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(appFile(R.string.FileName).exists());
        assertEquals("", text(screen, R.id.textView2));
    }

    @Test
    public void articleFileIsShownFromTheMenuAndDeleted() throws Exception {
        write(R.string.ArtFileName, ARTICLES);
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.menumain_showartlist);
        ActivityShowArtFile screen = this.<ActivityShowArtFile>follow(main).get();
        assertEquals(app.getString(R.string.ArtFileName), text(screen, R.id.tv_file));
        assertEquals(ARTICLES, text(screen, R.id.textView2));
        screen.findViewById(R.id.button_deleteart).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(appFile(R.string.ArtFileName).exists());
        assertEquals("", text(screen, R.id.textView2));
    }
}
