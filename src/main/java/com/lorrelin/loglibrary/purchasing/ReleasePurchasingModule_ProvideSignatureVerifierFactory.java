/*
 * Supplies the SignatureVerifier that IabHelper checks purchases with, calling
 * provideSignatureVerifier on the held module for each get().
 */
package com.lorrelin.loglibrary.purchasing;

import dagger.internal.Factory;

/**
 * Dagger factory that hands out what ReleasePurchasingModule.provideSignatureVerifier gives.
 */
public final class ReleasePurchasingModule_ProvideSignatureVerifierFactory implements Factory<SignatureVerifier> {
  private final ReleasePurchasingModule module;

  public ReleasePurchasingModule_ProvideSignatureVerifierFactory(ReleasePurchasingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SignatureVerifier get() {
    // Nothing is cached here, so any sharing of one verifier between callers depends on the module
    // method or on how this factory is bound.
    return module.provideSignatureVerifier();
  }

  public static Factory<SignatureVerifier> create(ReleasePurchasingModule module) {
    return new ReleasePurchasingModule_ProvideSignatureVerifierFactory(module);
  }
}
