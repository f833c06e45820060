/*
 * Callback receiving the adapter position of a tapped inner-list video card.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.VideoInnerList;

public interface ClickOnItemVideo {
    void ClickOnItem(int position);
}
