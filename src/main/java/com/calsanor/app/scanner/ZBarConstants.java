/*
 * String keys whose values equal their own names, e.g. SCAN_RESULT is "SCAN_RESULT".
 */
package com.calsanor.app.scanner;

public interface ZBarConstants {
	String SCAN_MODES = "SCAN_MODES";
    String SCAN_RESULT = "SCAN_RESULT";
    String SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";
    String ERROR_INFO = "ERROR_INFO";
}
