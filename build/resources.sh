#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, links the app's resources with theirs through Debian's aapt,
# and writes R (and R2, as ButterKnife's build does) for the app, every module package and every library.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AARS=target/aar
GEN=target/generated-sources/r
mkdir -p "$AARS" target/aar-classes "$GEN"

# 1. each AAR once: its classes (and its libs/*.jar) into target/aar-classes, its res kept for aapt
for aar in target/aars/*.aar; do
    name=$(basename "$aar" .aar)
    if [ ! -d "$AARS/$name" ]; then
        mkdir -p "$AARS/$name"
        unzip -q -o "$aar" -d "$AARS/$name"
        # the old support library is there for its classes alone: AndroidX holds the same resources
        case $name in support-*) rm -rf "$AARS/$name/res" ;; esac
        for jar in "$AARS/$name"/classes.jar "$AARS/$name"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d target/aar-classes -x 'META-INF/*' >/dev/null 2>&1 || true
        done
    fi
done

# 2. the packages that get an R: the app, each module package that the code imports R or R2 from, each library
app=com.sellatia.fakao
modules=$(grep -rhoE 'com\.sellatia\.[a-z]+\.R2?\b' src/main/java stubs 2>/dev/null | sed -E 's/\.R2?$//' | sort -u | grep -vx "$app" || true)
libs=$(for m in "$AARS"/*/AndroidManifest.xml; do
           [ -d "$(dirname "$m")/res" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1
       done | sort -u)
extra=$(echo $modules $libs | tr ' ' ':')

resargs=(-S src/main/res)
for d in "$AARS"/*/res; do [ -d "$d" ] && resargs+=(-S "$d"); done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${resargs[@]}" "${assets[@]}" -I "$FRAMEWORK" \
    -J "$GEN" --custom-package "$app" --extra-packages "$extra" \
    -F target/resources.ap_

# 3. R2 for each module package: R's constants under R2's name (the app's own R2 is in the source)
for m in $modules; do
    dir="$GEN/${m//.//}"
    sed 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done

# 4. what Robolectric reads to find the resources
mkdir -p target/test-classes/com/android/tools
top=$(pwd)
{
    echo "android_resource_apk=$top/target/resources.ap_"
    echo "android_merged_manifest=$top/src/main/AndroidManifest.xml"
    echo "android_merged_assets=$top/src/main/assets"
    echo "android_custom_package=$app"
} > target/test-classes/com/android/tools/test_config.properties

# 5. the AARs' classes beside the app's, for javac and the tests
mkdir -p target/classes && cp -r target/aar-classes/. target/classes/
exit 0
