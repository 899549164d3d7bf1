// Stands in for authlib's game profile: an account's id and name.
package com.mojang.authlib;

import java.util.UUID;

/**
 * Holds no properties, unlike authlib's profile.
 */
public record GameProfile(UUID id, String name) {
}
