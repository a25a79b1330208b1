import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Maven generate-sources step (run with `java AndroidResources.java ...`, JDK 11+ source launcher).
 * 1. unpacks each AAR that maven-dependency-plugin copied into AAR_DIR into AAR_DIR/NAME/;
 * 2. extracts its classes.jar and libs/*.jar into CLASSES_DIR (Maven puts no AAR on a class path);
 * 3. runs Debian's aapt (v1) once: R.java for the app and every library package, plus the
 *    resource APK that Robolectric loads (binary resources mode).
 * Usage: AndroidResources AAR_DIR CLASSES_DIR GEN_DIR RESOURCES_AP_ MANIFEST RES_DIR FRAMEWORK_RES_APK
 */
public class AndroidResources {
    public static void main(String[] args) throws Exception {
        Path aarDir = Path.of(args[0]);
        Path classes = Path.of(args[1]);
        Path gen = Path.of(args[2]);
        Path apk = Path.of(args[3]);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", args[4], "-I", args[6], "-J", gen.toString(), "-F", apk.toString(),
                "-S", args[5])); // first -S wins over later ones (app res before library res)
        List<String> packages = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
        Pattern pkg = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL);
        for (Path aar : aars) {
            Path dir = aarDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            unzip(aar, dir);
            if (Files.exists(dir.resolve("classes.jar"))) {
                unzip(dir.resolve("classes.jar"), classes);
            }
            if (Files.isDirectory(dir.resolve("libs"))) { // not lint.jar: that is lint checks, not app code
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).toList()) {
                        unzip(jar, classes);
                    }
                }
            }
            Matcher m = pkg.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (hasFiles(dir.resolve("res")) && m.find()) { // only libraries with resources use their R
                cmd.add("-S");
                cmd.add(dir.resolve("res").toString());
                packages.add(m.group(1));
            }
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) {
            System.err.println("aapt failed (" + rc + "): " + String.join(" ", cmd));
            System.exit(rc);
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return false;
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.findAny().isPresent();
        }
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) {
                    throw new IOException("bad zip entry " + e.getName());
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
