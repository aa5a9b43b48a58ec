// Stand-in for CiscoUtil's FileObserver: told when an ObservableFile changes or can no longer be read.
package com.cisco.io;

public interface FileObserver {

    void update(ObservableFile file);

    void failure(ObservableFile file);
}
