/* Stand-in for the social network's SDK share content (see FacebookSdk). */
package com.facebook.share.model;

/**
 * No builder or fields here, unlike the SDK's class.
 */
public class ShareLinkContent {
}
