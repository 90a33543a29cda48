#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class paths, links the app's
# and the AARs' resources with aapt into R and target/resources.ap_, and tells Robolectric where
# they are.
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    apt-get update -qq
    apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

mkdir -p target/classes target/test-classes target/generated-sources/r target/aar
packages=()
res_dirs=()
for kind in main test; do
    [ "$kind" = main ] && classes=target/classes || classes=target/test-classes
    for aar in target/aars/$kind/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        out=target/aar/$name
        if [ ! -d "$out" ]; then
            mkdir -p "$out"
            unzip -qo "$aar" -d "$out"
        fi
        for jar in "$out"/classes.jar "$out"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
        done
        if [ "$kind" = main ]; then
            pkg=$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
            packages+=("$pkg")
            if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
                res_dirs+=(-S "$out/res")
            fi
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J target/generated-sources/r -F target/resources.ap_

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=truename.sketch.pencilsketch
EOF
