/*
 * Declares a class with no members of its own.
 */
package com.zenvetro.vaasmobi.core;

public class SimplePopupWindow {
}
