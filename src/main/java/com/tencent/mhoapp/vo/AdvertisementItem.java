/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.mhoapp.vo;

public class AdvertisementItem {
}
