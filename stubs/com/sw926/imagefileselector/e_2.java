package com.sw926.imagefileselector;

/** Stand-in for ImageFileSelector's ErrorResult. */
public enum e_2 {
    permissionDenied, canceled, error
}
