/*
 * Declares one public constant, PREFERENCE_NAME, and nothing else.
 */
package com.calsanor.app.utilities;

public class AppPreference {
    public static final String PREFERENCE_NAME = "";
}
