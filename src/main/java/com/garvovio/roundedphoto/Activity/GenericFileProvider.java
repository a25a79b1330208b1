package com.garvovio.roundedphoto.Activity;

import androidx.core.content.FileProvider;

/**
 * Adds no behaviour. Everything is inherited from FileProvider.
 */
public class GenericFileProvider extends FileProvider {
}
