package com.solderia.report_scheduler.mail;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Draws the watermark image onto a copy of a screenshot.
 */
public final class WatermarkHelper {

    private static final String WATERMARK_RESOURCE = "/watermark.png";

    private WatermarkHelper() {
    }

    /**
     * Places the watermark at the given anchor of the 3x3 grid, drawn with the given opacity in
     * percent, and writes the result to a new PNG file; the original stays as it is.
     */
    public static WatermarkResult watermark(File image, PlacementPosition position, double opacity) throws IOException {
        BufferedImage source = ImageIO.read(image);
        if (source == null) {
            throw new IOException("Not an image: " + image);
        }
        BufferedImage mark;
        try (InputStream in = WatermarkHelper.class.getResourceAsStream(WATERMARK_RESOURCE)) {
            // ImageIO.read throws IllegalArgumentException when the resource is missing and the
            // stream is null.
            mark = ImageIO.read(in);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // A mark larger than the screenshot is scaled down to fit, not cropped.
        int wmWidth = Math.min(mark.getWidth(), width);
        int wmHeight = Math.min(mark.getHeight(), height);
        int column = position.ordinal() % 3;
        int row = position.ordinal() / 3;
        // The ordinal is read row by row, so ordinal 5 is column 2, row 1. Column 1 of a 1000 px
        // wide image with a 200 px mark gives x = 800 * 1 / 2 = 400.
        int x = (width - wmWidth) * column / 2;
        int y = (height - wmHeight) * row / 2;

        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = result.createGraphics();
        try {
            graphics.drawImage(source, 0, 0, null);
            // Opacity 40 gives alpha 0.4; values outside 0 to 100 make AlphaComposite throw
            // IllegalArgumentException.
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) (opacity / 100.0)));
            graphics.drawImage(mark, x, y, wmWidth, wmHeight, null);
        } finally {
            graphics.dispose();
        }

        File output = File.createTempFile("watermarked", ".png");
        // Removed only when the JVM exits.
        output.deleteOnExit();
        ImageIO.write(result, "png", output);
        return new WatermarkResult(output, width, height, x, y, wmWidth, wmHeight);
    }
}
