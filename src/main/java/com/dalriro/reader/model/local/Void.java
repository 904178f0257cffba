/*
 * Declares an empty final class with no fields or methods; inside this package the simple name
 * Void means this class, not java.lang.Void.
 */
package com.dalriro.reader.model.local;

public final class Void {
}
