/*
 * Records one stock booking for a single article and appends it as a semicolon-separated line to
 * the app's data file. onCreate takes the user, action text, article number and list position from
 * the Globals application object. The first onResume fills the article fields from the article
 * file. Each onResume restores the free-text fields, new location and quantity from default shared
 * preferences, and onPause writes them back. The save button writes the line through SaveData and
 * closes the screen only when the write succeeded. In demo mode, a data file that has reached the
 * demo limit sends the user to ActivityShowData instead.
 */
package de.garravex.aeinventoryapp23;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UmlagerungActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * The activity itself, passed as the Context to the Toolkits2 and SaveData helpers.
     */
    private Context mContext;
    EditText et_menge;

    private TextInputEditText et_textf1, et_textf2, et_artnr, et_arttext, et_location;
    private String _artFile = "";
    private String ActionText = "";
    private String User = "";

    TextView tv_demo, tv_labelT2,  tv_bestand;

    private CheckBox cb_automenge;
    private LinearLayout layoutT2;
    private String _FileName = "";
    private TextInputLayout labelf1, labelf2;

    /**
     * List position of the article in the article file, taken from Globals; a negative value means
     * the record is searched by article number instead.
     */
    private int _ipos = -1;
    /**
     * Set on the first onResume so the article lookup runs once per activity instance, not on
     * every return from pause.
     */
    private boolean _itemShown = false;
    private Button mbt_ok;

    /**
     * Read in onResume, default true; when set, the saved quantity has points replaced by commas,
     * e.g. "2.5" is written as "2,5".
     */
    private boolean _Mg2Comma;
    private boolean _Cam4Barcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umlagerung);

        mContext = UmlagerungActivity.this;
        et_textf1 = findViewById(R.id.TextInputEditTextT1);
        labelf1 = findViewById(R.id.TextInputLayoutT1);

        layoutT2 = findViewById(R.id.LinearLayoutT2);
        et_textf2 = findViewById(R.id.TextInputEditTextT2);
        labelf2 = findViewById(R.id.TextInputLayoutT2);

        et_artnr = findViewById(R.id.TextInputEditTextartnr);
        et_arttext = findViewById(R.id.TextInputEditTextarttext);
        et_location = findViewById(R.id.TextInputEditTextLocation);
        tv_demo = findViewById(R.id.textView_demo);

        et_menge = findViewById(R.id.editTextmenge);
        cb_automenge = findViewById(R.id.checkBoxautomenge);
        tv_bestand = findViewById(R.id.textView_LabelQty);

        mbt_ok = findViewById(R.id.button_erfassungsave);

        Globals globals = (Globals) getApplication();
        // INVISIBLE hides the demo label but keeps its space in the layout.
        tv_demo.setVisibility(globals.getDemoFlag() ? View.VISIBLE : View.INVISIBLE);

        User = globals.get_User();
        ActionText = globals.get_ActionId();
        // Article number and position must be set here, before onResume, because its lookup reads
        // them.
        et_artnr.setText(globals.get_ArtNr());
        _ipos = globals.get_iArtPos();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(ActionText);

        _FileName = getString(R.string.FileName);
        _artFile = getString(R.string.ArtFileName);

        findViewById(R.id.buttonClrLcd).setOnClickListener(this);

        findViewById(R.id.imageButton_clrt1).setOnClickListener(this);

        findViewById(R.id.imageButton_clrt2).setOnClickListener(this);

        findViewById(R.id.imageButton_clrarttext).setOnClickListener(this);

        findViewById(R.id.imageButton_clrlo).setOnClickListener(this);

        findViewById(R.id.imageButton_clrLagerortNeu).setOnClickListener(this);

        findViewById(R.id.button_erfassungsave).setOnClickListener(this);

        et_menge.requestFocus();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Preferences are read on every resume, so values stored by onPause or changed in another
        // screen show up when the user returns.
        SharedPreferences SharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String pref_text1 = SharedPref.getString("TextF1", getString(R.string.s_addontext1));
        labelf1.setHint(pref_text1);
        et_textf1.setText(SharedPref.getString("TextF1Text", ""));

        String pref_text2 = SharedPref.getString("TextF2", "");
        labelf2.setHint(pref_text2);
        et_textf2.setText(SharedPref.getString("TextF2Text", ""));

        // The second text row is hidden when its preference label is empty, and nothing in this
        // class makes it visible again.
        if (pref_text2.isEmpty()) {
            layoutT2.setVisibility(View.INVISIBLE);
        }

        EditText et_ueberbuchen_lagerort_neu = findViewById(R.id.editTextLagerortNeu);
        et_ueberbuchen_lagerort_neu.setText(SharedPref.getString("TextLagerortNeu", ""));

        cb_automenge.setChecked(SharedPref.getBoolean("AutoValue", false));
        et_menge.setText(SharedPref.getString("Qty", ""));
        _Mg2Comma = SharedPref.getBoolean("Mg2Comma", true);
        _Cam4Barcode = SharedPref.getBoolean("Cam4Barcode", true);

        // In text mode any characters are allowed; otherwise the field is numeric, and the key
        // listener limits typing to digits, point and minus, e.g. "12-345.6".
        if (SharedPref.getBoolean("ArtNoInputModeText", false))
            et_artnr.setInputType(InputType.TYPE_CLASS_TEXT);
        else {
            et_artnr.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_artnr.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
        }

        Log.d("onResume 191","Index: " + String.valueOf(_ipos) );
        String sout = "";
        // A known position from the list reads that record directly; otherwise the article number
        // is searched, and an empty result leaves the fields untouched. This happens on the first
        // resume only, so that a later one keeps the user's edits.
        if (!_itemShown) {
            _itemShown = true;
            if (_ipos>=0) {
                sout = Toolkits2.ArtReadFromPos(mContext, _artFile, _ipos);
                ShowItemData(sout);
            }
            else
            {
                // The article number already in the field, from Globals, is the search key; an
                // empty result means no match.
                sout = Toolkits2.suchArtItem(mContext, _artFile, et_artnr.getText().toString());
                if (!sout.isEmpty()) {
                    ShowItemData(sout);
                }
            }
        }

        Globals globals = (Globals) getApplication();
        // In demo mode the data file's lines are counted; with a limit of 20 and 20 lines already
        // written, this screen is replaced by ActivityShowData, so no further booking can be
        // entered.
        if (globals.getDemoFlag()){
            int democount = SaveData.CountFileLines(mContext, _FileName);

            Log.d("onResume 202","Democount: " + String.valueOf(democount) );

            if (democount>=globals.getDemomax()) {
                startActivity(new Intent(this, ActivityShowData.class));
                finish();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stores the entries so the next onResume restores them; apply writes in the background.
        SharedPreferences SharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = SharedPref.edit();
        editor.putString("TextF1Text",et_textf1.getText().toString());
        editor.putString("TextF2Text",et_textf2.getText().toString());

        EditText et_ueberbuchen_lagerort_neu = findViewById(R.id.editTextLagerortNeu);
        editor.putString("TextLagerortNeu", et_ueberbuchen_lagerort_neu.getText().toString());
        editor.putBoolean("AutoValue",cb_automenge.isChecked());
        // The quantity is stored even when the checkbox is off; after a successful save it has
        // already been cleared, so an empty value is kept.
        editor.putString("Qty",et_menge.getText().toString());
        editor.apply();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {

            case R.id.imageButton_clrt1:
                et_textf1.setText("");
                et_textf1.requestFocus();
                break;
            case R.id.imageButton_clrt2:
                et_textf2.setText("");
                et_textf2.requestFocus();
                break;

            case R.id.imageButton_clrarttext:
                et_arttext.setText("");
                et_arttext.requestFocus();
                break;
            case R.id.imageButton_clrlo:
                et_location.setText("");
                et_location.requestFocus();
                break;

            // Closes the screen without writing anything.
            case R.id.buttonClrLcd:
                finish();
                break;
            case R.id.button_erfassungsave:
                // On success, unsaved fields are cleared and the screen closes; on failure it
                // stays open with every entry intact so the user can retry.
                if (writeFileExternalStorage(ActionText)) {
                    if (!cb_automenge.isChecked())
                        et_menge.setText("");
                    ClearValues();
                    et_artnr.requestFocus();
                    finish();
                }
                break;

            case R.id.imageButton_clrLagerortNeu:
                EditText et_LagerortNeu = findViewById(R.id.editTextLagerortNeu);
                et_LagerortNeu.setText("");
                et_LagerortNeu.requestFocus();
                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //finish activity with back button
        finish();
        return true;
    }

    /**
     * Splits the record on semicolons into article number, description, stock and location. A
     * shorter record throws after the fields already set: "123;Bolt" fills the number and
     * description and leaves stock and location as they were.
     */
    private void ShowItemData(String CSVString) {

        String [] values = CSVString.split(";");
        try {
            et_artnr.setText(values[0].trim());
            et_arttext.setText(values[1].trim());   // Description
            tv_bestand.setText(values[2].trim());   // Bestand
            et_location.setText(values[3].trim());  // Lagerort
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Clears only the article-related fields; the two extra text fields and the new location stay
     * for the next booking.
     */
    private void ClearValues() {

        et_artnr.setText("");
        et_arttext.setText("");
        et_location.setText("");

        tv_bestand.setText("");

        if (!cb_automenge.isChecked())
            et_menge.setText("");
    }

    // Appends one semicolon-separated record for the current item to the data file
    private boolean writeFileExternalStorage(String action) {
        String menge,currentDateandTime;

        menge = "";
        currentDateandTime = "";

        Log.d("WriteData 489","Start write" );
        if (et_artnr.getText().toString().isEmpty()) {
            Toolkits2.MessageBox(mContext, "Error Save Data 01", getString(R.string.s_artnrfehlt));
            return false;
        }
        if (et_menge.getText().toString().isEmpty())
        {
            // An empty quantity defaults to 1 and is shown in the field, so the saved value and
            // the screen agree.
            et_menge.setText("1");
        }
        menge = et_menge.getText().toString();
        if (_Mg2Comma) {
            menge = menge.replace(".", ",");
        }

        // Without mounted external storage only a toast is shown, and the method falls through to
        // return false.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            Toast.makeText(mContext,"Nothing mounted",Toast.LENGTH_LONG).show();
        }
        else {
            // The timestamp pattern comes from a string resource and is formatted in the default
            // locale.
            SimpleDateFormat format = new SimpleDateFormat(getString(R.string.s_timeformat));
            currentDateandTime = format.format(new Date());

            // Column order: action, user, time, article number, description, location, quantity,
            // text 1, text 2, new location, then CRLF.
            String strLine = action + ";";
            strLine += User + ";";
            strLine += currentDateandTime + ";";
            strLine += et_artnr.getText().toString() + ";";
            // Both branches close the column with one semicolon, so an empty description or
            // location still leaves its column in place and every line keeps ten columns.
            strLine += et_arttext.getText().toString().isEmpty() ? ";" : et_arttext.getText().toString() + ";";
            strLine += et_location.getText().toString().isEmpty() ? ";" : et_location.getText().toString() + ";";
            strLine += menge + ";";
            strLine += et_textf1.getText().toString() + ";";
            strLine += et_textf2.getText().toString() + ";";
            EditText et_ueberbuchen_lagerort_neu = findViewById(R.id.editTextLagerortNeu);
            strLine += et_ueberbuchen_lagerort_neu.getText().toString();

            strLine += "\r\n";
            // The true argument requests appending to the existing file; a failed write shows the
            // permission message and ends in return false.
            if (!SaveData.SaveData2File(this, _FileName, strLine, true))
               Toolkits2
                        .MessageBox(mContext, "Error Save Data 02", getString(R.string.s_permissionerror1));
            else
                {
                return true;
                }
            }
        return false;
    }

}
