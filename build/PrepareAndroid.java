/*
 * Keeps the Android step incremental: main first compares a stamp of the two AAR lists and the
 * newest source time with the resource apk, and returns early when nothing changed. Otherwise
 * unpack extracts each AAR and, through unzip, copies the .class entries of its jars into the
 * chosen class folder, while main collects the AAR resource folders and, through packageOf, the
 * packages that need an R class. One aapt run then builds R and the apk, and the stamp is written
 * last.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android's part of the Maven build: unpacks each AAR, puts its classes on the class path
 * (target/classes, or target/test-classes for test-only AARs) and runs aapt over the app's and
 * the AARs' resources, writing R into target/generated-sources/r and the resource apk that
 * Robolectric reads. Usage: java build/PrepareAndroid.java BASEDIR RUNTIME_AARS TEST_AARS
 */
public class PrepareAndroid {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Set<String> runtime = split(args.length > 1 ? args[1] : "");
        Set<String> test = split(args.length > 2 ? args[2] : "");
        // An AAR named in both lists is dropped from the test set, so it is unpacked once, into
        // target/classes only.
        test.removeAll(runtime);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        // The stamp records both AAR lists in order, so adding, removing or reordering an AAR
        // forces a rebuild even when no resource file changed.
        String stamp = String.join(File.pathSeparator, runtime) + "|" + String.join(File.pathSeparator, test);
        Path stampFile = target.resolve("aars/stamp");
        // A missing folder counts as 0, so a project without assets compares only its res folder
        // and manifest times.
        long newest = Math.max(newest(base.resolve("src/main/res")), newest(base.resolve("src/main/assets")));
        newest = Math.max(newest, Files.getLastModifiedTime(manifest).toMillis());
        // All five checks must pass; deleting target/classes, for instance, reruns the unpacking
        // even when the apk is newer than every source.
        if (Files.exists(apk) && Files.exists(stampFile) && Files.exists(target.resolve("classes"))
                && Files.readString(stampFile).equals(stamp) && Files.getLastModifiedTime(apk).toMillis() >= newest) {
            System.out.println("Android resources are up to date");
            return;
        }
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (String aar : runtime) {
            Path dir = unpack(Path.of(aar), target.resolve("aars"), target.resolve("classes"));
            if (Files.isDirectory(dir.resolve("res"))) {
                resDirs.add(dir.resolve("res").toString());
            }
            Path rTxt = dir.resolve("R.txt");
            // Only AARs with a non-empty R.txt get their package passed to aapt for an R class;
            // the set keeps first-seen order and drops a package named by two AARs.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                packages.add(packageOf(dir.resolve("AndroidManifest.xml")));
            }
        }
        // Test AARs add no resources to the aapt run; only their classes are extracted, into
        // target/test-classes.
        for (String aar : test) {
            unpack(Path.of(aar), target.resolve("aars"), target.resolve("test-classes"));
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -f overwrites the previous apk, -m writes R under package folders inside gen, and
        // --auto-add-overlay lets the AAR folders add resources the app does not define.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString(),
                "-S", base.resolve("src/main/res").toString()));
        // The AAR folders follow the app's own res folder in the command, keeping the app's folder
        // first.
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        cmd.add("-A");
        cmd.add(base.resolve("src/main/assets").toString());
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // inheritIO sends aapt's messages straight to the build console.
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // The stamp is written only after aapt succeeds, so a failed run is repeated in full next
        // time.
        Files.writeString(stampFile, stamp);
    }

    /**
     * For example "a.jar:b.aar" on Unix yields {b.aar}; an empty string yields an empty set.
     */
    static Set<String> split(String classpath) {
        Set<String> set = new LinkedHashSet<>();
        for (String part : classpath.split(File.pathSeparator)) {
            if (part.endsWith(".aar")) {
                set.add(part);
            }
        }
        return set;
    }

    static long newest(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return 0;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            // Files.walk includes the folders themselves, and a folder's time changes when a file
            // in it is deleted, so deletions also count as changes.
            return files.mapToLong(p -> p.toFile().lastModified()).max().orElse(0);
        }
    }

    /** Unpacks an AAR into a folder named after the last part of its groupId and its file name. */
    static Path unpack(Path aar, Path aars, Path classes) throws IOException {
        String group = aar.getParent().getParent().getParent().getFileName().toString();
        // The third parent of the file is the last part of the groupId:
        // repo/com/example/lib/1.2/lib-1.2.aar unpacks to aars/example-lib-1.2.
        Path dir = aars.resolve(group + "-" + aar.getFileName().toString().replace(".aar", ""));
        // With classesOnly false every file of the AAR is written out, including classes.jar, res,
        // R.txt and AndroidManifest.xml, which the later steps read.
        unzip(Files.newInputStream(aar), dir, false);
        Path jar = dir.resolve("classes.jar");
        if (Files.exists(jar)) {
            // Only .class entries are copied, and REPLACE_EXISTING lets a later jar's class
            // overwrite an earlier one of the same name.
            unzip(Files.newInputStream(jar), classes, true);
        }
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> jars = Files.list(libs)) {
                // Every file in libs is read as a zip and its classes join the same class folder.
                for (Path lib : (Iterable<Path>) jars::iterator) {
                    unzip(Files.newInputStream(lib), classes, true);
                }
            }
        }
        return dir;
    }

    static void unzip(InputStream in, Path to, boolean classesOnly) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            // Each Files.copy reads the zip stream only to the end of the current entry, so the
            // loop moves entry by entry.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Directory entries are skipped; the folders are created from each file's parent
                // path.
                if (entry.isDirectory() || (classesOnly && !entry.getName().endsWith(".class"))) {
                    continue;
                }
                Path out = to.resolve(entry.getName());
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String packageOf(Path manifest) throws IOException {
        // Takes the first package attribute in the manifest text; a manifest without one stops the
        // build.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }
}
