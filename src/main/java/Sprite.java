/*
 * Holds one sprite read from binary data: source rectangles in a shared image, frames built from
 * placed and flipped rectangle parts, and point lists with anchors. The caller sets id and
 * usedSpriteIds, then calls read, then loadImage, then draw. Images sit in the static images array
 * by imageIndex, so sprites sharing a slot load it once. draw composes a frame part by part,
 * clipping each part horizontally to a 176-pixel-wide area.
 */
import com.nokia.mid.ui.DirectGraphics;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

    /**
     * Nine shared slots indexed by imageNameIndex - 13, so only name indices 13..21 fit.
     */
    public static Image images[] = new Image[9];

    public static int[] usedSpriteIds;

    public static Sprite[] sprites;

    public int id;

    /**
     * Each frame holds four shorts per part: rectangle index, transform bits, x offset and y
     * offset.
     */
    private short[][] frames;

    /**
     * Each entry packs y in the high byte and x in the low byte.
     */
    public short[][] points;

    /**
     * Two values per point list, taken from the high byte of each stored short.
     */
    public short[] anchors;

    /**
     * Four shorts per rectangle: x, y, width, height.
     */
    private short[] rects;

    public int imageNameIndex;

    public int imageIndex;

    private short imageWidth;

    private short imageHeight;

    public boolean loadable;

    public void loadImage() throws Exception {
        if (images[imageIndex] == null) {
            // When the slot is empty and the sprite is not loadable, nothing is loaded and
            // imageWidth/imageHeight stay unset.
            if (loadable) {
                images[imageIndex] = Image.createImage("/" + GameCanvas3.texts[imageNameIndex]);
                imageWidth = (short) images[imageIndex].getWidth();
                imageHeight = (short) images[imageIndex].getHeight();
            }
        } else {
            imageWidth = (short) images[imageIndex].getWidth();
            imageHeight = (short) images[imageIndex].getHeight();
        }
    }

    /**
     * Requires id and usedSpriteIds to be set first. The sprite is loadable only when its id is
     * listed in usedSpriteIds.
     */
    public void read(DataInputStream dis) throws Exception {
        dis.skipBytes(2);
        imageNameIndex = dis.readUnsignedShort();
        imageIndex = imageNameIndex - 13;
        for (int i = 0; i < usedSpriteIds.length; i++) {
            if (usedSpriteIds[i] == id) {
                loadable = true;
            }
        }
        int count = dis.readInt();
        rects = new short[count * 4];
        for (int i = 0; i < count; i++) {
            // Stored as ints but truncated to short.
            rects[i * 4] = (short) dis.readInt();
            rects[i * 4 + 1] = (short) dis.readInt();
            rects[i * 4 + 2] = (short) dis.readInt();
            rects[i * 4 + 3] = (short) dis.readInt();
        }
        count = dis.readUnsignedByte();
        frames = new short[count][];
        for (int i = 0; i < count; i++) {
            dis.skipBytes(2);
            int n = dis.readUnsignedByte();
            frames[i] = new short[n * 4];
            for (int j = 0; j < n * 4; j++) {
                frames[i][j] = (short) dis.readUnsignedShort();
            }
        }
        count = dis.readUnsignedByte();
        points = new short[count][];
        anchors = new short[count * 2];
        for (int i = 0; i < count; i++) {
            dis.skipBytes(1);
            int n = dis.readUnsignedByte();
            points[i] = new short[n];
            for (int j = 0; j < n; j++) {
                int x = dis.readUnsignedByte();
                int y = dis.readUnsignedByte();
                points[i][j] = (short) ((y << 8) + x);
            }
            // readShort is sign-extended, so >> 8 keeps the sign: 0x0500 gives 5 and 0xFF00 gives
            // -1.
            anchors[i * 2] = (short) (dis.readShort() >> 8);
            anchors[i * 2 + 1] = (short) (dis.readShort() >> 8);
        }
    }

    public void draw(Graphics g, int x, int y, boolean flipX, boolean flipY, int frameIndex) {
        Image image = images[imageIndex];

        short[] frame = frames[frameIndex];
        for (int i = 0; i < frame.length; i += 4) {
            // Each rectangle takes four shorts, so rectangle 3 starts at offset 12.
            int rectOffset = (frame[i] & 0xFFFF) << 2;
            int transform = frame[i + 1] & 0xFFFF;
            short sx = rects[rectOffset];
            short sy = rects[rectOffset + 1];
            short sw = rects[rectOffset + 2];
            short sh = rects[rectOffset + 3];
            // Shrinks the region to the image bounds; a region that ends up empty is skipped.
            if (sx + sw > imageWidth) sw = (short) (imageWidth - sx);
            if (sy + sh > imageHeight) sh = (short) (imageHeight - sy);
            if (sw <= 0 || sh <= 0) continue;

            // A part's own transform bits flip on top of the whole sprite's flip, so flipping both
            // cancels out.
            boolean flipRegionX = flipX ^ (transform & 1) != 0;
            boolean flipRegionY = flipY ^ (transform & 2) != 0;

            int drawX = x;
            int drawY = y;
            if (flipX) {
                drawX -= frame[i + 2];
            } else {
                drawX += frame[i + 2];
            }
            if (flipY) {
                drawY -= frame[i + 3];
            } else {
                drawY += frame[i + 3];
            }
            // A flipped region is moved back by its size, so it ends at the anchor instead of
            // starting there.
            if (flipRegionX) drawX -= sw;
            if (flipRegionY) drawY -= sh;

            int flipMode = getFlipFlags(flipRegionX, flipRegionY);

            // Only horizontal culling against 176 is done; parts are not culled vertically.
            if (drawX + sw < 0 || drawX >= 176) continue;

            int clipX = drawX;
            int clipY = drawY;
            int clipW = sw;
            int clipH = sh;
            if (clipX < 0) {
                clipW += clipX;
                clipX = 0;
            }
            if (clipX + clipW > 176) {
                clipW = 176 - clipX;
            }

            g.setClip(clipX, clipY, clipW, clipH);
            g.clipRect(clipX, clipY, clipW, clipH);

            // The whole image is drawn flipped, so a flipped region's source offset is mirrored.
            // With imageWidth 100, sx 10 and sw 20, the region starts at 70, and imageX = drawX -
            // 70.
            int imageX = drawX - (flipRegionX ? (imageWidth - sx - sw) : sx);
            int imageY = drawY - (flipRegionY ? (imageHeight - sy - sh) : sy);

            if (flipMode == 0) {
                g.drawImage(image, imageX, imageY, Graphics.TOP | Graphics.LEFT);
            } else {
                if (GameCanvas3.startGame) {
                    GameCanvas2.directGraphics.drawImage(image, imageX, imageY, Graphics.TOP | Graphics.LEFT, flipMode);
                } else {
                    GameCanvas.directGraphics.drawImage(image, imageX, imageY, Graphics.TOP | Graphics.LEFT, flipMode);
                }
            }
        }
        // Restores the full 176x208 clip for the caller.
        g.setClip(0, 0, 176, 208);
        g.clipRect(0, 0, 176, 208);
    }

    /**
     * Both flips together equal ROTATE_180.
     */
    public static int getFlipFlags(boolean horizontal, boolean vertical) {
        int flags = 0;
        if (horizontal && vertical) {
            flags = DirectGraphics.ROTATE_180;
        } else {
            flags |= horizontal ? DirectGraphics.FLIP_HORIZONTAL : 0;
            flags |= vertical ? DirectGraphics.FLIP_VERTICAL : 0;
        }
        return flags;
    }
}
