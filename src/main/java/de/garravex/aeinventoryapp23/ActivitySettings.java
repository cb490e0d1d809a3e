/*
 * Lets the user edit the app settings kept in the default SharedPreferences and switch between
 * demo and full mode with a serial number. onCreate fills every field from the preferences, using
 * defaults, and fills the demo checkbox from the Globals application object. In full mode it then
 * asks for a service password and closes the screen on a wrong entry, on Cancel or when the dialog
 * is cancelled. Nothing is written until the save button copies each field and checkbox back under
 * the same keys onCreate reads. The serial dialogs change the in-memory demo flag and the stored
 * SerialNr together and keep the demo checkbox in step with them.
 */
package de.garravex.aeinventoryapp23;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class ActivitySettings extends AppCompatActivity {

    private static final int REQUESTCODE_SAVE = 123;
    private static final int REQUESTCODE_SELECT = 122;
    private static final int REQUESTCODE_LOAD = 125;

    private final static String TAG = "ActivitySettings";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");

        // The application object must be the Globals class; if it is not, this cast throws
        // ClassCastException.
        Globals globalVariable = (Globals)getApplication();
        CheckBox chkFlag = findViewById(R.id.checkBox_demo);
        chkFlag.setChecked(globalVariable.getDemoFlag());
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Entering a serial is offered only in demo mode. clrserialid enables this button again
        // after it clears the serial.
        if ( ! globalVariable.getDemoFlag() ) {
            Button buttonsnr = findViewById(R.id.button_snr);
            buttonsnr.setEnabled( false ) ;
        }

        EditText editUser = findViewById(R.id.editText_settingsuser);
        EditText editt1 = findViewById(R.id.editText_textf1);
        EditText editt2 = findViewById(R.id.editText_textf2);
        EditText editf = findViewById(R.id.editText_textfile);

        // A getString default applies only while the key has never been saved, so a saved empty
        // string stays empty.
        editUser.setText(mPrefs.getString("UserMain","User"));
        editt1.setText(mPrefs.getString("TextF1",getString(R.string.s_addontext1)));
        editt2.setText(mPrefs.getString("TextF2",getString(R.string.s_addontext2)));
        editf.setText(mPrefs.getString("DataFile",""));

        findViewById(R.id.button_oksave).setOnClickListener(this::button_oksave_click);
        findViewById(R.id.button_snr).setOnClickListener(this::button_snr_click);
        findViewById(R.id.button_clrsnr).setOnClickListener(this::button_clrsnr_click);
        findViewById(R.id.imageButton_defaultT1).setOnClickListener(this::imgbtdefaultT1_click);
        findViewById(R.id.imageButton_defaultT2).setOnClickListener(this::imgbtdefaultT2_click);
        findViewById(R.id.imageButton_defaultFile).setOnClickListener(this::imageButton_defaultFile_click);
        findViewById(R.id.button_fileviewer).setOnClickListener(this::btfileviewer_click);

        findViewById(R.id.button_test).setOnClickListener(this::bttest_click);

        // Defaults used until the first save: comma option on, text input mode for article numbers
        // off, camera for barcodes on.
        CheckBox chk1 = findViewById(R.id.checkBox_mg2komma);
        chk1.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Mg2Comma",true));
        chk1 = findViewById(R.id.checkBox_artnoinputmode);
        chk1.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ArtNoInputModeText",false));
        chk1 = findViewById(R.id.checkBox_cam4barcode);
        chk1.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Cam4Barcode",true));



        // The password gate runs only when the demo flag is false. In demo mode the screen opens
        // directly, and a correct password simply dismisses the dialog and leaves the screen open.
        if ( !  chkFlag.isChecked() ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Service Password:");
            final EditText input = new EditText(this);
            input.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
            builder.setView(input);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String mtext = input.getText().toString();
                    // Check service password
                    if ( ! mtext.equals("4711") ) {
                        // Any other text, including an empty field, cancels the dialog and closes
                        // the settings screen.
                        dialog.cancel();
                        finish();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });
            // Back or a tap outside cancels the dialog too, and closes the screen like Cancel.
            builder.setOnCancelListener(dialog -> finish());

            builder.show();
        }
    }


    /**
     * Stores all seven values through one editor with apply(), which writes in the background. The
     * keys must match those read in onCreate exactly, or the saved values come back as defaults.
     */
    private void button_oksave_click(View view) {

        // Write values to Preferences
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = mPrefs.edit();

        EditText editUser = findViewById(R.id.editText_settingsuser);
        EditText editt1 = findViewById(R.id.editText_textf1);
        EditText editt2 = findViewById(R.id.editText_textf2);
        EditText editf = findViewById(R.id.editText_textfile);

        CheckBox cmg2comma = findViewById(R.id.checkBox_mg2komma);
        CheckBox cnoartno = findViewById(R.id.checkBox_artnoinputmode);
        CheckBox cam4barcode = findViewById(R.id.checkBox_cam4barcode);

        ed.putString("UserMain",editUser.getText().toString());
        ed.putString("TextF1",editt1.getText().toString());
        ed.putString("TextF2",editt2.getText().toString());
        ed.putString("DataFile",editf.getText().toString());
        ed.putBoolean("Mg2Comma",cmg2comma.isChecked());
        ed.putBoolean("ArtNoInputModeText",cnoartno.isChecked() );
        ed.putBoolean("Cam4Barcode",cam4barcode.isChecked() );

        ed.apply();
        Log.d("SaveSettings",editUser.getText().toString() );

        Toolkits2.MessageBox(this,"Settings","Settings Saved. OK!");

    }

    /**
     * Every menu item, including the Up arrow enabled in onCreate, closes the screen without
     * saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }



    //-------------------------------------------------------------------------



    private void button_snr_click(View view) {

        // Asks for a serial number. The text reaches CheckSerialNoInput only when OK is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.s_serialno) );
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT );
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String mtext = input.getText().toString();
                Log.d("mtext: ", mtext );
                CheckSerialNoInput(mtext);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();

    }

    /**
     * Validates a serial with PZRoutines and switches demo mode. Input shorter than 8 characters
     * returns with no message and no change. bflag is true when the serial is invalid, so it also
     * serves as the new demo state. A valid serial gives demo off, stores SerialNr and resets
     * DemoInputCtr to 0. An invalid serial of 8 or more characters turns demo on and leaves stored
     * values untouched.
     */
    private void CheckSerialNoInput(String mtext) {


        Log.d("DoSerial2",mtext);
        if ( mtext.length() < 8 ) return;

        PZRoutines wClaPZ = new PZRoutines();

        boolean bflag = ! wClaPZ.Check_serialnrOK(mtext);
        Globals globalVariable = (Globals)getApplication();
        Log.d("process-snr",Boolean.toString(globalVariable.getDemoFlag()));

        if ( ! bflag ) {
            Toolkits2.MessageBox(this,
                    "Set Serial ID",
                    "Serial ID OK! Demo OFF");

            globalVariable.setDemoFlag( false );

            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor ed = mPrefs.edit();
            ed.putString("SerialNr",mtext);
            ed.putInt("DemoInputCtr",0);
            ed.apply();


        } else {
            globalVariable.setDemoFlag( true );
        }
        // A checked demo box means demo mode, so it takes bflag directly: false after a valid
        // serial, true after an invalid one.
        CheckBox chkflag = findViewById(R.id.checkBox_demo);
        chkflag.setChecked( bflag );
    }


    private void button_clrsnr_click(View view) {

        // Confirmation dialog. Only the Yes button clears the serial.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Clear Serial No");
        builder.setMessage(R.string.s_FrageSicher);

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT );
        builder.setView(input);
        builder.setPositiveButton(getString(R.string.s_ja), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clrserialid();
            }
        });
        builder.setNegativeButton(getString(R.string.s_nein), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();

    }

    /**
     * Returns the app to demo mode. It sets the Globals flag and the checkbox, stores an empty
     * SerialNr, and re-enables the serial button that onCreate disables in full mode. DemoInputCtr
     * is left as it is.
     */
    private void clrserialid() {
        Globals globalVariable = (Globals)getApplication();
        globalVariable.setDemoFlag( true );
        CheckBox chkFlag = findViewById(R.id.checkBox_demo);
        chkFlag.setChecked( true );
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString("SerialNr","") ;
        ed.apply();
        Button buttonsnr = findViewById(R.id.button_snr);
        buttonsnr.setEnabled( true ) ;
    }

    /**
     * This and the next two handlers put resource defaults back into their fields only; nothing is
     * stored until save is pressed.
     */
    private void imgbtdefaultT1_click(View view) {
        EditText ed1 = findViewById(R.id.editText_textf1);
        ed1.setText(R.string.s_addontext1);
    }

    private void imgbtdefaultT2_click(View view) {
        EditText ed2 = findViewById(R.id.editText_textf2);
        ed2.setText(getString(R.string.s_addontext2));
    }

    private void imageButton_defaultFile_click(View view) {
        EditText ed1 = findViewById(R.id.editText_textfile);
        ed1.setText(getString(R.string.FileName));
    }

    /**
     * Opens the file viewer screen on top of this one, so returning comes back to the settings.
     */
    private void btfileviewer_click(View view) {
        startActivity(new Intent(this, ActivityFileViewer.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void bttest_click(View view) {
    }
}
