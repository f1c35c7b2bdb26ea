/*
 * FileProvider subclass that adds no behaviour of its own.
 */
package com.ralvilia.core.provider;

import androidx.core.content.FileProvider;

public class SHFileProvider extends FileProvider {

}
