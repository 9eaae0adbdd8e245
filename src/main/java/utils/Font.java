package utils;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.util.gl2.GLUT;
import com.xplsv.utils.Stats;

/**
 * Textos desenhados em linhas com a fonte stroke do GLUT
 */
public class Font {

    // GL2 usado para desenhar
    public static GL2 gl;

    private static final GLUT glut = new GLUT();

    // altura da fonte acima da linha de base (unidades da fonte)
    private static final float font_height = 119.05f;

    /**
     * Desenha text centrado em (x, y), em pixels a partir do canto inferior esquerdo, com size pixels de altura
     */
    public static void print(String text, float x, float y, float size) {
        // For example, size 30 gives a scale of about 0.252.
        float scale = size / font_height;
        float width = glut.glutStrokeLengthf(GLUT.STROKE_ROMAN, text) * scale;

        gl.glMatrixMode(GL2.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        // A pixel projection taken from Stats, so x, y and size are drawable pixels. Font.gl must
        // be set before printing.
        gl.glOrtho(0, Stats.width, 0, Stats.height, -1, 1);
        gl.glMatrixMode(GL2.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        // Shifting back half the width and half the size puts the middle of the text at (x, y).
        gl.glTranslatef(x - width / 2, y - size / 2, 0);
        gl.glScalef(scale, scale, 1);

        glut.glutStrokeString(GLUT.STROKE_ROMAN, text);

        gl.glPopMatrix();
        gl.glMatrixMode(GL2.GL_PROJECTION);
        gl.glPopMatrix();
        gl.glMatrixMode(GL2.GL_MODELVIEW);
    }
}
