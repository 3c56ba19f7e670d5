/*
 * Reads key=value arguments, then walks the AAR list once: each AAR is unpacked by unzip, its jars
 * are unpacked again into a class directory and rewritten in place by jetify, and for main AARs
 * manifestPackage and fixRes gather R packages and patched res directories. Those gathered lists,
 * plus the app's own manifest, res and assets, become a single aapt package command.
 * test_config.properties is written only after that command exits with 0. The unpacked-AAR and
 * generated-R directories are cleared first, while target/classes and target/test-classes are kept
 * and overwritten entry by entry.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android resource step of the Maven build (run by exec-maven-plugin in generate-sources as a
 * JDK 11+ single-file program: {@code java tools/AndroidRes.java key=value ...}).
 *
 * <ol>
 *   <li>unpacks every AAR Maven resolved (ordered lists written by dependency:build-classpath,
 *       in Maven resolution order) into target/android/aars/&lt;repository path&gt;;</li>
 *   <li>extracts their classes.jar (+ libs/*.jar) into target/classes (compile/provided AARs) or
 *       target/test-classes (test-only AARs such as androidx.test:monitor), so javac and surefire
 *       see them;</li>
 *   <li>patches the few aapt2-only constructs in the extracted library res (see fixRes);</li>
 *   <li>runs Debian's aapt 1: R.java for the app package, every AAR package and the extra app
 *       packages (--extra-packages), and the resource apk for Robolectric;</li>
 *   <li>writes com/android/tools/test_config.properties (Robolectric binary resources).</li>
 * </ol>
 */
public class AndroidRes {

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (String a : args) {
            // Each argument is split at its first '=', so "a=b=c" gives key "a" and value "b=c".
            // An argument with no '=' makes substring(0, -1) throw. A repeated key keeps its last
            // value.
            int i = a.indexOf('=');
            options.put(a.substring(0, i), a.substring(i + 1));
        }
        // basedir, builddir and repo are required: a missing one reaches Paths.get as null and
        // throws.
        Path base = Paths.get(options.get("basedir"));
        Path out = Paths.get(options.get("builddir"));
        Path repo = Paths.get(options.get("repo"));
        String appPkg = options.get("package");
        String extra = options.getOrDefault("extraPackages", "");
        boolean nonConstantId = Boolean.parseBoolean(options.getOrDefault("nonConstantId", "false"));
        // An explicit option wins over the AAPT environment variable, which wins over the bare
        // command name looked up on PATH.
        String aapt = options.getOrDefault("aapt", env("AAPT", "aapt"));
        String frameworkRes = options.getOrDefault("frameworkRes",
                env("ANDROID_FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk"));

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        Path appAssets = base.resolve("src/main/assets");
        Path android = out.resolve("android");
        Path aars = android.resolve("aars");
        Path gen = out.resolve("generated-sources/r");
        Path cfgDir = out.resolve("generated-test-resources/android/com/android/tools");
        Path classes = out.resolve("classes");
        Path testClasses = out.resolve("test-classes");
        Path resApk = android.resolve("resources.ap_");

        // fail exits the JVM itself, so no throw is needed here to stop the run.
        if (!Files.isRegularFile(Paths.get(frameworkRes))) {
            fail("missing " + frameworkRes + " (apt-get install aapt android-framework-res)");
        }
        // Only these two trees are wiped, so R sources and unpacked AARs from an earlier run
        // cannot linger. Extracted classes are instead overwritten in place.
        deleteTree(aars);
        deleteTree(gen);
        for (Path p : List.of(aars, gen, cfgDir, classes, testClasses)) {
            Files.createDirectories(p);
        }

        List<Path> mainAars = readList(android.resolve("aars-main.txt"));
        List<Path> allAars = readList(android.resolve("aars-all.txt"));

        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (Path aar : allAars) {
            // An AAR inside the local repository keeps its directory layout minus the file name:
            // <repo>/g/a/v/a-v.aar unpacks into aars/g/a/v. An AAR outside the repository gets a
            // directory named after its file.
            Path rel = aar.startsWith(repo) ? repo.relativize(aar).getParent() : Paths.get(aar.getFileName().toString());
            Path dir = aars.resolve(rel);
            unzip(aar, dir, false);
            // Path equality is textual, so both list files must spell each AAR's path the same way
            // for it to count as main.
            boolean main = mainAars.contains(aar);
            Path dest = main ? classes : testClasses;
            // classes.jar goes first and libs jars follow in sorted order. With REPLACE_EXISTING,
            // the last jar to hold a class decides which copy stays.
            List<Path> jars = new ArrayList<>();
            jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                if (Files.isRegularFile(jar)) {
                    // The jar is unpacked before jetify runs, because jetify rewrites the unpacked
                    // .class files in dest, not the jar itself.
                    unzip(jar, dest, true);
                    jetify(jar, dest);
                }
            }
            // Test-only AARs contribute classes but no resources and no R package.
            if (!main) {
                continue;
            }
            // a library whose R.txt is empty has no resources and its code references no R class
            Path rTxt = dir.resolve("R.txt");
            // A missing R.txt counts as having resources. Only a present but zero-length R.txt
            // rules the package out.
            boolean hasR = !Files.isRegularFile(rTxt) || Files.size(rTxt) > 0;
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // The app package is left out because aapt already writes its R from -M. The
            // LinkedHashSet drops duplicates and keeps first-seen order.
            if (hasR && pkg != null && !pkg.equals(appPkg)) {
                packages.add(pkg);
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && !isEmptyDir(res)) {
                fixRes(res);
                resDirs.add(res.toString());
            }
        }
        // The default "" splits into one blank entry, which is skipped, so no extra packages are
        // added.
        for (String p : extra.split(":")) {
            if (!p.isBlank()) {
                packages.add(p.trim());
            }
        }

        // The app's res directory comes before every library res directory.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-S", appRes.toString()));
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        if (Files.isDirectory(appAssets)) {
            cmd.add("-A");
            cmd.add(appAssets.toString());
        }
        cmd.addAll(List.of("-J", gen.toString(), "-F", resApk.toString()));
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        if (nonConstantId) {
            cmd.add("--non-constant-id");
        }
        // The command is saved before it runs, so the file exists even when aapt fails and the
        // error below points to it.
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p;
        try {
            // inheritIO sends aapt's output and errors straight to the build log.
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            // fail never returns, but "throw" tells the compiler that p is always assigned after
            // this try.
            throw fail("cannot run " + aapt + " (apt-get install aapt android-framework-res): " + e.getMessage());
        }
        if (p.waitFor() != 0) {
            throw fail("aapt failed, command in " + android.resolve("aapt-command.txt"));
        }

        // These point at the app's source manifest, res and assets directly, not at a merged copy.
        // Only the resource apk holds library resources.
        String cfg = "android_merged_manifest=" + manifest + "\n"
                + "android_merged_resources=" + appRes + "\n"
                + "android_merged_assets=" + appAssets + "\n"
                + "android_resource_apk=" + resApk + "\n"
                + "android_custom_package=" + appPkg + "\n";
        Files.writeString(cfgDir.resolve("test_config.properties"), cfg);
        System.out.println("[android-res] " + allAars.size() + " AARs (" + mainAars.size() + " main), "
                + resDirs.size() + " res dirs, R packages: " + appPkg + ":" + String.join(":", packages));
    }

    // --- aapt 1 compatibility fixes, applied to our own extracted copy of each library's res ---

    private static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]*)\"\\s*/>");
    /**
     * ANDROID_ATTR_FMT1 and ANDROID_ATTR_FMT2 cover the two attribute orders. Both rewrite only
     * android: attributes and keep the rest of the tag, e.g. <attr name="android:alpha"
     * format="float"/> becomes <attr name="android:alpha"/>.
     */
    private static final Pattern ANDROID_ATTR_FMT1 = Pattern.compile("<attr format=\"[^\"]*\" name=\"(android:[^\"]*)\"");
    private static final Pattern ANDROID_ATTR_FMT2 = Pattern.compile("<attr name=\"(android:[^\"]*)\" format=\"[^\"]*\"");

    /**
     * Every .xml under res is visited, and the folder name selects the fix. Qualified folders such
     * as values-v21 or layout-land match too, through startsWith.
     */
    private static void fixRes(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String dir = f.getParent().getFileName().toString();
                String text = Files.readString(f, StandardCharsets.UTF_8);
                String fixed = text;
                if (dir.startsWith("values")) {
                    // <id name="x"/> is aapt2-only: aapt 1 says "Found tag id where item is expected"
                    fixed = ID_TAG.matcher(fixed).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    // re-typing a framework attr inside <declare-styleable> (constraintlayout:
                    // <attr format="float" name="android:alpha"/>): aapt 1 says
                    // 'Attribute "android:alpha" has already been defined'
                    fixed = ANDROID_ATTR_FMT1.matcher(fixed).replaceAll("<attr name=\"$1\"");
                    fixed = ANDROID_ATTR_FMT2.matcher(fixed).replaceAll("<attr name=\"$1\"");
                } else if (dir.startsWith("layout") || dir.startsWith("xml") || dir.startsWith("menu")) {
                    // forward reference to an id declared later in the same file (material timepicker):
                    // aapt 1 says 'No resource found that matches the given name ... @id/x'
                    fixed = fixed.replace("\"@id/", "\"@+id/");
                }
                // Files are rewritten only when a pattern changed something.
                if (!fixed.equals(text)) {
                    Files.writeString(f, fixed, StandardCharsets.UTF_8);
                }
            }
        }
    }

    // --- android.support -> androidx, for the old AARs that still name the support library ---

    private static final String[][] SUPPORT_TO_ANDROIDX = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
        {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
    };

    /** Rewrites the support-library class names in the constant pools of the classes that came from jar. */
    private static void jetify(Path jar, Path dest) throws IOException {
        // Entry names are collected from the jar first, so only classes this jar supplied to dest
        // are examined.
        List<String> names = new ArrayList<>();
        try (InputStream in = Files.newInputStream(jar); ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.getName().endsWith(".class")) {
                    names.add(e.getName());
                }
            }
        }
        for (String name : names) {
            Path f = dest.resolve(name);
            byte[] b = Files.readAllBytes(f);
            // ISO-8859-1 maps each byte to one char, so this byte-level search finds the ASCII
            // prefix inside the modified-UTF-8 constant pool. Classes without the prefix are left
            // untouched.
            if (!new String(b, StandardCharsets.ISO_8859_1).contains("android/support/")) {
                continue;
            }
            java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(b));
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
            // The first two ints, the class-file magic and version, are copied as they are.
            out.writeInt(in.readInt());
            out.writeInt(in.readInt());
            int count = in.readUnsignedShort();
            out.writeShort(count);
            // Constant-pool slots are numbered from 1 to count-1. Only the text of string entries
            // changes, so every index elsewhere in the class stays valid.
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                out.writeByte(tag);
                switch (tag) {
                    case 1:
                        // readUTF and writeUTF use the same two-byte length prefix, so a
                        // replacement that changes the length gets a new, correct prefix.
                        String s = in.readUTF();
                        for (String[] m : SUPPORT_TO_ANDROIDX) {
                            s = s.replace(m[0], m[1]);
                        }
                        out.writeUTF(s);
                        break;
                    case 5: case 6:
                        out.writeLong(in.readLong());
                        // 8-byte constants take two pool slots, so the index skips the next one.
                        i++;
                        break;
                    case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                        out.writeInt(in.readInt());
                        break;
                    case 15:
                        out.writeByte(in.readUnsignedByte());
                        out.writeShort(in.readUnsignedShort());
                        break;
                    default:
                        // Every other tag is copied as a single two-byte index.
                        out.writeShort(in.readUnsignedShort());
                }
            }
            // After the pool the rest of the class holds no pool strings to rename, so it is
            // copied byte for byte.
            in.transferTo(out);
            out.flush();
            Files.write(f, bytes.toByteArray());
        }
    }

    // --- helpers ---

    private static final Pattern MANIFEST_TAG = Pattern.compile("<manifest\\b[^>]*>", Pattern.DOTALL);
    private static final Pattern PACKAGE_ATTR = Pattern.compile("\\spackage\\s*=\\s*\"([^\"]+)\"");

    /**
     * Returns null when the file, the <manifest> tag or its package attribute is missing. The
     * caller then adds no R package.
     */
    private static String manifestPackage(Path manifest) throws IOException {
        if (!Files.isRegularFile(manifest)) {
            return null;
        }
        Matcher m = MANIFEST_TAG.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        if (!m.find()) {
            return null;
        }
        // The package attribute is searched only inside the first <manifest> tag, not in later
        // elements.
        Matcher p = PACKAGE_ATTR.matcher(m.group());
        return p.find() ? p.group(1) : null;
    }

    private static List<Path> readList(Path file) throws IOException {
        // Entries are separated by the platform path separator (':' on Unix). Blank entries are
        // dropped, so an empty file gives an empty list.
        String s = Files.readString(file, StandardCharsets.UTF_8).trim();
        List<Path> r = new ArrayList<>();
        for (String e : s.split(java.io.File.pathSeparator)) {
            if (!e.isBlank()) {
                r.add(Paths.get(e.trim()));
            }
        }
        return r;
    }

    private static void unzip(Path zip, Path dest, boolean skipManifest) throws IOException {
        Path root = dest.toAbsolutePath().normalize();
        try (InputStream in = Files.newInputStream(zip); ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // Classes jars from many AARs land in one directory, so their MANIFEST.MF files
                // would otherwise overwrite one another.
                if (skipManifest && e.getName().equalsIgnoreCase("META-INF/MANIFEST.MF")) {
                    continue;
                }
                Path target = root.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dest, such as ../x, stops the whole
                // extraction with an IOException.
                if (!target.startsWith(root)) {
                    throw new IOException("bad zip entry " + e.getName() + " in " + zip);
                }
                if (e.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    // Files.copy reads the ZipInputStream only up to the end of the current entry,
                    // so the loop can go on to the next one.
                    Files.copy(z, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static boolean isEmptyDir(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.findAny().isEmpty();
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order sorts each child after its parent path's reverse position, so files
            // and subdirectories are deleted before the directory that holds them.
            s.sorted(Comparator.reverseOrder()).forEach(p -> {
                try {
                    Files.delete(p);
                } catch (IOException e) {
                    // The lambda cannot throw IOException, so it is wrapped. The first failure
                    // stops the deletion.
                    throw new UncheckedIOException(e);
                }
            });
        }
    }

    private static String env(String name, String def) {
        String v = System.getenv(name);
        // An empty variable counts as unset.
        return v == null || v.isEmpty() ? def : v;
    }

    private static RuntimeException fail(String msg) {
        System.err.println("[android-res] ERROR: " + msg);
        // The JVM exits with status 1 here, so the return below is never reached. It exists only
        // so callers can write "throw fail(...)".
        System.exit(1);
        return new IllegalStateException(msg);
    }
}
