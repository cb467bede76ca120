/*
 * Stand-in for the engine's canvas (the engine and its renderer are not rebuilt here). It draws nothing and loads no
 * files: it keeps the sprites of the last whole frame (id, position, layer) and the texture slots shown, tests a
 * touch against every sprite as a box of one fixed size, and completes a fade after its seconds on the main looper.
 */
package com.rabbit.gbd.graphics;

import android.os.Handler;
import android.os.Looper;

import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.action.OnActionCompleted;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCCanvas {
    /** Half the side of the box that every sprite is taken to cover, centred on its position. */
    public static final int SPRITE_HALF_SIZE = 30;

    public static class Sprite {
        public final int id;
        public final float x, y;
        public final int layer;

        Sprite(int id, float x, float y, int layer) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.layer = layer;
        }
    }

    /** A texture slot: a named picture (null for an empty one) on a layer. */
    public static class Text {
        public String name;
        public int layer;
        public boolean visible = true;

        Text(String name, int layer) {
            this.name = name;
            this.layer = layer;
        }
    }

    public List<Sprite> lastFrame = new ArrayList<>();
    public List<Sprite> drawing = new ArrayList<>();
    public final Map<Integer, Text> texts = new HashMap<>();
    public String spriteSheet;
    public CCActionType action;
    public OnActionCompleted listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void writeSprite(int id, float x, float y, int layer) {
        drawing.add(new Sprite(id, x, y, layer));
    }

    public void writeSprite(int id, float x, float y, int layer, float red, float green, float blue, float alpha,
                            float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
        drawing.add(new Sprite(id, x, y, layer));
    }

    /** Ends a frame: what was drawn since the last call becomes lastFrame. */
    public void endFrame() {
        lastFrame = drawing;
        drawing = new ArrayList<>();
    }

    /** True when the touch box (x - left, y - top) to (x + right, y + bottom) meets the sprite's box at (sx, sy). */
    public boolean collideRectonSprite(int x, int y, int left, int top, int right, int bottom, int sprite, int sx, int sy) {
        return x - left <= sx + SPRITE_HALF_SIZE && x + right >= sx - SPRITE_HALF_SIZE
                && y - top <= sy + SPRITE_HALF_SIZE && y + bottom >= sy - SPRITE_HALF_SIZE;
    }

    public void loadText(String name, int slot, int layer) {
        texts.put(slot, new Text(name, layer));
    }

    public void loadText(int width, int height, int slot, int layer, int x, int y, CCPicture.Format format) {
        texts.put(slot, new Text(null, layer));
    }

    public void setTextVisible(int slot, boolean visible) {
        texts.get(slot).visible = visible;
    }

    public void loadACTBegin(String path) {
        spriteSheet = path;
    }

    public void initACT(int index) {
    }

    public void loadACTEnd() {
    }

    /** Runs a fade; the listener set at the time it ends hears of it. A new action replaces a running one. */
    public void startAction(CCActionType type, int layer, float seconds) {
        action = type;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            action = null;
            if (type == CCActionType.FadeInFromBlack)
                listener.fadeInCompleted();
            else
                listener.fadeOutCompleted();
        }, (long) (seconds * 1000));
    }

    public void setCompletionListener(OnActionCompleted listener) {
        this.listener = listener;
    }
}
