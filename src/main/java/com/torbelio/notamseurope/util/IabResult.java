package com.torbelio.notamseurope.util;

/**
 * Bir satın alma işleminin sonucu: yanıt kodu ve mesajı.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() { return mMessage; }
}
