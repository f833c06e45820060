package com.beltetor.itsolution.changelifeearnmoney;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Generated permission name, formed from the app's package name plus a suffix.
         */
        public static final String C2D_MESSAGE = "com.beltetor.itsolution.changelifeearnmoney.permission.C2D_MESSAGE";
    }
}
