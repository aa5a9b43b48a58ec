/*
 * Declares no fields or methods, so it holds no behaviour.
 */
package com.cisco.avvid.serviceability.hr;

public class SchedulerDb
{
}
