/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.cisco.avvid.serviceability.util;

public class HRMailUtil {
}
