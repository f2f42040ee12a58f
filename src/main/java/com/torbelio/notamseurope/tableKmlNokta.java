/*
 * Plain data holder of six string fields, including a latitude and longitude kept as text, which
 * are set and read only through the accessors below with no validation or parsing.
 */
package com.torbelio.notamseurope;

public class tableKmlNokta {

    /**
     * Each field is assigned to itself, so after construction every field keeps its Java default
     * of null until a setter runs.
     */
    public  tableKmlNokta (){
        this.kmlNoktaID = kmlNoktaID;
        this.tip = tip;
        this.isim = isim;
        this.aciklama = aciklama;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * The String argument is never read, so this yields the same empty object as the no-argument
     * constructor.
     */
    public tableKmlNokta (String kapsulleme){
        this.tip = tip;
        this.isim = isim;
        this.aciklama = aciklama;
        this.lat = lat;
        this.lon = lon;
    }

    //Kapsülleme
    private String kmlNoktaID;
    private String tip;
    private String isim;
    private String aciklama;
    /**
     * Coordinates stay as strings, so callers must parse them before doing any arithmetic.
     */
    private String lat;
    private String lon;

    public String getAciklama() {
        return aciklama;
    }

    public String getIsim() {
        return isim;
    }

    public String getKmlNoktaID() {
        return kmlNoktaID;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getTip() {
        return tip;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public void setIsim(String isim) {
        this.isim = isim;
    }

    public void setKmlNoktaID(String kmlNoktaID) {
        this.kmlNoktaID = kmlNoktaID;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }


}
