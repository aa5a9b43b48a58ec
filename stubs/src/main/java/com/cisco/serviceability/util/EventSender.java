// Stand-in for the Windows event-log sender: each reported event is appended as one line,
// with its source, type, category, number and text, to EventLog.log in the working directory.
package com.cisco.serviceability.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class EventSender {

    private final String source;

    public EventSender(String source) {
        this.source = source;
    }

    public synchronized void ReportEvent(int type, int category, int number, String text) throws IOException {
        try (PrintWriter out = new PrintWriter(new FileWriter("EventLog.log", true))) {
            out.println(new Date() + " " + source + " type=" + type + " category=" + category
                    + " number=" + number + ": " + text.replace('\n', ' '));
        }
    }
}
