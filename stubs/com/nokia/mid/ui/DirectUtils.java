/*
 * Stand-in for the Nokia UI API's DirectUtils (the device's own API, served by no registry): wraps
 * a MIDP Graphics as a DirectGraphics whose flips are drawn with Graphics.drawRegion.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
                g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), toTransform(manipulation), x, y, anchor);
            }
        };
    }

    /** Both flips together are a half turn, as ROTATE_180 is. */
    static int toTransform(int manipulation) {
        boolean horizontal = (manipulation & DirectGraphics.FLIP_HORIZONTAL) != 0;
        boolean vertical = (manipulation & DirectGraphics.FLIP_VERTICAL) != 0;
        if (manipulation == DirectGraphics.ROTATE_180 || horizontal && vertical) {
            return Sprite.TRANS_ROT180;
        }
        if (horizontal) {
            return Sprite.TRANS_MIRROR;
        }
        // Quarter turns fall to TRANS_NONE here and draw unturned, unlike Nokia's DirectGraphics,
        // which rotates them.
        return vertical ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_NONE;
    }
}
