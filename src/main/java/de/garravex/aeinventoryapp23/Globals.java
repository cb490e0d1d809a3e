/*
 * Holds app-wide state in memory on the Application subclass, shared by every activity that casts
 * getApplication() to it. The values live only as long as the process. The demo flag starts as
 * true on each process start and is not saved by this class.
 */
package de.garravex.aeinventoryapp23;

import android.app.Application;

public class Globals extends Application {

    private int datavalue = 200;
    public int getData(){
        return datavalue;
    }
    public void setData(int value){
        datavalue = value;
    }

    /**
     * True means demo mode. The settings screen switches it with the serial number, and the data
     * viewer compares against getDemomax() while it is true.
     */
    private boolean DemoFlag = true;

    public boolean getDemoFlag() {
        return DemoFlag;
    }

    public void setDemoFlag(boolean demoFlag) {
        this.DemoFlag = demoFlag;
    }

    /**
     * Line limit for demo mode; ActivityShowData warns once its data file has this many lines or
     * more.
     */
    private static final int  _DEMOMAX = 10;

    public int getDemomax() {
        return _DEMOMAX;
    }

    private String _ArtNr = "";

    public String get_ArtNr() {
        return _ArtNr;
    }

    public void set_ArtNr(String artNr) {
        this._ArtNr = artNr;
    }

    /**
     * Starts at -1 until a position is set.
     */
    private int _iArtPos = -1;

    public int get_iArtPos() {
        return _iArtPos;
    }

    public void set_iArtPos(int iartpos) {
        this._iArtPos = iartpos;
    }

    private String  _User = "Android";

    public String get_User() {
        return _User;
    }

    public void set_User(String user) {
        this._User = user;
    }

    private String _ActionId = "";

    public String get_ActionId() {
        return _ActionId;
    }

    public void set_ActionId(String actionId) {
        this._ActionId = actionId;
    }

    private String usedArtFileName = "";

    public String getUsedArtFile() {
        return usedArtFileName;
    }

    public void setUsedArtFile(String usedArtFile) {
        this.usedArtFileName = usedArtFile;
    }

}
