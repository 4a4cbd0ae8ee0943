package com.lorrelin.loglibrary.purchasing;

/**
 * The register of the button levels on sale.
 */
public class Register$Level {
}
