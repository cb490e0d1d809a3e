/*
 * Decides by a check digit whether a serial number is valid; the start screen turns the result
 * into its demo flag.
 */
package de.garravex.aeinventoryapp23;

import android.util.Log;

class PZRoutines {

    public boolean Check_serialnrOK(String snr){
        boolean i = false;

        if (snr.length() < 8) return(false);
            else
        {
            // Only the first eight characters count: two for the id, five for the code and one
            // check digit; anything after them is ignored.
            String id = snr.substring(0, 2);
            String code1 = snr.substring(2, 7);
            String szpz = snr.substring(7, 8);

            Log.d("CheckSNR2","id: " + id);
            Log.d("CheckSNR2","code: " + code1);
            Log.d("CheckSNR2","pz: " + szpz);

            // first digit must be 8
            if (!(id.startsWith("8"))) return false;

            // checkpz
            Integer parsedCode = Toolkits2.TryParseInt(code1);
            Integer parsedPz = Toolkits2.TryParseInt(szpz);
            if (parsedCode == null || parsedPz == null) return false;
            int n1 = parsedCode;
            int pz1 = parsedPz;
            // The check digit must equal the code modulo 9, so only 0 to 8 can match; for example,
            // code 12345 gives 12345 % 9 = 6, so a check digit of 0 fails.
            int r1 = n1 % 9;  //Modulo divisor
            Log.d("CheckSNR3",Integer.toString(r1));
            if (r1==pz1) i = true;
            Log.d("CheckSNR4","result is " + Boolean.toString(i));
            return(i);
        }
    }
}
