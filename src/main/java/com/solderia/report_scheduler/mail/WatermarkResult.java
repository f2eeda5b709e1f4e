/*
 * Holds the outcome of watermarking an image: the image size and the watermark's position and
 * size, plus either an output file or an in-memory image. Each constructor sets only one of the
 * two and leaves the other null. MailService reads the package-private result field directly, so a
 * value made with the BufferedImage constructor makes it fall back to the original file.
 */
package com.solderia.report_scheduler.mail;

import java.awt.image.BufferedImage;
import java.io.File;

public class WatermarkResult {

    File result;
    BufferedImage bufferedImage;
    int imgWidth, imgHeight, wmX, wmY, wmWidth, wmHeight;

    public WatermarkResult(BufferedImage bufferedImage, int imgWidth, int imgHeight, int wmX, int wmY, int wmWidth, int wmHeight) {
        this.bufferedImage = bufferedImage;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.wmX = wmX;
        this.wmY = wmY;
        this.wmWidth = wmWidth;
        this.wmHeight = wmHeight;
    }

    public WatermarkResult(File result, int imgWidth, int imgHeight, int wmX, int wmY, int wmWidth, int wmHeight) {
        this.result = result;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.wmX = wmX;
        this.wmY = wmY;
        this.wmWidth = wmWidth;
        this.wmHeight = wmHeight;
    }

    /**
     * bufferedImage is left out of the text, so a log line shows a null result whenever the image
     * form was used.
     */
    @Override
    public String toString() {
        return "WatermarkResult{" +
               "result=" + result +
               ", imgWidth=" + imgWidth +
               ", imgHeight=" + imgHeight +
               ", wmX=" + wmX +
               ", wmY=" + wmY +
               ", wmWidth=" + wmWidth +
               ", wmHeight=" + wmHeight +
               '}';
    }
}
