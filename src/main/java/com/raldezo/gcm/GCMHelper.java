/*
 * Declares GCMHelper, a public class with no fields or methods.
 */
package com.raldezo.gcm;

public class GCMHelper {
}
