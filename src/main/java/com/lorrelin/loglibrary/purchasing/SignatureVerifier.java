package com.lorrelin.loglibrary.purchasing;

/**
 * Verifies the signatures of purchase data.
 */
public class SignatureVerifier {
}
