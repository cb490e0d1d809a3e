/*
 * Records one inventory booking (article number, article text, location, quantity and two free
 * fields) and writes it as one semicolon line to the booking file. onCreate wires the views and
 * takes user, action title, article number and item position from the Globals application object.
 * onResume restores the persisted field values and settings, looks the item up once in the article
 * file to fill the form, and in demo mode switches to ActivityShowData once the booking file has
 * reached the limit. onPause stores the free fields, the auto-quantity flag and the quantity, so
 * the next onResume gets them back. The save button runs writeFileExternalStorage and, only when
 * that succeeds, clears the form and closes the activity.
 */
package de.garravex.aeinventoryapp23;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityErfassung1 extends AppCompatActivity implements View.OnClickListener{

    private TextInputEditText et_textf1;
    private TextInputEditText et_textf2;
    private TextInputEditText et_arttext;
    private TextInputEditText et_artnr;
    EditText et_menge;
    private TextInputEditText et_location;
    private CheckBox cb_automenge;
    TextView tv_bestand;
    private Button mbt_ok;
    private TextInputLayout labelf1;
    private TextInputLayout labelf2;
    private LinearLayout layoutT2;

    /**
     * Name of the article file that the lookups in onResume read, taken from R.string.ArtFileName
     * in onCreate.
     */
    private String _artFile ="";

    private String ActionText="";
    private String User="";
    /**
     * Booking file that writeFileExternalStorage writes to and whose lines demo mode counts.
     */
    private String _FileName="";
    /**
     * Article position from Globals; a negative value makes onResume search by article number
     * instead of reading a position.
     */
    private int _ipos = -1;
    private boolean _itemShown = false;

    private static final int REQUESTCODE_SAVE =123;
    private static final int REQUESTCODE_LOAD =125;
    private static final int REQUESTCODE_BARCODE = 100;

    /**
     * When true, a decimal point in the quantity is written as a comma, e.g. 2.5 is stored as 2,5.
     */
    private boolean _Mg2Comma;
    private boolean _Cam4Barcode;
    TextView tv_demo;
    private static final int _DEMOMAX = 10;  //Anzahl der zu machenden Scans
    private boolean _demoFlag;
    /**
     * Number of saved lines at which demo mode stops capture, read from Globals.getDemomax.
     */
    private int _demoLimit;
    private Context mContext;
    ArrayAdapter<String> adapter;
    private ListView lv1;
    /**
     * Backing list of the adapter on lv1; each successful save adds one summary row to it.
     */
    ArrayList<String> listItems=new ArrayList<String>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erfassung1);

        // The Toolkits2 and SaveData helpers below receive this activity as their Context through
        // this field.
        mContext = this;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        et_textf1 = findViewById(R.id.TextInputEditTextT1);
        labelf1 = findViewById(R.id.TextInputLayoutT1);
        layoutT2 =findViewById(R.id.LinearLayoutT2);
        et_textf2 = findViewById(R.id.TextInputEditTextT2);
        labelf2 = findViewById(R.id.TextInputLayoutT2);
        et_artnr = findViewById(R.id.TextInputEditTextartnr);
        et_arttext = findViewById(R.id.TextInputEditTextarttext);
        et_location = findViewById(R.id.TextInputEditTextLocation);
        tv_demo = findViewById(R.id.textView_demo) ;
        et_menge = findViewById(R.id.editTextmenge);
        cb_automenge = findViewById(R.id.checkBoxautomenge);
        tv_bestand = findViewById(R.id.textView_LabelQty) ;
        mbt_ok = findViewById(R.id.button_erfassungsave);

        // User and action title read here end up in every saved line, and the action title also
        // becomes the action bar title.
        Globals application = (Globals) getApplication();
        _demoFlag = application.getDemoFlag();
        _demoLimit = application.getDemomax();
        tv_demo.setVisibility(_demoFlag ? View.VISIBLE:View.INVISIBLE);

        User = application.get_User();
        ActionText = application.get_ActionId();
        et_artnr.setText(application.get_ArtNr());
        _ipos = application.get_iArtPos();

        lv1=findViewById(R.id.Listview1);
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, listItems);
        lv1.setAdapter(adapter);


        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(ActionText);
        _FileName =getString(R.string.FileName);
        _artFile =getString(R.string.ArtFileName);
        findViewById(R.id.buttonClrLcd).setOnClickListener(this);
        findViewById(R.id.imageButton_clrt1).setOnClickListener(this);
        findViewById(R.id.imageButton_clrt2).setOnClickListener(this);
        findViewById(R.id.imageButton_clrarttext).setOnClickListener(this);
        findViewById(R.id.imageButton_clrlo).setOnClickListener(this);
        findViewById(R.id.button_erfassungsave).setOnClickListener(this);

        et_menge.requestFocus();

    }

    public void onClick(View view){
        // Each clear button empties only its own field and moves focus into it, so the replacement
        // value can be typed at once.
        switch (view.getId()) {
            // buttonClrLcd closes the activity without saving anything.
            case R.id.buttonClrLcd :
                finish();
                break;
            case R.id.imageButton_clrt1 :
                et_textf1.setText("");
                et_textf1.requestFocus();
                break;
            case R.id.imageButton_clrt2 :
                et_textf2.setText("");
                et_textf2.requestFocus();
                break;
            case R.id.imageButton_clrarttext :
                et_arttext.setText("");
                et_arttext.requestFocus();
                break;
            case R.id.imageButton_clrlo :
                et_location.setText("");
                et_location.requestFocus();
                break;
            case R.id.button_erfassungsave :
                Log.d("Button Save","Button OK Save!");
                // Form clearing and finish happen only after the line was written; on failure the
                // entered values stay so the user can try again.
                if (writeFileExternalStorage(ActionText)) {
                    if (!cb_automenge.isChecked()) et_menge.setText("");
                    ClearValues();
                    et_artnr.requestFocus();
                    finish();
                }
                break;

                    }

    }
    //********************************************************************************************************************************
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Labels of the two free fields come from the settings, and their last contents come back
        // from the values that onPause stored.
        String StrEt1=prefs.getString("TextF1",getString(R.string.s_addontext1));
        labelf1.setHint(StrEt1);
        et_textf1.setText(prefs.getString("TextF1Text",""));
        String StrEt2= prefs.getString("TextF2","");
        labelf2.setHint(StrEt2);
        et_textf2.setText(prefs.getString("TextF2Text",""));
        // With an empty label the second free-field row is hidden; INVISIBLE keeps its space in
        // the layout.
        if (StrEt2.isEmpty()) {
            layoutT2.setVisibility(View.INVISIBLE);
        }
        cb_automenge.setChecked(prefs.getBoolean("AutoValue",false));
        et_menge.setText(prefs.getString("Qty",""));
        _Mg2Comma = prefs.getBoolean("Mg2Comma",true);
        _Cam4Barcode = prefs.getBoolean("Cam4Barcode", true);
        // In numeric mode the key listener allows only digits, point and minus, so article numbers
        // that contain letters need the text-mode setting.
        if (prefs.getBoolean("ArtNoInputModeText",false)) {
            et_artnr.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            et_artnr.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_artnr.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
        }

        Log.d("onResume 191","Index: "+String.valueOf(_ipos));
        // suche artikelnr, on the first resume only, so that a later one keeps the user's edits
        if (!_itemShown) {
            _itemShown = true;
            // A known position reads that line of the article file directly; otherwise the article
            // number from Globals is searched, and an empty result leaves the form untouched.
            if (_ipos>=0) {
               ShowItemData(Toolkits2.ArtReadFromPos(mContext,_artFile,_ipos));
            } else {
                String arttext = Toolkits2.suchArtItem(mContext, _artFile, et_artnr.getText().toString());
                if (!arttext.isEmpty()) ShowItemData(arttext);
            }
        }

        // Runs on every resume: with a limit of 10 and 10 lines already in the booking file,
        // capture is refused and the data view opens instead.
        if (_demoFlag) {
            int icount= SaveData.CountFileLines(mContext,_FileName);
            Log.d("onResume 202","Democount: "+String.valueOf(icount));
            if(icount>=_demoLimit) {
                Intent intent = new Intent(this, ActivityShowData.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the free fields, the auto-quantity flag and the quantity are kept across pauses;
        // the article fields are not stored.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("TextF1Text",et_textf1.getText().toString());
        editor.putString("TextF2Text",et_textf2.getText().toString());
        editor.putBoolean("AutoValue",cb_automenge.isChecked());
        editor.putString("Qty", et_menge.getText().toString());
        editor.apply();
    }

    /**
     * Any menu item, including the Up arrow enabled in onCreate, closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        Log.d("onOptions 206","Super started");
        finish();
        return true;
    }

    //**************************************************************************************************************************************
    private void ShowItemData(String arttext){ //artnr;arttext;menge;loc
        // Fills the form from a line in the order artnr;arttext;menge;loc. A short line stops at
        // the first missing index and the exception is swallowed, so the remaining views keep
        // their values; for example, "4711;Screw;;" splits into two elements because split drops
        // trailing empty strings, which sets only article number and text.
        String[] temp = arttext.split(";");
        try{
            et_artnr.setText(temp[0].trim());
            et_arttext.setText(temp[1].trim());
            tv_bestand.setText(temp[2].trim());
            et_location.setText(temp[3].trim());
        } catch(Exception e) {}
    }

    /**
     * Builds a Start/Stop alert dialog whose buttons run empty handlers, so pressing either only
     * dismisses it.
     */
    public class StartGameDialogFragment extends  DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable  Bundle savedInstanceState) {
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            builder.setMessage("STart").setPositiveButton("Start", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setNegativeButton("Stop", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            return builder.create();
        }

    }

    /**
     * Shows a message box and returns 1 regardless of the user's response.
     */
    private int Simfrage(){
        Toolkits2.MessageBox(mContext, "AAAA","Ja");
        return 1;
    }

    /**
     * Quantity survives when the auto-quantity box is checked, so the same amount can be booked
     * for the next article.
     */
    private void ClearValues(){
        et_artnr.setText("");
        et_arttext.setText("");
        et_location.setText("");
        tv_bestand.setText("");
        if (!cb_automenge.isChecked()) et_menge.setText("");

    }

    /**
     * Builds one booking line and hands it to SaveData, returning true only when that call reports
     * success. Order matters: a missing article number aborts first, then an empty quantity
     * becomes 1 and is written back to the field, and only then is the storage state checked.
     */
    private boolean writeFileExternalStorage(String Actionstr){
        Log.d("WriteData 489","Start write");
        if (et_artnr.getText().toString().isEmpty()){
            Toolkits2.MessageBox(mContext,"Error Save Data 01",getString(R.string.s_artnrfehlt));
            return false; }


        String strMenge;
        if (et_menge.getText().toString().isEmpty()) {
            et_menge.setText("1");
        }
        strMenge=et_menge.getText().toString();
        if (_Mg2Comma) strMenge =strMenge.replace(".",",");
        // External storage must be mounted for writing
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(mContext,"Nothing mounted",Toast.LENGTH_LONG).show();
            return false;
        }
        // The line always has nine fields, because an empty text or location still adds its
        // separator. Example: action IN, user U1, article 4711, no text, location A1 and quantity
        // 2.5 in comma mode give IN;U1;<time>;4711;;A1;2,5;<f1>;<f2> followed by CR LF.
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.s_timeformat));
        String currentDateandTime = sdf.format(new Date());
        String content=Actionstr+";";
        content+=User+";";
        content+=currentDateandTime+";";  // currentDateandTime
        content+=et_artnr.getText().toString()+";";
        content+=et_arttext.getText().toString().isEmpty() ? ";" : et_arttext.getText().toString()+";";
        content+=et_location.getText().toString().isEmpty() ? ";" : et_location.getText().toString()+";";
        content+=strMenge+";";
        content+=et_textf1.getText().toString()+";";
        content+=et_textf2.getText().toString();
        content+="\r\n";

        if (SaveData.SaveData2File(this,_FileName,content,true)){
            String UItext;
            // List row is a shorter summary (time;article;location;quantity) and uses the already
            // converted quantity.
            UItext=currentDateandTime+";"+et_artnr.getText().toString()+";";
            UItext+=et_location.getText().toString()+";"+strMenge;
            listItems.add(UItext);
            adapter.notifyDataSetChanged();
            // Scrolls so that the row just added is visible at the bottom.
            lv1.smoothScrollToPosition(lv1.getCount() - 1);
            return true;
        }
         else Toolkits2.MessageBox(mContext,"Error Save Data 02",getString(R.string.s_permissionerror1));

        return false;
    }

    public void imageButton_clrlo_click(View view) {

    }

}
