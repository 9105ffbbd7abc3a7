/*
 * Effects a Builder can combine; loadImg applies them in list order.
 */
package com.dramevik.imageloader;

public enum TransType {

    BLUR, CIRCLE, ROUNDCORNER, FILTER

}
