// Stand-in replacing the image picker library's callback type.
package com.GF.imagepicker.picker;

/**
 * Receives a picker outcome.
 */
public interface PickerCallback {
    void invoke(Object... args);
}
