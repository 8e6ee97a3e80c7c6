package notes.notebook.android.mynotes.utils;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tidies the editor's character styles. Styling as one types adds a span for each few characters,
 * so a bold word may be held by many bold spans side by side; these are joined into one, both on
 * the text (mergeSpans) and in the note's stored style string (mergeRichText).
 * <p>
 * The stored string has one segment per text field, joined by "+". A segment is a list of entries
 * each followed by ",": a kind letter and "start/end", plus "/value" for every kind but underline
 * ("u"): "s" style, "c" text colour, "h" highlight, "f" size. Bullet entries ("d" dots, "z"
 * numbers) hold a line number only.
 */
public class MergeSpanUtils {

    private static final Class<?>[] MERGED_SPANS = {UnderlineSpan.class, BackgroundColorSpan.class,
            ForegroundColorSpan.class, StyleSpan.class, AbsoluteSizeSpan.class};
    private static final String RANGE_KINDS = "uhcsf";

    private MergeSpanUtils() {
    }

    /**
     * Joins spans of the same kind and value that overlap or touch into one span. Only the app's
     * own span classes are touched, not subclasses or the keyboard's composing spans.
     */
    public static void mergeSpans(Editable editable) {
        if (editable == null) {
            return;
        }
        for (Class<?> clazz : MERGED_SPANS) {
            Map<String, List<Object>> byValue = new LinkedHashMap<>();
            for (Object span : editable.getSpans(0, editable.length(), clazz)) {
                if (span.getClass() != clazz || (editable.getSpanFlags(span) & Spanned.SPAN_COMPOSING) != 0) {
                    continue;
                }
                String key = valueOf(span);
                List<Object> same = byValue.get(key);
                if (same == null) {
                    same = new ArrayList<>();
                    byValue.put(key, same);
                }
                same.add(span);
            }
            for (List<Object> same : byValue.values()) {
                if (same.size() > 1) {
                    joinSpans(editable, same.toArray());
                }
            }
        }
    }

    private static void joinSpans(Editable editable, Object[] spans) {
        sortSpans(editable, spans);
        Object current = spans[0];
        int currentEnd = editable.getSpanEnd(current);
        for (int i = 1; i < spans.length; i++) {
            Object next = spans[i];
            int nextStart = editable.getSpanStart(next);
            int nextEnd = editable.getSpanEnd(next);
            if (nextStart <= currentEnd) {
                if (nextEnd > currentEnd) {
                    currentEnd = nextEnd;
                    editable.setSpan(current, editable.getSpanStart(current), currentEnd,
                            editable.getSpanFlags(current));
                }
                editable.removeSpan(next);
            } else {
                current = next;
                currentEnd = nextEnd;
            }
        }
    }

    private static String valueOf(Object span) {
        if (span instanceof StyleSpan) {
            return String.valueOf(((StyleSpan) span).getStyle());
        } else if (span instanceof BackgroundColorSpan) {
            return String.valueOf(((BackgroundColorSpan) span).getBackgroundColor());
        } else if (span instanceof ForegroundColorSpan) {
            return String.valueOf(((ForegroundColorSpan) span).getForegroundColor());
        } else if (span instanceof AbsoluteSizeSpan) {
            AbsoluteSizeSpan size = (AbsoluteSizeSpan) span;
            return size.getSize() + "/" + size.getDip();
        }
        return "";
    }

    /**
     * Sorts the spans in place by where they start in s, then by where they end. Spans not in s
     * (and nulls) go last.
     */
    public static void sortSpans(Spanned s, Object[] spans) {
        if (s == null || spans == null) {
            return;
        }
        Arrays.sort(spans, (a, b) -> {
            int startA = a == null ? -1 : s.getSpanStart(a);
            int startB = b == null ? -1 : s.getSpanStart(b);
            if (startA < 0 || startB < 0) {
                return Boolean.compare(startA < 0, startB < 0);
            }
            if (startA != startB) {
                return Integer.compare(startA, startB);
            }
            return Integer.compare(s.getSpanEnd(a), s.getSpanEnd(b));
        });
    }

    /**
     * The stored style string with, in each segment, the ranges of the same kind and value that
     * overlap or touch joined into one and repeated bullet entries written once. Entries keep the
     * order of their first appearance; entries it can't read are kept as they are. Null gives "".
     * For example "s0/3/1,s3/8/1,c2/4/-65536," gives "s0/8/1,c2/4/-65536,".
     */
    public static String mergeRichText(String text) {
        if (text == null) {
            return "";
        }
        String[] segments = text.split("\\+", -1);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) {
                result.append("+");
            }
            result.append(mergeSegment(segments[i]));
        }
        return result.toString();
    }

    private static String mergeSegment(String segment) {
        List<Entry> kept = new ArrayList<>();
        Map<String, List<Entry>> ranges = new LinkedHashMap<>();
        String[] entries = segment.split(",");
        for (int i = 0; i < entries.length; i++) {
            String raw = entries[i];
            if (raw.isEmpty()) {
                continue;
            }
            Entry entry = Entry.parse(raw, i);
            if (entry == null) {
                if (!containsRaw(kept, raw)) {
                    kept.add(new Entry(raw, i));
                }
                continue;
            }
            String key = entry.kind + "/" + entry.value;
            List<Entry> same = ranges.get(key);
            if (same == null) {
                same = new ArrayList<>();
                ranges.put(key, same);
            }
            same.add(entry);
        }
        for (List<Entry> same : ranges.values()) {
            Collections.sort(same, (a, b) -> a.start != b.start
                    ? Integer.compare(a.start, b.start) : Integer.compare(a.end, b.end));
            Entry current = null;
            for (Entry entry : same) {
                if (current != null && entry.start <= current.end) {
                    current.end = Math.max(current.end, entry.end);
                    current.order = Math.min(current.order, entry.order);
                } else {
                    current = entry;
                    kept.add(current);
                }
            }
        }
        Collections.sort(kept, (a, b) -> Integer.compare(a.order, b.order));
        StringBuilder out = new StringBuilder();
        for (Entry entry : kept) {
            out.append(entry.toString()).append(",");
        }
        return out.toString();
    }

    private static boolean containsRaw(List<Entry> entries, String raw) {
        for (Entry entry : entries) {
            if (raw.equals(entry.raw)) {
                return true;
            }
        }
        return false;
    }

    /** A range entry, or (raw set) an entry that is kept as written. */
    private static final class Entry {
        final String raw;
        final char kind;
        final int start;
        int end;
        final String value;
        int order;

        Entry(String raw, int order) {
            this.raw = raw;
            this.kind = 0;
            this.start = 0;
            this.value = null;
            this.order = order;
        }

        private Entry(char kind, int start, int end, String value, int order) {
            this.raw = null;
            this.kind = kind;
            this.start = start;
            this.end = end;
            this.value = value;
            this.order = order;
        }

        /** Null unless raw is a well-formed range entry. */
        static Entry parse(String raw, int order) {
            char kind = raw.charAt(0);
            if (RANGE_KINDS.indexOf(kind) < 0) {
                return null;
            }
            String[] parts = raw.substring(1).split("/", 3);
            if (parts.length < 2 || (kind != 'u' && parts.length < 3)) {
                return null;
            }
            try {
                int start = Integer.parseInt(parts[0].trim());
                int end = Integer.parseInt(parts[1].trim());
                if (start < 0 || end <= start) {
                    return null;
                }
                return new Entry(kind, start, end, parts.length > 2 ? parts[2] : null, order);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public String toString() {
            if (raw != null) {
                return raw;
            }
            return kind + String.valueOf(start) + "/" + end + (value != null ? "/" + value : "");
        }
    }
}
