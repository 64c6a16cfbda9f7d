package com.installshield.product.service.legacyregistry;

/**
 * Stand-in for the installer toolkit's marker of a registry service implementation (the
 * toolkit cannot be had here).
 */
public interface LegacyRegistryServiceImplementor {
}
