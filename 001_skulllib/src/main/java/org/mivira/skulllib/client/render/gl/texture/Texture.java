/*
 * A 2D GL texture whose contents and sampling settings come from a TextureData. load prepares the
 * data if needed, binds, uploads level 0, reapplies filter, wrap and anisotropy, and then unbinds.
 * Managed textures are recorded per creating thread in a static registry, so invalidateAllTextures
 * can give each one a new GL name and upload it again. Only unmanaged textures accept Pixmap
 * drawing, and a texture's managed status cannot change between loads.
 */
package org.mivira.skulllib.client.render.gl.texture;

import static org.lwjgl.opengl.GL11.GL_TEXTURE_2D;
import static org.lwjgl.opengl.GL11.glBindTexture;
import static org.lwjgl.opengl.GL11.glGenTextures;
import static org.lwjgl.opengl.GL11.glTexSubImage2D;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.render.gl.NativeObject;

@OnlyIn(Dist.CLIENT)
public class Texture extends GLTexture {

    /**
     * Keys are Thread objects. Every lookup uses the current thread, so a texture is only found,
     * reloaded or removed from the list of the thread that created it.
     */
    static final Map<Object, List<Texture>> MANAGED_TEXTURES = new ConcurrentHashMap<>();

    private TextureData data;

    public Texture(@NonNull TextureData data) {
        super(GL_TEXTURE_2D);
        load(data);

        if (data.isManaged()) {
            addManagedTexture(this);
        }
    }

    public void load(@NonNull TextureData data) {
        // On the first load, data is still null and this check is skipped. Registration happens
        // only in the constructor, so keeping the managed flag fixed keeps registry membership
        // consistent.
        if (this.data != null && data.isManaged() != this.data.isManaged()) {
            throw new IllegalStateException("New data must have the same managed status as the old data");
        }

        this.data = data;

        if (!data.isPrepared()) {
            data.prepare();
        }
        // The upload and the parameter calls below act on whatever texture is bound, so the bind
        // has to come first.
        this.bind();

        uploadImageData(GL_TEXTURE_2D, data, 0);

        unsafeSetFilter(getMinFilter(), getMagFilter(), true);
        unsafeSetWrap(getUWrap(), getVWrap(), true);
        unsafeSetAnisotropicFilter(getAnisotropicFilterLevel(), true);

        // don't let another random texture bind to this texure
        glBindTexture(getGlTarget(), 0);
    }

    @Override
    protected void reload() {
        if (!isManaged()) {
            throw new IllegalStateException("Tried to reload unmanaged Texture");
        }
        // The new name from glGenTextures replaces id before load binds it and uploads into it.
        this.id = glGenTextures();
        load(data);
    }

    /**
     * Draws a {@link Pixmap} to this texture at the given x and y coordinates. The Pixmap's dimensions must fit into the
     * texture at the given coordinates.
     *
     */
    public void draw(@NonNull Pixmap pixmap, int x, int y) {
        // The whole pixmap is uploaded at (x, y) to mipmap level 0. A pixmap that has never been
        // written to uploads zeros, because its buffer is allocated empty on demand.
        if (data.isManaged()) {
            throw new IllegalStateException("Cannot draw to a managed texture");
        } else {
            this.bind();
            glTexSubImage2D(getGlTarget(), 0, x, y, pixmap.getWidth(), pixmap.getHeight(),
                    pixmap.getGLFormat(), pixmap.getGLType(), pixmap.getPixels());
        }
    }

    @Override
    public int getWidth() {
        return this.data.getWidth();
    }

    @Override
    public int getHeight() {
        return this.data.getHeight();
    }

    @Override
    public int getDepth() {
        // Always 0, since this is a 2D target.
        return 0;
    }

    @Override
    public boolean isManaged() {
        return this.data.isManaged();
    }

    @Override
    public void deleteObject(Object rendererObject) {
        super.deleteObject(rendererObject);
        // Removal looks only at the current thread's list, so a texture deleted from another
        // thread stays registered.
        if (data.isManaged()) {
            List<Texture> managedTextures = MANAGED_TEXTURES.get(Thread.currentThread());
            if (managedTextures != null) {
                managedTextures.remove(this);
            }
        }
    }

    @Override
    @NotNull
    public NativeObject createDestructableClone() {
        // The clone shares the same TextureData. Because that data is already prepared, prepare is
        // skipped, and a managed clone registers itself separately.
        return new Texture(data);
    }

    @Override
    public long getUniqueId() {
        // Taken from object identity, not from the GL name or the data.
        return System.identityHashCode(this);
    }

    private static void addManagedTexture(@NonNull Texture texture) {
        MANAGED_TEXTURES.computeIfAbsent(Thread.currentThread(), (m) -> new ArrayList<>()).add(texture);
    }

    public static void clearAllTextures() {
        // Drops the lists for every thread. The textures and their GL objects are left untouched.
        MANAGED_TEXTURES.clear();
    }

    public static void invalidateAllTextures() {
        // Only textures created on the calling thread are reloaded. Each one must be managed,
        // which holds because only managed textures are added.
        List<Texture> managedTextures = Texture.MANAGED_TEXTURES.get(Thread.currentThread());
        if (managedTextures != null) {
            managedTextures.forEach(Texture::reload);
        }
    }

    public TextureData getData() {
        return data;
    }

}
