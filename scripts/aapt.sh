#!/usr/bin/env bash
# Unpacks the AARs in target/aars: their classes go to target/classes, their res are merged with
# the app's by Debian's aapt into target/app.apk (what Robolectric loads), and aapt writes their R
# classes. The app's R and androidx.cardview.R are kept by hand in src/main/java.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/generated-sources/aapt
rm -rf target/aar "$out"
mkdir -p target/aar target/classes "$out"
res=(-S src/main/res)
pkgs=()
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F target/app.apk -J "$out"
rm "$out"/com/galvinix/cetexamrajasthan/R.java "$out"/androidx/cardview/R.java
