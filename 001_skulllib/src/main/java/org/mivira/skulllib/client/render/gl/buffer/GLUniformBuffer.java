/*
 * Uniform-buffer binding view that can also point a program's named uniform block at this view's
 * binding index and record the block's data size.
 */
package org.mivira.skulllib.client.render.gl.buffer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.opengl.GL31;

/**
 * Uniform buffer binding helper.
 */
@OnlyIn(Dist.CLIENT)
public class GLUniformBuffer extends BufferBindingView {

    private int uniformBlockSize = 0;

    public GLUniformBuffer(@NotNull GLBuffer buffer, int bindingIndex) {
        super(buffer, bindingIndex, BufferTarget.UNIFORM);
    }

    public void bindProgramBlock(int programId, CharSequence blockName) {
        int index = GL31.glGetUniformBlockIndex(programId, blockName);
        // A missing block name yields -1. The program is then left unchanged and uniformBlockSize
        // keeps its previous value.
        if (index != -1) {
            GL31.glUniformBlockBinding(programId, index, bindingIndex);

            // Records the size the shader expects, which callers can compare with the buffer's
            // storage size.
            this.uniformBlockSize = GL31.glGetActiveUniformBlocki(
                    programId,
                    index,
                    GL31.GL_UNIFORM_BLOCK_DATA_SIZE
            );
        }
    }

    public int getUniformBlockSize() {
        return uniformBlockSize;
    }

    public void setUniformBlockSize(int uniformBlockSize) {
        this.uniformBlockSize = uniformBlockSize;
    }

}
