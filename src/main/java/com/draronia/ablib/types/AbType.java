package com.draronia.ablib.types;

/**
 * Marker for data types of the library.
 */
public interface AbType {
}
