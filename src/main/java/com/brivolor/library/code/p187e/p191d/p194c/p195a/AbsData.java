package com.brivolor.library.code.p187e.p191d.p194c.p195a;

/**
 * Abstract base type with no members or behaviour of its own.
 */
public abstract class AbsData {
}
