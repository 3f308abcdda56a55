/*
 * Wraps a single upload token string, read and written through plain accessors.
 */
package com.dorderel.gaodeditu.data.entity;

public class UpToken {
    private  String QNYToken ;

    public String getQNYToken() {
        return QNYToken;
    }

    public void setQNYToken(String QNYToken) {
        this.QNYToken = QNYToken;
    }
}
