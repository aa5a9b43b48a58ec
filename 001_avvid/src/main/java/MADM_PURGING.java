/*
 * Declares a log catalog whose constructor passes the name "MADM" to LogCatalog.
 */
import com.cisco.avvid.serviceability.hr.LogCatalog;

public class MADM_PURGING extends LogCatalog {

    public MADM_PURGING() {
        super("MADM");
    }

};
