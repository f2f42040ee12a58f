/*
 * Holds one cizgiTipi String, null until setCizgiTipi assigns it.
 */
package com.torbelio.notamseurope;

public class tableCizgiFiltre {
	private String cizgiTipi;

	public tableCizgiFiltre() {
		this.cizgiTipi = cizgiTipi;
	}

	public String getCizgiTipi() {
		return cizgiTipi;
	}

	public void setCizgiTipi(String cizgiTipi) {
		this.cizgiTipi = cizgiTipi;
	}
}
