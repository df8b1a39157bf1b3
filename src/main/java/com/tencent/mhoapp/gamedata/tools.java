/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.mhoapp.gamedata;

public class tools {}
