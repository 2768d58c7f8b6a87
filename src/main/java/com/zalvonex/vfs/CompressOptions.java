package com.zalvonex.vfs;

/**
 * Options for {@link Operations#compress}, which is not implemented yet.
 */
public class CompressOptions {
}
