/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorderel.mvpframe.base;

public class BaseEvent {
}
