/*
 * Stand-in for AdvancedLuban's OnCompressListener (me.shaohui.advancedluban:library 1.3.x, not
 * served here): called on the main thread.
 */
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
