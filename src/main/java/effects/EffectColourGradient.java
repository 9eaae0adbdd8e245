package effects;

import com.jogamp.opengl.GL2;

import core.Colour;

/**
 * Degradê de top (em cima) a bottom (em baixo), multiplicado sobre o que já está desenhado
 */
public class EffectColourGradient extends Effect {

    private Colour top, bottom;

    /**
     * Degradê de top a bottom de start até start + length
     */
    public EffectColourGradient(GL2 gl, int start, int length, Colour top, Colour bottom) {
        super(gl, start, length);
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    protected void draw(long timer) {
        // DST_COLOR, ZERO gives source × destination: white keeps the image as it is and black
        // turns it black.
        gl.glBlendFunc(GL2.GL_DST_COLOR, GL2.GL_ZERO);
        fillScreen(top, bottom);
    }
}
