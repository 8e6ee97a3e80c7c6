-- Schema of database version 7 (DbHelper.DATABASE_VERSION), run by DbHelper.onCreate.
-- Later versions add their columns in DbHelper.onUpgrade and here.

CREATE TABLE IF NOT EXISTS notes (
    creation INTEGER PRIMARY KEY,
    last_modification INTEGER,
    user_last_modification INTEGER DEFAULT 0,
    show_date INTEGER DEFAULT 0,
    status INTEGER DEFAULT 0,
    title TEXT,
    content TEXT,
    archived INTEGER DEFAULT 0,
    trashed INTEGER DEFAULT 0,
    alarm INTEGER DEFAULT null,
    reminder_fired INTEGER DEFAULT 0,
    recurrence_rule TEXT,
    latitude REAL,
    longitude REAL,
    address TEXT,
    category_id INTEGER,
    locked INTEGER DEFAULT 0,
    pined INTEGER DEFAULT 0,
    sticky_color TEXT,
    sticky_type INTEGER DEFAULT 0,
    font_name TEXT,
    checklist INTEGER DEFAULT 0,
    calendar INTEGER DEFAULT 0,
    pattern TEXT,
    tags TEXT,
    favorite INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS attachments (
    attachment_id INTEGER PRIMARY KEY,
    note_id INTEGER,
    uri TEXT,
    name TEXT,
    size INTEGER,
    length INTEGER,
    mime_type TEXT,
    order_id INTEGER DEFAULT 0,
    sort_id INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS categories (
    category_id INTEGER PRIMARY KEY,
    name TEXT,
    cover_name TEXT,
    second_level TEXT,
    second_level_string TEXT DEFAULT null,
    second_level_cover TEXT DEFAULT null,
    cover_sort LONG DEFAULT 0,
    modified_time LONG DEFAULT 0,
    cate_lock INTEGER DEFAULT 0
);
