/*
 * Holds one bolgeTipi String, null until setBolgeTipi assigns it.
 */
package com.torbelio.notamseurope;

public class tableBolgeFiltre {
	private String bolgeTipi;

	public tableBolgeFiltre() {
		this.bolgeTipi = bolgeTipi;
	}

	public String getBolgeTipi() {
		return bolgeTipi;
	}

	public void setBolgeTipi(String bolgeTipi) {
		this.bolgeTipi = bolgeTipi;
	}
}
