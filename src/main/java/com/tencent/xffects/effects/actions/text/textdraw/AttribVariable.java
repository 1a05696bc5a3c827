package com.tencent.xffects.effects.actions.text.textdraw;

/**
 * The vertex attributes of the text program with the locations they are bound to.
 */
public enum AttribVariable {
    A_Position(1, "a_Position"),
    A_TexCoordinate(2, "a_TexCoordinate"),
    A_MVPMatrixIndex(3, "a_MVPMatrixIndex");

    private final int handle;
    private final String name;

    AttribVariable(int handle, String name) {
        this.handle = handle;
        this.name = name;
    }

    public int getHandle() {
        return handle;
    }

    public String getName() {
        return name;
    }
}
