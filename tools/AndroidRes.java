import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resource step for the Maven build (JDK-only, run as a single-file program:
 *   java tools/AndroidRes.java <basedir> <builddir> <app-package> <framework-res.apk> <classes-dir> <test-classes-dir>
 *
 * Input : <builddir>/aars.txt   paths of all AARs (maven-dependency-plugin:build-classpath, includeTypes=aar)
 *         <builddir>/aars-test.txt  same with test scope; the test-only ones only contribute classes (-> test-classes-dir)
 * Output: <classes-dir>                       classes.jar + libs/*.jar of every AAR (= target/classes)
 *         <builddir>/aar-unpacked/<name>/     each AAR unzipped, res/ filtered so that Debian's aapt (v10)
 *                                             compiles it against the API-29 framework-res.apk
 *         <builddir>/generated-sources/r      R.java of the app package (a source root for kotlinc + javac)
 *         <builddir>/aar-r-src                R.java of every AAR package, compiled here into <classes-dir>
 *         <builddir>/android/resources.apk    (Robolectric android_resource_apk)
 *         <builddir>/android/AndroidManifest.xml (Robolectric android_merged_manifest)
 * Skips all work when a SHA-256 over its inputs (args, this file, aars*.txt, manifest, src/main/res listing with
 * sizes+mtimes) matches <builddir>/android/inputs.sha256 and the outputs are still there.
 * Resource fixes (aapt2-only syntax and API>29 symbols), see filterRes(): drop -v30+ qualifier dirs; <macro>
 * inlined; <id name/> -> <item type="id">; <dimen>N%</dimen> -> format="fraction"; styleable attrs: no format on
 * framework attrs, unknown framework attrs (android:lStar) -> app attr android_<name>, duplicates dropped;
 * style items / XML attributes naming framework attrs unknown to API 29 dropped; "@id/x" -> "@+id/x" in XML files.
 */
public class AndroidRes {
    /**
     * Resource dirs with a -vN qualifier above this level are deleted by filterRes.
     */
    static final int MAX_API = 29; // API level of /usr/share/android-framework-res/framework-res.apk
    /**
     * Filled once by loadFramework as "type/name" keys. It must be loaded before any filterRes
     * call, or every framework attr looks unknown and gets rewritten or dropped.
     */
    static Set<String> fw = new HashSet<>();          // public framework resources, "attr/theme", "color/white", ...
    /**
     * Counts every rewrite or drop; it is used only in the summary line.
     */
    static int fixes = 0;
    static final boolean VERBOSE = Boolean.getBoolean("androidres.verbose");

    public static void main(String[] a) throws Exception {
        // Needs all six arguments in the documented order.
        Path base = Paths.get(a[0]), build = Paths.get(a[1]);
        String appPkg = a[2];
        Path framework = Paths.get(a[3]), classesOut = Paths.get(a[4]), testClassesOut = Paths.get(a[5]);
        Path aarList = build.resolve("aars.txt"), unpacked = build.resolve("aar-unpacked"),
             gen = build.resolve("generated-sources/r"), android = build.resolve("android");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        if (!Files.isRegularFile(framework)) die(framework + " missing: apt-get install -y aapt android-framework-res");

        // up-to-date check: skip everything when no input changed since the last run
        String fp = fingerprint(a, base, build, manifest);
        Path stamp = android.resolve("inputs.sha256");
        Path classesMark = classesOut.resolve("META-INF/android-res.stamp"), testMark = testClassesOut.resolve("META-INF/android-res.stamp");
        // The marks live inside the two classes dirs, so emptying either dir forces a rerun even
        // when the stamp matches.
        if (Files.isRegularFile(stamp) && read(stamp).equals(fp) && Files.isRegularFile(android.resolve("resources.apk"))
                && Files.isDirectory(gen) && Files.isRegularFile(classesMark) && Files.isRegularFile(testMark)) {
            System.out.println("android-res: up to date");
            return;
        }

        loadFramework(framework);
        // Only generated outputs are wiped; classesOut keeps classes from earlier runs, and new
        // ones overwrite them.
        for (Path p : List.of(unpacked, gen, android, build.resolve("aar-r-src"))) deleteTree(p);
        for (Path p : List.of(unpacked, gen, android, classesOut)) Files.createDirectories(p);

        List<Path> aarFiles = readList(aarList);
        // test-scope-only AARs (androidx.test:monitor, ...): classes only, into target/test-classes
        List<Path> testOnly = readList(build.resolve("aars-test.txt"));
        // Path equality: only AARs absent from the compile list remain, so an AAR never lands in
        // both outputs.
        testOnly.removeAll(aarFiles);
        Files.createDirectories(testClassesOut);
        for (Path aar : testOnly) {
            Path d = unpacked.resolve("test").resolve(aarName(aar));
            unzip(aar, d, null);
            // Each jar has its own manifest, so it is skipped rather than overwriting another one.
            for (Path j : classJars(d)) unzip(j, testClassesOut, n -> !n.equals("META-INF/MANIFEST.MF"));
        }

        // resource overlay order: app first, then material, then the rest (aapt: first -S wins)
        aarFiles.sort(Comparator.comparing((Path p) -> aarName(p).startsWith("com.google.android.material") ? 0 : 1)
                .thenComparing(AndroidRes::aarName));

        // the app's own res: copied to target/app-res and filtered like the AARs' (the sources stay untouched)
        Path appResSrc = base.resolve("src/main/res"), appRes = build.resolve("app-res");
        deleteTree(appRes);
        // The app res is filtered before the AAR loop, and only after loadFramework, since
        // filtering reads fw.
        if (Files.isDirectory(appResSrc)) { copyTree(appResSrc, appRes); filterRes(appRes); }

        List<String> resDirs = new ArrayList<>();
        TreeSet<String> pkgs = new TreeSet<>();
        for (Path aar : aarFiles) {
            String name = aarName(aar);
            Path d = unpacked.resolve(name);
            unzip(aar, d, null);
            for (Path j : classJars(d)) unzip(j, classesOut, n -> !n.equals("META-INF/MANIFEST.MF"));
            Path m = d.resolve("AndroidManifest.xml");
            if (Files.isRegularFile(m)) {
                // Only the first package="..." in the manifest counts.
                Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(read(m));
                if (pm.find()) pkgs.add(pm.group(1));
            }
            Path res = d.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                filterRes(res);
                resDirs.add(res.toString());
            }
        }
        // The app's R comes from -M/-J already; the summary adds 1 for it.
        pkgs.remove(appPkg);
        System.out.println("android-res: " + aarFiles.size() + " AARs, " + resDirs.size() + " with res/, "
                + fixes + " res fixes, R packages: " + (pkgs.size() + 1));

        Files.copy(manifest, android.resolve("AndroidManifest.xml"), StandardCopyOption.REPLACE_EXISTING);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework.toString()));
        // Same condition as the copy, so -S never names a dir that was not created. App res comes
        // first, so it overrides the AARs.
        if (Files.isDirectory(appResSrc)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        // The TreeSet gives a sorted, duplicate-free colon list, such as "a.b:c.d".
        if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
        cmd.addAll(List.of("-J", gen.toString(), "-F", android.resolve("resources.apk").toString()));
        if (VERBOSE) System.out.println(String.join(" ", cmd));
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) die("aapt failed (exit " + rc + "); command:\n" + String.join(" ", cmd));

        // the AAR packages' R.java (each as big as the app's) are compiled here, once per resource change,
        // straight into <classes-dir>; only the app's own R.java stays a source for kotlinc/javac
        Path libRSrc = build.resolve("aar-r-src");
        List<String> libR = new ArrayList<>();
        String appR = appPkg.replace('.', '/') + "/R.java";
        try (Stream<Path> st = Files.walk(gen)) {
            // Collected first because the files are moved out of the tree being walked.
            for (Path r : st.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                String relp = gen.relativize(r).toString().replace(File.separatorChar, '/');
                // The app's R.java stays in gen as a source root; every other R.java is moved out.
                if (relp.equals(appR)) continue;
                Path t = libRSrc.resolve(relp);
                Files.createDirectories(t.getParent());
                Files.move(r, t);
                libR.add(t.toString());
            }
        }
        if (!libR.isEmpty()) {
            javax.tools.JavaCompiler jc = javax.tools.ToolProvider.getSystemJavaCompiler();
            if (jc == null) die("no system Java compiler (run Maven with a JDK)");
            // -proc:none keeps annotation processors on the classpath from running over the R
            // sources.
            List<String> jargs = new ArrayList<>(List.of("-nowarn", "-proc:none", "-encoding", "UTF-8", "-source", "17", "-target", "17",
                    "-d", classesOut.toString()));
            jargs.addAll(libR);
            int jrc = jc.run(null, null, null, jargs.toArray(new String[0]));
            if (jrc != 0) die("javac of library R classes failed");
        }
        System.out.println("android-res: compiled " + libR.size() + " library R classes into " + classesOut);
        // The marks and the stamp are written only after aapt and javac succeed. die exits before
        // this, so a failed run never leaves a matching stamp.
        for (Path mark : List.of(classesMark, testMark)) {
            Files.createDirectories(mark.getParent());
            Files.writeString(mark, fp, StandardCharsets.UTF_8);
        }
        // Written last, so a run that stops part way is redone next time.
        Files.writeString(stamp, fp, StandardCharsets.UTF_8);
    }

    /**
     * Returns 64 hex characters. Inputs that do not exist are skipped. For src/main/res only the
     * relative path, size and mtime are hashed, not the contents.
     */
    static String fingerprint(String[] args, Path base, Path build, Path manifest) throws Exception {
        java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
        java.util.function.Consumer<String> add = x -> md.update((x + "\n").getBytes(StandardCharsets.UTF_8));
        for (String x : args) add.accept(x);
        Path self = base.resolve("tools/AndroidRes.java");
        if (Files.isRegularFile(self)) md.update(Files.readAllBytes(self));
        for (Path p : List.of(build.resolve("aars.txt"), build.resolve("aars-test.txt"), manifest))
            if (Files.isRegularFile(p)) md.update(Files.readAllBytes(p));
        Path res = base.resolve("src/main/res");
        if (Files.isDirectory(res))
            try (Stream<Path> st = Files.walk(res)) {
                // Sorted so the hash does not depend on the directory walk order.
                for (Path p : st.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
                    add.accept(res.relativize(p) + " " + Files.size(p) + " " + Files.getLastModifiedTime(p).toMillis());
            }
        StringBuilder sb = new StringBuilder();
        for (byte b : md.digest()) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    // ---------------------------------------------------------------- framework symbols
    static void loadFramework(Path apk) throws Exception {
        Process p;
        try {
            p = new ProcessBuilder("aapt", "dump", "resources", apk.toString()).redirectErrorStream(true).start();
        } catch (IOException e) {
            die("cannot run aapt (" + e.getMessage() + "): apt-get install -y aapt android-framework-res");
            // die exits the JVM, but the compiler does not know that; this return keeps p
            // definitely assigned.
            return;
        }
        // Matches dump lines such as "spec resource 0x... android:attr/theme: flags=0x...",
        // capturing type, name and flags.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/(\\S+): flags=0x([0-9a-f]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                Matcher m = spec.matcher(line);
                // Only specs with flag bit 0x40000000 set are added to fw.
                if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) fw.add(m.group(1) + "/" + m.group(2));
            }
        }
        // An empty fw also ends the run, so later fwAttr checks never run against an empty set.
        if (p.waitFor() != 0 || fw.isEmpty()) die("aapt dump resources " + apk + " failed (is Debian's aapt installed?)");
    }

    static boolean fwAttr(String name) { return fw.contains("attr/" + name); }

    // ---------------------------------------------------------------- resource filtering
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");
    /**
     * Leading whitespace is part of the match, so removing a definition leaves no blank line.
     */
    static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern DIMEN_FRACTION = Pattern.compile("<dimen name=\"([^\"]+)\">\\s*([-0-9.]+%p?)\\s*</dimen>");
    static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Group 2 is either "/>" or the whole ">...</attr>" body, so rebuilding from it keeps enum and
     * flag children.
     */
    static final Pattern ATTR_ELEM = Pattern.compile("<attr\\b([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);
    static final Pattern NAME_ATTR = Pattern.compile("\\bname=\"([^\"]+)\"");
    static final Pattern FORMAT_ATTR = Pattern.compile("\\s*\\bformat=\"([^\"]*)\"");
    /**
     * Leading whitespace is consumed, so a dropped item leaves no empty line.
     */
    static final Pattern STYLE_ITEM = Pattern.compile("\\s*<item name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
    static final Pattern XML_ANDROID_ATTR = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");
    static final Pattern ANDROID_REF = Pattern.compile("[@?]\\*?android:(\\w+)/([\\w.]+)");
    // attrs newer than API 29 that androidx/material declare in styleables; kept as app attrs "android_<name>"
    // so the R.styleable.<Styleable>_android_<name> fields that the AAR classes reference still exist
    static final Map<String, String> NEW_ATTR_FORMAT = Map.of("lStar", "float");

    static void filterRes(Path res) throws IOException {
        // 1. drop resource dirs for API > 29 (values-v31, color-v31, ...): they use API 31+ framework symbols
        try (Stream<Path> s = Files.list(res)) {
            for (Path dir : s.collect(Collectors.toList())) {
                // Only top-level dirs are checked: values-night-v31 is dropped, while values-v21
                // and drawable are kept.
                Matcher m = VERSION_QUALIFIER.matcher(dir.getFileName().toString());
                if (m.find() && Integer.parseInt(m.group(1)) > MAX_API) { deleteTree(dir); fixes++; }
            }
        }
        // 2. aapt2 macros: collect from values*, substitute everywhere in this library
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls;
        // Sorted, so when a macro is defined in two files the later one in path order wins.
        try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList()); }
        for (Path x : xmls) {
            if (!isValues(x)) continue;
            Matcher m = MACRO.matcher(read(x));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path x : xmls) {
            String s = read(x), o = s;
            if (isValues(x)) s = fixValues(s, macros);
            else s = fixXml(s);
            s = replaceMacroRefs(s, macros);
            if (!s.equals(o)) { Files.writeString(x, s, StandardCharsets.UTF_8); if (VERBOSE) System.out.println("fixed " + x); }
        }
    }

    static boolean isValues(Path x) { return x.getParent().getFileName().toString().startsWith("values"); }

    static String replaceMacroRefs(String s, Map<String, String> macros) {
        // Extra passes resolve macros whose values name other macros, up to five levels. An
        // unknown macro stays as written and is warned about on every pass.
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
            s = MACRO_REF.matcher(s).replaceAll(mr -> {
                String v = macros.get(mr.group(1));
                // The matched text has no $ or \, so it needs no quoting.
                if (v == null) { System.err.println("android-res: unknown macro " + mr.group()); return mr.group(); }
                fixes++;
                return Matcher.quoteReplacement(v);
            });
        }
        return s;
    }

    static String fixValues(String s, Map<String, String> macros) {
        if (s.contains("<macro")) { s = MACRO.matcher(s).replaceAll(""); fixes++; }
        // <dimen>30%</dimen>: aapt1 says "Fraction types not allowed" unless format="fraction" is explicit
        s = DIMEN_FRACTION.matcher(s).replaceAll(m -> { fixes++; return Matcher.quoteReplacement(
                "<item type=\"dimen\" format=\"fraction\" name=\"" + m.group(1) + "\">" + m.group(2) + "</item>"); });
        // <id name="x"/> is aapt2 shorthand
        s = ID_TAG.matcher(s).replaceAll(m -> { fixes++; return Matcher.quoteReplacement("<item type=\"id\" name=\"" + m.group(1) + "\"/>"); });
        // declare-styleable: framework attrs may not carry a format (aapt1 treats it as a re-definition);
        // attrs unknown to API 29 become app attrs android_<name>; duplicate attrs are dropped
        Set<String> newAttrDefined = new HashSet<>();
        s = STYLEABLE.matcher(s).replaceAll(sm -> {
            // seen is per styleable, so the same attr may appear in different styleables.
            Set<String> seen = new HashSet<>();
            String body = ATTR_ELEM.matcher(sm.group(2)).replaceAll(am -> {
                String attrs = am.group(1);
                Matcher nm = NAME_ATTR.matcher(attrs);
                if (!nm.find()) return Matcher.quoteReplacement(am.group());
                String name = nm.group(1);
                // A repeat within the styleable is removed before any other check.
                if (!seen.add(name)) { fixes++; return ""; }
                if (!name.startsWith("android:")) return Matcher.quoteReplacement(am.group());
                // Strips the 8-character "android:" prefix.
                String an = name.substring(8);
                Matcher fm = FORMAT_ATTR.matcher(attrs);
                String format = fm.find() ? fm.group(1) : null;
                if (fwAttr(an)) {
                    if (format == null) return Matcher.quoteReplacement(am.group());
                    fixes++;
                    return Matcher.quoteReplacement("<attr" + FORMAT_ATTR.matcher(attrs).replaceAll("") + am.group(2));
                }
                fixes++;
                // Attrs missing from NEW_ATTR_FORMAT get this catch-all format.
                String f = format != null ? format : NEW_ATTR_FORMAT.getOrDefault(an, "reference|string|integer|boolean|color|float|dimension|fraction");
                String nn = "android_" + an;
                // This covers a styleable that already holds android_<name>, whether written
                // directly or converted earlier.
                if (!seen.add(nn)) return "";
                return Matcher.quoteReplacement(newAttrDefined.add(nn)
                        ? "<attr name=\"" + nn + "\" format=\"" + f + "\"/>" : "<attr name=\"" + nn + "\"/>");
            });
            return Matcher.quoteReplacement(sm.group(1) + body + sm.group(3));
        });
        // <item name="android:newAttr"> in styles/themes
        s = STYLE_ITEM.matcher(s).replaceAll(im -> {
            if (fwAttr(im.group(1))) return Matcher.quoteReplacement(im.group());
            fixes++;
            return "";
        });
        // fixRefs only warns; it never changes the text.
        return fixRefs(s);
    }

    static final Pattern ID_REF = Pattern.compile("\"@id/");

    static String fixXml(String s) {
        // aapt1 rejects forward references to ids declared later ("@id/x" before "@+id/x"); aapt2 accepts them
        if (s.contains("\"@id/")) { s = ID_REF.matcher(s).replaceAll(Matcher.quoteReplacement("\"@+id/")); fixes++; }
        // android:newAttr="..." in layouts, drawables, colors, ...
        s = XML_ANDROID_ATTR.matcher(s).replaceAll(m -> {
            if (fwAttr(m.group(1))) return Matcher.quoteReplacement(m.group());
            fixes++;
            return "";
        });
        return fixRefs(s);
    }

    static String fixRefs(String s) {
        Matcher m = ANDROID_REF.matcher(s);
        while (m.find()) {
            // Refs with "*" name non-public framework resources, so they are not checked against
            // fw.
            if (!fw.contains(m.group(1) + "/" + m.group(2)) && !m.group().contains("*"))
                System.err.println("android-res: WARNING unknown framework resource " + m.group());
        }
        return s;
    }

    // ---------------------------------------------------------------- helpers
    static List<Path> readList(Path f) throws IOException {
        List<Path> r = new ArrayList<>();
        // A missing list file gives an empty list, and non-.aar entries are ignored.
        if (Files.isRegularFile(f))
            for (String p : read(f).trim().split(File.pathSeparator)) if (p.endsWith(".aar")) r.add(Paths.get(p));
        return r;
    }

    static List<Path> classJars(Path d) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
        if (Files.isDirectory(d.resolve("libs")))
            try (Stream<Path> s = Files.list(d.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
        return jars;
    }

    /** ~/.m2/repository/androidx/core/core/1.9.0/core-1.9.0.aar -> androidx.core.core-1.9.0 */
    static String aarName(Path aar) {
        Path version = aar.getParent(), artifact = version.getParent();
        List<String> g = new ArrayList<>();
        for (Path p = artifact.getParent(); p != null && p.getFileName() != null && !p.getFileName().toString().equals("repository"); p = p.getParent())
            g.add(0, p.getFileName().toString());
        return String.join(".", g) + "." + aar.getFileName().toString().replaceAll("\\.aar$", "");
    }

    static void unzip(Path zip, Path dest, java.util.function.Predicate<String> filter) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry e;
            while ((e = z.getNextEntry()) != null) {
                String n = e.getName();
                if (filter != null && !filter.test(n)) continue;
                Path out = dest.resolve(n).normalize();
                // Entries whose normalized path leaves dest, such as "../x", are skipped.
                if (!out.startsWith(dest)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        // The walk yields parents before children, so each directory exists before its files are
        // copied.
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static String read(Path p) throws IOException { return Files.readString(p, StandardCharsets.UTF_8); }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their parent dirs.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    /**
     * Exits with status 1 and never returns.
     */
    static void die(String msg) { System.err.println("android-res: " + msg); System.exit(1); }
}
