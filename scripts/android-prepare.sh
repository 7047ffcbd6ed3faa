#!/usr/bin/env bash
# Run by Maven (generate-sources). Puts the classes of the AARs that Maven copied into target/aars
# on the class path (main AARs into target/classes, test-only ones into target/test-classes), then
# has Debian's aapt make R (the app's, each library's, com.chad.library's and com.galsatra.baselibs')
# and the resource APK that Robolectric loads, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$1" && pwd)
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/unpacked" "$t/generated-sources/r" "$t/android"

res_dirs=()
packages=()
for scope in main test; do
  out=$t/classes
  [ "$scope" = test ] && out=$t/test-classes
  for aar in "$t/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$t/unpacked/$name
    if [ ! -f "$out/.unpacked-$name" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      (cd "$dir" && jar xf "$aar")
      for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd "$out" && jar xf "$j")
      done
      touch "$out/.unpacked-$name"
    fi
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  done
done
rm -rf "$t/test-classes/META-INF" "$t/classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}"):com.chad.library:com.galsatra.baselibs
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_dirs[@]}" \
  -I "$framework" \
  -J "$t/generated-sources/r" --custom-package com.rallenor.jianzhi \
  --extra-packages "$extra" \
  "${assets[@]}" -F "$t/android/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/android/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.rallenor.jianzhi
PROPS
