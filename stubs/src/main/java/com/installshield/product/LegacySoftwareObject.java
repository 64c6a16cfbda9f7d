package com.installshield.product;

/**
 * Stand-in for the installer toolkit's software object (the toolkit cannot be had here):
 * the registry's description of an installed product.
 */
public interface LegacySoftwareObject {
}
