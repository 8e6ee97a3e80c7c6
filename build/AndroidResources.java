// Build step run by maven-antrun (java AndroidResources.java <basedir> <target> <package>):
// unpacks the classes of each resolved AAR onto the class path, rewrites the libraries' resources
// into a form Debian's aapt 1 links, links them with the app's into R classes and a resource APK,
// and writes Robolectric's test_config.properties.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Static fields carry state between the steps, so main must set base, target and appPackage before
 * any other method runs, and the steps run in the order main calls them.
 */
public class AndroidResources {
    /**
     * base is the project directory (it holds src/main) and target is the build output directory;
     * both come from the command line.
     */
    static Path base, target;
    static String appPackage;
    /**
     * Each jar entry name copied into a class directory, kept sorted so extracted.txt lists them
     * in a stable order; it fills only when AARs are actually unpacked.
     */
    static Set<String> extracted = new TreeSet<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        appPackage = args[2];
        List<Path> main = readList(target.resolve("aars.txt"));
        List<Path> test = new ArrayList<>(readList(target.resolve("aars-test.txt")));
        // An AAR needed by both main and test is dropped from the test list, so its classes are
        // unpacked once, into classes.
        test.removeAll(main);
        Path stamp = target.resolve("aar/stamp");
        String key = main + "|" + test;
        // The extraction is reused only when both AAR lists match the last run exactly and the
        // list of extracted entries is still on disk; otherwise both class directories are wiped
        // and everything is unpacked again.
        boolean fresh = Files.exists(stamp) && Files.readString(stamp).equals(key) && Files.exists(target.resolve("aar/extracted.txt"));
        if (!fresh) {
            deleteTree(target.resolve("classes"));
            deleteTree(target.resolve("test-classes"));
        }
        // Only main AARs feed the link, so test-only AARs add classes but no resources or R
        // classes.
        List<String[]> libs = new ArrayList<>(); // {package, res dir, R.txt}
        for (Path aar : main) libs.add(unpack(aar, target.resolve("classes"), fresh));
        for (Path aar : test) unpack(aar, target.resolve("test-classes"), fresh);
        // On a reused run the earlier extracted.txt stays as written, which still matches the
        // untouched class directories.
        if (!fresh) Files.write(target.resolve("aar/extracted.txt"), extracted);
        // Classes compiled from the app's sources by an earlier build go, so that a file taken out
        // of the build can't be compiled against its stale class.
        removeAppClasses(target.resolve("classes"));
        // The stamp is written only after unpacking and cleanup succeed, so a run that fails
        // partway sees a different or missing stamp next time and redoes the work.
        Files.writeString(stamp, key);
        link(libs);
        writeTestConfig();
    }

    /**
     * Reads a list of AAR paths joined by the platform path separator; a missing or blank file
     * gives an empty list.
     */
    static List<Path> readList(Path file) throws IOException {
        if (!Files.exists(file)) return List.of();
        String s = Files.readString(file).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /**
     * Copies an AAR's jar classes into the given class directory and its res, R.txt and manifest
     * into target/aar/<name>. It returns {package, res dir, R.txt}, where the package is null
     * without a manifest or package attribute, and the paths are returned whether or not they
     * exist, so link checks them.
     */
    static String[] unpack(Path aar, Path classes, boolean fresh) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aar").resolve(name);
        // A reused run still unpacks an AAR whose directory is missing.
        if (!fresh || !Files.exists(dir)) {
            deleteTree(dir);
            Files.createDirectories(dir);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory()) continue;
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { extractJar(in, classes); }
                    } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                        Path out = dir.resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                    }
                }
            }
            // Resources are rewritten right after unpacking, so a reused directory is never
            // rewritten a second time.
            if (Files.isDirectory(dir.resolve("res"))) rewriteRes(dir.resolve("res"));
        }
        String pkg = null;
        Path manifest = dir.resolve("AndroidManifest.xml");
        if (Files.exists(manifest)) {
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (m.find()) pkg = m.group(1);
        }
        return new String[] {pkg, dir.resolve("res").toString(), dir.resolve("R.txt").toString()};
    }

    /**
     * Copies each file entry of a jar, read as a stream, into the class directory; a later jar
     * overwrites an entry of the same name.
     */
    static void extractJar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Directories and META-INF entries are skipped, except service files and
            // .kotlin_module files, which classes need at run time.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module")) continue;
            if (n.equals("module-info.class")) continue;
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            // The copy stops at the end of the current entry, since the zip stream reports end of
            // data there.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            extracted.add(n);
        }
    }

    // The rewrites that aapt 1 needs on the libraries' compiled-for-aapt2 resources.
    static void rewriteRes(Path res) throws IOException {
        // Macros from all values directories are gathered before any file is rewritten, so a
        // reference in any file resolves; a name defined twice keeps the last one read.
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : files) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Pattern macroRef = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path f : files) {
            String s = Files.readString(f), o = s;
            if (!macros.isEmpty() && s.contains("@macro/")) {
                // Up to five passes resolve macros that refer to other macros, e.g. @macro/a
                // defined as @macro/b defined as @string/x takes two passes; unknown names stay as
                // they are, so the loop ends after five passes.
                for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
                    // quoteReplacement keeps a $ or backslash in a macro value literal.
                    s = macroRef.matcher(s).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
                }
            }
            if (f.getParent().getFileName().toString().startsWith("values")) {
                s = macro.matcher(s).replaceAll("");
                // Both the self-closing and the empty-body id forms become generic id items.
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id name=\"([^\"]+)\">\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // A dimen whose value ends in %, e.g. <dimen name="w">50%</dimen>, becomes a
                // fraction item with the same name and value.
                s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                s = rewriteStyleables(s);
            } else {
                // In layouts and other non-values files, each id reference right after a quote
                // becomes a declaration, so an id that no values file declares is created at link
                // time.
                s = s.replace("\"@id/", "\"@+id/");
            }
            // Files with no change are left alone.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    /**
     * Within each declare-styleable block only, drops the format attribute from android:
     * attributes in either attribute order, e.g. <attr name="android:textSize"
     * format="dimension"/> becomes <attr name="android:textSize"/>.
     */
    static String rewriteStyleables(String s) {
        // (?s) lets a block span lines, and the lazy match keeps each block separate.
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String block = m.group().replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
            m.appendReplacement(sb, Matcher.quoteReplacement(block));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Runs aapt over the app's and libraries' resources, then writes an R class for each library
     * package from the symbols aapt assigned.
     */
    static void link(List<String[]> libs) throws Exception {
        Path gen = target.resolve("generated-sources/r");
        Path symbols = target.resolve("aar/symbols");
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m",
                "-J", gen.toString(), "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", target.resolve("android-34.jar").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // The app's res comes first; aapt takes the first match left to right, so an app resource
        // overrides a library one of the same name.
        for (String[] lib : libs) if (Files.isDirectory(Paths.get(lib[1]))) { cmd.add("-S"); cmd.add(lib[1]); }
        // --auto-add-overlay lets later -S directories add resources that the app's res lacks.
        cmd.addAll(List.of("--auto-add-overlay", "--no-version-vectors", "--min-sdk-version", "21"));
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        cmd.addAll(List.of("-F", target.resolve("resources.ap_").toString(), "--output-text-symbols", symbols.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's messages to the build log; a non-zero exit stops the build.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The app's symbols, by "type name": each library's R gets its own symbols with the app's values.
        Map<String, String[]> table = new LinkedHashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            // A limit of 4 keeps an array value whole, e.g. "int[] styleable Foo { 0x7f010001,
            // 0x7f010002 }" splits into int[], styleable, Foo and "{ 0x7f010001, 0x7f010002 }".
            String[] f = line.split(" ", 4);
            if (f.length == 4) table.put(f[1] + " " + f[2], f);
        }
        // aapt already wrote the app's R, so its package starts as done; libraries sharing a
        // package get a single R, from the first such library.
        Set<String> done = new HashSet<>(Set.of(appPackage));
        for (String[] lib : libs) {
            if (lib[0] == null || !done.add(lib[0]) || !Files.exists(Paths.get(lib[2]))) continue;
            Map<String, List<String[]>> byType = new TreeMap<>();
            for (String line : Files.readAllLines(Paths.get(lib[2]))) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                String[] v = table.get(f[1] + " " + f[2]);
                // Only symbols the link produced are written, with the app's values; a library
                // symbol missing from the link is dropped.
                if (v != null) byType.computeIfAbsent(f[1], k -> new ArrayList<>()).add(v);
            }
            StringBuilder sb = new StringBuilder("package " + lib[0] + ";\n\npublic final class R {\n");
            for (Map.Entry<String, List<String[]>> e : byType.entrySet()) {
                sb.append("  public static final class ").append(e.getKey()).append(" {\n");
                for (String[] f : e.getValue()) {
                    // An array literal gets a creation expression, e.g. "{ 0x1, 0x2 }" becomes
                    // "new int[] { 0x1, 0x2 }"; a scalar is written as "public static int foo =
                    // 0x7f010000;".
                    sb.append("    public static ").append(f[0].equals("int[]") ? "int[] " : "int ").append(f[2]).append(" = ")
                      .append(f[0].equals("int[]") ? f[3].replace("{", "new int[] {") : f[3]).append(";\n");
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            // The package maps to a source path, e.g. com.example.lib gives
            // com/example/lib/R.java.
            Path out = gen.resolve(lib[0].replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
    }

    /**
     * Writes the properties under test-classes so the file is on the test class path, pointing
     * tests at the app's manifest, assets, linked resource APK and package.
     */
    static void writeTestConfig() throws IOException {
        Path dir = target.resolve("test-classes/com/android/tools");
        Files.createDirectories(dir);
        String s = "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + base.resolve("src/main/assets") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n";
        Files.writeString(dir.resolve("test_config.properties"), s, StandardCharsets.UTF_8);
    }

    static void removeAppClasses(Path classes) throws IOException {
        // The list is read before the directory check, so extracted.txt must exist; main either
        // writes it or requires it before reusing a run.
        Set<String> fromAars = new HashSet<>(Files.readAllLines(target.resolve("aar/extracted.txt")));
        if (!Files.isDirectory(classes)) return;
        try (Stream<Path> s = Files.walk(classes)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = classes.relativize(p).toString();
                // Every file not unpacked from an AAR is removed; empty directories stay.
                if (!fromAars.contains(rel)) Files.delete(p);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each path after its children, so files and subdirectories are
            // deleted before the directory holding them.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
