/*
 * Callback that the payment list calls with the position of a tapped row.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.PaymentsList;

public interface ClickOnPaymentType {
    public void ClickPaymet(int position);
    public void PaymetsecletionButton(int position);



}
