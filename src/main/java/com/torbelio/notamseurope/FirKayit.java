/*
 * Holds a FIR code and its display label, set once in the constructor; FirAdapter reads both.
 */
package com.torbelio.notamseurope;

public class FirKayit {

    private String fir;
    private String ulkeAdi;

    public FirKayit(String ulkeFir, String anaUlkeAdi) {
        fir = ulkeFir;
        ulkeAdi = anaUlkeAdi;
    }

    public String getFir() { return fir; }
    public String getUlkeAdi() { return ulkeAdi; }
}
