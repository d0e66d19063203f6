// Jetifier for AARs built on the old support library (Maven has no Jetifier step): rewrites
// their android.support.* references to AndroidX in place, as the Android Gradle build does.
// Run by maven-antrun-plugin (its java task) before build/android-prep.sh unpacks the AARs.
// usage: java -cp <jetifier-processor and its deps> build/Jetify.java <dir> <file name prefix>...
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null);
        File tmp = Files.createTempDirectory("jetify").toFile();
        for (File f : new File(args[0]).listFiles()) {
            for (int i = 1; i < args.length; i++) {
                if (!f.getName().startsWith(args[i])) continue;
                File out = new File(tmp, f.getName());
                processor.transform2(Collections.singleton(new FileMapping(f, out)), true, false);
                Files.move(out.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("jetified " + f.getName());
            }
        }
        tmp.delete();
    }
}
