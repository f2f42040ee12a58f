/*
 * Wraps a single noktaTipi string, which is null until setNoktaTipi is called, and returns it
 * unchanged.
 */
package com.torbelio.notamseurope;

public class tableNoktaFiltre {

    public tableNoktaFiltre (){
        this.noktaTipi = noktaTipi;
    }

    //Kapsülleme
    private String noktaTipi;

    public String getNoktaTipi() {
        return noktaTipi;
    }

    public void setNoktaTipi(String noktaTipi) {
        this.noktaTipi = noktaTipi;
    }
}
