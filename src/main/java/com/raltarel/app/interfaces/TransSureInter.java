/*
 * Confirmation callback whose sure method takes a password String.
 */
package com.raltarel.app.interfaces;

public interface TransSureInter {
    void sure(String Password);
}
