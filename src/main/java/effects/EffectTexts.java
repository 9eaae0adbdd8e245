package effects;

import com.jogamp.opengl.GL2;
import com.xplsv.utils.Stats;

import utils.Font;

/**
 * Textos centrados na tela, um depois do outro, cada um numa parte igual do efeito
 */
public class EffectTexts extends Effect {

    private static final String[] texts = { "2016", "invitation" };

    /**
     * Textos de start até start + length
     */
    public EffectTexts(GL2 gl, int start, int length) {
        super(gl, start, length);
    }

    @Override
    protected void draw(long timer) {
        // render stops before start + length, so the index stays below texts.length. With length
        // 4000, 0..1999 shows the first text and 2000..3999 the second.
        String text = texts[(int) ((timer - start) * texts.length / length)];

        gl.glBlendFunc(GL2.GL_SRC_ALPHA, GL2.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1, 1, 1, 1);
        Font.print(text, Stats.width / 2f, Stats.height / 2f, Stats.height / 8f);
    }
}
