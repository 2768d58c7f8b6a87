package com.zalvonex.vfs.dropbox;

import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;

import java.io.IOException;
import java.util.regex.Matcher;

/**
 * Sends the Dropbox client's requests to another host, e.g. "http://127.0.0.1:8080" for the
 * stand-in server in stubs/, instead of Dropbox's API and content servers.
 */
final class HostRequestor extends HttpRequestor {

    private final HttpRequestor delegate = new StandardHttpRequestor(StandardHttpRequestor.Config.DEFAULT_INSTANCE);
    private final String host;

    HostRequestor(final String host) {
        this.host = host;
    }

    private String rewrite(final String url) {
        return url.replaceFirst("^https://(api|content)\\.dropboxapi\\.com", Matcher.quoteReplacement(host));
    }

    @Override
    public Response doGet(final String url, final Iterable<Header> headers) throws IOException {
        return delegate.doGet(rewrite(url), headers);
    }

    @Override
    public Uploader startPost(final String url, final Iterable<Header> headers) throws IOException {
        return delegate.startPost(rewrite(url), headers);
    }

    @Override
    public Uploader startPostInStreamingMode(final String url, final Iterable<Header> headers) throws IOException {
        return delegate.startPostInStreamingMode(rewrite(url), headers);
    }

    @Override
    public Uploader startPut(final String url, final Iterable<Header> headers) throws IOException {
        return delegate.startPut(rewrite(url), headers);
    }

}
