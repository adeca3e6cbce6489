#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and makes R with Debian's aapt.
# $1: the build directory (Maven's project.build.directory).
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
unpack() { # $1: folder of AARs, $2: where their classes go; prints each unpacked folder
  local aar name dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$out/aar/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.unpacked-$(basename "$2")" ]; then
      mkdir -p "$2" && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' && touch "$dir/.unpacked-$(basename "$2")"
    fi
    echo "$dir"
  done
}
dirs=$(unpack "$out/aars" "$out/classes")
for dir in $(unpack "$out/test-aars" "$out/test-classes"); do :; done
res=(-S "$base/src/main/res")
packages=com.alsaria.order:com.alsaria.home:com.alsaria.widget:com.alsaria.base:com.alsaria.android.ui:com.alsaria.android.hybrid:com.alsaria.module_login
for dir in $dirs; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages=$packages:$pkg
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$out/generated-sources/r" --extra-packages "$packages" -F "$out/resources.ap_"
# Robolectric reads the binary resources and the manifest from here.
mkdir -p "$out/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.alsaria.alsaria\n' \
  "$out/resources.ap_" "$base/src/main/AndroidManifest.xml" >"$out/test-classes/com/android/tools/test_config.properties"
