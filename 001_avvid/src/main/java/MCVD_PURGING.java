/*
 * Declares a log catalog whose constructor passes the name "MCVD" to LogCatalog.
 */
import com.cisco.avvid.serviceability.hr.LogCatalog;

public class MCVD_PURGING extends LogCatalog {

    public MCVD_PURGING() {
        super("MCVD");
    }

};
