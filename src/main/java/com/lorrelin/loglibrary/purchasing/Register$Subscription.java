package com.lorrelin.loglibrary.purchasing;

/**
 * The register of subscriptions.
 */
public abstract class Register$Subscription {
}
