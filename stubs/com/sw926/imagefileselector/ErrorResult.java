package com.sw926.imagefileselector;

/** Stand-in for ImageFileSelector's ErrorResult. */
public enum ErrorResult {
    permissionDenied, canceled, error
}
