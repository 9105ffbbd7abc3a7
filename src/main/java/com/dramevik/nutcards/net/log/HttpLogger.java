/*
 * Empty public class with no fields or methods.
 */
package com.dramevik.nutcards.net.log;

public class HttpLogger {
}
