// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer, written for SkullLIB from the mod's calls.
// Owns the main camera; renders nothing, and no shaders are loaded.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    /** Draws the items held in first person. */
    public final ItemInHandRenderer f_109055_ = new ItemInHandRenderer();
    private final Camera mainCamera = new Camera();

    /** The camera the world is rendered from. */
    public Camera m_109153_() {
        return mainCamera;
    }

    /** The particle shader (null here: no shaders are loaded). */
    public static ShaderInstance m_172829_() {
        return null;
    }

    /** The game this renderer belongs to. */
    public net.minecraft.client.Minecraft m_172797_() {
        return net.minecraft.client.Minecraft.m_91087_();
    }

    /** The position, position-colour, position-colour-texture, position-texture and position-texture-colour shaders (null here). */
    public static ShaderInstance m_172808_() {
        return null;
    }

    public static ShaderInstance m_172811_() {
        return null;
    }

    public static ShaderInstance m_172814_() {
        return null;
    }

    public static ShaderInstance m_172817_() {
        return null;
    }

    public static ShaderInstance m_172820_() {
        return null;
    }
}
