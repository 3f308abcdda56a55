/*
 * Declares an empty class with no fields or methods.
 */
package com.dorderel.gaodeditu.socket.param.data;

public class WifiParam {

}
