/*
 * Unchecked exception whose message is the localized network-error string, read from the
 * application context.
 */
package com.dorderel.gaodeditu.utils;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;

public class NoNetworkException extends RuntimeException {
    public NoNetworkException() {
        super(MainApplication.getContext().getString(R.string.tip_net_error));
    }
}
