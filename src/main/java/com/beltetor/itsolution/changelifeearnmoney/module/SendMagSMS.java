/*
 * Callback through which an implementer receives a phone number and message text to send.
 */
package com.beltetor.itsolution.changelifeearnmoney.module;

public interface SendMagSMS {

    void sendNumber(String number, String message);


}
