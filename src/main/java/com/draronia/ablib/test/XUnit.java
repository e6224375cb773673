package com.draronia.ablib.test;

/**
 * Hook for a canned-data path; implementers decide whether testX does anything.
 */
public interface XUnit {
    void testX();
}
