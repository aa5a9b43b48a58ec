/*
 * Builds one ScriptFailed alarm by hand, matches it with its catalog definition, and compares the
 * syslog, SNMP and XML text forms against exact strings. The timestamp text comes from the same
 * Configurator formatter that the forms use, so the expected strings match whatever time zone it
 * prints.
 */
package com.cisco.avvid.serviceability.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cisco.avvid.serviceability.alarm.data.AlarmDataDecorator;
import com.cisco.avvid.serviceability.alarm.data.AlarmMessage;
import com.cisco.avvid.serviceability.alarm.data.AlarmParameter;
import com.cisco.avvid.serviceability.alarm.data.CatalogManager;
import com.cisco.avvid.serviceability.alarm.data.Configurator;
import com.cisco.avvid.serviceability.alarm.data.SnmpAlarmMessage;
import com.cisco.avvid.serviceability.alarm.data.SyslogAlarmMessage;
import com.cisco.avvid.serviceability.alarm.data.XMLAlarmMessage;

import org.junit.Test;

/** The three text forms of an alarm matched with its catalog definition. */
public class MessageFormatTest {

    @Test
    public void syslogSnmpAndXmlForms() throws Exception {
        AlarmMessage message = new AlarmMessage();
        message.setName("ScriptFailed");
        message.setFac("MIVR");
        message.setSubFac("ENGINE");
        // An empty severity makes the forms take 3 from the catalog definition.
        message.setSeverity("");
        AlarmParameter script = new AlarmParameter("Script", null);
        script.setparamValue("aa.aef");
        message.addParameter(script);
        String time = Configurator.getConfigurator().getFormatter().format(message.getTimeStamp());
        AlarmDataDecorator data = (AlarmDataDecorator) CatalogManager.getCatalogManager()
                .getAlarmMessageDefinition(message).getAlarmData();

        // 187 is 184 plus severity 3, and 7 is the sequence number given to the constructor.
        assertEquals("<187> 7: " + time + ": %MIVR-ENGINE-3-ScriptFailed: Script failed; Script=aa.aef",
                new SyslogAlarmMessage(data, 7).toString());
        // The true flag swaps the numeric priority for the literal header that the event log
        // shows.
        assertEquals("<LOCAL7|SEVERITY> 7: " + time + ": %MIVR-ENGINE-3-ScriptFailed: Script failed; Script=aa.aef",
                new SyslogAlarmMessage(data, 7, true).toString());
        assertEquals("<Alarm Name=\"MIVR-ENGINE-ScriptFailed\" Sev=\"ERROR_ALARM\" Time=\"" + time + "\">"
                + "<Param Name=\"Script\" Type=\"String\" Value=\"aa.aef\"></Param></Alarm>\0",
                new SnmpAlarmMessage(data).toString());
        assertEquals("<Avvid:Alarm name=ScriptFailed Fac=MIVR Subfac=ENGINE Sev=3 Time=" + time + ">"
                + "<ParamList><Param Name=Script Type=String Value=aa.aef></Param></ParamList></Avvid:Alarm>",
                new XMLAlarmMessage(data).toString());

        // the time is on the 24-hour clock
        message.setTimeStamp("Nov 17 14:34:22.345 " + time.substring(time.lastIndexOf(' ') + 1));
        // Keeps the zone suffix of the formatted time, so that only the hour, 14, decides the
        // test.
        String afternoon = new SyslogAlarmMessage(data, 7).toString();
        assertTrue(afternoon, afternoon.contains(" 14:34:22.345 "));
        // without alarm data only the header is left
        assertEquals("<190> ", new SyslogAlarmMessage(null, 7).toString());
    }
}
