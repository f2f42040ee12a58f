#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path (target/classes),
# makes R.java and the resource package (target/app.ap_) with Debian's aapt, and makes the stand-in
# server's HTTPS key store and the trust store that the tests use.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/generated-sources/r"
res_args=()
paketler=""
for aar in "$t"/aars/*.aar; do
    d="${aar%.aar}"
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt v1 takes ids in values only as <item type="id" .../>
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
        res_args+=(-S "$d/res")
        paket=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        paketler="${paketler:+$paketler:}$paket"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" --extra-packages "$paketler" -J "$t/generated-sources/r" -F "$t/app.ap_"

if [ ! -f "$t/standin.jks" ]; then
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
        -ext SAN=dns:www.notams.faa.gov,dns:aviationweather.gov,dns:www.rocketroute.com \
        -keystore "$t/standin-key.jks" -storepass standin -keypass standin
    keytool -exportcert -alias standin -keystore "$t/standin-key.jks" -storepass standin -file "$t/standin.crt"
    keytool -importcert -noprompt -alias standin -file "$t/standin.crt" -keystore "$t/standin.jks" -storepass standin
fi
