/*
 * A mutable point with x, y, a timestamp and a scale, reused in place by the stroke code through
 * its set methods rather than reallocated.
 */
package notes.notebook.android.mynotes.draw;

public class DrawPoint {

    public float x;
    public float y;

    public long time;

    private float scale;

    public DrawPoint() {
    }

    public float distance(float x, float y) {
        float x1 = x - this.x;
        float y1 = y - this.y;
        return (float) Math.sqrt(x1 * x1 + y1 * y1);
    }

    public float distance(DrawPoint p) {
        if (p == null) {
            return 0;
        }
        float x1 = p.x - x;
        float y1 = p.y - y;
        return (float) Math.sqrt(x1 * x1 + y1 * y1);
    }

    public void set(float x, float y, float scale, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
        this.scale = scale;
    }

    /**
     * This overload resets scale to 0.
     */
    public void set(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
        this.scale = 0;
    }

    public void set(DrawPoint p) {
        set(p.x, p.y, p.scale, p.time);
    }

    /**
     * Returns distance divided by half the time gap, that is twice the speed. Points 30 apart with
     * times differing by 10 give 30/5 = 6. Null or equal times give 0, and the result is negative
     * when this point is older.
     */
    public float time(DrawPoint p) {
        if (p == null || this.time == p.time) {
            return 0;
        }
        float d = distance(p);
        return d / (0.5f * (time - p.time));
    }

    @Override
    public String toString() {
        // The time is printed divided by 1000.
        return x + "-" + y + "-" + (time / 1000f);
    }
}
