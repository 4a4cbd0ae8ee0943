/*
 * Each get first asks the verifier provider for a SignatureVerifier, then passes it to
 * ReleasePurchasingModule.provideIabHelper, which wraps it in a new IabHelper.
 */
package com.lorrelin.loglibrary.purchasing;

import com.lorrelin.loglibrary.purchasing.billutil.IabHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that hands out what ReleasePurchasingModule.provideIabHelper gives.
 */
public final class ReleasePurchasingModule_ProvideIabHelperFactory implements Factory<IabHelper> {
  private final ReleasePurchasingModule module;
  private final Provider<SignatureVerifier> signatureVerifierProvider;

  public ReleasePurchasingModule_ProvideIabHelperFactory(ReleasePurchasingModule module, Provider<SignatureVerifier> signatureVerifierProvider) {
    assert module != null;
    this.module = module;
    // Asserts check only when assertions are enabled; otherwise a null argument fails at the first
    // get.
    assert signatureVerifierProvider != null;
    this.signatureVerifierProvider = signatureVerifierProvider;
  }

  @Override
  public IabHelper get() {
    // The verifier is fetched at get time, not at construction, so the provider is asked once for
    // each IabHelper built.
    return module.provideIabHelper(signatureVerifierProvider.get());
  }

  public static Factory<IabHelper> create(ReleasePurchasingModule module, Provider<SignatureVerifier> signatureVerifierProvider) {
    return new ReleasePurchasingModule_ProvideIabHelperFactory(module, signatureVerifierProvider);
  }
}
