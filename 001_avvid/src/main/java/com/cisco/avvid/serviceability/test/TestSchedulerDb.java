/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.cisco.avvid.serviceability.test;

public class TestSchedulerDb
{
}
