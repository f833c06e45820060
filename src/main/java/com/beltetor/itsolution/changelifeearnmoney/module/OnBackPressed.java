/*
 * Single-method callback through which a back-button press is forwarded to an implementer.
 */
package com.beltetor.itsolution.changelifeearnmoney.module;

public  interface OnBackPressed {
    void onBackPressed();
}
