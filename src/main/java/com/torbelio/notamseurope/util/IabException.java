/*
 * Checked exception carrying an IabResult. Every constructor chains to the two-argument one, which
 * takes the message from the result and keeps the result for getResult.
 */
package com.torbelio.notamseurope.util;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    /**
     * r must be non-null, because its message is read in the super call before mResult is stored.
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabResult getResult() { return mResult; }
}
