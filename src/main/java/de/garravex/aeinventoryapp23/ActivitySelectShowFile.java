/*
 * Imports an article file. The user picks a plain-text document, its contents are shown in
 * textView2, and the import button writes that shown text into the app-private file named by
 * R.string.ArtFileName, the same resource name ActivityErfassung1 passes to its article lookups.
 * onCreate starts the picker right away, and onActivityResult loads the chosen document. A
 * cancelled pick or a read error finishes the activity. Only the button writes the file, so
 * picking a document alone imports nothing.
 */
package de.garravex.aeinventoryapp23;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class ActivitySelectShowFile extends AppCompatActivity {

    private static final String TAG = "ActivitySelectShowFile";
    private static final int REQUESTCODE_SAVE =123;
    private static final int REQUESTCODE_LOAD =125;
    /**
     * Target name of the import, set from R.string.ArtFileName in onCreate.
     */
    private String _ArtikelFile ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_show_file);
        _ArtikelFile =getString(R.string.ArtFileName);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("File Viewer");
        // The method reference keeps the click handler private, without the activity implementing
        // OnClickListener.
        findViewById(R.id.button_showartdata).setOnClickListener(this::button_showartdata_click);
        ReadShowData();
    }

    //**************************************************************************************************************************
    @Override
    public boolean onOptionsItemSelected(@NonNull  MenuItem menuItem){
        // Finishing the activity
        finish();
        return true;
    }

    //**************************************************************************************************************************
    private void button_showartdata_click(View view){
        // Writes exactly what is displayed, so the stored article file is the picked document with
        // every line ending turned into a newline.
        TextView textView2 = findViewById(R.id.textView2);
        String itext=textView2.getText().toString();
        writeToFile(_ArtikelFile,itext);

    }

    //**************************************************************************************************************************
    private  void ReadShowData(){
        // Same picker as the file viewer; the import screen has nothing to show or write until a
        // document comes back under REQUESTCODE_LOAD.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, "");
        startActivityForResult(intent, REQUESTCODE_LOAD);                                   // Wir wollen p.e eine File auswählen
    }


    //**************************************************************************************************************************
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        TextView tv_file = findViewById(R.id.tv_file);
        super.onActivityResult(requestCode,resultCode,resultData);
        // Any other request code or a non-OK result, such as backing out of the picker, ends the
        // import screen.
        if (requestCode == REQUESTCODE_LOAD && resultCode == RESULT_OK) {
            tv_file.setText(resultData.getData().toString());
            TextView textView2 = findViewById(R.id.textView2);
            textView2.setText("");
            //******************************************************************************************
            // The document selected by the user won't be returned in the intent.
            // Instead, a URI to that document will be contained in the return intent
            // provided to this method as a parameter.  Pull that uri using "resultData.getData()"
            Log.d(getLocalClassName(), "Wir wollen lesen");
            if (resultData != null) {
                Uri uri = resultData.getData();
                tv_file.setText(getFileName(uri));
                try {
                    InputStream inputStream = getContentResolver().openInputStream(uri);
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder stringBuilder = new StringBuilder();
                    String currentline;
                    // Each line gets a plain newline, so CR LF input is normalised before it
                    // reaches textView2 and later the article file.
                    while ((currentline = bufferedReader.readLine()) != null) {
                        stringBuilder.append(currentline + "\n");
                    }
                    String result = stringBuilder.toString();
                    bufferedReader.close();
                    inputStreamReader.close();
                    textView2.setText(result);
                    return;
                } catch (IOException e) {
                    Log.e(getLocalClassName(), "caught IOException", e);
                    // A document that cannot be read is no load either: nothing to import.
                    finish();
                }
            }
        }else finish();
    }

    //**************************************************************************************************************************
    public String getFileName(Uri uri) {
        String result = null;
        // Only content URIs are asked for a display name. File URIs, or a query that returns no
        // row, fall back to the last path segment, e.g. /data/art.txt gives art.txt.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    //**************************************************************************************************************************
    private void writeToFile(String fname, String data) {
        // MODE_PRIVATE replaces any earlier article file instead of adding to it. ISO_8859_1
        // stores each character as one byte, and characters outside that set are written as the
        // encoder's replacement byte.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(fname, Context.MODE_PRIVATE), StandardCharsets.ISO_8859_1)) {
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        }
        catch (IOException e) {
            Log.e(TAG, "File write failed: " + e.toString());
        }
        Toolkits2.MessageBox(this,"Art Data Imported","File: "+fname);
    }

    //**************************************************************************************************************************
    private String readFromFile(String file) {

        // Returns the whole private file as one string with the line breaks removed, since
        // readLine strips them and nothing is appended between lines. A missing or unreadable file
        // gives an empty string.
        String ret = "";

        try {
            InputStream inputStream = openFileInput(file);

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "Can not read file: " + e.toString());
        }
        return ret;
    }


}
