/*
 * Stand-in for com.appstat's AppRunTime (run-time statistics upload library, outside code that no
 * registry serves): one run of the app, start and end in milliseconds.
 */
package com.appstat.runtime.upload.model;

public class AppRunTime {
    public long startTime;
    public long endTime;

    public AppRunTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
