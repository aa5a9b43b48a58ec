// Stand-in for the host platform's replication bookkeeping: start() records when it ran, in
// UCCX_HOME/db/LatestSynchedTime.
package com.cisco.database.replication;

import com.cisco.config.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;

public class UpdateLatestSynchedTime {

    public void start() throws IOException {
        File file = Config.file("db/LatestSynchedTime");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), (new Date().getTime() + "\n").getBytes());
    }
}
