package effects;

import com.jogamp.opengl.GL2;

import core.Colour;

/**
 * Flash: a tela coberta por uma cor cujo alpha vai de from a to durante o efeito
 */
public class EffectFlash extends Effect {

    private float from, to;

    private Colour colour;

    /**
     * Flash de colour, com alpha de from (em start) a to (em start + length)
     */
    public EffectFlash(GL2 gl, int start, int length, float from, float to, Colour colour) {
        super(gl, start, length);
        this.from = from;
        this.to = to;
        this.colour = colour;
    }

    @Override
    protected void draw(long timer) {
        // Alpha is linear across the span. With start 1000, length 2000 and .5 to 0, alpha is .5
        // at 1000 and .25 at 2000.
        float alpha = from + (to - from) * (timer - start) / length;
        Colour c = new Colour(colour.r, colour.g, colour.b, alpha);
        gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
        fillScreen(c, c);
    }
}
