package effects;

import com.jogamp.opengl.GL2;

import core.Colour;

/**
 * Preenche a tela com uma cor
 */
public class EffectColour extends Effect {

    private Colour colour;

    /**
     * Cor colour de start até start + length
     */
    public EffectColour(GL2 gl, int start, int length, Colour colour) {
        super(gl, start, length);
        this.colour = colour;
    }

    @Override
    protected void draw(long timer) {
        // ONE, ZERO replaces whatever is below, so the colour's alpha does not blend.
        gl.glBlendFunc(GL2.GL_ONE, GL2.GL_ZERO);
        fillScreen(colour, colour);
    }
}
