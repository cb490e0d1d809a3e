/*
 * Shows the article list file from app-internal storage as text and lets the user delete it. The
 * file name comes from a string resource in onCreate and is shared by both paths. showartikeldata
 * reads and displays the file once at startup. The delete handler removes the file after a Yes/No
 * confirmation and clears the text view.
 */
package de.garravex.aeinventoryapp23;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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

public class ActivityShowArtFile extends AppCompatActivity {

    private TextView tv_filename;
    /**
     * File name relative to getFilesDir(). onCreate sets it before anything reads it.
     */
    private String _ArtikelFile = "";
    private TextView tv_artdata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_art_file);
        _ArtikelFile = getString(R.string.ArtFileName);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle( getString(R.string.btartikelliste) );

        tv_filename = findViewById(R.id.tv_file);
        tv_filename.setText(_ArtikelFile);

        tv_artdata = findViewById(R.id.textView2);


        findViewById(R.id.button_deleteart).setOnClickListener(this::button_deleteart_click);

        showartikeldata();

    }

    private void button_deleteart_click(View view) {

        // The File is built before the dialog so that the Yes handler can capture it.
        File file = new File(getFilesDir(), _ArtikelFile);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final ActivityShowArtFile activity = this;

        builder.setTitle(getString(R.string.btartikelliste));
        builder.setMessage(getString(R.string.s_FrageLoeschen));

        builder.setPositiveButton(getString(R.string.s_ja), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                file.delete();
                tv_artdata.setText("");
                Toolkits2.MessageBox(activity,getString(R.string.btartikelliste),getString(R.string.s_GeloeschtOk));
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


    /**
     * Every menu item, including the Up arrow, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }


    /**
     * Reads the whole file line by line and shows it in tv_artdata. An empty name or a missing
     * file only shows a message and leaves the view as it is. Lines are rejoined with '\n', so a
     * file with \r\n endings or no final newline still shows each line ending in one newline.
     */
    private void showartikeldata() {
        if ( TextUtils.isEmpty(_ArtikelFile) ) {
            Toolkits2.MessageBox(this,"View Art List 01",getString(R.string.s_ArtListNichtVorhanden));
            return;
        }
        File file = new File(getFilesDir(),_ArtikelFile);
        if ( ! file.exists() ) {
            Toolkits2.MessageBox(this,"View Art List 02",getString(R.string.s_ArtListNichtVorhanden));

            Log.e("AAAAAAAA","File: "+ file.toString());
            return;
        }

        StringBuilder text = new StringBuilder();

        try (FileInputStream fis = openFileInput(_ArtikelFile)) {
            // ISO-8859-1 maps each byte to one character, so any byte content decodes without
            // error. UTF-8 text with accented letters therefore shows each such letter as several
            // odd characters.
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

        tv_artdata.setText( text.toString() );

    }



}
