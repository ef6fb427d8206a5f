/*
 * Trace verbosity levels, each paired with an integer from 0 for NONE up to 7 for
 * OBJECT_LIFECYCLE, so a higher number means more output; fromInt maps an integer back to its
 * level.
 */
package com.ti.uia.autostart.view.enums;

public enum EnumTraceLevel {

	NONE(0), 
	ERRORS(1), 
	WARNINGS(2), 
	TRANSACTIONS(3), 
	EVENTS(4), 
	INFO(5), 
	VERBOSE(6), 
	OBJECT_LIFECYCLE(7);
	
	int traceLevel;

	/**
	 * Convert an integer value to the corresponding enum value.
	 * 
	 * @param value
	 * @return
	 * @throws IndexOutOfBoundsException
	 */
	public static EnumTraceLevel fromInt(int value) {
        // Linear search over all eight constants; for example, 3 returns TRANSACTIONS.
        for (EnumTraceLevel level : EnumTraceLevel.values()) {
            if (level.getInt() == value) {
            	return(level);
            }
        }
        // Reached only for values outside 0 to 7, such as -1 or 8.
        throw new IndexOutOfBoundsException("EnumTraceLevel.fromInt():" + "Invalid integer value for EnumTraceLevel");

	}
	
	EnumTraceLevel(int value) {
		traceLevel = value;
	}

	public int getInt() {
		return(traceLevel);
	}
}
