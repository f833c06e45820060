/* Stand-in for the networking library's request priority (see AndroidNetworking). */
package com.androidnetworking.common;

/**
 * Every builder here ignores it, unlike the library.
 */
public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
