package org.mivira.skulllib.client.sound;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility holder for OpenAL native error handling.
 */
@OnlyIn(Dist.CLIENT)
public final class ALErrors {

    private static final Logger log = LoggerFactory.getLogger(ALErrors.class);

    /**
     * Error token code for an invalid handle or name.
     */
    public static final int INVALID_NAME = 40961;

    /**
     * Error polling hook; currently does nothing.
     */
    public static void t() {
    }

    /**
     * Throws so the holder is never instantiated, even reflectively.
     */
    private ALErrors() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
