#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path,
# runs Debian's aapt over the app's and the AARs' res/ to make R and the resources APK, and
# tells Robolectric where that APK is. Argument: the build directory.
set -e
B=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r"
RES=(-S "$ROOT/src/main/res")
PKGS=()
unpack() { # aar, unpack dir, classes dir
    rm -rf "$2" && mkdir -p "$2" && unzip -q -o "$1" -d "$2"
    for jar in "$2"/classes.jar "$2"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$3" -x 'META-INF/*' 'module-info.class'
    done
    true
}
for aar in "$B"/aar/main/*.aar; do
    d="$B/aar/unpacked/$(basename "$aar" .aar)"
    unpack "$aar" "$d" "$B/classes"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES+=(-S "$d/res")
        PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
for aar in "$B"/aar/test/*.aar; do
    [ -f "$aar" ] && unpack "$aar" "$B/aar/unpacked/test-$(basename "$aar" .aar)" "$B/test-classes"
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$B/generated-sources/r" \
    -F "$B/resources.ap_" ${EXTRA:+--extra-packages "$EXTRA"}
printf 'android_resource_apk=%s\nandroid_custom_package=com.selletec.balancecar\n' "$B/resources.ap_" \
    > "$B/test-classes/com/android/tools/test_config.properties"
