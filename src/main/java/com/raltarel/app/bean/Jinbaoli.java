/*
 * Declares no fields or methods, so instances carry no data beyond their identity.
 */
package com.raltarel.app.bean;

public class Jinbaoli {
}
