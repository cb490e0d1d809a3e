/*
 * Start screen: shows today's date, the user name and the demo marker, and opens the work screens.
 * onCreate reads the user name and the serial number from the default shared preferences, checks
 * the number with PZRoutines and stores the resulting demo flag in the Globals application object.
 * onResume reads that flag back, shows or hides the marker, shows a message box in demo mode, and
 * reloads the user name. Each click first copies the typed user name into Globals. The five action
 * buttons also store an action id there and open ItemSuchActivity, which reads the id from
 * Globals.
 */
package de.garravex.aeinventoryapp23;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity implements View.OnClickListener  {
    private  EditText et_user;
    private boolean _demoFlag;


    // Different events
    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        // Create and get first values
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final Calendar c = Calendar.getInstance();

        // demoflag from globalsvariable
        _demoFlag = ((Globals) this.getApplication()).getDemoFlag();

        // Read actual date and show
        TextView textviewdate = findViewById(R.id.tv_date1);
        // The pattern comes from a string resource; the date is set once in onCreate and is not
        // refreshed on resume.
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.s_timeformat));
        String datetimeString = sdf.format(new Date());
        textviewdate.setText(datetimeString);

        // initialize edit fields
        et_user= findViewById(R.id.editTextuser);

        // Link click events
        findViewById(R.id.bt_menuabgang).setOnClickListener(this);
        findViewById(R.id.bt_menuzugang).setOnClickListener(this);
        findViewById(R.id.bt_menuinventur).setOnClickListener(this);
        findViewById(R.id.bt_menubestellung).setOnClickListener(this);
        findViewById(R.id.bt_menuumlagerung).setOnClickListener(this);
        findViewById(R.id.bt_showdata).setOnClickListener(this);
        findViewById(R.id.bt_importartdata).setOnClickListener(this);

        // Must run after et_user is assigned, since it writes the stored user name into that
        // field.
        ReadSharedPrefs();


    } // end oncreate

    /****************
     * Activity events
     */
    @Override
    public void onResume() {
        super.onResume();
        // demoflag from globalsvariable
        Globals globals = (Globals) this.getApplication();
        Log.d("mydemo2",Boolean.toString(globals.getDemoFlag()));
        // The flag was set by ReadSharedPrefs in onCreate; the serial number is only checked
        // there, so a number changed in the settings only counts once onCreate runs again.
        _demoFlag = globals.getDemoFlag();

        // Special marker of demo version
        TextView demotextview = findViewById(R.id.textView_demo);
        if (_demoFlag)
        {
            demotextview.setVisibility(View.VISIBLE);
            // Shown on every resume while in demo mode, also when coming back from another screen
            // of this app.
            Toolkits2.MessageBox(this,"Demo Version!!!",getResources().getString(R.string.demoversion));
        }
        else
        {
            demotextview.setVisibility(View.INVISIBLE);
        }

        // Set user name with former definition
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Reloaded on each resume so that a name changed in the settings screen appears on return;
        // 'User' is used when no name is stored.
        et_user.setText(sharedPrefs.getString("UserMain", "User"));
        Log.d("aaaaaaaa","Jetzt hier");
        Log.d("aaaaaaaa",sharedPrefs.getString("UserMain", "User"));
    }


    /** Read Settings from SharedPrefs **/
    private void ReadSharedPrefs(){
        // Read Shared Prefs entry for user
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // User
        et_user.setText(sharedPrefs.getString("UserMain", "User"));

        // Serial Nr
        String serialnr = sharedPrefs.getString("SerialNr", "");

        // Check number and write back the flag (off = true, on = false)
        PZRoutines pzroutine = new PZRoutines();
        // Check_serialnrOK gives false for a number shorter than eight characters, including the
        // default empty string, so without a valid stored number the flag is true and the demo
        // marker shows.
        Globals globals = (Globals) this.getApplication();
        // flag = true when serial number is not ok
        globals.setDemoFlag(  !pzroutine.Check_serialnrOK(serialnr));

        // Special marker of demo version
        TextView demotextview = findViewById(R.id.textView_demo);
        // Same marker logic as in onResume, so the marker is already right before the first
        // resume.
        demotextview.setVisibility(globals.getDemoFlag() ?  View.VISIBLE : View.INVISIBLE);
    }


    /** onclick routines for all the buttons **/

    @Override
    public void onClick(View v) {
        // Copy username to App Globals
        String xuser = et_user.getText().toString();
        Globals globals = (Globals) this.getApplication();
        // Stored before the switch, so every button, including those that open no action screen,
        // overwrites the user in Globals with the field's current text.
        globals.set_User(xuser);

        Intent intent = new Intent();
        // Check what button has been selected
        switch (v.getId()){
            case R.id.bt_menuinventur:
                intent = new Intent(this, ItemSuchActivity.class);
                // The action id goes both into Globals and into the extras, and ItemSuchActivity
                // reads it from Globals; the other four action buttons repeat this with their own
                // resource ids.
                globals.set_ActionId(getString(R.string.s_inventur_id));
                intent.putExtra("ActionId",getString(R.string.s_inventur_id));
                intent.putExtra("User",xuser);
                startActivity(intent);
                break;
            case R.id.bt_menuzugang:
                intent = new Intent(this, ItemSuchActivity.class);
                globals.set_ActionId(getString(R.string.s_zugang_id));
                intent.putExtra("ActionId",getString(R.string.s_zugang_id));
                intent.putExtra("User",xuser);
                startActivity(intent);
                break;
            case R.id.bt_menuabgang:
                intent = new Intent(this, ItemSuchActivity.class);
                globals.set_ActionId(getString(R.string.s_abgang_id));
                intent.putExtra("ActionId",getString(R.string.s_abgang_id));
                intent.putExtra("User",xuser);
                startActivity(intent);
                break;
            case R.id.bt_menubestellung:
                intent = new Intent(this, ItemSuchActivity.class);
                globals.set_ActionId(getString(R.string.s_bestellung_id));
                intent.putExtra("ActionId",getString(R.string.s_bestellung_id));
                intent.putExtra("User",xuser);
                startActivity(intent);
                break;
            case R.id.bt_menuumlagerung:
                intent = new Intent(this, ItemSuchActivity.class);
                globals.set_ActionId(getString(R.string.s_umlagerung_id));
                intent.putExtra("ActionId",getString(R.string.s_umlagerung_id));
                intent.putExtra("User",xuser);
                startActivity(intent);
                break;
            case R.id.bt_showdata:
                // These two buttons start their screens without setting an action id, so Globals
                // keeps the id set last.
                intent = new Intent(this, ActivityShowData.class);
                startActivity(intent);
                break;
            case R.id.bt_importartdata:
                intent = new Intent(this, ActivitySelectShowFile.class);
                startActivity(intent);
                break;
        } // switch

    } // onclick



    /** Menu routines **/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menumain, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Log.d("00000000000","Super started");

        // Returns false after starting a screen for each of the two known items, and true for any
        // other item.
        switch (item.getItemId()) {
            case R.id.menumain_settings:
                Log.d("mydemo",Boolean.toString(((Globals) this.getApplication()).getDemoFlag()));
                startActivity(new Intent(this, ActivitySettings.class));
                return false;
            case R.id.menumain_showartlist:
                startActivity(new Intent(this, ActivityShowArtFile.class));
                return false;
            default:
                return true;
        }


    }

    /**
     * Opens the system document picker for any openable file type; its answer arrives through
     * onActivityResult with request code 1.
     */
    public void performFileSearch() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Show all document types
        intent.setType("*/*");

        startActivityForResult(intent, 1);
    }




}
