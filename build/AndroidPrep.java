// Build step run by exec-maven-plugin in generate-sources (single-file Java program).
// Maven puts no AAR on a class path, so this unpacks each AAR that the dependency plugin listed:
// its classes go to target/classes (test-only AARs to target/test-classes), the two libraries built on
// the old support library get their class names moved to androidx, and Debian's aapt makes R for the
// app and every library package from src/main/res, stubs/res and the AARs' res/.
// Args: <project dir> <build dir>. Work is skipped while its inputs are unchanged.

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String[][] JETIFY = {
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
            {"android/support/v4/view/MotionEventCompat", "androidx/core/view/MotionEventCompat"},
            {"android/support/v4/view/ViewConfigurationCompat", "androidx/core/view/ViewConfigurationCompat"},
            {"android/support/v7/widget/AppCompat", "androidx/appcompat/widget/AppCompat"},
            {"android/support/annotation/", "androidx/annotation/"},
    };

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        List<String> mainAars = readList(target.resolve("aars-main.txt"));
        List<String> allAars = readList(target.resolve("aars-all.txt"));
        Path gen = target.resolve("generated-sources/aapt");
        Path stamp = target.resolve("android-prep.stamp");
        String key = inputsKey(base, allAars);
        // The run is skipped only when the stamp holds exactly the same key and the generated
        // sources still exist, so deleting target/generated-sources/aapt alone forces a full
        // rerun.
        if (Files.exists(stamp) && Files.readString(stamp).equals(key) && Files.exists(gen)) {
            return;
        }
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        List<String> resDirs = new ArrayList<>();
        for (String dir : new String[]{"src/main/res", "stubs/res"}) {
            if (Files.isDirectory(base.resolve(dir))) resDirs.add(base.resolve(dir).toString());
        }
        Set<String> packages = new LinkedHashSet<>();
        for (String aar : allAars) {
            // Test-only means listed in aars-all.txt but not in aars-main.txt; such an AAR gives
            // classes to test-classes and nothing else.
            boolean testOnly = !mainAars.contains(aar);
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aars").resolve(name);
            // The AAR's folder is emptied before unzipping, so files left from an earlier version
            // of the same AAR cannot linger.
            deleteTree(dir);
            unzip(Paths.get(aar), dir);
            boolean jetify = aar.contains("viewpagerindicator") || aar.contains("materialedittext");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            // Classes are written straight into the output folders, so the compiler and tests find
            // them without any class-path entry for the AAR.
            for (Path jar : jars) extractClasses(jar, testOnly ? testClasses : classes, jetify);
            // Test-only AARs add no res folder and no package, so aapt makes no R class for them.
            if (testOnly) continue;
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // The unzipped copy is edited in place before aapt reads it; the AAR file itself
                // is not changed.
                patchResources(res);
                resDirs.add(res.toString());
            }
            // Only the first package attribute in the manifest counts, and each main AAR must
            // contain an AndroidManifest.xml, or readString throws.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) packages.add(m.group(1));
        }
        // The app's own R comes from the -M manifest, so its package is kept out of
        // --extra-packages.
        packages.remove("com.calrefen.pregnancydaybyday");
        // Wiping the output folder drops R classes of packages that are no longer listed.
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-crunch", "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        // aapt gives the first -S folder that has a resource precedence, so src/main/res overrides
        // stubs/res, which overrides the AARs in list order; --auto-add-overlay lets later folders
        // add resources the earlier ones lack.
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        // inheritIO sends aapt's messages into the Maven log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // The stamp is written only after aapt succeeds, so a failed run is repeated in full next
        // time.
        Files.writeString(stamp, key);
    }

    static List<String> readList(Path file) throws IOException {
        // A missing or blank list file gives an empty list; entries are separated like a class
        // path, with File.pathSeparator.
        String text = Files.exists(file) ? Files.readString(file).trim() : "";
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split(File.pathSeparator)));
    }

    /** Names and times of every input; a change in any of them redoes the work. */
    static String inputsKey(Path base, List<String> aars) throws IOException {
        // The key holds the AAR paths but not their contents or times, so an AAR only counts as
        // changed when its path changes.
        StringBuilder sb = new StringBuilder(String.join(";", aars));
        // The script's own source is part of the key, so editing this step reruns it.
        for (String dir : new String[]{"src/main/res", "stubs/res", "src/main/assets", "src/main/AndroidManifest.xml",
                "build/AndroidPrep.java"}) {
            Path d = base.resolve(dir);
            if (!Files.exists(d)) continue;
            try (Stream<Path> s = Files.walk(d)) {
                // Sorting makes the key independent of the order in which the file system lists
                // entries.
                for (Path f : s.sorted().collect(Collectors.toList())) {
                    sb.append('\n').append(f).append(' ').append(Files.getLastModifiedTime(f).toMillis());
                }
            }
        }
        return sb.toString();
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Directory entries are skipped because each file's parent folders are created
                // just below.
                if (e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void extractClasses(Path jar, Path outDir, boolean jetify) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // META-INF entries of the jars are left out of the output folder.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                byte[] data = in.readAllBytes();
                if (jetify && e.getName().endsWith(".class")) data = jetify(data);
                Path out = outDir.resolve(e.getName());
                Files.createDirectories(out.getParent());
                // When two jars hold the same entry, the one extracted later wins.
                Files.write(out, data);
            }
        }
    }

    /** Rewrites the UTF-8 entries of a class file's constant pool with the androidx class names. */
    static byte[] jetify(byte[] cls) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(cls));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Copies the magic number and then the minor and major version, two four-byte ints,
        // unchanged.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Constant-pool slots run from 1 to count minus 1; each entry is copied with the size its
        // tag gives.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    // readUTF and writeUTF use the same modified UTF-8 with a two-byte length as
                    // class files, so a replaced name may change length; e.g.
                    // "Landroid/support/annotation/NonNull;" becomes
                    // "Landroidx/annotation/NonNull;".
                    String s = in.readUTF();
                    for (String[] pair : JETIFY) s = s.replace(pair[0], pair[1]);
                    out.writeUTF(s);
                    break;
                // Class, String, MethodType, Module and Package entries hold one two-byte index.
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                // A MethodHandle entry holds a one-byte kind and a two-byte index.
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 5: case 6:
                    out.writeLong(in.readLong());
                    // Long and Double entries take two pool slots, so the counter skips the next
                    // one.
                    i++;
                    break;
                default:
                    // Every other tag (Integer, Float, the member references, NameAndType,
                    // Dynamic, InvokeDynamic) holds four bytes.
                    out.writeInt(in.readInt());
            }
        }
        // Everything after the pool is copied as is; nothing there refers to byte offsets inside
        // the pool, so its size may change.
        in.transferTo(out);
        return bytes.toByteArray();
    }

    /** Mends the three things in the AARs' res/ that Debian's aapt 10 rejects. */
    static void patchResources(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = Files.readString(f, StandardCharsets.UTF_8), orig = text;
            // In values folders, <id name="x"/> becomes <item type="id" name="x"/>, and the format
            // attribute is removed from android: attrs, whichever side of name it stands on.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                text = text.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            } else {
                // In other XML, such as layouts, "@id/title" becomes "@+id/title", so the id is
                // declared where it is used.
                text = text.replace("\"@id/", "\"@+id/");
            }
            // Files that need no change are not rewritten.
            if (!text.equals(orig)) Files.writeString(f, text, StandardCharsets.UTF_8);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order lists every child before its parent, so each folder is already empty
            // when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
