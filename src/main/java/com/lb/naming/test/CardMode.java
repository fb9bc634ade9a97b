package com.lb.naming.test;

/**
 * Holds nothing yet; the welcome screen only keeps a list of it.
 */
public class CardMode {
}
