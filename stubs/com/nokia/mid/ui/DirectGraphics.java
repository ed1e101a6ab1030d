/*
 * Stand-in for the Nokia UI API's DirectGraphics (the device's own API, served by no registry):
 * the flipped image drawing the game uses.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    int FLIP_HORIZONTAL = 8192;
    int FLIP_VERTICAL = 16384;
    int ROTATE_180 = 180;

    /**
     * Nokia's DirectGraphics also declares pixel and polygon methods.
     */
    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
