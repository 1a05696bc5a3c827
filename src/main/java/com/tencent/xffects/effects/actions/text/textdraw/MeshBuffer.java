/*
 * Holds interleaved vertex data and optional 16-bit indices in native-order direct buffers and
 * passes them to OpenGL ES 2.0 as client-side arrays. Callers fill it with uploadVertices and
 * uploadIndices, then call bindAttributes, draw and unbindAttributes in that order. The attribute
 * pointers read straight from vertexBuffer at draw time, so it must not be refilled between
 * bindAttributes and draw. Each vertex is five floats: two of position, two of texture coordinate
 * and one matrix index.
 */
package com.tencent.xffects.effects.actions.text.textdraw;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Send vbo related data to the GPU.
 */
public class MeshBuffer {

    /**
     * Attribute locations come from AttribVariable, the same values ShaderUtils.createProgram
     * binds before linking, so no lookup in the linked program is needed.
     */
    private int texCoordHandle;
    private int mvpIndexHandle;
    private int positionHandle;

    // Vertex and index data are transported in these 'buffers'.
    final IntBuffer vertexBuffer;
    /**
     * Null when the mesh was built with maxIndices of zero or less; draw then uses glDrawArrays,
     * and uploadIndices must not be called.
     */
    final ShortBuffer indexBuffer;
    /**
     * Holds the float bits as ints so a whole vertex run goes into vertexBuffer in one bulk put;
     * it has one int for each float the buffer can hold.
     */
    final int[] scratch;
    // number of components in vertex position.
    public final int positionComponents;
    // number of components in a vertex.
    public final int floatsPerVertex;
    /**
     * Five floats of 4 bytes each, so every attribute steps 20 bytes from one vertex to the next.
     */
    public final int strideBytes;
    // number of vertices in a vertexBuffer/, in IndexBuffer
    public int vertexCount, indexCount;

    /**
     * 第一个参数， 最大顶点个数
     * 第二个参数， 最大顶点索引个数
     */
    public MeshBuffer(int maxVertices, int maxIndices) {
        positionComponents = 2;
        floatsPerVertex = positionComponents + 2 + 1;
        strideBytes = floatsPerVertex * 4;
        ByteBuffer buff = ByteBuffer.allocateDirect(strideBytes * maxVertices);
        buff.order(ByteOrder.nativeOrder());
        // Floats are stored in an IntBuffer view as their raw bits, so the bytes are unchanged and
        // GL still reads them as GL_FLOAT.
        vertexBuffer = buff.asIntBuffer();
        if (maxIndices > 0) {
            buff = ByteBuffer.allocateDirect(maxIndices * 2);
            buff.order(ByteOrder.nativeOrder());
            indexBuffer = buff.asShortBuffer();
        } else {
            indexBuffer = null;
        }
        vertexCount = 0;
        indexCount = 0;
        scratch = new int[strideBytes * maxVertices / 4];

        this.texCoordHandle = AttribVariable.A_TexCoordinate.getHandle();
        this.mvpIndexHandle = AttribVariable.A_MVPMatrixIndex.getHandle();
        this.positionHandle = AttribVariable.A_Position.getHandle();
    }

    /**
     * count is a number of floats, not vertices; for example, 20 floats give vertexCount 4. The
     * buffer is cleared first, so each call replaces earlier data, and count must not exceed the
     * length of scratch.
     */
    public void uploadVertices(float[] vertices, int offset, int count) {
        ((Buffer) vertexBuffer).clear();
        int end = offset + count;
        for (int i = offset, j = 0; i < end; i++, j++) {
            scratch[j] = Float.floatToRawIntBits(vertices[i]);
        }
        vertexBuffer.put(scratch, 0, count);
        ((Buffer) vertexBuffer).flip();
        vertexCount = count / floatsPerVertex;
    }

    public void uploadIndices(short[] indices, int offset, int count) {
        ((Buffer) indexBuffer).clear();
        indexBuffer.put(indices, offset, count);
        ((Buffer) indexBuffer).flip();
        indexCount = count;
    }

    public void bindAttributes() {
        ((Buffer) vertexBuffer).position(0);
        // glVertexAttribPointer starts reading at the buffer's current position, so the position
        // is moved in 4-byte elements to each attribute's first component: 0 for position, 2 for
        // texture coordinates and 4 for the matrix index.
        GLES20.glVertexAttribPointer(positionHandle, positionComponents, GLES20.GL_FLOAT, false, strideBytes, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        ((Buffer) vertexBuffer).position(positionComponents);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, strideBytes, vertexBuffer); // FIXMe 硬编码, u v 两个分量
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        ((Buffer) vertexBuffer).position(positionComponents + 2);
        GLES20.glVertexAttribPointer(mvpIndexHandle, 1, GLES20.GL_FLOAT, false, strideBytes, vertexBuffer); // FIXMe 硬编码
        GLES20.glEnableVertexAttribArray(mvpIndexHandle);
    }

    /**
     * With indices, offset is a position in indexBuffer and count is a number of indices; without
     * them, offset is the first vertex and count is a vertex count. For example, two quads in
     * TextBatch's layout use offset 0 and count 12.
     */
    public void draw(int primitiveType, int offset, int count) {
        if (indexBuffer != null) {
            ((Buffer) indexBuffer).position(offset);
            GLES20.glDrawElements(primitiveType, count, GLES20.GL_UNSIGNED_SHORT, indexBuffer); // FIXME 硬编码
        } else {
            GLES20.glDrawArrays(primitiveType, offset, count);
        }
    }

    public void unbindAttributes() {
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }
}
