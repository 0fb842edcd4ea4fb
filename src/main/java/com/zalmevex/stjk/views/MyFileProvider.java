/*
 * Adds nothing to FileProvider and inherits all of its behaviour unchanged.
 */
package com.zalmevex.stjk.views;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
