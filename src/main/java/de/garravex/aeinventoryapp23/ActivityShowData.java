/*
 * Shows the collected data file from internal storage, exports it to a document the user picks,
 * and can delete it. onCreate reads the file name from a string resource and the suggested export
 * name from the DataFile preference. It then displays the file and, in demo mode, warns once the
 * line count reaches the limit from Globals. Export takes two steps: buttonexport_click opens the
 * system create-document picker with REQUESTCODE_SAVE, and onActivityResult copies the local file
 * into the returned Uri.
 */
package de.garravex.aeinventoryapp23;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

public class ActivityShowData extends AppCompatActivity {

    private static final int REQUESTCODE_SAVE = 123;
    private final static String TAG = "ActivityShowData";
    private static final int REQUESTCODE_LOAD = 125;
    private Context mContext;

    /**
     * Internal file that is shown, exported and deleted, taken from R.string.FileName.
     */
    private String _FileName = "";
    /**
     * Name suggested in the export picker. It is empty while DataFile has never been saved in the
     * settings.
     */
    private String _ZielDateiInput = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_data);
        mContext = this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Data Viewer");

        _ZielDateiInput = PreferenceManager.getDefaultSharedPreferences(this).getString("DataFile","");
        _FileName = getString(R.string.FileName);

        TextView tv_FileName = findViewById(R.id.tv_file);
        tv_FileName.setText(_FileName);

        findViewById(R.id.buttonexport).setOnClickListener(this::buttonexport_click);
        findViewById(R.id.buttondelete).setOnClickListener(this::buttondelete_click);

        ReadDataFromFile(this,_FileName);

        Globals globalVariable = (Globals) getApplication();

        // With the limit of 10 from Globals, a file of 10 or more lines shows the limit message
        // and 9 lines shows nothing. The message is only a warning; the data stays visible.
        if ( globalVariable.getDemoFlag() ) {  // Demo-Version

            int sum = SaveData.CountFileLines(mContext, _FileName);
            if ( sum >= globalVariable.getDemomax() ) {
                Toolkits2.MessageBox(mContext, "Demo Version Limit!", getString(R.string.DemoLimitGrenze));
            }

        }
    }

    /**
     * Every menu item, including the Up arrow, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    private void buttondelete_click(View view) {
        // The File is built before the dialog so the Yes handler can capture it. Deleting also
        // clears the shown text.
        File file = new File(getFilesDir(), _FileName);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final ActivityShowData activity = this;

        builder.setTitle(getString(R.string.s_HeaderLoeschen));
        builder.setMessage(getString(R.string.s_FrageLoeschen));

        builder.setPositiveButton(getString(R.string.s_ja), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                file.delete();
                // The view is looked up again here because no field holds it.
                TextView textView = findViewById(R.id.textView2);
                textView.setText("");
                Toolkits2.MessageBox(activity,getString(R.string.s_HeaderLoeschen),getString(R.string.s_GeloeschtOk));
                Log.i("Code2care ", "Yes button Clicked!");
            }
        });

        builder.setNegativeButton( getString(R.string.s_nein), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(), getString(R.string.s_LoeschenNein),
                        Toast.LENGTH_LONG).show();
                Log.i("Code2care ", "No button Clicked!");
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }


    private void buttonsendmail_click(View view) {
        // Deklariere Strings versendungslabels mit dem inhalt für den Email Intent
        String[] versendungslabels = {"contact@company.example"};
        Intent i = new Intent(Intent.ACTION_SEND);
        // Setzen des intent MIME type für E-Mail mit intent type equal to " message/rfc822 "
        i.setType("message/rfc822");
        // Kontakt-Email
        i.putExtra(Intent.EXTRA_EMAIL  , versendungslabels);
        // E-Mail Betreff
        i.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
        // E-Mail Inhalt
        i.putExtra(Intent.EXTRA_TEXT   , "body of email");
        // Dateiname des Anhangs
        i.putExtra(Intent.ACTION_ATTACH_DATA, "file.txt");

        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Only opens the picker for a new text document named after _ZielDateiInput. The writing
     * happens later in onActivityResult, once the picker returns REQUESTCODE_SAVE with RESULT_OK.
     */
    private void buttonexport_click(View view) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain"); //nur Dateien mit dieser Extension
        intent.putExtra(Intent.EXTRA_TITLE, _ZielDateiInput);

        startActivityForResult(intent, REQUESTCODE_SAVE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == REQUESTCODE_SAVE
                && resultCode == RESULT_OK
                && resultData != null) {

            Uri uri = resultData.getData();

            // The target is opened before the local file is checked, and closed on every way out.
            // Without data the method shows "Keine Daten" and returns.
            try (OutputStream outputStream = getContentResolver().openOutputStream(uri)) {

                // PrintWriter without a charset uses the platform default, UTF-8 on Android. Text
                // read as ISO-8859-1 is therefore written as UTF-8, so bytes above 127 become two
                // bytes in the export.
                PrintWriter printWriter = new PrintWriter(outputStream);

                File file = new File(getFilesDir(), _FileName );

                if ( ! file.exists() ) {
                    Toolkits2.MessageBox(this,_FileName,"Keine Daten");
                    return;
                }

                StringBuilder text = new StringBuilder();

                // If reading fails midway, the error is shown and the part read so far is still
                // written to the target.
                try (FileInputStream fis = new FileInputStream(file)) {
                    InputStreamReader isr = new InputStreamReader ( fis, "ISO_8859_1");
                    BufferedReader bufferedReader = new BufferedReader(isr);
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        text.append(line);
                        text.append('\n');
                    }
                    bufferedReader.close();
                } catch (IOException e) {
                    String errtext = e.getMessage();
                    Log.e("Error_Show050",errtext);
                    Toolkits2.MessageBox(this,getString(R.string.s_permissionerror1),errtext);
                    e.printStackTrace();
                }

                printWriter.write( text.toString() );
                printWriter.flush();
                // PrintWriter keeps a write error to itself; it is raised here to be shown.
                if (printWriter.checkError()) throw new IOException(uri.toString());
                outputStream.close();
            }
            catch (IOException e)   {
                Log.e(getLocalClassName(), "caught IOException", e);
                Toolkits2.MessageBox(this,getString(R.string.s_permissionerror1),e.getMessage());
            }
        }


        // Import: reads the picked document with the default charset, joins its lines with \n, and
        // passes the text to SaveData.SaveData2File for the local data file before showing it.
        // Errors here are only logged, so the user sees no message.
        if (requestCode == REQUESTCODE_LOAD && resultCode == RESULT_OK) {
            Log.d(getLocalClassName(), "Wir wollen lesen");

            if (resultData != null) {
                Uri uri = resultData.getData();
                try

                {
                    InputStreamReader inputStreamReader =   new InputStreamReader(getContentResolver().openInputStream(uri));
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    StringBuilder stringBuilder = new StringBuilder();

                    String currentline;
                    while ((currentline=reader.readLine()) != null)
                    {
                        stringBuilder.append(currentline + "\n");
                    }
                    String sreturn = stringBuilder.toString();

                    reader.close();
                    inputStreamReader.close();

                    // Import in Datei umleiten
                    SaveData.SaveData2File(this,getString(R.string.FileName),stringBuilder.toString(),false);
                    TextView mtv1 = findViewById(R.id.textView2);
                    mtv1.setText(sreturn);

                }
                catch (IOException e)
                {
                    Log.e(getLocalClassName(), "caught IOException", e);
                }
            }
        }

    }

    /**
     * Uses the same read loop as the export. A missing file shows "Keine Daten" and leaves the
     * view as it is; otherwise each line is shown followed by \n.
     */
    private void ReadDataFromFile(Context context, String mfname) {

        File file = new File(context.getFilesDir(), mfname );

        if ( ! file.exists() ) {
            Toolkits2.MessageBox(this,mfname,"Keine Daten");
            return;
        }

        StringBuilder text = new StringBuilder();

        try (FileInputStream fis = new FileInputStream(file)) {
            InputStreamReader isr = new InputStreamReader ( fis, "ISO_8859_1");
            BufferedReader bufferedReader = new BufferedReader(isr);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            bufferedReader.close();
        } catch (IOException e) {
            String errtext = e.getMessage();
            Log.e("Error_Show050",errtext);
            Toolkits2.MessageBox(this,getString(R.string.s_permissionerror),errtext);
            e.printStackTrace();
        }

        TextView mtv = findViewById(R.id.textView2);
        mtv.setText( text.toString() );
    }



}
