package com.zalvonex.android.core;

import android.util.SparseBooleanArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    @Test
    public void runOnNewThreadReturnsTheResultAndRethrowsTheCallablesOwnException() throws Exception {
        final Thread caller = Thread.currentThread();
        Thread worker = Threads.runOnNewThread(new Callable<Thread>() {
            public Thread call() {
                return Thread.currentThread();
            }
        });
        assertNotSame(caller, worker);

        final IOException failure = new IOException("offline");
        try {
            Threads.runOnNewThread(new Callable<Object>() {
                public Object call() throws IOException {
                    throw failure;
                }
            });
            fail("no exception");
        } catch (Exception e) {
            assertSame(failure, e);
        }
    }

    @Test
    public void savedSelectionReadsBackAsCheckedPositions() {
        // ContentView saves SparseBooleanArrays.asString and restores it with Arrays.toIntArray.
        SparseBooleanArray checked = new SparseBooleanArray();
        checked.put(7, true);
        checked.put(0, true);
        checked.put(3, false);
        checked.put(12, true);
        assertArrayEquals(new int[] {0, 7, 12}, Arrays.toIntArray(SparseBooleanArrays.asString(checked)));
        assertEquals(0, Arrays.toIntArray(SparseBooleanArrays.asString(new SparseBooleanArray())).length);
    }
}
