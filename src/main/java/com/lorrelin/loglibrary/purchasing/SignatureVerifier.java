package com.lorrelin.loglibrary.purchasing;

/**
 * Verifies the signatures of purchase data against the app's public key. That key is among the
 * hidden strings of TagInfoProvider.encodedStrings, which stay hidden, so no signature verifies.
 */
public class SignatureVerifier {

    public boolean verify(String signedData, String signature) {
        return false;
    }
}
