/*
 * Carries one record with int kmlBolgeID, Strings tip, isim, aciklama and paket, and a min/max
 * latitude and longitude box kept as Strings. Both constructors leave every field at its default,
 * so values arrive only through the setters.
 */
package com.torbelio.notamseurope;

public class tableKmlBolge {
	private int kmlBolgeID;
	private String tip;
	private String isim;
	private String aciklama;
	private String paket;
	private String minLat;
	private String minLon;
	private String maxLat;
	private String maxLon;

	/**
	 * Self-assignments only; Strings start null and kmlBolgeID starts 0.
	 */
	public tableKmlBolge() {
		this.kmlBolgeID = kmlBolgeID;
		this.tip = tip;
		this.isim = isim;
		this.aciklama = aciklama;
		this.paket = paket;
		this.minLat = minLat;
		this.minLon = minLon;
		this.maxLat = maxLat;
		this.maxLon = maxLon;
	}

	/**
	 * The kmlBolgeID argument is not read, so getKmlBolgeID returns 0 until setKmlBolgeID runs.
	 */
	public tableKmlBolge(int kmlBolgeID) {
		this.tip = tip;
		this.isim = isim;
		this.aciklama = aciklama;
		this.paket = paket;
		this.minLat = minLat;
		this.minLon = minLon;
		this.maxLat = maxLat;
		this.maxLon = maxLon;
	}

	public String getAciklama() {
		return aciklama;
	}

	public String getIsim() {
		return isim;
	}

	public int getKmlBolgeID() {
		return kmlBolgeID;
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

	public String getPaket() {
		return paket;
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

	public void setKmlBolgeID(int kmlBolgeID) {
		this.kmlBolgeID = kmlBolgeID;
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

	public void setPaket(String paket) {
		this.paket = paket;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
