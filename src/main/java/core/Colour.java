package core;

/**
 * Cor RGBA, componentes de 0 a 1
 */
public class Colour {

    /**
     * Values are stored as given; nothing clamps them to 0..1.
     */
    public float r, g, b, a;

    /**
     * Cor com alpha
     */
    public Colour(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /**
     * Cor opaca (alpha 1)
     */
    public Colour(float r, float g, float b) {
        this(r, g, b, 1);
    }
}
