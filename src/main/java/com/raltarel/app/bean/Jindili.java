/*
 * An empty class with no fields, no methods and no state.
 */
package com.raltarel.app.bean;

public class Jindili {
}
