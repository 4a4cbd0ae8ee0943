package com.lorrelin.loglibrary.purchasing.billutil;

import com.lorrelin.loglibrary.purchasing.SignatureVerifier;

/**
 * Talks to the billing service; purchases it reports are checked by the verifier.
 */
public class IabHelper {
    final SignatureVerifier signatureVerifier;

    public IabHelper(SignatureVerifier signatureVerifier) {
        this.signatureVerifier = signatureVerifier;
    }
}
