/*
 * Plain data holder with one int ID and six string fields (FIR, noktaTipi, noktaKodu, noktaTanim,
 * lat, lon), filled through setters and read through getters without any checks.
 */
package com.torbelio.notamseurope;

public class tableNokta {

    /**
     * After construction noktaID is 0 and every string field is null, because each assignment
     * copies a field onto itself.
     */
    public  tableNokta (){
        this.noktaID = noktaID;
        this.FIR = FIR;
        this.noktaTipi = noktaTipi;
        this.noktaKodu = noktaKodu;
        this.noktaTanim = noktaTanim;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * The int argument is unused, so the object matches one built with no arguments.
     */
    public tableNokta (int kapsulleme){
        this.FIR = FIR;
        this.noktaTipi = noktaTipi;
        this.noktaKodu = noktaKodu;
        this.noktaTanim = noktaTanim;
        this.lat = lat;
        this.lon = lon;
    }

    //Kapsülleme
    private int noktaID;
    private String FIR;
    private String noktaTipi;
    private String noktaKodu;
    private String noktaTanim;
    /**
     * Latitude and longitude are text, so setting them performs no range or number check.
     */
    private String lat;
    private String lon;

    public int getNoktaID() {
        return noktaID;
    }

    public void setNoktaID(int noktaID) {
        this.noktaID = noktaID;
    }

    public String getFIR() {
        return FIR;
    }

    public void setFIR(String FIR) {
        this.FIR = FIR;
    }

    public String getNoktaTipi() {
        return noktaTipi;
    }

    public void setNoktaTipi(String noktaTipi) {
        this.noktaTipi = noktaTipi;
    }

    public String getNoktaKodu() {
        return noktaKodu;
    }

    public void setNoktaKodu(String noktaKodu) {
        this.noktaKodu = noktaKodu;
    }

    public String getNoktaTanim() {
        return noktaTanim;
    }

    public void setNoktaTanim(String noktaTanim) {
        this.noktaTanim = noktaTanim;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }


}
