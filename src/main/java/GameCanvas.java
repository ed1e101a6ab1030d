/*
 * Clears an offscreen image to black and copies it to the screen, in a loop paced by the
 * launcher's frame delay. The loop runs for as long as the static running flag stays true. Each
 * pass refreshes the static directGraphics so that it wraps the buffer's current Graphics.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Launcher item 0. Its game is not part of this program: the canvas only runs its frame loop,
 * which keeps directGraphics for Sprite.draw while this canvas is the active one.
 */
public class GameCanvas extends FullCanvas implements Runnable {
    public static MIDlet midlet;
    public static DirectGraphics directGraphics;
    /**
     * Static and shared, so setting it false from anywhere ends the loop after its current frame.
     */
    public static boolean running = true;
    public Image buffer;

    public GameCanvas(MIDlet pmidlet) {
        midlet = pmidlet;
        buffer = Image.createImage(getWidth(), getHeight());
    }

    public void paint(Graphics g) {
        g.drawImage(buffer, 0, 0, 0);
    }

    public void run() {
        while (running) {
            try {
                Graphics g = buffer.getGraphics();
                // Taken anew every frame, so the static always wraps the Graphics that this frame
                // draws into.
                directGraphics = DirectUtils.getDirectGraphics(g);
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                repaint();
                serviceRepaints();
                Thread.sleep(GameCanvas3.frameDelayMs);
            } catch (Exception e) {
                // Any exception, an interrupted sleep included, is only printed, and the loop goes
                // on to the next frame.
                e.printStackTrace();
            }
        }
    }
}
