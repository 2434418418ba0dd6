#!/bin/bash
# Run by Maven (generate-sources): unpacks the AAR dependencies, puts their classes on the class
# path, and has Debian's aapt make R and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
OUT=target/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    if [ "$(id -u)" = 0 ]; then
        apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
    else
        echo "build-android.sh: needs aapt, android-framework-res and unzip (apt-get install)" >&2
        exit 1
    fi
fi

rm -rf "$OUT/aar" "$OUT/test-classes" target/generated-sources/r
mkdir -p "$OUT/aar" "$OUT/test-classes" target/classes target/generated-sources/r

# build-classpath writes one line of paths joined by ':' and no final newline.
split() { [ -f "$1" ] && tr ':' '\n' <"$1" | grep -v '^$' || true; }

res_args=(-S src/main/res)
packages=()
n=0
while read -r aar; do
    n=$((n + 1))
    dir="$OUT/aar/$n"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes -x 'META-INF/*'
    done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    has_res=no
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        has_res=yes
    fi
    if [ -n "$pkg" ]; then
        if [ $has_res = yes ] || { [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -qa "${pkg//.//}/R\\$"; }; then
            packages+=("$pkg")
        fi
    fi
done < <(split "$OUT/app-aars.txt")

while read -r aar; do
    n=$((n + 1))
    dir="$OUT/aar/$n"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$OUT/test-classes" -x 'META-INF/*'
done < <(split "$OUT/test-aars.txt")

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml "${res_args[@]}" --auto-add-overlay \
    --extra-packages "$extra" -I "$FRAMEWORK" -J target/generated-sources/r -F "$OUT/resources.apk"
