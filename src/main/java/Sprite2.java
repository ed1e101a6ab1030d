/*
 * Loads the actors of an actor file and plays them frame by frame. read fills the static sprites
 * table, picks out the resultActor and timer roles and lists each distinct sprite index in
 * Sprite.usedSpriteIds. Each frame, tick counts the shown step's frames and may move stepIndex one
 * past the last step, and finish brings it back by wrapping or by parking the actor on its last
 * step in mode 1. update applies hide and show requests and sets frame from steps[stepIndex], and
 * draw paints the actor while it is visible. finish must therefore run between tick and the next
 * update, or steps[stepIndex] is read out of range.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * An actor of actor<n>.bin: one Sprite of anim.bin played as a sequence of its frames at a place
 * on the screen. Actors are put in groups that the round starts together (GameCanvas2.activateGroup).
 * An actor starts hidden; once showOnUpdate is set, its next update shows it at the first step.
 * tick advances the steps while it is visible and not paused, and finish stops a play-once actor
 * on its last step (mode 1) or wraps a looping one; playedOnce tells that it has played through
 * once.
 */
public class Sprite2 {
    /**
     * Filled by read with one entry per actor in file order, and replaced as a whole on every
     * read.
     */
    public static Sprite2[] sprites;
    public static int spriteCount;
    /** The actor that shows the current answer's result. */
    public static Sprite2 resultActor;
    /** The countdown actor: one step per second of the last five. */
    public static Sprite2 timer;

    public Sprite sprite;
    public int spriteIndex;
    public int groupId;
    /** The frame of sprite shown now. */
    public int frame;
    public int x;
    public int y;
    public boolean flipX;
    /** The frames of the steps, and how many frames each step lasts. */
    public int[] steps;
    public int[] durations;
    /** The step shown now, and the frames it has been shown. */
    public int stepIndex;
    public int elapsed;

    public boolean active;
    public boolean paused;
    public boolean hideOnUpdate;
    public boolean showOnUpdate;
    public boolean visible;
    public boolean playedOnce;
    public int mode;
    public boolean loop;
    private boolean startActive;

    /**
     * Reads the actors that follow the mode of an actor file and lists the sprites they use in
     * Sprite.usedSpriteIds, so that only those load their images. Per actor: sprite index, group,
     * x, y, loop, starts active, role (1 resultActor, 2 timer), step count, then frame and duration
     * of each step.
     */
    public static void read(DataInputStream d) throws Exception {
        // The count is one unsigned byte, so a file holds 0 to 255 actors.
        spriteCount = d.readUnsignedByte();
        sprites = new Sprite2[spriteCount];
        // Cleared first so that a file without role 1 or 2 leaves these null instead of pointing
        // at an earlier file's actor; if two actors share a role, the later one wins.
        resultActor = null;
        timer = null;
        int used = 0;
        for (int i = 0; i < spriteCount; i++) {
            Sprite2 a = new Sprite2();
            a.spriteIndex = d.readUnsignedShort();
            a.groupId = d.readUnsignedByte();
            // Positions are signed 16-bit values, so an actor may start off screen to the left or
            // top.
            a.x = d.readShort();
            a.y = d.readShort();
            a.loop = d.readBoolean();
            a.startActive = d.readBoolean();
            int role = d.readUnsignedByte();
            if (role == 1) {
                resultActor = a;
            } else if (role == 2) {
                timer = a;
            }
            // Every actor needs at least one step: with a count of 0, the read of steps[0] below
            // throws ArrayIndexOutOfBoundsException.
            int n = d.readUnsignedByte();
            a.steps = new int[n];
            a.durations = new int[n];
            for (int j = 0; j < n; j++) {
                a.steps[j] = d.readUnsignedByte();
                a.durations[j] = d.readUnsignedByte();
            }
            // Sets the first step's frame, so the actor has a valid frame before any update runs.
            a.frame = a.steps[0];
            sprites[i] = a;
            // A linear scan of the indices listed so far: for actors using sprites 4, 4 and 7, the
            // list gets 4 and then 7, and used ends at 2.
            boolean listed = false;
            for (int j = 0; j < used; j++) {
                listed |= Sprite.usedSpriteIds[j] == a.spriteIndex;
            }
            if (!listed) {
                Sprite.usedSpriteIds[used++] = a.spriteIndex;
            }
        }
    }

    public void setFrame(int f, boolean flip) {
        frame = f;
        flipX = flip;
    }

    /** Back to the state the actor file gives: hidden at the first step. */
    public void reset() {
        // active goes back to the file's starts-active flag, while flipX keeps whatever value it
        // had.
        active = startActive;
        paused = false;
        showOnUpdate = false;
        visible = false;
        playedOnce = false;
        mode = 0;
        stepIndex = 0;
        elapsed = 0;
        setFrame(steps[0], flipX);
    }

    /** Jumps to a step, for actors that show a value such as the countdown. */
    public void setValue(int step, boolean loop) {
        this.loop = loop;
        // Only the upper end is clamped: with five steps, setValue(7, ...) shows step 4, while a
        // negative step reaches steps[] below and throws.
        stepIndex = Math.min(step, steps.length - 1);
        elapsed = 0;
        setFrame(steps[stepIndex], flipX);
    }

    /**
     * Called after each draw. While hideOnUpdate is set, the actor goes back to its hidden first
     * step; a pending showOnUpdate then shows it from that step.
     */
    public void update() {
        // hideOnUpdate is checked first and, unlike showOnUpdate, is not cleared here. While it
        // stays set, every update hides the actor again, and a pending show waits until it is
        // cleared.
        if (hideOnUpdate) {
            visible = false;
            playedOnce = false;
            mode = 0;
            stepIndex = 0;
            elapsed = 0;
        } else if (showOnUpdate) {
            showOnUpdate = false;
            visible = true;
            playedOnce = false;
            mode = 0;
            stepIndex = 0;
            elapsed = 0;
        }
        // Runs on every call, so a frame set elsewhere through setFrame is replaced by the current
        // step's frame. stepIndex must be in range here, which is why finish has to follow tick.
        setFrame(steps[stepIndex], flipX);
    }

    public void tick() {
        // Short-circuit evaluation means elapsed grows only while the actor is visible, unpaused
        // and in mode 0. With durations[stepIndex] = 3, the step advances on the third counted
        // tick, and a duration of 0 or 1 advances on every tick.
        if (visible && !paused && mode == 0 && ++elapsed >= durations[stepIndex]) {
            elapsed = 0;
            // This can go one past the last step; finish brings it back in range.
            stepIndex++;
        }
    }

    public void finish() {
        // Acts only once tick has run off the end. With four steps, stepIndex 4 becomes 0 when
        // looping, or 3 with mode 1 otherwise, and playedOnce is set either way.
        if (stepIndex >= steps.length) {
            playedOnce = true;
            if (loop) {
                stepIndex = 0;
            } else {
                stepIndex = steps.length - 1;
                mode = 1;
            }
        }
    }

    public void draw(Graphics g, int offsetX, int offsetY) {
        if (visible) {
            // The screen position is the file's x and y plus the caller's offset, and the vertical
            // flip argument is always false.
            sprite.draw(g, x + offsetX, y + offsetY, flipX, false, frame);
        }
    }
}
