// Stand-in for Android's PdfRenderer (android.graphics.pdf), whose native PDF engine Robolectric
// lacks: the document is read and its pages drawn with PDFBox. Tests that render PDFs name it in
// @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class}).
package com.ft.scanner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** The document: pages in points (1/72 inch), as Android gives them. */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * The PdfRenderer this shadow backs; it is handed to each page so the page's shadow can reach
     * the document.
     */
    @RealObject
    private PdfRenderer realRenderer;
    /**
     * Loaded once in the constructor, shared by every page, and released by close().
     */
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The descriptor stays the caller's to close, as with Android's renderer.
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        // The whole descriptor is read into memory, 8 KiB at a time, and PDFBox parses the byte
        // array.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at end of file; the loop stops on any count not above 0.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        document = Loader.loadPDF(bytes.toByteArray());
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Pages are built through Shadow.newInstance so that ShadowPage's constructor receives the
        // real renderer and the index; every call makes a new page object.
        return Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[]{PdfRenderer.class, int.class},
                new Object[]{realRenderer, index});
    }

    @Implementation
    protected void close() {
        try {
            document.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One page, drawn over the bitmap's pixels as Android draws it (no background of its own). */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        /**
         * The renderer's shadow, taken from the real renderer, through which the page reads the
         * shared PDDocument.
         */
        private ShadowPdfRenderer renderer;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer pdfRenderer, int index) {
            this.renderer = Shadow.extract(pdfRenderer);
            this.index = index;
        }

        private PDRectangle box() {
            // Sizes come from the crop box, the area a viewer shows, measured in points.
            return renderer.document.getPage(index).getCropBox();
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            // The cast truncates, e.g. an A4 crop box of 595.28 × 841.89 points gives 595 × 841.
            return (int) box().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) box().getHeight();
        }

        /** Only the whole page fitted to the whole bitmap (clip and transform null), as the app asks. */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            BufferedImage image;
            try {
                // The scale is bitmap width over page width, e.g. 2.0 for a 1190-pixel bitmap and
                // a 595-point page; the height follows the page's own proportions.
                image = new PDFRenderer(renderer.document).renderImage(index,
                        (float) destination.getWidth() / getWidth(), ImageType.ARGB);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // getRGB yields packed ARGB ints row by row, the layout createBitmap(int[], ...)
            // takes.
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            Bitmap page = Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            // Scaling to the destination's exact size absorbs rounding and any aspect mismatch;
            // drawing with no Paint blends the page over what the bitmap already holds.
            new Canvas(destination).drawBitmap(Bitmap.createScaledBitmap(page, destination.getWidth(), destination.getHeight(), true), 0, 0, null);
        }

        /**
         * A page holds nothing of its own; the document is closed with the renderer.
         */
        @Implementation
        protected void close() {
        }
    }
}
