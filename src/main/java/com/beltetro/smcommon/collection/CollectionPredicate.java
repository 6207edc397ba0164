/*
 * Single-method test that CollectionUtils applies to each element to find a match.
 */
package com.beltetro.smcommon.collection;

public interface CollectionPredicate<T> {
    boolean equalTo(T t);
}
