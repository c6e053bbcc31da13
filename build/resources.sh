#!/usr/bin/env bash
# Unpacks the AARs' classes and links the app's resources with theirs through Debian's aapt:
# R.java for com.telteza.app and each AAR package, and the resource apk that Robolectric loads.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
for f in "$T"/aar/*.aar; do
  d="${f%.aar}"
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
res_args=()
packages=()
for aar in $(find "$T/aar" -name AndroidManifest.xml -printf '%h\n' | sort); do
  dest="$T/classes"
  case "$aar" in */androidx.test*) dest="$T/test-classes" ;; esac
  if [ -f "$aar/classes.jar" ] && [ ! -f "$aar/.unpacked" ]; then
    unzip -qo "$aar/classes.jar" -d "$dest" && rm -rf "$dest/META-INF"
    touch "$aar/.unpacked"
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
# The app keeps its own com.telteza.app.Manifest (the JPush permission name); drop aapt's copy.
rm -f "$T/generated-sources/r/com/telteza/app/Manifest.java"
root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$T/resources.ap_
android_custom_package=com.telteza.app
PROPS
