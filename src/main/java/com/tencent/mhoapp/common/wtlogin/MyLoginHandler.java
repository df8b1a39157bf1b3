/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.tencent.mhoapp.common.wtlogin;

public class MyLoginHandler {
}
