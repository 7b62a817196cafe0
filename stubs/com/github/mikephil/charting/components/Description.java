/* Stand-in for MPAndroidChart's Description (not served here): only on/off; the app sets no description text, so none is drawn. */
package com.github.mikephil.charting.components;

/**
 * Has no text, unlike the library's Description with its setText.
 */
public class Description extends ComponentBase {
}
