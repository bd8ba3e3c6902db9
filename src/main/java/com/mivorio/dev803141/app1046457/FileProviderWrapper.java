/*
 * Adds nothing to the support library FileProvider, so all behavior is inherited.
 */
package com.mivorio.dev803141.app1046457;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
