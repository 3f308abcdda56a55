/*
 * Stand-in for MPAndroidChart's Highlight (com.github.PhilJay:MPAndroidChart 3.0.x, not served
 * here): the mark a tap puts on an entry, handed to the marker with that entry. The callers' marker
 * reads the entry alone, so the mark carries nothing more.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
