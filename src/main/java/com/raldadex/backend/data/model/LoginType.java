package com.raldadex.backend.data.model;

/**
 * Serialized by name, so renaming a constant changes what LoginRequest sends.
 */
public enum LoginType {
    EMAIL,
    FACEBOOK,
    GOOGLE,
    FIREBASE,
}
