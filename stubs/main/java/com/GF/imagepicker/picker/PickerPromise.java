// Stand-in replacing the image picker library's promise type.
package com.GF.imagepicker.picker;

/**
 * Hands a picker outcome to one of two callbacks.
 */
public class PickerPromise {

    private final PickerCallback mResolve;
    private final PickerCallback mReject;

    public PickerPromise(PickerCallback resolve, PickerCallback reject) {
        mResolve = resolve;
        mReject = reject;
    }

    public void resolve(Object value) {
        if (mResolve != null) {
            mResolve.invoke(value);
        }
    }

    public void reject(String code, String message) {
        if (mReject != null) {
            mReject.invoke(code, message);
        }
    }
}
