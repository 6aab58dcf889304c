#!/usr/bin/env bash
# Build step (maven-antrun, generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aar, puts their classes into target/classes, and runs aapt over this app's and their
# resources, which gives R.java (target/generated-sources/r) and target/resources.ap_.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/aar-x
RES=()
PKGS=""
for a in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then
        unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES+=(-S "$d/res")
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
ASSETS=()
if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    --extra-packages "${PKGS#:}" "${ASSETS[@]}" -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_
