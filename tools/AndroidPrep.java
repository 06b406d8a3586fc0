/*
 * The Android part of the Maven build (a JDK single-file program, run by exec-maven-plugin).
 * There is no Android Gradle plugin here, so this does its work by hand:
 *  - unpacks every AAR of target/aar-list.txt and copies its classes into target/classes;
 *  - merges src/main/res with the AARs' res (fixing what Debian's aapt v1 can't read) and runs aapt,
 *    which writes the app's R.java and target/android/resources.ap_;
 *  - writes an R class for each library package from its R.txt, with the merged ids;
 *  - writes Robolectric's test_config.properties.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    static final String APP_PACKAGE = "com.syrovik.question.zhucejianzhushiyiji";
    static Path base, target, android;

    public static void main(String[] args) throws Exception {
        // The basedir system property picks the project root and falls back to the working
        // directory.
        base = Paths.get(System.getProperty("basedir", ".")).toAbsolutePath();
        target = base.resolve("target");
        android = target.resolve("android");
        // Only the merged res tree is wiped; unpacked AARs under android/aars stay and are reused
        // on the next run.
        deleteTree(android.resolve("res"));
        Files.createDirectories(android);
        Path classes = Files.createDirectories(target.resolve("classes"));

        String list = Files.readString(target.resolve("aar-list.txt")).trim();
        List<Path> aars = new ArrayList<>();
        for (String p : list.split(File.pathSeparator)) if (p.endsWith(".aar")) aars.add(Paths.get(p));

        List<String[]> libs = new ArrayList<>(); // {package, dir}
        List<String> resDirs = new ArrayList<>();
        Path appRes = android.resolve("res/app");
        // The app's resources go in first, so they lead the -S list given to aapt.
        copyRes(base.resolve("src/main/res"), appRes);
        resDirs.add(appRes.toString());
        int n = 0;
        for (Path aar : aars) {
            // The index prefix keeps directory names unique and in list order; a third entry
            // foo-1.0.aar becomes 02-foo-1.0.
            String name = String.format("%02d-%s", n++, aar.getFileName().toString().replace(".aar", ""));
            Path dir = android.resolve("aars").resolve(name);
            // An existing directory counts as already unpacked, so an AAR whose contents changed
            // under the same name is not unpacked again.
            if (!Files.isDirectory(dir)) unzip(aar, dir);
            // Each AAR's classes are copied after those of the earlier AARs, so for a class name
            // they share, the earlier AAR's file is the one kept.
            copyJarClasses(dir.resolve("classes.jar"), classes);
            Path libsDir = dir.resolve("libs");
            if (Files.isDirectory(libsDir))
                try (Stream<Path> s = Files.list(libsDir)) {
                    for (Path jar : s.filter(f -> f.toString().endsWith(".jar")).sorted().collect(Collectors.toList()))
                        copyJarClasses(jar, classes);
                }
            if (Files.isDirectory(dir.resolve("res"))) {
                Path out = android.resolve("res").resolve(name);
                copyRes(dir.resolve("res"), out);
                // copyRes writes nothing for an empty or absent res directory, so only directories
                // that now exist are handed to aapt.
                if (Files.isDirectory(out)) resDirs.add(out.toString());
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            // A library R class needs both its R.txt symbols and the package attribute from its
            // manifest.
            if (Files.exists(dir.resolve("R.txt")) && Files.exists(manifest)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) libs.add(new String[]{m.group(1), dir.toString()});
            }
        }

        Path rOut = Files.createDirectories(target.resolve("generated-sources/r"));
        // -m places R.java under package directories in -J, --output-text-symbols leaves R.txt in
        // the android directory for writeLibraryRs, and -F writes the packaged resources that the
        // test config later points to.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", System.getProperty("framework.res"),
                "-J", rOut.toString(), "--output-text-symbols", android.toString(),
                "-F", android.resolve("resources.ap_").toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // aapt takes the first match from left to right among the -S directories, so the app's
        // resources win over every library's.
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A failed aapt run ends the whole program with exit code 1, before any library R class is
        // written.
        if (p.waitFor() != 0) { System.err.println("aapt failed"); System.exit(1); }

        writeLibraryRs(libs, rOut);
        writeTestConfig();
    }

    // ---- classes -------------------------------------------------------------------------------

    static void copyJarClasses(Path jar, Path classes) throws IOException {
        if (!Files.exists(jar)) return;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = classes.resolve(e.getName()).normalize();
                // Entries whose path would leave the classes directory are dropped, so an archive
                // cannot write outside it.
                if (!out.startsWith(classes) || Files.exists(out)) continue; // first one wins
                Files.createDirectories(out.getParent());
                byte[] b = in.readAllBytes();
                if (e.getName().endsWith(".class")) downgradeVersion51(b);
                Files.write(out, b);
            }
        }
    }

    /**
     * Class files of version 51 without StackMapTable frames (ProGuard's -dontpreverify, the WeChat SDK) fail
     * HotSpot's type-checking verifier; marked as version 50 they get the inference verifier. Left alone when
     * the constant pool holds entries that need 51 (method handles, invokedynamic).
     */
    static void downgradeVersion51(byte[] b) {
        // After the 4-byte magic and the 2-byte minor version, bytes 6 and 7 hold the major
        // version; only major 51 is touched, and a file too short to hold the pool count is left
        // as is.
        if (b.length < 10 || (b[6] & 0xff) != 0 || (b[7] & 0xff) != 51) return;
        // The constant pool count at bytes 8 and 9 is one more than the number of slots, so
        // entries run from index 1 to count minus 1.
        int count = ((b[8] & 0xff) << 8) | (b[9] & 0xff), pos = 10;
        for (int i = 1; i < count; i++) {
            int tag = b[pos] & 0xff;
            switch (tag) {
                // A Utf8 entry is a tag, a 2-byte length and that many bytes; a length of 5 moves
                // pos by 8.
                case 1: pos += 3 + (((b[pos + 1] & 0xff) << 8) | (b[pos + 2] & 0xff)); break;
                // Integer, Float, the three ref kinds and NameAndType carry 4 bytes after the tag.
                case 3: case 4: case 9: case 10: case 11: case 12: pos += 5; break;
                // Long and Double carry 8 bytes and take two pool slots, hence the extra i++.
                case 5: case 6: pos += 9; i++; break;
                case 7: case 8: pos += 3; break;
                default: return; // 15, 16, 18 and later need version 51
            }
        }
        // Reached only when every pool entry is one of the kinds above, and the file is then
        // marked as version 50.
        b[7] = 50;
    }

    // ---- resources -----------------------------------------------------------------------------

    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)");

    static void copyRes(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        // An empty source directory returns before anything is created, which is how the caller
        // can tell that nothing was copied.
        try (Stream<Path> s = Files.list(from)) { if (s.findAny().isEmpty()) return; }
        Map<String, String> macros = new HashMap<>();
        List<Path> dirs;
        try (Stream<Path> s = Files.list(from)) { dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
        for (Path d : dirs) { // macros first: they are inlined everywhere
            if (!d.getFileName().toString().startsWith("values")) continue;
            try (Stream<Path> s = Files.list(d)) {
                for (Path f : s.collect(Collectors.toList())) {
                    // Macros from every values directory share one map, so a later directory in
                    // sorted order overrides an earlier definition of the same name.
                    Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f));
                    while (m.find()) macros.put(m.group(1), m.group(2));
                }
            }
        }
        for (Path d : dirs) {
            String dn = d.getFileName().toString();
            Matcher v = VERSION_QUALIFIER.matcher(dn);
            // Directories with a version qualifier of 30 or higher are skipped: values-v31 is
            // dropped, while drawable-v21 is copied.
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) continue;
            Path out = Files.createDirectories(to.resolve(dn));
            try (Stream<Path> s = Files.list(d)) {
                for (Path f : s.collect(Collectors.toList())) {
                    if (!f.toString().endsWith(".xml")) { Files.copy(f, out.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING); continue; }
                    String x = Files.readString(f);
                    // A macro reference is replaced both as element text, where it runs up to the
                    // next '<', and as a whole quoted attribute value.
                    for (Map.Entry<String, String> e : macros.entrySet()) x = x.replace("@macro/" + e.getKey() + "<", e.getValue() + "<").replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
                    // android:lStar is renamed everywhere; values files keep it as a local attr
                    // that fixValues declares as a float, and in all other files the renamed
                    // attribute is stripped from elements.
                    x = x.replace("android:lStar", "android_lStar");
                    if (dn.startsWith("values")) x = fixValues(x);
                    else x = x.replaceAll("\\sandroid_lStar=\"[^\"]*\"", "");
                    // Turning @id into @+id lets aapt create an id the first time a layout refers
                    // to it.
                    if (dn.startsWith("layout")) x = x.replace("\"@id/", "\"@+id/");
                    Files.writeString(out.resolve(f.getFileName()), x);
                }
            }
        }
    }

    static String fixValues(String x) {
        x = x.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
        // <id> elements, with or without a value, become the equivalent item of type id.
        x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        x = x.replaceAll("<id name=\"([^\"]+)\">([^<]*)</id>", "<item type=\"id\" name=\"$1\">$2</item>");
        // A dimen whose value ends in %, such as 50%, becomes an item of format fraction.
        x = x.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        // An attr in the android namespace loses its format attribute, whichever order format and
        // name appear in.
        x = x.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:", "<attr name=\"android:")
                .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        x = x.replaceAll("<attr name=\"android_lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>");
        // the same attr twice in one declare-styleable
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String block = m.group();
            Set<String> seen = new HashSet<>();
            // Within each declare-styleable, only the first attr of a given name is kept, whether
            // it is self-closing or has a body.
            Matcher a = Pattern.compile("(?s)<attr\\b[^>]*?\\bname=\"([^\"]+)\"(?:[^>]*/>|[^>]*>.*?</attr>)").matcher(block);
            StringBuilder nb = new StringBuilder();
            while (a.find()) a.appendReplacement(nb, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(nb);
            m.appendReplacement(sb, Matcher.quoteReplacement(nb.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---- R classes of the libraries ------------------------------------------------------------

    static void writeLibraryRs(List<String[]> libs, Path rOut) throws IOException {
        // A line such as "int attr foo VALUE" splits into kind, type, name and value, and is keyed
        // here by type and name.
        Map<String, String> merged = new HashMap<>(); // "type name" -> full R.txt line
        for (String line : Files.readAllLines(android.resolve("R.txt"))) {
            String[] t = line.split(" ", 4);
            if (t.length == 4) merged.put(t[1] + " " + t[2], line);
        }
        Map<String, Map<String, TreeSet<String>>> byPackage = new TreeMap<>();
        List<String> missing = new ArrayList<>();
        for (String[] lib : libs) {
            // The app's own R.java already comes from aapt, so its package is skipped.
            if (lib[0].equals(APP_PACKAGE)) continue;
            Map<String, TreeSet<String>> types = byPackage.computeIfAbsent(lib[0], k -> new TreeMap<>());
            for (String line : Files.readAllLines(Paths.get(lib[1], "R.txt"))) {
                String[] t = line.split(" ", 4);
                if (t.length < 4) continue;
                String full = merged.get(t[1] + " " + t[2]);
                // Symbols that a library declares but the merged table lacks are listed in
                // missing-R-symbols.txt instead of failing the build.
                if (full == null) { missing.add(lib[0] + " " + line); continue; }
                // Each type collects full merged lines in a sorted set, so two AARs with the same
                // package add each symbol only once.
                types.computeIfAbsent(t[1], k -> new TreeSet<>()).add(full);
            }
        }
        Files.write(android.resolve("missing-R-symbols.txt"), missing);
        for (Map.Entry<String, Map<String, TreeSet<String>>> pkg : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeSet<String>> type : pkg.getValue().entrySet()) {
                sb.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (String line : type.getValue()) {
                    String[] t = line.split(" ", 4);
                    // An int[] value from R.txt is a brace list, so it is prefixed to compile: "{
                    // 1, 2 }" becomes "new int[]{ 1, 2 }".
                    sb.append("    public static final ").append(t[0]).append(' ').append(t[2]).append(" = ")
                            .append(t[0].equals("int[]") ? "new int[]" + t[3] : t[3]).append(";\n");
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            Path f = rOut.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
        }
    }

    static void writeTestConfig() throws IOException {
        // The values point at the source manifest, the aapt resource package and the app package
        // name.
        Path f = target.resolve("generated-test-resources/android/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toString());
        p.setProperty("android_resource_apk", android.resolve("resources.ap_").toString());
        p.setProperty("android_custom_package", APP_PACKAGE);
        try (Writer w = Files.newBufferedWriter(f, StandardCharsets.UTF_8)) { p.store(w, null); }
    }

    // ---- files ---------------------------------------------------------------------------------

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
