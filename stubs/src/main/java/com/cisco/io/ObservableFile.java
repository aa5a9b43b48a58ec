// Stand-in for CiscoUtil's ObservableFile: a daemon thread polls the file once a second and calls
// each observer's update when its modification time or length changes, failure when it is gone.
package com.cisco.io;

import com.cisco.util.MonitoringNotSupportedException;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObservableFile {

    private final File file;
    private final List<FileObserver> observers = new CopyOnWriteArrayList<>();
    private Thread watcher;

    public ObservableFile(String fileName) {
        file = new File(fileName);
    }

    public synchronized void addObserver(FileObserver observer) throws MonitoringNotSupportedException {
        if (!file.isFile()) {
            throw new MonitoringNotSupportedException("Cannot monitor " + file + ": no such file");
        }
        observers.add(observer);
        if (watcher == null) {
            watcher = new Thread(this::watch, "ObservableFile " + file.getName());
            watcher.setDaemon(true);
            watcher.start();
        }
    }

    private void watch() {
        long modified = file.lastModified();
        long length = file.length();
        boolean present = true;
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            if (!file.exists()) {
                if (present) {
                    observers.forEach(o -> o.failure(this));
                }
                present = false;
                continue;
            }
            if (!present || file.lastModified() != modified || file.length() != length) {
                present = true;
                modified = file.lastModified();
                length = file.length();
                observers.forEach(o -> o.update(this));
            }
        }
    }
}
