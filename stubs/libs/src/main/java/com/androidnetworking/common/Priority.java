/** Stand-in for Fast Android Networking's request priority, written for this app. */
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
