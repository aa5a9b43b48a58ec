// Stand-in for the host platform's logging: the base of each product's message mnemonics.
package com.cisco.log;

public interface LogMnemonics extends LogLevels {
}
