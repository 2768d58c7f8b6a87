/*
 * Lists one SMB share folder with jcifs under the anonymous NTLM account and logs the entry count
 * and each entry's path. URL and SMB errors are logged and swallowed, so callers of list never see
 * them.
 */
package com.zalvonex.vfs.exp;

import com.zalvonex.files.Log;

import java.net.MalformedURLException;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

public class SmbSample {

    public static void initialize() {
    }

    public static void list() {

        // anonymous account
        final NtlmPasswordAuthentication auth = NtlmPasswordAuthentication.ANONYMOUS;

        // The SmbFile constructor raises MalformedURLException for an unparsable URL, and
        // listFiles raises SmbException when the share cannot be listed.
        try {

            // root
            final SmbFile file = new SmbFile("smb://workstation.example/public/", auth);

            // files
            final SmbFile[] files = file.listFiles();

            // log
            Log.info("file count: " + files.length);
            for (final SmbFile entry : files) {
                Log.info("- " + entry.getPath());
            }
        }

        catch (final MalformedURLException error) {
            Log.error("Malformed URL", error);
        }

        catch (final SmbException error) {
            Log.error("Could not list", error);
        }
    }
}
