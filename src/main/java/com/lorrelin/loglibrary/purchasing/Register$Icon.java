package com.lorrelin.loglibrary.purchasing;

/**
 * The register of the icon sets on sale.
 */
public class Register$Icon {
}
