/*
 * Declares a public class in the uppay package with no fields or methods.
 */
package com.mirinor.paylibrary.uppay;

public class UPPayment {
}
