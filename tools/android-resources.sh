#!/usr/bin/env bash
# Unpacks the AARs that Maven fetched into the class folders and builds R and resources.ap_ with aapt.
# Usage: tools/android-resources.sh <build dir>
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
build=$1
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$build/classes" "$build/test-classes" "$build/generated-sources/r"
res=() pkgs=()
for aar in "$build"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$build/aar-unpacked/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case $name in
    monitor-*|espresso-idling-resource-*) out=$build/test-classes ;;
    *) out=$build/classes
       [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
       pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)") ;;
  esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$build/generated-sources/r" -F "$build/resources.ap_"
