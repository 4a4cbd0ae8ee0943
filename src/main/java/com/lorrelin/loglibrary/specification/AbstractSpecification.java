package com.lorrelin.loglibrary.specification;

/**
 * A limit on T: an item within it passes, else the warning it creates is shown.
 */
public abstract class AbstractSpecification<T> {

    public abstract boolean isWithinLimit(T item);

    public abstract CommitDialogFragment createWarning(T item);
}
