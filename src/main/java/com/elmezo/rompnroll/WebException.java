/*
 * Declares a checked exception type that carries no fields or messages of its own.
 */
package com.elmezo.rompnroll;

public class WebException extends Exception {}
