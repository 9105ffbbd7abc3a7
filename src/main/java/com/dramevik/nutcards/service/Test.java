/*
 * Declares an empty public class with no fields or methods.
 */
package com.dramevik.nutcards.service;

public class Test {
}
