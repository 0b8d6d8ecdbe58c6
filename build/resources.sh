#!/usr/bin/env bash
# Links the app's resources with Debian's aapt, as the Android Gradle plugin would: unpacks the
# AARs that Maven copied to target/aars, puts their classes on the class path (target/classes),
# builds the bundled database from src/main/sql, writes R (the app's and one per library package)
# and the resource apk, and tells Robolectric where they are.
# Usage: build/resources.sh FRAMEWORK_RES_APK   (run from the project folder)
set -euo pipefail
framework=$1
top=$PWD
t=$top/target
gen=$t/generated-sources/r
rm -rf "$t/aar" "$gen" "$t/assets"
mkdir -p "$t/aar" "$t/classes" "$gen" "$t/assets/databases" "$t/test-classes/com/android/tools"

# The bundled database
sqlite3 "$t/assets/databases/merged.db" < src/main/sql/schema.sql
sqlite3 "$t/assets/databases/merged.db" < src/main/sql/sample.sql

res_args=(-S src/main/res)
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt1 takes no <id> tag in values files
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "$dir/res")
    fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    "${res_args[@]}" -A "$t/assets" -J "$gen" -F "$t/resources.ap_"

# The libraries' code reads R of its own package: each gets an R whose classes extend the app's.
app_r=$gen/il/co/vellalor/R.java
sed -i 's/public static final class/public static class/' "$app_r"
for dir in "$t"/aar/*/; do
    [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ "$pkg" = il.co.vellalor ] && continue
    out=$gen/${pkg//.//}/R.java
    [ -f "$out" ] && continue
    mkdir -p "$(dirname "$out")"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for type in $(cut -d' ' -f2 "$dir/R.txt" | sort -u); do
            echo "    public static final class $type extends il.co.vellalor.R.$type {}"
        done
        echo "}"
    } > "$out"
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=il.co.vellalor
PROPS
