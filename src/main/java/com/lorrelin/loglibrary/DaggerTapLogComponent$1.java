/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.lorrelin.loglibrary;

class DaggerTapLogComponent$1 {}
