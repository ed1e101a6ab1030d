/*
 * Builds images by rewriting their ARGB pixels and draws shapes and images onto
 * GameCanvas2.graphics. Every drawing helper writes to that shared target, so it must be set
 * before any of them is called. loadImage and loadTintedImage read all pixels with getRGB, change
 * each one in place and build a new image that keeps alpha. drawScaled resamples a region by
 * nearest neighbour into a temporary image. The counters and limits arrays hold eight timer slots
 * that are shared by index.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Image effects and drawing helpers of GameCanvas2, and its frame counters: begin(i, n) starts
 * counter i at 0 with limit n, and the screens step counters[i] up to limits[i] themselves.
 */
public class ImageLoader {
    public static int[] counters = new int[8];
    public static int[] limits = new int[8];

    /** The two colours that blinking prompts alternate frame by frame. */
    public static int[] blinkColors = {0xFFFFFF, 0xFFD800};

    /**
     * index must be 0 to 7; the limit is only stored, and nothing here checks or advances the
     * counter.
     */
    public static void begin(int index, int limit) {
        counters[index] = 0;
        limits[index] = limit;
    }

    /**
     * Mode 1 blends every pixel toward colour c by a/b (a equal to b gives a flat silhouette),
     * mode 4 turns the image grey and mode 5 paints every visible pixel in colour b. Transparency
     * is kept. Any other mode gives the image as it is.
     */
    public static Image loadImage(String path, int mode, int a, int b, int c) {
        Image image;
        try {
            image = Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable resource prints its trace and gives null, so callers must
            // check the result.
            return null;
        }
        // Returns before getRGB, so any mode other than 1, 4 or 5 costs no pixel copy.
        if (mode != 1 && mode != 4 && mode != 5) {
            return image;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        for (int i = 0; i < rgb.length; i++) {
            // alpha keeps its own bits in place, so every mode can OR the new colour back under
            // it.
            int alpha = rgb[i] & 0xFF000000;
            int r = rgb[i] >> 16 & 0xFF;
            int g = rgb[i] >> 8 & 0xFF;
            int bl = rgb[i] & 0xFF;
            switch (mode) {
                case 1:
                    // Integer blend: with a=1, b=2, r=100 and c's red 200, r becomes 100 + 100*1/2
                    // = 150. b must not be zero.
                    r += ((c >> 16 & 0xFF) - r) * a / b;
                    g += ((c >> 8 & 0xFF) - g) * a / b;
                    bl += ((c & 0xFF) - bl) * a / b;
                    rgb[i] = alpha | r << 16 | g << 8 | bl;
                    break;
                case 4:
                    // Weighted luminance with the percentages 30, 59 and 11: pure red 255 gives
                    // 255*30/100 = 76.
                    int grey = (r * 30 + g * 59 + bl * 11) / 100;
                    rgb[i] = alpha | grey << 16 | grey << 8 | grey;
                    break;
                default:
                    // After the early return only mode 5 reaches this branch; the high byte of b
                    // is masked off so it cannot change alpha.
                    rgb[i] = alpha | b & 0xFFFFFF;
                    break;
            }
        }
        return Image.createRGBImage(rgb, w, h, true);
    }

    /** Replaces each colour from[i] by to[i]; the swap is done in one pass, so pairs may cross. */
    public static Image loadTintedImage(String path, int[] from, int[] to) throws IOException {
        // Unlike loadImage, a read failure is thrown to the caller rather than turned into null.
        Image image = Image.createImage(path);
        int w = image.getWidth();
        int h = image.getHeight();
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        for (int i = 0; i < rgb.length; i++) {
            for (int j = 0; j < from.length; j++) {
                // Only the RGB bits are compared, so the from values must carry no alpha. The
                // break stops a replaced pixel from being matched again by a later pair.
                if ((rgb[i] & 0xFFFFFF) == from[j]) {
                    rgb[i] = rgb[i] & 0xFF000000 | to[j];
                    break;
                }
            }
        }
        return Image.createRGBImage(rgb, w, h, true);
    }

    /** Draws the text in outline at every offset up to width pixels, then in colour on top. */
    public static void drawOutlinedText(Graphics g, String text, int color, int outline, int x, int y, int anchor, int width) {
        g.setColor(outline);
        // With width 2 the offsets run from -1 to 1, giving eight outline copies around the
        // centre; width 1 draws no outline at all.
        for (int dx = -width + 1; dx < width; dx++) {
            for (int dy = -width + 1; dy < width; dy++) {
                if (dx != 0 || dy != 0) {
                    g.drawString(text, x + dx, y + dy, anchor);
                }
            }
        }
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Draws the region sx, sy, sw, sh of image stretched to dw by dh at dx, dy, taking each pixel's
     * transparency from the same place in mask.
     */
    public static void drawScaled(Image image, Image mask, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int transform) {
        // Both reads use sw as the scan length, so mask must be at least as large as the region
        // taken from image.
        int[] src = new int[sw * sh];
        int[] alpha = new int[sw * sh];
        image.getRGB(src, 0, sw, sx, sy, sw, sh);
        mask.getRGB(alpha, 0, sw, sx, sy, sw, sh);
        int[] out = new int[dw * dh];
        for (int y = 0; y < dh; y++) {
            for (int x = 0; x < dw; x++) {
                // Nearest source pixel by integer scaling: with sw=10 and dw=20, x=7 maps to
                // 7*10/20 = 3, so each source column is drawn twice.
                int i = y * sh / dh * sw + x * sw / dw;
                out[y * dw + x] = alpha[i] & 0xFF000000 | src[i] & 0xFFFFFF;
            }
        }
        Graphics g = GameCanvas2.graphics;
        // A new RGB image is built on every call; the transform is applied while drawing at dx, dy
        // with anchor 0, the top-left corner.
        g.drawRegion(Image.createRGBImage(out, dw, dh, true), 0, 0, dw, dh, transform, dx, dy, 0);
    }

    /**
     * Fills the box, then puts the corner region sx, sy, sw, sh in its four corners, mirrored to
     * face outward: top ones from top, bottom ones from bottom. While a round has released the
     * corner image, the box has plain corners.
     */
    public static void drawCornerBox(Image top, Image bottom, int sx, int sy, int sw, int sh, int x, int y, int w, int h, int fill) {
        Graphics g = GameCanvas2.graphics;
        g.setColor(fill);
        // The fill goes first so that the corners, and in drawFramedBox the edges, are drawn on
        // top of it.
        g.fillRect(x, y, w, h);
        if (top == null) {
            return;
        }
        g.drawRegion(top, sx, sy, sw, sh, Sprite.TRANS_NONE, x, y, 0);
        // Each copy puts the region's outer corner at a box corner: right mirrored, bottom-left
        // flipped vertically, bottom-right rotated 180 degrees.
        g.drawRegion(top, sx, sy, sw, sh, Sprite.TRANS_MIRROR, x + w - sw, y, 0);
        g.drawRegion(bottom, sx, sy, sw, sh, Sprite.TRANS_MIRROR_ROT180, x, y + h - sh, 0);
        g.drawRegion(bottom, sx, sy, sw, sh, Sprite.TRANS_ROT180, x + w - sw, y + h - sh, 0);
    }

    /** drawCornerBox with edges of the given width and colour between the corners. */
    public static void drawFramedBox(Image top, Image bottom, int sx, int sy, int sw, int sh, int x, int y, int w, int h, int fill, int width, int color) {
        drawCornerBox(top, bottom, sx, sy, sw, sh, x, y, w, h, fill);
        Graphics g = GameCanvas2.graphics;
        g.setColor(color);
        // Edges run only between the corners: with w=40 and sw=8 the top edge starts at x+8 and is
        // 24 wide.
        g.fillRect(x + sw, y, w - 2 * sw, width);
        g.fillRect(x + sw, y + h - width, w - 2 * sw, width);
        g.fillRect(x, y + sh, width, h - 2 * sh);
        g.fillRect(x + w - width, y + sh, width, h - 2 * sh);
    }

    /** A square outline of the given side and line width. */
    public static void drawFrame(int x, int y, int size, int width, int color) {
        Graphics g = GameCanvas2.graphics;
        g.setColor(color);
        g.fillRect(x, y, size, width);
        g.fillRect(x, y + size - width, size, width);
        g.fillRect(x, y, width, size);
        g.fillRect(x + size - width, y, width, size);
    }

    /** A rounded panel in fill with a rim of the given width in border. */
    public static void fillRoundPanel(int x, int y, int w, int h, int arcW, int arcH, int fill, int border, int width) {
        Graphics g = GameCanvas2.graphics;
        g.setColor(border);
        // The border shape is filled first and the fill is drawn inset by width on top of it, both
        // with the same arcs.
        g.fillRoundRect(x, y, w, h, arcW, arcH);
        g.setColor(fill);
        g.fillRoundRect(x + width, y + width, w - 2 * width, h - 2 * width, arcW, arcH);
    }

    /**
     * A bar w by h: the cap region sx, sy, sw, sh at the left, mirrored at the right, and colour
     * between them, reaching overlap pixels under each cap.
     */
    public static void drawStrip(Image cap, int sx, int sy, int sw, int sh, int x, int y, int w, int h, int color, int overlap) {
        Graphics g = GameCanvas2.graphics;
        g.setColor(color);
        // The bar spans w minus both caps plus overlap at each end: w=60, sw=10 and overlap=2 give
        // a start at x+8 and a width of 44.
        g.fillRect(x + sw - overlap, y, w - 2 * (sw - overlap), h);
        // Caps are drawn after the bar so that they cover its overlapping ends.
        g.drawRegion(cap, sx, sy, sw, sh, Sprite.TRANS_NONE, x, y, 0);
        g.drawRegion(cap, sx, sy, sw, sh, Sprite.TRANS_MIRROR, x + w - sw, y, 0);
    }
}
