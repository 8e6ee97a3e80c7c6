/*
 * Loads an SQL script from the app's assets and cuts it into statements that can be run one at a
 * time. parseSqlFile reads the whole asset as UTF-8 into one string, ending every line with '\n',
 * and hands it to parseSql, which walks it one character at a time and tracks whether it is inside
 * a quoted string. addStatement trims each collected statement, drops it when blank and empties
 * the buffer.
 */
package notes.notebook.android.mynotes.db;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits an SQL script from the assets into its statements.
 */
public class SqlParser {

    private SqlParser() {
    }

    /**
     * Reads the asset at path and returns its statements, split at each ';' outside quotes,
     * without line and block comments and without blank
     * statements.
     */
    public static String[] parseSqlFile(String path, AssetManager assets) throws IOException {
        StringBuilder script = new StringBuilder();
        try (InputStream in = assets.open(path);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                script.append(line).append('\n');
            }
        }
        return parseSql(script.toString());
    }

    private static String[] parseSql(String script) {
        List<String> statements = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        // 0 means outside quotes, else the opening quote char, so a ';' or comment marker inside a
        // string is kept as text.
        char quote = 0;
        int length = script.length();
        for (int i = 0; i < length; i++) {
            char c = script.charAt(i);
            char next = i + 1 < length ? script.charAt(i + 1) : 0;
            if (quote != 0) {
                current.append(c);
                // A doubled quote as in 'it''s' closes and at once reopens the string, so the text
                // stays inside it.
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
                current.append(c);
            } else if (c == '-' && next == '-') {
                // Stops on the '\n' itself; the loop's i++ then steps past it, and the appended
                // '\n' keeps the line break.
                while (i < length && script.charAt(i) != '\n') {
                    i++;
                }
                current.append('\n');
            } else if (c == '/' && next == '*') {
                int end = script.indexOf("*/", i + 2);
                i = end < 0 ? length : end + 1;
                current.append(' ');
            } else if (c == ';') {
                addStatement(statements, current);
            } else {
                current.append(c);
            }
        }
        // Keeps a last statement that has no closing ';'.
        addStatement(statements, current);
        return statements.toArray(new String[0]);
    }

    private static void addStatement(List<String> statements, StringBuilder current) {
        String statement = current.toString().trim();
        if (!statement.isEmpty()) {
            statements.add(statement);
        }
        current.setLength(0);
    }
}
