/*
 * Carries one line record: int cizgiID, Strings for FIR, cizgiTipi, cizgiKodu and cizgiTanim, and
 * two points as lat1/lon1 and lat2/lon2 Strings. Both constructors leave fields at their defaults,
 * so values arrive through the setters.
 */
package com.torbelio.notamseurope;

public class tableCizgi {
	private int cizgiID;
	private String FIR;
	private String cizgiTipi;
	private String cizgiKodu;
	private String cizgiTanim;
	private String lat1;
	private String lon1;
	private String lat2;
	private String lon2;

	/**
	 * Self-assignments only; Strings start null and cizgiID starts 0.
	 */
	public tableCizgi() {
		this.cizgiID = cizgiID;
		this.FIR = FIR;
		this.cizgiTipi = cizgiTipi;
		this.cizgiKodu = cizgiKodu;
		this.cizgiTanim = cizgiTanim;
		this.lat1 = lat1;
		this.lon1 = lon1;
		this.lat2 = lat2;
		this.lon2 = lon2;
	}

	/**
	 * The cizgiID argument is not read, so getCizgiID returns 0 until setCizgiID runs.
	 */
	public tableCizgi(int cizgiID) {
		this.FIR = FIR;
		this.cizgiTipi = cizgiTipi;
		this.cizgiKodu = cizgiKodu;
		this.cizgiTanim = cizgiTanim;
		this.lat1 = lat1;
		this.lon1 = lon1;
		this.lat2 = lat2;
		this.lon2 = lon2;

	}

	public int getCizgiID() {
		return cizgiID;
	}

	public String getCizgiKodu() {
		return cizgiKodu;
	}

	public String getCizgiTanim() {
		return cizgiTanim;
	}

	public String getCizgiTipi() {
		return cizgiTipi;
	}

	public String getFIR() {
		return FIR;
	}

	public String getLat1() {
		return lat1;
	}

	public String getLat2() {
		return lat2;
	}

	public String getLon1() {
		return lon1;
	}

	public String getLon2() {
		return lon2;
	}

	public void setCizgiID(int cizgiID) {
		this.cizgiID = cizgiID;
	}

	public void setCizgiKodu(String cizgiKodu) {
		this.cizgiKodu = cizgiKodu;
	}

	public void setCizgiTanim(String cizgiTanim) {
		this.cizgiTanim = cizgiTanim;
	}

	public void setCizgiTipi(String cizgiTipi) {
		this.cizgiTipi = cizgiTipi;
	}

	public void setFIR(String fIR) {
		FIR = fIR;
	}

	public void setLat1(String lat1) {
		this.lat1 = lat1;
	}

	public void setLat2(String lat2) {
		this.lat2 = lat2;
	}

	public void setLon1(String lon1) {
		this.lon1 = lon1;
	}

	public void setLon2(String lon2) {
		this.lon2 = lon2;
	}
}
