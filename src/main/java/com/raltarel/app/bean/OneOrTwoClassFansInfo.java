/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.raltarel.app.bean;

public class OneOrTwoClassFansInfo {
}
