package utils;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * Componente AWT que mostra uma imagem, no tamanho dela
 */
public class ImageCanvas extends Canvas {

    private Image image;

    /**
     * Canvas da imagem; espera ela carregar para ter o seu tamanho
     */
    public ImageCanvas(Image image) {
        this.image = image;

        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(image, 0);
        try {
            // An image's size is known only once it loads. If interrupted, the flag is restored
            // and the width and height can still be -1.
            tracker.waitForAll();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        setPreferredSize(new Dimension(image.getWidth(this), image.getHeight(this)));
    }

    /**
     * Desenha a imagem
     */
    @Override
    public void paint(Graphics g) {
        g.drawImage(image, 0, 0, this);
    }
}
