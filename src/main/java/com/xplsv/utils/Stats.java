package com.xplsv.utils;

/**
 * Dados do drawable usados por quem desenha em pixels
 */
public class Stats {

    // tamanho do drawable (pixels)
    public static int width, height;

    /**
     * Guarda o tamanho do drawable, a cada reshape
     */
    public static void setSize(int width, int height) {
        // Static, so every drawer reads the same size. It must be updated before Font.print runs.
        Stats.width = width;
        Stats.height = height;
    }
}
