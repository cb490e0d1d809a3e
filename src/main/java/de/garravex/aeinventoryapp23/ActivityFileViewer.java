/*
 * Lets the user pick a plain-text document through the system picker and shows its name and
 * contents. onCreate starts the picker immediately. onActivityResult reads the chosen URI line by
 * line into textView2 and puts the name from getFileName into tv_file. A cancelled pick or any
 * other result closes the activity, and so does the Up arrow.
 */
package de.garravex.aeinventoryapp23;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ActivityFileViewer extends AppCompatActivity {


    private static final String TAG = "ActivityFileViewer";
    private static final int REQUESTCODE_SAVE =123;
    private static final int REQUESTCODE_LOAD =125;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_viewer);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("File Viewer");

        ReadShowData();
    }

    //**************************************************************************************************************************
    private  void ReadShowData(){
        // The picker opens as soon as the activity is created, so the screen has no content until
        // a document is chosen; REQUESTCODE_LOAD matches the result in onActivityResult.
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
        // A different request code or a non-OK result, such as backing out of the picker, finishes
        // the activity.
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
                    // readLine strips CR and LF, so a CR LF file is shown with one plain newline
                    // per line, including after the last line.
                    while ((currentline = bufferedReader.readLine()) != null) {
                        stringBuilder.append(currentline + "\n");
                    }
                    String result = stringBuilder.toString();
                    bufferedReader.close();
                    inputStreamReader.close();
                    textView2.setText(result);
                    return;
                } catch (IOException e) {
                    // A read error is only logged; the text view stays empty and the viewer
                    // remains open.
                    Log.e(getLocalClassName(), "caught IOException", e);
                }
            }
        } else finish();
    }

    //**************************************************************************************************************************
    public String getFileName(Uri uri) {
        // Prefers the provider's display name for content URIs. Otherwise, or when the query
        // returns no row, it falls back to the last path segment, e.g. /storage/data/inv.txt gives
        // inv.txt.
        String result = null;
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
    @Override
    public boolean onOptionsItemSelected(@NonNull  MenuItem menuItem){
        // The Up arrow or any other menu item closes the viewer.
        finish();
        return true;
    }
}
