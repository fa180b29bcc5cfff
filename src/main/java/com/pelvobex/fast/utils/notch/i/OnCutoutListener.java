/*
 * Callback through which NotchUtil.isHasCutout delivers its answer.
 */
package com.pelvobex.fast.utils.notch.i;

public interface OnCutoutListener {
    void isHasCutout(boolean isHasCutout);
}
