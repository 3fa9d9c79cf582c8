/*
 * Empty class with no fields or methods, so an instance carries nothing but its type.
 */
package com.teltator.guardian.eventbus;

public class FlashEvent {
}
