// Stands in for Minecraft's session: the signed-in player's name, UUID and optional Xbox id.
package net.minecraft;

import java.util.Optional;
import java.util.UUID;

/**
 * There is no access token or account type here, unlike the game's session.
 */
public record class_320(String name, UUID uuid, Optional<String> xuid) {
    public String method_1676() { return name; }

    public UUID method_44717() { return uuid; }

    public Optional<String> method_38741() { return xuid; }
}
