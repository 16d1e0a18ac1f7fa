/*
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
package com.velviria.feast;

public class MyClass {
}
