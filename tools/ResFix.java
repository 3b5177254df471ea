import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Rewrites, in place, resource syntax that only aapt2 accepts into what Debian's aapt (v1,
 * linking against the API 29 framework) accepts. Idempotent; a file is written only if it changes.
 * Usage: java ResFix.java RES_DIR...   (each argument is a res/ folder)
 */
public class ResFix {
    static final Pattern VERSION_DIR = Pattern.compile(".*-v(\\d+)$");
    static final Pattern MACRO_DEF = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    static final Pattern ANDROID_ATTR_FORMAT1 = Pattern.compile("<attr format=\"[^\"]*\" name=\"android:([^\"]+)\"");
    static final Pattern ANDROID_ATTR_FORMAT2 = Pattern.compile("<attr name=\"android:([^\"]+)\" format=\"[^\"]*\"");
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">\\s*([-0-9.]+%p?)\\s*</dimen>");
    /** android: attributes newer than API 29 that libraries declare in styleables: become app attrs of the same R field name. */
    static final String[] NEWER_ANDROID_ATTRS = {"lStar"};

    public static void main(String[] args) throws IOException {
        List<Path> resDirs = new ArrayList<>();
        for (String a : args) if (Files.isDirectory(Paths.get(a))) resDirs.add(Paths.get(a));

        // 1. drop folders qualified for API 30+ (their android: attrs are unknown to the API 29 framework)
        for (Path res : resDirs) {
            try (Stream<Path> s = Files.list(res)) {
                for (Path d : s.collect(Collectors.toList())) {
                    Matcher m = VERSION_DIR.matcher(d.getFileName().toString());
                    if (m.matches() && Integer.parseInt(m.group(1)) > 29) deleteTree(d);
                }
            }
        }
        List<Path> xmls = new ArrayList<>();
        for (Path res : resDirs) {
            try (Stream<Path> s = Files.walk(res)) {
                s.filter(p -> p.toString().endsWith(".xml") && Files.isRegularFile(p)).forEach(xmls::add);
            }
        }
        // 2. collect <macro> definitions (aapt2 only) to expand them textually
        Map<String, String> macros = new HashMap<>();
        for (Path p : xmls) {
            if (!p.getParent().getFileName().toString().startsWith("values")) continue;
            String t = read(p);
            if (!t.contains("<macro")) continue;
            Matcher m = MACRO_DEF.matcher(t);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        int changed = 0;
        for (Path p : xmls) {
            String t = read(p);
            String o = t;
            boolean values = p.getParent().getFileName().toString().startsWith("values");
            if (values) {
                t = MACRO_DEF.matcher(t).replaceAll("");
                t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
                t = ANDROID_ATTR_FORMAT1.matcher(t).replaceAll("<attr name=\"android:$1\"");
                t = ANDROID_ATTR_FORMAT2.matcher(t).replaceAll("<attr name=\"android:$1\"");
                t = FRACTION_DIMEN.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                for (String a : NEWER_ANDROID_ATTRS) {
                    t = t.replace("<attr name=\"android:" + a + "\"/>", "<attr name=\"android_" + a + "\" format=\"float\"/>");
                }
            } else {
                // aapt (v1) does not accept a reference to an id declared later with @+id
                t = t.replace("=\"@id/", "=\"@+id/");
                // old support-library view tags in library layouts: their androidx names (the classes are jarjar-ed in the pom)
                t = t.replace("android.support.v7.widget.RecyclerView", "androidx.recyclerview.widget.RecyclerView");
                t = t.replace("android.support.v7.widget.AppCompat", "androidx.appcompat.widget.AppCompat");
            }
            for (int i = 0; i < 10 && t.contains("@macro/"); i++) {
                Matcher m = MACRO_REF.matcher(t);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    String v = macros.get(m.group(1));
                    if (v == null) throw new IllegalStateException("unknown macro " + m.group(1) + " in " + p);
                    m.appendReplacement(sb, Matcher.quoteReplacement(v));
                }
                m.appendTail(sb);
                t = sb.toString();
            }
            if (!t.equals(o)) {
                Files.write(p, t.getBytes(StandardCharsets.UTF_8));
                changed++;
            }
        }
        System.out.println("ResFix: " + xmls.size() + " xml files, " + changed + " rewritten, " + macros.size() + " macros");
    }

    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    static void deleteTree(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
