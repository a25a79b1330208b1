package com.garvovio.roundedphoto.provider;

import androidx.core.content.FileProvider;

public class BaseFileProvider extends FileProvider {
}
