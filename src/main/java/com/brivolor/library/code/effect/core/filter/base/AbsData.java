/*
 * Declares an empty abstract base class that subclasses extend; it holds no fields or behavior of
 * its own.
 */
package com.brivolor.library.code.effect.core.filter.base;

public abstract class AbsData {
}
