package com.cisco.avvid.serviceability.alarm.data;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Extension filter to identify any file with .xml extension
 */
class ExtensionFilter implements FilenameFilter {
  public boolean accept(File dir, String name) {
      // The match is case-sensitive, so files ending in ".XML" are skipped.
      return name.endsWith(".xml");
  }
}
