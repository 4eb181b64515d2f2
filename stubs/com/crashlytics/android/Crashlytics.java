/*
 * Stand-in for the crash-reporting kit, which no package registry here serves. The app only
 * creates one and hands it to Fabric.with; it reports nothing.
 */
package com.crashlytics.android;

/**
 * Extends nothing here, unlike the real kit class.
 */
public class Crashlytics {

    public Crashlytics() {
    }
}
