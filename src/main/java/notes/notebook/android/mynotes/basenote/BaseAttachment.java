package notes.notebook.android.mynotes.basenote;

import android.net.Uri;

import java.util.Calendar;

public class BaseAttachment {

    private Long id;
    // The uri is held as its string form, so Gson can write a note with its attachments to the
    // backup json and read it back.
    private String uri;
    private String name;
    private long size;
    private long length;
    private String mime_type;
    /**
     * 0 for the image grid on top of the note, n >= 1 for the n-th text entry of the note.
     */
    private int order;
    /**
     * 1-based position among the attachments after a drag, 0 if never sorted.
     */
    private int sort;

    /**
     * The id is the creation time in epoch milliseconds. It is the attachment's database key, so
     * saving the same attachment again updates its row.
     */
    public BaseAttachment(Uri uri, String mimeType) {
        this(Calendar.getInstance().getTimeInMillis(), uri, null, 0, 0, mimeType);
    }

    public BaseAttachment(long id, Uri uri, String name, long size, long length, String mimeType) {
        this.id = id;
        setUri(uri);
        this.name = name;
        this.size = size;
        this.length = length;
        this.mime_type = mimeType;
    }

    public BaseAttachment(BaseAttachment attachment) {
        this.id = attachment.id;
        this.uri = attachment.uri;
        this.name = attachment.name;
        this.size = attachment.size;
        this.length = attachment.length;
        this.mime_type = attachment.mime_type;
        this.order = attachment.order;
        this.sort = attachment.sort;
    }

    /**
     * Two attachments are equal when they have the same id, the key of their database row. An
     * attachment without an id equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseAttachment)) return false;
        BaseAttachment other = (BaseAttachment) o;
        return id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }

    /**
     * The file name: the last segment of the uri.
     */
    @Override
    public String toString() {
        Uri u = getUri();
        return u != null ? u.getLastPathSegment() : null;
    }

    public Long getId() {
        return id;
    }

    public long getLength() {
        return length;
    }

    public String getMime_type() {
        return mime_type;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public long getSize() {
        return size;
    }

    public int getSort() {
        return sort;
    }

    public Uri getUri() {
        return uri != null ? Uri.parse(uri) : null;
    }

    /**
     * The path part of the uri: the file path for a file:// uri.
     */
    public String getUriPath() {
        Uri u = getUri();
        return u != null ? u.getPath() : null;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUri(Uri uri) {
        this.uri = uri != null ? uri.toString() : null;
    }
}
