/*
 * Callback receiving the VideoModule whose card was tapped in the displayed list.
 */
package com.beltetor.itsolution.changelifeearnmoney.module.VideoList;

public interface ClickOnVideo {
    void ClickVideo(VideoModule videoModule);
}
