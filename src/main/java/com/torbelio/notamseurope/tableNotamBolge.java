/*
 * Holds one region record: string notamID, notamNo, FIR, notamRenk and paket, int lower and upper
 * levels, and a bounding box stored as four string bounds for minimum and maximum latitude and
 * longitude. The getters and setters store values unchanged, with no check that a minimum is below
 * its maximum or that altSeviye is below ustSeviye. A fresh object has null strings and zero
 * levels.
 */
package com.torbelio.notamseurope;

public class tableNotamBolge {

    /**
     * Self-assignments leave the strings null and both int levels 0, so the setters supply all
     * real values.
     */
    public  tableNotamBolge (){
        this.notamID = notamID;
        this.notamNo = notamNo;
        this.FIR = FIR;
        this.notamRenk = notamRenk;
        this.altSeviye = altSeviye;
        this.ustSeviye = ustSeviye;
        this.paket = paket;
        this.minLat = minLat;
        this.minLon = minLon;
        this.maxLat = maxLat;
        this.maxLon = maxLon;
    }

    /**
     * The String argument is never read, so this builds the same empty object as the no-argument
     * constructor.
     */
    public tableNotamBolge (String kapsulleme){
        this.notamNo = notamNo;
        this.FIR = FIR;
        this.notamRenk = notamRenk;
        this.altSeviye = altSeviye;
        this.ustSeviye = ustSeviye;
        this.paket = paket;
        this.minLat = minLat;
        this.minLon = minLon;
        this.maxLat = maxLat;
        this.maxLon = maxLon;
    }

    //Kapsülleme
    private String notamID;
    private String notamNo;
    private String FIR;
    private String notamRenk;
    /**
     * Because the levels are int, an unset level reads as 0, the same as a real level of 0.
     */
    private int altSeviye;
    private int ustSeviye;
    private String paket;
    /**
     * The bounds are text, so any inside-the-box test must parse all four first, and nothing here
     * ensures minLat ≤ maxLat or minLon ≤ maxLon.
     */
    private String minLat;
    private String minLon;
    private String maxLat;
    private String maxLon;

    public int getAltSeviye() {
        return altSeviye;
    }

    public String getFIR() {
        return FIR;
    }

    public String getMaxLat() {
        return maxLat;
    }

    public String getMaxLon() {
        return maxLon;
    }

    public String getMinLat() {
        return minLat;
    }

    public String getMinLon() {
        return minLon;
    }

    public String getNotamID() {
        return notamID;
    }

    public String getNotamNo() {
        return notamNo;
    }

    public String getNotamRenk() {
        return notamRenk;
    }

    public String getPaket() {
        return paket;
    }

    public int getUstSeviye() {
        return ustSeviye;
    }

    public void setAltSeviye(int altSeviye) {
        this.altSeviye = altSeviye;
    }

    public void setFIR(String FIR) {
        this.FIR = FIR;
    }

    public void setMaxLat(String maxLat) {
        this.maxLat = maxLat;
    }

    public void setMaxLon(String maxLon) {
        this.maxLon = maxLon;
    }

    public void setMinLat(String minLat) {
        this.minLat = minLat;
    }

    public void setMinLon(String minLon) {
        this.minLon = minLon;
    }

    public void setNotamID(String notamID) {
        this.notamID = notamID;
    }

    public void setNotamNo(String notamNo) {
        this.notamNo = notamNo;
    }

    public void setNotamRenk(String notamRenk) {
        this.notamRenk = notamRenk;
    }

    public void setPaket(String paket) {
        this.paket = paket;
    }

    public void setUstSeviye(int ustSeviye) {
        this.ustSeviye = ustSeviye;
    }
}
