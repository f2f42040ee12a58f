/*
 * Holds one FIR String, null until setFIR assigns it.
 */
package com.torbelio.notamseurope;

public class tableFIRfiltre {
	private String FIR;

	public tableFIRfiltre() {
		this.FIR = FIR;
	}

	public String getFIR() {
		return FIR;
	}

	public void setFIR(String fIR) {
		FIR = fIR;
	}
}
