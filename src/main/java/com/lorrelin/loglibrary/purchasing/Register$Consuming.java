package com.lorrelin.loglibrary.purchasing;

/**
 * The register of the consumable purchases.
 */
public class Register$Consuming {
}
