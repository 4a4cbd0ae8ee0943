/*
 * Tells Dagger how to build each purchase register and the billing helper. Each register here is
 * created empty, and IabHelper is built around a SignatureVerifier from this module.
 */
package com.lorrelin.loglibrary.purchasing;

import com.lorrelin.loglibrary.purchasing.billutil.IabHelper;

import dagger.Module;
import dagger.Provides;

/**
 * The release build's purchase registers and the billing helper.
 */
@Module
public final class ReleasePurchasingModule {

    /**
     * With no scope annotation each request gets a new object, so registers injected in different
     * places don't share their owned skus.
     */
    @Provides
    Register$Level provideLevelRegistry() {
        return new Register$Level();
    }

    @Provides
    Register$Icon provideIconRegistry() {
        return new Register$Icon();
    }

    @Provides
    Register$Consuming provideConsumingRegistry() {
        return new Register$Consuming();
    }

    @Provides
    Register$Features provideFeaturesRegistry() {
        return new Register$Features();
    }

    @Provides
    Register$Subscription provideSubscriptionRegistry(SubscriptionRegister register) {
        // Binds the abstract type to whatever instance Dagger supplies for SubscriptionRegister.
        return register;
    }

    @Provides
    SignatureVerifier provideSignatureVerifier() {
        return new SignatureVerifier();
    }

    @Provides
    IabHelper provideIabHelper(SignatureVerifier verifier) {
        return new IabHelper(verifier);
    }
}
