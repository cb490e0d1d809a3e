/*
 * Writes text files and counts their lines in the app's private files directory, both in
 * ISO-8859-1. SaveData2File appends a string built by the caller and, when the file is new, can
 * first write a header line taken from a resource. CountFileLines returns how many lines such a
 * file has.
 */
package de.garravex.aeinventoryapp23;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

class SaveData {

    public static boolean SaveData2File(Context context, String datafile, String tosave, boolean writeheader) {
        File file = new File(context.getFilesDir(), datafile);

        // Tested before createNewFile, which makes the file exist; so the header only goes into a
        // file that is new at this call.
        boolean writeHeaderLine = !file.exists();

        try {
            file.createNewFile();
            // Opened in append mode, so earlier records stay; no line break is added, so tosave
            // must bring its own line ending.
            FileOutputStream outputStream = new FileOutputStream(file, true);
            // The writer, and with it the file, is closed on every way out, a failed write too.
            try (OutputStreamWriter osw = new OutputStreamWriter(outputStream, StandardCharsets.ISO_8859_1)) {

                // Schreibe die Kopfzeile nur bei neuer Datei
                if ((writeHeaderLine) && (writeheader)) {
                    String neuerWert = context.getString(R.string.s_datenkopf) + "\r\n";
                    Log.d("Test", "Kopf anlegen");
                    osw.write(neuerWert);
                }

                // Schreibe danach den zu speichernden string
                osw.write(tosave);
            }
        } catch(Exception e) {
            // Any exception, including one from createNewFile, ends the method with false instead
            // of propagating.
            Log.e("Error0149", e.getMessage());
            e.printStackTrace();
            return(false);
        }
        return(true);
    }


    /**
     * Returns the number of lines, 0 for an empty file, and -1 when the file is missing or cannot
     * be read, so -1 and 0 mean different things.
     */
    public static int CountFileLines(Context context, String datafile) {
        File file = new File(context.getFilesDir(), datafile);
        int Linenumber = 0;

        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream (file)) {
                InputStreamReader isr = new InputStreamReader(fis,"ISO_8859_1");
                BufferedReader reader = new BufferedReader(isr);

                // Read the data
                while(reader.readLine() != null) {
                    Linenumber++;
                }
                reader.close();

            } catch(IOException ex) {
                Log.e("Countlines 737", ex.getMessage());
                ex.printStackTrace();
                return(-1);
            }
        }
        else return(-1);
        return(Linenumber);

    }

}
