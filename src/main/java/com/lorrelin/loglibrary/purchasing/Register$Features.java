package com.lorrelin.loglibrary.purchasing;

/**
 * The register of the feature unlocks.
 */
public class Register$Features {
}
