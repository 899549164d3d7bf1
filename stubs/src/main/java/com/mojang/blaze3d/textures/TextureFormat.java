// Stands in for Blaze3D's texture formats.
package com.mojang.blaze3d.textures;

public enum TextureFormat {
    RGBA8
}
