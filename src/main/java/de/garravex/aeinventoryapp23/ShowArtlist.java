package de.garravex.aeinventoryapp23;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Shows the article file as a list. An article can be picked by tapping a row, by searching by
 * number or by scanning, and is then passed on to the booking screen.
 */
public class ShowArtlist extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private String ActionText="";
    private String _ArtikelFile="";
    private ListView lv1;
    ArrayList <String> listItems = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    private EditText etsuch;
    private TextView tv_suchartnr;
    private  ImageButton bt_find;
    IntentIntegrator integrator = new IntentIntegrator(this);
    private boolean _Cam4Barcode;
    /**
     * Stays -1 until a row is tapped.
     */
    private int _iPos=-1;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_artlist);

        ActionText = ((Globals) this.getApplication()).get_ActionId();

        // Read settings
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        _Cam4Barcode  = sharedPrefs.getBoolean("Cam4Barcode", true);

        // _Artikelfile
        _ArtikelFile = getString(R.string.ArtFileName);

        // Activate support action bar to get back button
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Title Bar anpassen
        actionBar.setTitle(R.string.Artikelwaehlen);

        // Initialize components
        etsuch = findViewById(R.id.editTextfeldSuch);
        tv_suchartnr = findViewById(R.id.textViewSuchArtNr);
        bt_find = findViewById(R.id.imageButton_find1);

        // Button events
        bt_find.setOnClickListener(this::imageButton_find1_click);
        findViewById(R.id.imageButton_barcode).setOnClickListener(this::imageButton_barcode_click);
        findViewById(R.id.buttonGo).setOnClickListener(this::buttonGo_click);

        lv1 = findViewById(R.id.Listview1);
        adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,listItems);
        lv1.setAdapter(adapter);
        lv1.setOnItemClickListener(this);
        Log.d("1111111111111","just ended");
    }

    /****************
     * Activity events
     */

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every onStart, not only once after onCreate.
        showartikeldata();
    }


    private void showartikeldata() {
        // Lies die Artikeldatei und zeige jede Zeile aufbereitet in der Liste an

        // Prüfe ob File da ist
        if (TextUtils.isEmpty(_ArtikelFile)){
                Toolkits2.MessageBox(this,"View Art List 01",getString(R.string.s_ArtListNichtVorhanden));
                return;
        }
        File fa = new File(getFilesDir(), _ArtikelFile);
        if (!fa.exists()) {
                Toolkits2.MessageBox(this,"View Art List 02",getString(R.string.s_ArtListNichtVorhanden));
                Log.e("AAAAAAAA","File: " + fa.toString());
                return;
        }

        // A zero-distance smooth scroll stops any fling still running before the list contents
        // change.
        lv1.smoothScrollBy(0,0);
        // The list is filled anew, so each row stays at its line's position in the file.
        listItems.clear();

        try (FileInputStream fis = openFileInput(_ArtikelFile)) {
            InputStreamReader isr = new InputStreamReader(fis,"ISO_8859_1");
            BufferedReader br = new BufferedReader(isr);
            String line = "";

            while((line = br.readLine()) != null) {
                // Each file line becomes one row, in file order.
                listItems.add(DivideDatenzeile(line));
            }

            br.close();
        } catch(IOException e) {
            String a = e.getMessage();
            Log.e("Error_Show050",a);
            Toolkits2.MessageBox(this,getString(R.string.s_permissionerror), a);
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();

        // Scroll to Firstrow
        lv1.setSelection(0);
    }

    /* ********************************************************************
     * Die ausgelesene Zeile in kompletter Zeile anzeigen Neuaufbau
     * ******************************************************************** */
    private String DivideDatenzeile(String givenline){
        // Teile Datenzeile in Substrings
        String[] DatenTeile = givenline.split(";");
        // A line carries number, name and stock, and optionally the location as a fourth field.
        // split drops trailing empty fields, so "4711;Name;" yields two and shows an empty stock;
        // a line without a name (an empty line, say) stays as it is, so each row keeps its line.
        // Example: "4711;Bolt;12;A3" becomes "4711<TAB>Bolt", then a stock line ending in
        // "12", then a location line ending in "A3".
        if (DatenTeile.length<2) return(givenline);
        String datenzeileneu = DatenTeile[0] + "\t" + DatenTeile[1] + "\r\n";
        datenzeileneu = datenzeileneu + getString(R.string.AktBestand) + ": " + (DatenTeile.length>2 ? DatenTeile[2] : "") +  "\r\n";
        if (DatenTeile.length>3) datenzeileneu = datenzeileneu + getString(R.string.lb_location) + ": " + DatenTeile[3];
        return(datenzeileneu);
    }

    /**** back button in titlebar ****/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        finish(); // close this activity and return to preview activity (if there is any)
        return true;
    }

    /**** Go search artikel nr. ****/
    private void imageButton_find1_click(View view) {
        String se = etsuch.getText().toString();
        SuchArtNo(se);
    }

    // Search artno
    private void SuchArtNo(String se){
        String sz = "";
        String szpar;

        // Prüfe alle gefüllten Listen bis gefunden ist
        for (int i = 0; i < lv1.getCount(); i++) {
            sz = lv1.getItemAtPosition(i).toString();
            String[] parts = sz.split("\t");
            try {
                szpar = parts[0];
            } catch (Exception e) {
                szpar="";
            }

            // Exact, case-sensitive match against the untrimmed text before the first tab.
            // onItemClick trims instead.
            if (szpar.equals(se)) {
                lv1.setSelection(i);
                return;
            }
        }
        // When nothing matches, the list jumps back to the first row before the message is shown.
        lv1.setSelection(0);
        Toolkits2.MessageBox(this,"Suchen", getString(R.string.Artikel_nicht_gefunden) + se );
    }

    /**** Button bacode ****/
    private void imageButton_barcode_click(View view) {
        // With the camera setting off, this button does nothing.
        if (_Cam4Barcode == true) {
            integrator.initiateScan();
        }
    }

    public void buttonGo_click(View view) {
        // Nothing selected yet
        if (tv_suchartnr.getText().toString().isEmpty()) return;

        // Prepare data for next activity
        Globals globals = (Globals) getApplication();
        // Passes the position of the tapped row. ItemSuchActivity passes -1 here instead.
        globals.set_iArtPos(_iPos);
        globals.set_ArtNr(tv_suchartnr.getText().toString());
        Intent intent;
        // Same routing as in ItemSuchActivity: "401" action IDs go to UmlagerungActivity.
        if (ActionText.substring(0, 3).equals("401")) {
            intent = new Intent(this, UmlagerungActivity.class);
        } else {
            intent = new Intent(this, ActivityErfassung1.class);
        }
        startActivity(intent);
    }


    /********** Artikel Liste **********/
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Log.d("00000000","Bin toll");
        String s = lv1.getItemAtPosition(position).toString();
        _iPos = position;
        String[] parts = s.split("\t");
        String artnr;
        try {
            // take the article number without surrounding spaces
            artnr = parts[0].trim();
            tv_suchartnr.setText(artnr);
        }
        catch (Exception e) {
            tv_suchartnr.setText("");
        }
    }



    /**** Handle back from barcode scanner ****/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String qrcodeText;

        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        // A cancelled scan brings a result without contents, and nothing is searched.
        if (result != null && result.getContents() != null) {
            qrcodeText = result.getContents();
            etsuch.setText(qrcodeText);
            // The scanned code is searched at once, without pressing the find button.
            SuchArtNo(qrcodeText);
            bt_find.requestFocus();
        }

    } // end ActivityResult



}
