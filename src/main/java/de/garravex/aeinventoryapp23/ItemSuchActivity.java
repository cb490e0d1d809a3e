/*
 * Lets the user enter or scan an article number for the action chosen on the start screen, then
 * hands it on to the matching entry screen. onCreate reads the action id from the Globals
 * application object for the title. It also reads two settings: whether the camera scanner may be
 * used, and whether the field takes free text or only digits, dot and minus. A search stores the
 * number in Globals and starts either UmlagerungActivity or ActivityErfassung1. A scanner result
 * goes through the same search by clicking the search button in code.
 */
package de.garravex.aeinventoryapp23;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class ItemSuchActivity extends AppCompatActivity  {
    private String ActionText="";
    private String xuser="";
    private boolean _Cam4Barcode;

    /**
     * Created together with the activity; initiateScan starts the scanner, and its answer comes
     * back through onActivityResult.
     */
    IntentIntegrator integrator = new IntentIntegrator(this);

    private EditText et_artnr;
    private Button bt_search;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_such);

        // The action id is taken from Globals, not from the Intent extras, so it is whatever the
        // start screen stored last; it sets the title and, in buttonsearch_click, picks the next
        // screen.
        ActionText = ((Globals) this.getApplication()).get_ActionId();

        bt_search = findViewById(R.id.buttonsearch);
        et_artnr = findViewById(R.id.editTextArtNr);

        // Activate support action bar to get back button
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Title Bar anpassen
        actionBar.setTitle(ActionText);

        // Click events
        findViewById(R.id.imageButton_clrt1).setOnClickListener(this::imageButton_clrt1_click);
        findViewById(R.id.buttonsearch).setOnClickListener(this::buttonsearch_click);
        findViewById(R.id.buttonArtliste).setOnClickListener(this::buttonArtliste_click);

        // Read Settings
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing setting counts as true, so the camera scanner is used unless it has been
        // switched off.
        _Cam4Barcode  = sharedPrefs.getBoolean("Cam4Barcode", true);

        // Do input settings
        if (sharedPrefs.getBoolean("ArtNoInputModeText", false) == false){
            // Default setting for Numeric
            et_artnr.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The key listener limits typed characters to digits, '.' and '-', so an entry such as
            // 12-3.5 can be typed, but letters cannot.
            et_artnr.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
        }
        else
        {
            et_artnr.setInputType(InputType.TYPE_CLASS_TEXT);
        }


        // Disable button when empty
        et_artnr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The enabled state follows the text after each change: clearing the field
                // disables the search button, and any character enables it again.
                bt_search.setEnabled(s.length()>0);
            }
        });


    }  // end oncreate

    /****************
     * Activity events
     */

    @Override
    public void onResume() {
        super.onResume();
        // Puts the cursor back into the number field each time the screen returns, for example
        // after the entry screen finishes.
        et_artnr.requestFocus();
    }

    /***************
     * Click events
     */

    /**** back button in titlebar ****/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        finish(); // close this activity and return to preview activity (if there is any)
        // Any selected item closes this screen and returns to the one that started it.
        return true;
    }


    /********** Button clear value  **********/
    private void imageButton_clrt1_click(View view) {
        // clear the editext
        et_artnr.setText("");
        et_artnr.requestFocus();
    }

    // Called when barcode button pressed
    public void imageButtonBarcode_click(View view) {
        et_artnr.setText("");
        et_artnr.requestFocus();
        // With the camera setting off, the button only clears and focuses the field.
        if (_Cam4Barcode == true) {
            integrator.initiateScan();
        }
    }

    /********** Button search value  **********/
    public void buttonsearch_click(View view) {
        // An empty field starts nothing.
        if (et_artnr.getText().toString().isEmpty()) return;

        Globals globals = (Globals) getApplication();
        globals.set_ArtNr(et_artnr.getText().toString());
        // Position -1 tells the next screen that no list row was chosen, unlike ShowArtlist, which
        // passes the index of the tapped row.
        globals.set_iArtPos(-1); // we are not scrolling to position it is searching <per field
        Intent intent;
        // Action ids whose first three characters are 401 go to UmlagerungActivity; all others go
        // to ActivityErfassung1.
        if (ActionText.substring(0, 3).equals("401")) {
            intent = new Intent(this, UmlagerungActivity.class);
        } else {
            intent = new Intent(this, ActivityErfassung1.class);
        }
        startActivity(intent);
        // Clearing the field after startActivity leaves it empty when the user comes back; the
        // number itself is already in Globals.
        et_artnr.setText("");
    }

    /**** Button start artlist ****/
    public void buttonArtliste_click(View view) {
        Intent intent = new Intent(this, ShowArtlist.class);
        startActivity(intent);
    }

    /**** Handle back from barcode scanner ****/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String qrcodeText;

        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (result != null) {
            qrcodeText = result.getContents();
            // Setting the text runs the watcher, which enables the search button for non-empty
            // text; performClick then runs buttonsearch_click on the scanned number.
            et_artnr.setText(qrcodeText);
            bt_search.performClick();
        }
    }



}
