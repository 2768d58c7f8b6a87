/*
 * Holds twelve boolean capability flags, indexed by the public constants 0 to 11 and all false at
 * construction. Subclasses mark what they support through set, and callers read a flag through
 * get; both pass the index to Check.within against the flag array first.
 */
package com.zalvonex.vfs.exp;

import com.zalvonex.android.core.Check;

import java.util.Arrays;

public class Capabilities {

    // capability numbers
    public static final int DELETE = 0;

    public static final int RENAME = 1;

    public static final int MKDIR = 2;

    public static final int INPUT_STREAM = 3;

    public static final int OUTPUT_STREAM = 4;

    public static final int LOCAL_COPY = 5;

    public static final int LOCAL_MOVE = 6;

    public static final int CREATED_ON = 7;

    public static final int MODIFIED_ON = 8;

    public static final int TOTAL_SIZE = 9;

    public static final int SEARCH = 10;

    /**
     * SHARING is the highest number, so COUNT is one more; a new capability takes the next number
     * and needs COUNT raised with it.
     */
    public static final int SHARING = 11;

    // count
    private static final int COUNT = 12;

    // state
    private final boolean[] flags;

    /**
     * Constructor.
     */
    protected Capabilities() {

        // allocate
        flags = new boolean[COUNT];

        // zero
        Arrays.fill(flags, false);
    }

    protected void set(final int capability, final boolean value) {

        // check
        checkCapability(capability);

        // set
        flags[capability] = value;
    }

    public boolean get(final int capability) {

        // check
        checkCapability(capability);

        // get
        return flags[capability];
    }

    private void checkCapability(final int capability) {
        Check.within(flags, capability);
    }
}
