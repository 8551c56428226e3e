package com.evtadex.charginghistory.host;

import dalvik.system.DexFile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Host stand-in for Android's dex reader, which Robolectric lacks: Sugar ORM lists the app's
 * classes through DexFile.entries() to find the tables it must create. Here entries() lists the
 * compiled classes of the app's package from the class path's folders. Registered for every run in
 * robolectric.properties.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        // This lists only the app package's classes from class-path folders, while
        // DexFile.entries() lists every class in the dex.
        String packagePath = RuntimeEnvironment.getApplication().getPackageName().replace('.', '/');
        Set<String> names = new LinkedHashSet<>();
        Enumeration<URL> folders = ShadowDexFile.class.getClassLoader().getResources(packagePath);
        while (folders.hasMoreElements()) {
            URL folder = folders.nextElement();
            if ("file".equals(folder.getProtocol())) {
                addClasses(new File(folder.toURI()), packagePath.replace('/', '.'), names);
            }
        }
        return Collections.enumeration(names);
    }

    private static void addClasses(File folder, String packageName, Set<String> names) {
        for (File file : folder.listFiles()) {
            String name = packageName + "." + file.getName();
            if (file.isDirectory()) {
                addClasses(file, name, names);
            } else if (name.endsWith(".class")) {
                names.add(name.substring(0, name.length() - ".class".length()));
            }
        }
    }
}
