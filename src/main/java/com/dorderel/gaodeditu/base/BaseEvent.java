/*
 * Declares an empty class with no fields or methods.
 */
package com.dorderel.gaodeditu.base;

public class BaseEvent {

}
