package com.veltevio.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.pm.PackageParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPackageParser;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;

/**
 * The app as built with meta-data settings: as Robolectric reads the built package, before the
 * application starts, each {@code meta.NAME} system property joins the application's meta-data,
 * typed as aapt types a manifest value ("true"/"false" a boolean, digits an int, else a string).
 * The runner's shadow of PackageParser.
 */
@Implements(value = PackageParser.class, isInAndroidSdk = false)
public class BuildMetaData extends ShadowPackageParser {

    @RealObject
    private PackageParser parser;

    /**
     * Unlike Android's PackageParser, which reads meta-data only from the manifest, this also adds
     * each meta.NAME system property.
     */
    @Implementation
    protected PackageParser.Package parsePackage(File file, int flags) {
        PackageParser.Package pkg = reflector(Parser.class, parser).parsePackage(file, flags);
        for (String name : System.getProperties().stringPropertyNames()) {
            String value = System.getProperty(name);
            if (!name.startsWith("meta.")) {
                continue;
            } else if (value.equals("true") || value.equals("false")) {
                pkg.mAppMetaData.putBoolean(name.substring(5), Boolean.parseBoolean(value));
            } else if (value.matches("\\d+")) {
                pkg.mAppMetaData.putInt(name.substring(5), Integer.parseInt(value));
            } else {
                pkg.mAppMetaData.putString(name.substring(5), value);
            }
        }
        return pkg;
    }

    @ForType(PackageParser.class)
    interface Parser {
        @Direct
        PackageParser.Package parsePackage(File file, int flags);
    }
}
