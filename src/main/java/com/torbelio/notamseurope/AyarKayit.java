/*
 * Holds one row of the settings list: a row-type code, an image resource id (0 when the row has
 * none) and the row text, all set in the constructor and replaceable through setters.
 */
package com.torbelio.notamseurope;

class AyarKayit {

    private int resimID;
    private String  satirTipi;
    private String satirYazisi;

    AyarKayit(String cinsi,int resID, String tb) {

        satirTipi = cinsi;
        resimID = resID;
        satirYazisi = tb;
    }

    int getResimID() {  return resimID;  }
    String getSatirTipi() {  return satirTipi;  }
    String getSatirYazisi() {    return satirYazisi;  }

    public void setResimID(int resimID) {        this.resimID = resimID;    }
    public void setSatirTipi(String satirTipi) {        this.satirTipi = satirTipi;    }
    public void setSatirYazisi(String satirYazisi) {        this.satirYazisi = satirYazisi;    }
}
