#!/usr/bin/env bash
# Links src/main/res with Debian's aapt2, pinning every id to the committed R.java, and tells
# Robolectric (binary resource mode) where the linked apk and the manifest are.
set -euo pipefail
cd "$(dirname "$0")"
target="$(realpath -m "${1:-target}")"
out="$target/res"
mkdir -p "$out/assets" "$target/test-classes/com/android/tools"
awk '/static final class [a-z]+/ { t = $5 }
     t != "styleable" && /static final int [A-Za-z0-9_]+ *= *0x/ {
       sub(/.*int /, ""); sub(/;.*/, ""); split($0, p, / *= */)
       print "com.ixradex.carpool:" t "/" p[1] " = " p[2] }' \
    src/main/java/com/ixradex/carpool/R.java > "$out/ids.txt"
aapt2 compile --dir src/main/res -o "$out/res.zip"
aapt2 link -o "$out/app.apk" -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --stable-ids "$out/ids.txt" "$out/res.zip"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/app.apk
android_merged_assets=$out/assets
android_custom_package=com.ixradex.carpool
PROPS
