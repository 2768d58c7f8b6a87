package com.zalvonex.android.core.db;

/** Entities implementing this are told once all their column fields are filled from a cursor. */
public interface InstantiationAware {
    void afterInstantiated();
}
