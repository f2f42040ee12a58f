/*
 * Carries one region record: int bolgeID, altSeviye and ustSeviye, plus Strings for FIR,
 * bolgeTipi, bolgeKodu, bolgeTanim, paket and a min/max latitude and longitude box. Values enter
 * only through the setters, since both constructors leave every field at its default.
 */
package com.torbelio.notamseurope;

public class tableBolge {
	private int bolgeID;
	private String FIR;
	private String bolgeTipi;
	private String bolgeKodu;
	private String bolgeTanim;
	private int altSeviye;
	private int ustSeviye;
	private String paket;
	/**
	 * The four box coordinates are Strings, so callers must parse them before any numeric
	 * comparison.
	 */
	private String minLat;
	private String minLon;
	private String maxLat;
	private String maxLon;

	/**
	 * Each assignment writes a field onto itself, leaving null Strings and 0 ints.
	 */
	public tableBolge() {
		this.bolgeID = bolgeID;
		this.FIR = FIR;
		this.bolgeTipi = bolgeTipi;
		this.bolgeKodu = bolgeKodu;
		this.bolgeTanim = bolgeTanim;
		this.altSeviye = altSeviye;
		this.ustSeviye = ustSeviye;
		this.paket = paket;
		this.minLat = minLat;
		this.minLon = minLon;
		this.maxLat = maxLat;
		this.maxLon = maxLon;
	}

	/**
	 * The argument is not read, so getBolgeID returns 0 after this constructor until setBolgeID is
	 * called.
	 */
	public tableBolge(int bolgeID) {
		this.FIR = FIR;
		this.bolgeTipi = bolgeTipi;
		this.bolgeKodu = bolgeKodu;
		this.bolgeTanim = bolgeTanim;
		this.altSeviye = altSeviye;
		this.ustSeviye = ustSeviye;
		this.paket = paket;
		this.minLat = minLat;
		this.minLon = minLon;
		this.maxLat = maxLat;
		this.maxLon = maxLon;
	}

	public int getAltSeviye() {
		return altSeviye;
	}

	public int getBolgeID() {
		return bolgeID;
	}

	public String getBolgeKodu() {
		return bolgeKodu;
	}

	public String getBolgeTanim() {
		return bolgeTanim;
	}

	public String getBolgeTipi() {
		return bolgeTipi;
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

	public String getPaket() {
		return paket;
	}

	public int getUstSeviye() {
		return ustSeviye;
	}

	public void setAltSeviye(int altSeviye) {
		this.altSeviye = altSeviye;
	}

	public void setBolgeID(int bolgeID) {
		this.bolgeID = bolgeID;
	}

	public void setBolgeKodu(String bolgeKodu) {
		this.bolgeKodu = bolgeKodu;
	}

	public void setBolgeTanim(String bolgeTanim) {
		this.bolgeTanim = bolgeTanim;
	}

	public void setBolgeTipi(String bolgeTipi) {
		this.bolgeTipi = bolgeTipi;
	}

	/**
	 * The parameter is named fIR, so the field FIR is assigned without this.
	 */
	public void setFIR(String fIR) {
		FIR = fIR;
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

	public void setUstSeviye(int ustSeviye) {
		this.ustSeviye = ustSeviye;
	}

}
