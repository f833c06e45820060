/*
 * Throws a RuntimeException when the checked reference is null and otherwise returns silently.
 */
package com.beltetor.itsolution.changelifeearnmoney.utiliteClass;

public class Preconditions {
    public static void checkNonNull(Object object) {
        if (object == null) {
            throw new RuntimeException("Object must not be null");
        }
    }
}
