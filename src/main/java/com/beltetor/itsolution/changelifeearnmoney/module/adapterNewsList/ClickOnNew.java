/*
 * Callback receiving the int value stored as a tapped news card's tag.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList;

public interface ClickOnNew {
    void ClockNews(int newsModule);
}
