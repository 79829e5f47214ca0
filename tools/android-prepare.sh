#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes to the class path, res to aapt) and runs Debian's aapt,
# which writes R for the app and its libraries and the binary resources that Robolectric loads.
# Usage: android-prepare.sh <build dir> <framework-res.apk>
set -euo pipefail
out=$1; framework=$2
cd "$(dirname "$0")/.."
mkdir -p "$out/classes" "$out/test-classes" "$out/aar" "$out/generated-sources/r"
res=(-S src/main/res); packages=()
for aar in "$out"/aars/main/*.aar "$out"/aars/test/*.aar; do
  name=$(basename "$aar" .aar); dir="$out/aar/$name"
  [ -d "$dir" ] && continue
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  target="$out/classes"; [ -e "$out/aars/main/$name.aar" ] || target="$out/test-classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target"
  done
done
for dir in "$out"/aar/*/; do
  name=$(basename "$dir"); [ -e "$out/aars/main/$name.aar" ] || continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # androidx.cardview keeps the committed R in src/main/java
  if [ -s "$dir/R.txt" ] && [ "$package" != androidx.cardview ]; then packages+=("$package"); fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
