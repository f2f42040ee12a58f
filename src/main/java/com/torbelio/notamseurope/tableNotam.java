/*
 * Holds nine string fields, among them notamNo, FIR, basla, bitir, saatler, aciklama and the two
 * levels, with plain getters and setters. Nothing is parsed: basla, bitir and both levels stay as
 * text, so any ordering or comparison is left to whoever reads the object. A fresh object has
 * every field null.
 */
package com.torbelio.notamseurope;

public class tableNotam {

    /**
     * Each field is assigned to itself, so every field stays null until its setter is called.
     */
    public  tableNotam (){
        this.notamID = notamID;
        this.FIR = FIR;
        this.notamNo = notamNo;
        this.basla = basla;
        this.bitir = bitir;
        this.saatler = saatler;
        this.aciklama = aciklama;
        this.altSeviye = altSeviye;
        this.ustSeviye = ustSeviye;
    }

    /**
     * The String argument is ignored, so the result is the same empty object as from the
     * no-argument constructor.
     */
    public tableNotam (String kapsulleme){
        this.FIR = FIR;
        this.notamNo = notamNo;
        this.basla = basla;
        this.bitir = bitir;
        this.saatler = saatler;
        this.aciklama = aciklama;
        this.altSeviye = altSeviye;
        this.ustSeviye = ustSeviye;
    }

    //Kapsülleme
    private String notamID;
    private String FIR;
    private String notamNo;
    /**
     * basla and bitir are raw strings, so comparing them as text orders them correctly only when
     * both use the same fixed-width format.
     */
    private String basla;
    private String bitir;
    private String saatler;
    private String aciklama;
    /**
     * The levels are strings here, while tableNotamBolge keeps them as int, so moving a value
     * between the two classes needs a parse.
     */
    private String altSeviye;
    private String ustSeviye;

    public String getAciklama() {
        return aciklama;
    }

    public String getAltSeviye() {
        return altSeviye;
    }

    public String getBasla() {
        return basla;
    }

    public String getBitir() {
        return bitir;
    }

    public String getFIR() {
        return FIR;
    }

    public String getNotamID() {
        return notamID;
    }

    public String getNotamNo() {
        return notamNo;
    }

    public String getSaatler() {
        return saatler;
    }

    public String getUstSeviye() {
        return ustSeviye;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public void setAltSeviye(String altSeviye) {
        this.altSeviye = altSeviye;
    }

    public void setBasla(String basla) {
        this.basla = basla;
    }

    public void setBitir(String bitir) {
        this.bitir = bitir;
    }

    public void setFIR(String FIR) {
        this.FIR = FIR;
    }

    public void setNotamID(String notamID) {
        this.notamID = notamID;
    }

    public void setNotamNo(String notamNo) {
        this.notamNo = notamNo;
    }

    public void setSaatler(String saatler) {
        this.saatler = saatler;
    }

    public void setUstSeviye(String ustSeviye) {
        this.ustSeviye = ustSeviye;
    }

}
