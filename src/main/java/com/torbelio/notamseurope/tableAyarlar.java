/*
 * Carries one settings record as private fields, each with a plain getter and setter; ekrKayit
 * gets one from dbManager.ayarlarOku and copies its values into the form. Nothing here writes to
 * the database, so changes that ekrKayit sends to the ayarlar table by SQL do not update an
 * instance already read.
 */
package com.torbelio.notamseurope;

public class tableAyarlar {
	private String uyeNo;
	private String aircraftID;
	private String haritaNerede;
	private String uyeTipi;
	/**
	 * kacGunKaldi and saatFarki are the only int fields and default to 0; all other fields are
	 * Strings and default to null.
	 */
	private int kacGunKaldi;
	private int saatFarki;
	private String hatsID;
	private String hats;
	/**
	 * Shown as the pilot slots in ekrKayit, which replaces them by SQL rather than through
	 * setPilot1 or setPilot2.
	 */
	private String pilot1;
	private String pilot2;
	private String kalkis;
	private String inis;
	private String aciklama;
	private String aracTipi;
	private String sekil;
	private String katman;
	private String yagmur;
	private String haritaYon;
	private String suratBirim;
	/**
	 * ekrKayit treats "H" as the checked state and writes "H" or "E", so code reading this field
	 * should compare with those strings.
	 */
	private String gizliMi;
	private String irtifa;

	/**
	 * Every line assigns a field to itself, so a new instance has null Strings and 0 ints; values
	 * arrive only through the setters.
	 */
	public tableAyarlar() {
		this.uyeNo = uyeNo;
		this.aircraftID = aircraftID;
		this.haritaNerede = haritaNerede;
		this.uyeTipi = uyeTipi;
		this.kacGunKaldi = kacGunKaldi;
		this.saatFarki = saatFarki;
		this.hatsID = hatsID;
		this.hats = hats;
		this.pilot1 = pilot1;
		this.pilot2 = pilot2;
		this.kalkis = kalkis;
		this.inis = inis;
		this.aciklama = aciklama;
		this.aracTipi = aracTipi;
		this.sekil = sekil;
		this.katman = katman;
		this.yagmur = yagmur;
		this.haritaYon = haritaYon;
		this.suratBirim = suratBirim;
		this.gizliMi = gizliMi;
		this.irtifa = irtifa;
	}

	/**
	 * Getters return the stored reference as is, null if its setter never ran.
	 */
	public String getAciklama() {
		return aciklama;
	}

	public String getAircraftID() {
		return aircraftID;
	}

	public String getAracTipi() {
		return aracTipi;
	}

	public String getGizliMi() {
		return gizliMi;
	}

	public String getHaritaNerede() {
		return haritaNerede;
	}

	public String getHaritaYon() {
		return haritaYon;
	}

	public String getHats() {
		return hats;
	}

	public String getHatsID() {
		return hatsID;
	}

	public String getInis() {
		return inis;
	}

	public String getIrtifa() {
		return irtifa;
	}

	public int getKacGunKaldi() {
		return kacGunKaldi;
	}

	public String getKalkis() {
		return kalkis;
	}

	public String getKatman() {
		return katman;
	}

	public String getPilot1() {
		return pilot1;
	}

	public String getPilot2() {
		return pilot2;
	}

	public int getSaatFarki() {
		return saatFarki;
	}

	public String getSekil() {
		return sekil;
	}

	public String getSuratBirim() {
		return suratBirim;
	}

	public String getUyeNo() {
		return uyeNo;
	}

	public String getUyeTipi() {
		return uyeTipi;
	}

	public String getYagmur() {
		return yagmur;
	}

	public void setAciklama(String aciklama) {
		this.aciklama = aciklama;
	}

	public void setAircraftID(String aircraftID) {
		this.aircraftID = aircraftID;
	}

	public void setAracTipi(String aracTipi) {
		this.aracTipi = aracTipi;
	}

	public void setGizliMi(String gizliMi) {
		this.gizliMi = gizliMi;
	}

	public void setHaritaNerede(String haritaNerede) {
		this.haritaNerede = haritaNerede;
	}

	public void setHaritaYon(String haritaYon) {
		this.haritaYon = haritaYon;
	}

	public void setHats(String hats) {
		this.hats = hats;
	}

	public void setHatsID(String hatsID) {
		this.hatsID = hatsID;
	}

	public void setInis(String inis) {
		this.inis = inis;
	}

	public void setIrtifa(String irtifa) {
		this.irtifa = irtifa;
	}

	public void setKacGunKaldi(int kacGunKaldi) {
		this.kacGunKaldi = kacGunKaldi;
	}

	public void setKalkis(String kalkis) {
		this.kalkis = kalkis;
	}

	public void setKatman(String katman) {
		this.katman = katman;
	}

	public void setPilot1(String pilot1) {
		this.pilot1 = pilot1;
	}

	public void setPilot2(String pilot2) {
		this.pilot2 = pilot2;
	}

	public void setSaatFarki(int saatFarki) {
		this.saatFarki = saatFarki;
	}

	public void setSekil(String sekil) {
		this.sekil = sekil;
	}

	public void setSuratBirim(String suratBirim) {
		this.suratBirim = suratBirim;
	}

	public void setUyeNo(String uyeNo) {
		this.uyeNo = uyeNo;
	}

	public void setUyeTipi(String uyeTipi) {
		this.uyeTipi = uyeTipi;
	}

	public void setYagmur(String yagmur) {
		this.yagmur = yagmur;
	}
}
