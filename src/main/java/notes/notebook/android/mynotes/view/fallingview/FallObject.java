package notes.notebook.android.mynotes.view.fallingview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * One falling thing of a FallingView (a confetti flake): its picture, size, speed and wind. A
 * Builder gives the kind; FallingView makes the falling copies of it, each with its own place,
 * and, where asked, its own random speed, size and wind.
 */
public class FallObject {

    /** Speed (pixels a frame) when none is set. */
    private static final int DEFAULT_SPEED = 10;
    /** Largest wind angle, as a fraction of a right angle at wind level 10. */
    private static final float WIND_ANGLE_PER_LEVEL = (float) (Math.PI / 2 / 10 / 3);
    private static final float WIND_CHANGE = (float) (Math.PI / 180 * 3);

    private static final Random RANDOM = new Random();

    private final Builder builder;
    private final Bitmap bitmap;
    private final int parentWidth;
    private final int parentHeight;
    private final float speed;
    private float angle;
    private float x;
    private float y;

    private FallObject(Builder builder) {
        this.builder = builder;
        this.bitmap = null;
        this.parentWidth = 0;
        this.parentHeight = 0;
        this.speed = builder.speed;
    }

    /** A falling copy of the given kind in a view of the given size, at a random place above it. */
    FallObject(FallObject kind, int parentWidth, int parentHeight) {
        Builder b = kind.builder;
        this.builder = b;
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        this.speed = b.isSpeedRandom ? b.speed * (0.5f + RANDOM.nextFloat()) : b.speed;
        float scale = b.isSizeRandom ? 0.5f + RANDOM.nextFloat() * 0.5f : 1f;
        int width = Math.max(1, Math.round(b.width * scale));
        int height = Math.max(1, Math.round(b.height * scale));
        this.bitmap = toBitmap(b.drawable, width, height);
        this.angle = startAngle(b);
        this.x = RANDOM.nextInt(Math.max(1, parentWidth));
        this.y = -RANDOM.nextInt(Math.max(1, parentHeight)) - height;
    }

    private static float startAngle(Builder b) {
        float angle = b.windLevel * WIND_ANGLE_PER_LEVEL;
        if (b.isWindRandom) {
            angle = angle * (RANDOM.nextFloat() * 2 - 1);
        }
        return angle;
    }

    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Moves one frame on and draws; one that left the view starts again above it. */
    void draw(Canvas canvas) {
        y += speed;
        x += speed * (float) Math.sin(angle);
        if (builder.isWindChange) {
            angle += (RANDOM.nextBoolean() ? 1 : -1) * WIND_CHANGE * RANDOM.nextFloat();
        }
        if (y > parentHeight || x < -bitmap.getWidth() || x > parentWidth) {
            x = RANDOM.nextInt(Math.max(1, parentWidth));
            y = -bitmap.getHeight();
            angle = startAngle(builder);
        }
        canvas.drawBitmap(bitmap, x, y, null);
    }

    public static final class Builder {
        private final Drawable drawable;
        private int speed = DEFAULT_SPEED;
        private boolean isSpeedRandom;
        private int width;
        private int height;
        private boolean isSizeRandom;
        private int windLevel;
        private boolean isWindRandom;
        private boolean isWindChange;

        public Builder(Drawable drawable) {
            this.drawable = drawable;
            this.width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 24;
            this.height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 24;
        }

        /** Pixels a frame; random ones lie between half and one and a half of it. */
        public Builder setSpeed(int speed, boolean isRandomSpeed) {
            this.speed = speed;
            this.isSpeedRandom = isRandomSpeed;
            return this;
        }

        /** Size in pixels; random ones lie between half and all of it. */
        public Builder setSize(int width, int height, boolean isRandomSize) {
            this.width = width;
            this.height = height;
            this.isSizeRandom = isRandomSize;
            return this;
        }

        /**
         * Wind from 0 (straight down) to 10 (a 30 degree slant); random wind blows either way up
         * to that slant, changing wind turns a little every frame.
         */
        public Builder setWind(int level, boolean isWindRandom, boolean isWindChange) {
            this.windLevel = Math.max(0, Math.min(10, level));
            this.isWindRandom = isWindRandom;
            this.isWindChange = isWindChange;
            return this;
        }

        public FallObject build() {
            return new FallObject(this);
        }
    }
}
