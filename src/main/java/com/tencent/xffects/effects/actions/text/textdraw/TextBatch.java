/*
 * Collects text quads into one vertex array and draws them with a single indexed glDrawElements
 * call. setProjection starts a batch; addQuad appends four vertices and one projection-times-model
 * matrix per quad; flush uploads the vertices, sends all the matrices as the u_MVPMatrix uniform
 * array and draws. Each vertex carries its quad's number, which matches that quad's slot in the
 * matrix array.
 */
package com.tencent.xffects.effects.actions.text.textdraw;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.tencent.xffects.effects.actions.text.textdraw.program.ShaderProgram;

public class TextBatch {

    float[] vertices;
    MeshBuffer mesh;
    private int mvpHandle;

    int vertexOffset;
    int capacity;
    int quadCount;
    /**
     * Room for 24 column-major 4x4 matrices, one per quad in a batch, so a capacity of up to 24
     * fits.
     */
    private float[] matrixBuffer = new float[384];
    private float[] projection;
    private float[] tempMatrix = new float[16];

    public TextBatch(int capacity, ShaderProgram shaderProgram) {
        // Each quad has four vertices of five floats each: x, y, u, v and the quad number.
        this.vertices = new float[capacity * 4 * (2 + 2 +  1)];
        this.mesh = new MeshBuffer(capacity * 4, capacity * 6);
        this.vertexOffset = 0;
        this.capacity = capacity;
        this.quadCount = 0;

        // Set indices, which stay constant here
        short[] indices = new short[capacity * 6];
        int length = indices.length;
        // Quad k uses vertices 4k to 4k+3 as the triangles (0,1,2) and (2,3,0); for example, quad
        // 1 gets indices 4,5,6,6,7,4. The values are shorts, so 4 * capacity must stay within
        // 32767.
        for (int i = 0, j = 0; i < length; i += 6, j += 4) {
            indices[i + 0] = (short) (j + 0); // 第一个三角形
            indices[i + 1] = (short) (j + 1);
            indices[i + 2] = (short) (j + 2);
            indices[i + 3] = (short) (j + 2); // 第二个三角形
            indices[i + 4] = (short) (j + 3);
            indices[i + 5] = (short) (j + 0);
        }

        mesh.uploadIndices(indices, 0, length);
        this.mvpHandle = GLES20.glGetUniformLocation(shaderProgram.getProgramHandle(), "u_MVPMatrix" );
    }

    /**
     * Must be called before the first addQuad, which multiplies by this matrix; it also drops any
     * quads not yet flushed.
     */
    public void setProjection(float[] projection) {
        this.quadCount = 0;
        this.vertexOffset = 0;
        this.projection = projection;
    }

    /**
     * The counters are not reset here, so a second flush with no new quads draws the same batch
     * again; addQuad and setProjection do the resetting.
     */
    public void flush() {
        if (quadCount > 0) {
            GLES20.glUniformMatrix4fv(mvpHandle, quadCount, false, matrixBuffer, 0);
            mesh.uploadVertices(vertices, 0, vertexOffset);
            mesh.bindAttributes();
            mesh.draw(GLES20.GL_TRIANGLES, 0, quadCount * 6);
            mesh.unbindAttributes();
        }
    }

    /**
     * (x, y) is the quad's centre; for example, x 0, y 0, width 10 and height 4 give corners (-5,
     * -2) and (5, 2). The bottom corners take v2 and the top corners v1, which flips the region
     * vertically.
     */
    public void addQuad(float x, float y, float width, float height, TextureRegion region, float[] model) {
        if (quadCount == capacity) {
            flush();
            this.quadCount = 0;
            this.vertexOffset = 0;
        }

        float halfWidth = width / 2, halfHeight = height / 2;
        float x1 = x - halfWidth, y1 = y - halfHeight;
        float x2 = x + halfWidth, y2 = y + halfHeight;

        //  3 - 2
        //  |   |
        //  0 - 1
        vertices[vertexOffset++] = x1;
        vertices[vertexOffset++] = y1;
        vertices[vertexOffset++] = region.u1;
        vertices[vertexOffset++] = region.v2;
        vertices[vertexOffset++] = quadCount;

        vertices[vertexOffset++] = x2;
        vertices[vertexOffset++] = y1;
        vertices[vertexOffset++] = region.u2;
        vertices[vertexOffset++] = region.v2;
        vertices[vertexOffset++] = quadCount;

        vertices[vertexOffset++] = x2;
        vertices[vertexOffset++] = y2;
        vertices[vertexOffset++] = region.u2;
        vertices[vertexOffset++] = region.v1;
        vertices[vertexOffset++] = quadCount;

        vertices[vertexOffset++] = x1;
        vertices[vertexOffset++] = y2;
        vertices[vertexOffset++] = region.u1;
        vertices[vertexOffset++] = region.v1;
        vertices[vertexOffset++] = quadCount;

        // Store projection x model into the matrix buffer
        Matrix.multiplyMM(tempMatrix, 0, projection, 0, model, 0);
        // The product goes into slot quadCount, the same number written into this quad's four
        // vertices.
        for (int i = 0; i < 16; i++) {
            matrixBuffer[quadCount * 16 + i] = tempMatrix[i];
        }
        quadCount++;
    }
}
