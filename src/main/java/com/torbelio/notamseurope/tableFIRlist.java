/*
 * Pairs a FIR String with a lastUpdateTime String; both stay null until their setters run, and
 * neither is parsed here.
 */
package com.torbelio.notamseurope;

public class tableFIRlist {
	private String FIR;
	private String lastUpdateTime;

	public tableFIRlist() {
		this.FIR = FIR;
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getFIR() {
		return FIR;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setFIR(String fIR) {
		FIR = fIR;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
}
