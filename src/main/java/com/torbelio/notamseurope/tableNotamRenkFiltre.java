/*
 * Wraps a single notamRengi string, null until it is set, which setNotamRengi and getNotamRengi
 * store and return unchanged.
 */
package com.torbelio.notamseurope;

public class tableNotamRenkFiltre {

    public tableNotamRenkFiltre (){
        this.notamRengi = notamRengi;
    }

    //Kapsülleme
    private String notamRengi;

    public String getNotamRengi() {
        return notamRengi;
    }

    public void setNotamRengi(String notamRengi) {
        this.notamRengi = notamRengi;
    }
}
