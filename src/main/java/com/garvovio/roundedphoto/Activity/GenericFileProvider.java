package com.garvovio.roundedphoto.Activity;

import com.garvovio.roundedphoto.provider.BaseFileProvider;

/**
 * Adds no behaviour. Everything is inherited from BaseFileProvider.
 */
public class GenericFileProvider extends BaseFileProvider {
}
