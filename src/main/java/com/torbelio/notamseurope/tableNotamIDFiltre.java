/*
 * Wraps one int notamID, which is 0 until setNotamID is called, and returns it unchanged.
 */
package com.torbelio.notamseurope;

public class tableNotamIDFiltre {

    public tableNotamIDFiltre (){
        this.notamID = notamID;
    }

    //Kapsülleme
    private int notamID;

    public int getNotamID() {
        return notamID;
    }

    public void setNotamID(int notamID) {
        this.notamID = notamID;
    }
}
